/*
 * A bottom share sheet that inflates three tappable platform rows and reports which one was tapped
 * as a fixed string through the shareOnClickListener callback. Building it dims the host
 * activity's window to half opacity, and a dismiss listener restores full opacity, so the context
 * passed in must be an Activity. The callback must be registered with setshareOnClickListener
 * before a row can be tapped, since onClick calls it directly.
 */
package com.telvatra.ymdsz.views.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.telvatra.ymdsz.R;
import com.zhy.autolayout.AutoLinearLayout;

public class SharePopupWindows extends PopupWindow implements View.OnClickListener {

    private View mView;

    public AutoLinearLayout wechat_layout;

    public AutoLinearLayout weibo_layout;

    public AutoLinearLayout wechat_friend_layout;

    private shareOnClickListener listener;

    /**
     * The context is cast to Activity here and again on dismiss, so a non-Activity context throws
     * ClassCastException during construction.
     */
    public SharePopupWindows(final Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.share_popupwindows_layout, null);
        wechat_layout = (AutoLinearLayout) mView
                .findViewById(R.id.wechat_layout);
        weibo_layout = (AutoLinearLayout) mView.findViewById(R.id.weibo_layout);
        wechat_friend_layout = (AutoLinearLayout) mView
                .findViewById(R.id.wechat_friend_layout);
        setContentView(mView);
        // Width fills the screen and height wraps the inflated rows, so the sheet grows with its
        // content.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        // 设置Popwindow显示和隐藏的动画
        setAnimationStyle(R.style.Animation);
        setOutsideTouchable(false);
        // ARGB value: alpha 0xb0 (176 of 255) over black.
        ColorDrawable dw = new ColorDrawable(0xb0000000);// 半透明背景色
        setBackgroundDrawable(dw);

        // The dim is applied as soon as the popup is constructed, not when it is shown; the
        // dismiss listener below is what sets the alpha back to 1.
        backgroundAlpha((Activity) context, 0.5f); // 设置背景色半透明

        wechat_layout.setOnClickListener(this);

        weibo_layout.setOnClickListener(this);

        wechat_friend_layout.setOnClickListener(this);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });
    }

    // 设置添加屏幕的背景透明度
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // The same LayoutParams object is modified and written back with setAttributes; changing
        // lp alone does not update the window.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Each row maps to a fixed platform string ("wechat", "weibo", "wechat_friend"), which is
        // what implementations of share receive; views with other ids are ignored.
        switch (v.getId()) {
            case R.id.wechat_layout:
                listener.share("wechat");
                break;
            case R.id.weibo_layout:
                listener.share("weibo");
                break;
            case R.id.wechat_friend_layout:
                listener.share("wechat_friend");
                break;
        }
    }

    public void setshareOnClickListener(shareOnClickListener listener) {
        this.listener = listener;
    }

    public interface shareOnClickListener {
        public void share(String platform);
    }

}
