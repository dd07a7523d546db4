package com.torbelio.lib.http.response;

/**
 * A response read from the body's bytes.
 */
public abstract class HttpTaskByteResponse implements HttpTaskResponse {

    public abstract void setDataFromBytes(byte[] bytes) throws Exception;
}
