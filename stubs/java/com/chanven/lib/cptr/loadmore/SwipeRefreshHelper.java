// 代替 com.chanven.lib.cptr.loadmore.SwipeRefreshHelper（下拉刷新/上拉加载库，无仓库提供）：
// 下拉交给 SwipeRefreshLayout；其中的列表滑到底、上拉加载已开启且不在加载中时回调 loadMore。
package com.chanven.lib.cptr.loadmore;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * No load-more footer is added under the list in this stub, unlike the library's helper, which
 * shows a loading or no-more-data footer view.
 */
public class SwipeRefreshHelper {
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private OnLoadMoreListener mOnLoadMoreListener;
	private boolean mLoadMoreEnable = false;
	private boolean mLoadingMore = false;

	public interface OnSwipeRefreshListener {

		void onfresh();
	}

	public SwipeRefreshHelper(SwipeRefreshLayout swipeRefreshLayout) {
		mSwipeRefreshLayout = swipeRefreshLayout;
		View list = findList(swipeRefreshLayout);
		if (list instanceof AbsListView) {
			((AbsListView) list).setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// 已离开顶部且不能再往下滑，即滑到了底
					if (view.canScrollList(-1) && !view.canScrollList(1)) {
						onScrolledToEnd();
					}
				}
			});
		} else if (list instanceof RecyclerView) {
			((RecyclerView) list).addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
						onScrolledToEnd();
					}
				}
			});
		}
	}

	/**
	 * SwipeRefreshLayout 里的第一个列表（ListView/GridView 或 RecyclerView）
	 */
	private View findList(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AbsListView || child instanceof RecyclerView) {
				return child;
			}
			if (child instanceof ViewGroup) {
				View list = findList((ViewGroup) child);
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	private void onScrolledToEnd() {
		if (mLoadMoreEnable && !mLoadingMore && mOnLoadMoreListener != null) {
			mLoadingMore = true;
			mOnLoadMoreListener.loadMore();
		}
	}

	public void setOnSwipeRefreshListener(final OnSwipeRefreshListener listener) {
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onfresh();
			}
		});
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	/**
	 * 下拉刷新结束，收起刷新圈
	 */
	public void refreshComplete() {
		mSwipeRefreshLayout.setRefreshing(false);
	}

	public void setLoadMoreEnable(boolean enable) {
		mLoadMoreEnable = enable;
	}

	public boolean isLoadMoreEnable() {
		return mLoadMoreEnable;
	}

	public boolean isLoadingMore() {
		return mLoadingMore;
	}

	/**
	 * 一次上拉加载结束；hasMore 为 false 时不再上拉加载
	 */
	public void loadMoreComplete(boolean hasMore) {
		mLoadingMore = false;
		if (!hasMore) {
			mLoadMoreEnable = false;
		}
	}

	/**
	 * 没有更多数据：结束加载并关闭上拉加载
	 */
	public void setNoMoreData() {
		mLoadingMore = false;
		mLoadMoreEnable = false;
	}
}
