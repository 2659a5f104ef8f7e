// 代替 com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF（下拉刷新/上拉加载库，无仓库提供）：
// 包住一个 RecyclerView.Adapter，原样显示它的条目，并在点击条目时回调 OnItemClickListener。
package com.chanven.lib.cptr.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * This stub has no header or footer views, so every position passes to the wrapped adapter
 * unchanged, unlike the library's adapter, which places headers and footers around the wrapped
 * items.
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {

		void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position);
	}

	@SuppressWarnings("unchecked")
	public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
		mAdapter = adapter;
		// 被包的适配器数据变化时，本适配器跟着刷新
		mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				notifyItemRangeChanged(positionStart, itemCount);
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
				notifyItemRangeChanged(positionStart, itemCount, payload);
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				notifyItemRangeInserted(positionStart, itemCount);
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				notifyItemRangeRemoved(positionStart, itemCount);
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				notifyDataSetChanged();
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return mAdapter.onCreateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		mAdapter.onBindViewHolder(holder, position);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(RecyclerAdapterWithHF.this, holder, holder.getAdapterPosition());
				}
			}
		});
	}

	@Override
	public int getItemViewType(int position) {
		return mAdapter.getItemViewType(position);
	}

	@Override
	public int getItemCount() {
		return mAdapter.getItemCount();
	}
}
