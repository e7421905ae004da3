/*
 * Stand-in for the Soul HTTP client's text callback: the body as it came. See GetRequest.
 */
package com.ys.soul.callback;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String convertResponse(String body) {
        return body;
    }
}
