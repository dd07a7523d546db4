package com.ixletro.http;

/**
 * The state of a download: bytes done of the total, and the entity (e.g. the file) once completed.
 */
public class Progress<T> {

    private final T entity;
    private final long current;
    private final long total;
    private final boolean completed;

    public Progress(T entity, long current, long total, boolean completed) {
        this.entity = entity;
        this.current = current;
        this.total = total;
        this.completed = completed;
    }

    public T getEntity() {
        return entity;
    }

    public boolean isCompleted() {
        return completed;
    }
}
