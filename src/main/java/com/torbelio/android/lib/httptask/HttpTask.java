package com.torbelio.android.lib.httptask;

import com.rentalor.http.params.HttpTaskParams;

/**
 * A list page request and the class its data is parsed into.
 */
public class HttpTask extends HttpFrameParams {

    public HttpTask(HttpTaskParams params, Class<?> clazz) {
        super(params, clazz);
    }
}
