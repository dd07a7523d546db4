package com.torbelio.android.lib.httptask;

/**
 * The envelope that HttpTaskCallback parses a response into: the same fields as QyerResponse.
 */
public class HttpTaskResult<T> extends QyerResponse<T> {
}
