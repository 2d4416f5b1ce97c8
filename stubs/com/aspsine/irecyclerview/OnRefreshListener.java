// Stand-in for the IRecyclerView library's refresh listener (no registry serves the library).
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
