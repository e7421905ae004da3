/*
 * Stand-in for the Soul HTTP client's JSON callback: the body is parsed with Gson into the
 * TypeToken's type. See GetRequest.
 */
package com.ys.soul.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public abstract class JsonCallback<T> extends Callback<T> {
    private final TypeToken<T> type;

    public JsonCallback(TypeToken<T> type) {
        this.type = type;
    }

    @Override
    public T convertResponse(String body) {
        return new Gson().fromJson(body, type.getType());
    }
}
