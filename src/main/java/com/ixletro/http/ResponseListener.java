package com.ixletro.http;

/**
 * Told of a request's outcome, beside the subscriber of its observable.
 */
public interface ResponseListener<T> {

    void onSuccess(Object tag, T response);

    void onError(Object tag, Throwable e);
}
