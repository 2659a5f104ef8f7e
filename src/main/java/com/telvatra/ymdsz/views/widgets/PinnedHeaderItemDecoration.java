/*
 * Draws a copy of the current group's header over the top of a RecyclerView and routes taps on
 * that copy. onDrawOver finds the nearest header at or above the first visible child, binds it
 * into its own ViewHolder, measures and lays it out by hand, and draws it at mPinnedTop, which the
 * next visible header can push upward. The touch listener from initTouch reads the same
 * mPinnedView, mPinnedPosition and mPinnedTop, so taps are handled only after a draw has pinned a
 * header.
 */
package com.telvatra.ymdsz.views.widgets;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telvatra.ymdsz.views.pinnedheaditemclick.OnHeaderClickListener;

/**
 * RecyclerView 的吸顶标题：把当前分组的标题条目画在列表顶部，下一个标题到来时把它顶上去。
 * 标题条目由适配器的 isPinnedViewType 决定；点击吸顶标题（或其中 setClickIds 给出的控件）回调 OnHeaderClickListener。
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * 适配器实现：哪种条目类型是标题
	 */
	public interface PinnedHeaderAdapter {
		boolean isPinnedViewType(int viewType);
	}

	// 适配器没有实现 PinnedHeaderAdapter 时，按这个条目类型吸顶
	private int mPinnedViewType;
	private int[] mClickIds;
	private OnHeaderClickListener mHeaderClickListener;

	private RecyclerView mParent;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.ViewHolder mPinnedHolder;
	private View mPinnedView;
	/**
	 * This is the adapter position of the header being drawn, or -1 when none is pinned; -1 also
	 * turns touch interception off.
	 */
	private int mPinnedPosition = -1;
	// 吸顶标题当前在列表里的位置（被下一个标题顶上去时为负）
	private int mPinnedTop;
	private GestureDetector mGestureDetector;
	// 这次触摸是否从吸顶标题上按下
	private boolean mDownInHeader;

	private PinnedHeaderItemDecoration(Builder builder) {
		mPinnedViewType = builder.pinnedViewType;
		mClickIds = builder.clickIds;
		mHeaderClickListener = builder.headerClickListener;
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDrawOver(c, parent, state);
		// Touch handling is set up on the first draw for each parent, since the gesture detector
		// needs the parent's context.
		if (mParent != parent) {
			mParent = parent;
			initTouch(parent);
		}
		RecyclerView.Adapter adapter = parent.getAdapter();
		// A different adapter makes the cached holder stale, because the old adapter created it.
		if (adapter != mAdapter) {
			mAdapter = adapter;
			mPinnedPosition = -1;
			mPinnedHolder = null;
			mPinnedView = null;
		}
		if (adapter == null || parent.getChildCount() == 0) {
			mPinnedPosition = -1;
			return;
		}
		// Only the first attached child matters: the pinned header is the last header at or before
		// its position.
		int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
		if (firstPosition == RecyclerView.NO_POSITION || firstPosition >= adapter.getItemCount()) {
			return;
		}
		int headerPosition = -1;
		// The scan runs backwards, so with headers at 0 and 5 and the first visible row at 7, the
		// header at 5 is chosen; with no header at or above that row, nothing is pinned.
		for (int i = firstPosition; i >= 0; i--) {
			if (isPinned(adapter, i)) {
				headerPosition = i;
				break;
			}
		}
		if (headerPosition < 0) {
			mPinnedPosition = -1;
			return;
		}
		// 每次都重新绑定，条目内容变化（如下载状态）也能及时显示
		if (mPinnedHolder == null || mPinnedHolder.getItemViewType() != adapter.getItemViewType(headerPosition)) {
			// One holder is kept and recreated only when the header's view type changes, so
			// headers of the same type share it.
			mPinnedHolder = adapter.createViewHolder(parent, adapter.getItemViewType(headerPosition));
			mPinnedView = mPinnedHolder.itemView;
		}
		adapter.bindViewHolder(mPinnedHolder, headerPosition);
		mPinnedPosition = headerPosition;
		// RecyclerView never attaches or lays out this copy, so it is measured and laid out here
		// before its height is read and it is drawn.
		measurePinnedView(parent);

		// 下一个标题顶上来时，吸顶标题跟着上移
		int headerHeight = mPinnedView.getHeight();
		// With no next header close by, the copy sits at the top padding. If the next visible
		// header's top is above padding plus header height, the copy moves up: with height 50,
		// padding 0 and the next top at 30 it moves to -20 and slides out.
		mPinnedTop = parent.getPaddingTop();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (position > headerPosition && position != RecyclerView.NO_POSITION && isPinned(adapter, position)) {
				int top = child.getTop();
				if (top < mPinnedTop + headerHeight) {
					mPinnedTop = top - headerHeight;
				}
				break;
			}
		}
		c.save();
		c.translate(parent.getPaddingLeft(), mPinnedTop);
		mPinnedView.draw(c);
		c.restore();
	}

	private boolean isPinned(RecyclerView.Adapter adapter, int position) {
		int viewType = adapter.getItemViewType(position);
		if (adapter instanceof PinnedHeaderAdapter) {
			return ((PinnedHeaderAdapter) adapter).isPinnedViewType(viewType);
		}
		return viewType == mPinnedViewType;
	}

	private void measurePinnedView(RecyclerView parent) {
		int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
		ViewGroup.LayoutParams lp = mPinnedView.getLayoutParams();
		int heightSpec;
		// A fixed layout height is used exactly; a zero, wrap or match height lets the view choose
		// its own, while the width is always the list's inner width.
		if (lp != null && lp.height > 0) {
			heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
		} else {
			heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		mPinnedView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
		mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
	}

	/**
	 * 吸顶标题区域内的手势：单击、长按、双击。吸顶标题盖住的其他条目不再收到点击。
	 */
	private void initTouch(final RecyclerView parent) {
		// onSingleTapUp returns true so that onTouchEvent reports the ACTION_UP that ends a tap;
		// long press and double tap are delivered straight from the detector's callbacks.
		mGestureDetector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				View view = findClickView(e);
				if (view != null && mHeaderClickListener != null) {
					mHeaderClickListener.onHeaderLongClick(view, getGroupPosition(), mPinnedPosition);
				}
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				View view = findClickView(e);
				if (view != null && mHeaderClickListener != null) {
					mHeaderClickListener.onHeaderDoubleClick(view, getGroupPosition(), mPinnedPosition);
				}
				return true;
			}
		});
		parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
				if (mPinnedView == null || mPinnedPosition < 0) {
					return false;
				}
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					// Whether the gesture started inside the header band is decided on ACTION_DOWN
					// and kept for the gesture's later events.
					mDownInHeader = e.getY() >= mPinnedTop && e.getY() <= mPinnedTop + mPinnedView.getHeight();
				}
				if (!mDownInHeader) {
					return false;
				}
				// Every event of a header gesture goes to the detector, but only the ACTION_UP of
				// a single tap is intercepted, so drags that start on the header still scroll the
				// list.
				boolean tap = mGestureDetector.onTouchEvent(e);
				if (!tap || e.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				View view = findClickView(e);
				if (view != null && mHeaderClickListener != null) {
					mHeaderClickListener.onHeaderClick(view, getGroupPosition(), mPinnedPosition);
				} else {
					// 其余位置按标题条目本身的点击处理
					View target = findClickable(mPinnedView, (int) e.getX() - mParent.getPaddingLeft(), (int) (e.getY() - mPinnedTop));
					if (target != null) {
						target.performClick();
					}
				}
				// 吸顶标题盖住的条目不再收到这次点击
				return true;
			}
		});
	}

	/**
	 * 点击落在哪个控件上：设置了 clickIds 时为其中可见的那个，否则为整个标题
	 */
	private View findClickView(MotionEvent e) {
		int x = (int) e.getX() - mParent.getPaddingLeft();
		int y = (int) (e.getY() - mPinnedTop);
		if (mClickIds == null || mClickIds.length == 0) {
			return mPinnedView;
		}
		Rect rect = new Rect();
		for (int id : mClickIds) {
			View view = mPinnedView.findViewById(id);
			if (view != null && view.getVisibility() == View.VISIBLE) {
				getRectInHeader(view, rect);
				if (rect.contains(x, y)) {
					return view;
				}
			}
		}
		return null;
	}

	/**
	 * 点击位置（相对 view）上最里层的可点击控件
	 */
	private View findClickable(View view, int x, int y) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
						&& y >= child.getTop() && y < child.getBottom()) {
					View target = findClickable(child, x - child.getLeft(), y - child.getTop());
					if (target != null) {
						return target;
					}
				}
			}
		}
		return view.isClickable() ? view : null;
	}

	private void getRectInHeader(View view, Rect rect) {
		rect.set(0, 0, view.getWidth(), view.getHeight());
		View v = view;
		// The loop adds each parent's offset up to the header root; the view came from
		// mPinnedView.findViewById, so the loop reaches that root.
		while (v != mPinnedView) {
			rect.offset(v.getLeft(), v.getTop());
			v = (View) v.getParent();
		}
	}

	/**
	 * 吸顶标题是第几个分组（从 0 起）
	 */
	private int getGroupPosition() {
		// Headers from position 0 through the pinned one are counted, starting at -1: headers at
		// 0, 5 and 9 with 9 pinned give group 2.
		int group = -1;
		for (int i = 0; i <= mPinnedPosition; i++) {
			if (isPinned(mAdapter, i)) {
				group++;
			}
		}
		return group;
	}

	public static class Builder {
		private int pinnedViewType;
		private int[] clickIds;
		private OnHeaderClickListener headerClickListener;

		/**
		 * @param pinnedViewType 标题条目的类型
		 */
		public Builder(int pinnedViewType) {
			this.pinnedViewType = pinnedViewType;
		}

		/**
		 * 只有点击标题里这些 id 的控件才回调
		 */
		public Builder setClickIds(int... clickIds) {
			this.clickIds = clickIds;
			return this;
		}

		public Builder setHeaderClickListener(OnHeaderClickListener headerClickListener) {
			this.headerClickListener = headerClickListener;
			return this;
		}

		public PinnedHeaderItemDecoration create() {
			return new PinnedHeaderItemDecoration(this);
		}
	}
}
