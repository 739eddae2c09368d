/*
 * Stand-in for the pull-to-refresh library's RefreshLayout interface (the library is not served
 * under this package). Written for this project from its callers; only the members they use.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout the user can pull down to ask for a refresh.
 */
public interface RefreshLayout {

    void setEnableRefresh(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    /** Starts a refresh as if the user had pulled; false when refresh is off or already running. */
    boolean autoRefresh();

    /** Ends the running refresh. */
    void finishRefresh();
}
