package com.torbelio.android.lib.httptask;

import com.rentalor.http.params.HttpTaskParams;

/**
 * The request of a frame screen and the class its data is parsed into.
 */
public class HttpFrameParams {

    public final HttpTaskParams params;
    public final Class<?> clazz;

    public HttpFrameParams(HttpTaskParams params, Class<?> clazz) {
        this.params = params;
        this.clazz = clazz;
    }
}
