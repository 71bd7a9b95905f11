/*
 * Single-method callback for a load-more request, given the RefreshLayout it concerns.
 */
package app.util;

import androidx.annotation.NonNull;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
