package com.torbelio.lib.http.response;

/**
 * A response read from a text body.
 */
public abstract class HttpTaskTextResponse implements HttpTaskResponse {

    public abstract void setDataFromText(String text) throws Exception;
}
