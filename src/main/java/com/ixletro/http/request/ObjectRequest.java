package com.ixletro.http.request;

import com.ixletro.http.qyer.QyerRequest;

/**
 * An API request (envelope answer) made by RequestFactory.
 */
public class ObjectRequest<T> extends QyerRequest<T> {

    public ObjectRequest(Method method, String url, Class clazz) {
        super(method, url, clazz);
    }
}
