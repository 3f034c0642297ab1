// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
