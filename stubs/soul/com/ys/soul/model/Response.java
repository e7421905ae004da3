/*
 * Stand-in for the Soul HTTP client's response: see GetRequest.
 */
package com.ys.soul.model;

public class Response<T> {
    public T body;
    public Exception exception;

    public T body() {
        return body;
    }
}
