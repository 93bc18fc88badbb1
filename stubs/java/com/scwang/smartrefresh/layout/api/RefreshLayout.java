// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api): the type its callbacks hand over.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
