/*
 * Two callbacks, indexWeb and refresh, with no arguments or results.
 */
package com.velraria.mid_common.callback;

public interface H5Listener {
    void indexWeb();

    void refresh();
}
