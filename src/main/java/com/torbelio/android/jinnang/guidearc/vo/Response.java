package com.torbelio.android.jinnang.guidearc.vo;

/**
 * One state of a request that a LiveData hands to its screen: loading, success with its data, or
 * error with the server's status code, message and the cause.
 */
public class Response<T> {

    public enum State {
        LOADING, SUCCESS, ERROR
    }

    public final State state;
    public final T data;
    public final int code;
    public final String message;
    public final Throwable error;

    private Response(State state, T data, int code, String message, Throwable error) {
        this.state = state;
        this.data = data;
        this.code = code;
        this.message = message;
        this.error = error;
    }

    public static <T> Response<T> loading(T data) {
        return new Response<>(State.LOADING, data, 0, null, null);
    }

    public static <T> Response<T> success(T data) {
        return new Response<>(State.SUCCESS, data, 0, null, null);
    }

    public static <T> Response<T> error(int code, String message, Throwable error) {
        return new Response<>(State.ERROR, null, code, message, error);
    }
}
