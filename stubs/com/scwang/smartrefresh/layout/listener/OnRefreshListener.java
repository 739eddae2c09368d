/*
 * Stand-in for the pull-to-refresh library's OnRefreshListener (the library is not served under
 * this package). Written for this project from its callers.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    /** Called once a pull (or autoRefresh) starts a refresh; the caller ends it with finishRefresh. */
    void onRefresh(RefreshLayout refreshlayout);
}
