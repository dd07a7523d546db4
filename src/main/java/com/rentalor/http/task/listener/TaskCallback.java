package com.rentalor.http.task.listener;

/**
 * The listener of a task under the name that the sign-in screens use.
 */
public interface TaskCallback<T> extends HttpTaskStringListener<T> {
}
