package com.torbelio.lib.http.response;

import java.io.InputStream;

/**
 * A response read from the body's stream while the connection is open.
 */
public abstract class HttpTaskStreamResponse implements HttpTaskResponse {

    public abstract void setDataFromStream(InputStream input);
}
