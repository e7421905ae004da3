/*
 * Stand-in for the Soul HTTP client, which no registry serves: the calls that the SDK makes, doing
 * a real GET with the params as the query. See GetRequest.
 */
package com.ys.soul;

import com.ys.soul.request.GetRequest;

public class Soul {
    public static GetRequest loopGet(String url) {
        return new GetRequest(url);
    }
}
