package com.rentalor.net.http.listener;

import com.rentalor.http.task.listener.HttpTaskStringListener;

/**
 * The listener of a com.rentalor.net.http.HttpTask: the same as HttpTaskStringListener.
 */
public interface HttpTaskListener<T> extends HttpTaskStringListener<T> {
}
