// 代替 com.chanven.lib.cptr.loadmore.OnLoadMoreListener（下拉刷新/上拉加载库，无仓库提供）：列表滑到底时的回调。
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {

	void loadMore();
}
