package com.ixletro.http;

/**
 * A failed request: a status the server defined (envelope status != 1), an http or transport failure, or an abort.
 */
public class JoyError extends Exception {

    /** Status of a request that was aborted. */
    public static final int STATUS_CANCEL = -1;
    /** Status of a transport failure without an http status (no connection, timeout) or a body that cannot be parsed. */
    public static final int STATUS_NETWORK = -9;

    private final int statusCode;
    private final boolean serverDefined;

    public JoyError(String message) {
        this(STATUS_NETWORK, message, false, null);
    }

    public JoyError(int statusCode, String message, boolean serverDefined, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
        this.serverDefined = serverDefined;
    }

    /** The envelope status for a server-defined error, the http status for an http error. */
    public int getStatusCode() {
        return statusCode;
    }

    public int getStatus() {
        return statusCode;
    }

    public boolean isCancelCaused() {
        return statusCode == STATUS_CANCEL;
    }

    public boolean isServerDefinedError() {
        return serverDefined;
    }

    public boolean isHttpError() {
        return !serverDefined && !isCancelCaused();
    }
}
