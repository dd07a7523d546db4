package com.torbelio.android.lib.httptask;

import com.rentalor.http.params.HttpTaskParams;

/**
 * A frame request and the class its data is parsed into.
 */
public class HttpTaskRequest extends HttpFrameParams {

    public HttpTaskRequest(HttpTaskParams params, Class<?> clazz) {
        super(params, clazz);
    }
}
