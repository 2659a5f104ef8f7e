// 代替 z.sye.space.library.PageStateLayout（页面状态库，无仓库提供）：
// 在加载中、空数据、加载失败和成功内容之间切换的 FrameLayout，状态视图在代码里建。
package z.sye.space.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PageStateLayout extends FrameLayout {
	private View mLoadingView;
	private TextView mEmptyView;
	private TextView mErrorView;
	private View mSucceedView;

	public PageStateLayout(Context context) {
		super(context);
		mLoadingView = new ProgressBar(context);
		addView(mLoadingView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mEmptyView = buildStateText(context, "暂无数据");
		mErrorView = buildStateText(context, "加载失败，点击重试");
	}

	private TextView buildStateText(Context context, String text) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(16);
		textView.setVisibility(GONE);
		addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return textView;
	}

	public PageStateLayout setOnEmptyListener(View.OnClickListener listener) {
		mEmptyView.setOnClickListener(listener);
		return this;
	}

	public PageStateLayout setOnErrorListener(View.OnClickListener listener) {
		mErrorView.setOnClickListener(listener);
		return this;
	}

	/**
	 * 把自己放进 parent（原来就在 parent 里的成功视图，则占它的位置），成功视图放在自己里面；开始时显示加载中。
	 */
	public void load(ViewGroup parent, View succeedView) {
		int index = -1;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ViewGroup oldParent = (ViewGroup) succeedView.getParent();
		if (oldParent != null) {
			if (oldParent == parent) {
				index = parent.indexOfChild(succeedView);
				params = succeedView.getLayoutParams();
			}
			oldParent.removeView(succeedView);
		}
		mSucceedView = succeedView;
		addView(succeedView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		parent.addView(this, index, params);
		onLoading();
	}

	public void onLoading() {
		show(mLoadingView);
	}

	public void onEmpty() {
		show(mEmptyView);
	}

	public void onError() {
		show(mErrorView);
	}

	public void onSucceed() {
		show(mSucceedView);
	}

	private void show(View shown) {
		mLoadingView.setVisibility(shown == mLoadingView ? VISIBLE : GONE);
		mEmptyView.setVisibility(shown == mEmptyView ? VISIBLE : GONE);
		mErrorView.setVisibility(shown == mErrorView ? VISIBLE : GONE);
		mSucceedView.setVisibility(shown == mSucceedView ? VISIBLE : GONE);
	}
}
