/*
 * Builds a reusable title bar from XML attributes. The two-argument constructor reads every option
 * into fields and recycles the attribute array, then initView inflates the layout and applies
 * those fields to the child views, so the fields must be set before initView runs. Afterwards the
 * setters change the title, right text, right icon tint, enabled state and visibility at runtime.
 * Taps on the back label and on either right icon go to onClick, which forwards them to a
 * BaseTopBarImp set with setBaseTopBarImp; until one is set, taps do nothing.
 */
package com.telvatra.ymdsz.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvatra.ymdsz.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * title操作封装
 */
public class BaseTopBar extends AutoRelativeLayout implements View.OnClickListener{

    //左返回按钮
    protected TextView img_topbar_left;
    //右搜索按钮
    protected ImageView img_topbar_right;
    //右无色按钮
    protected ImageView img_topbar_right_normal;
    //title名字
    protected TextView txt_topbar_name;
    //右键文字
    protected TextView txt_topbar_right;

    protected AutoRelativeLayout rlayout_topbar_root;
    //title文字
    protected String middleText;

    protected boolean isShowLeft;
    protected boolean isShowRight;

    //是否显示右边文字
    protected boolean isShowRightTextView;
    protected boolean isShowRightNormal;

    protected Drawable rightImageNormal;

    protected String rightText;

    protected Drawable rightImage;
    protected Drawable leftImage;

    protected boolean isCircular;
    protected boolean isBlank;

    protected boolean isRightTint;


    /**
     * Receives left and right taps; while null, onClick ignores every click.
     */
    protected BaseTopBarImp baseTopBarImp;



    public void setBaseTopBarImp(BaseTopBarImp baseTopBarImp) {
        this.baseTopBarImp = baseTopBarImp;
    }




    public BaseTopBar(Context context) {
        super(context);
    }

    public BaseTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.baseTopBar);
        middleText = a.getString(R.styleable.baseTopBar_middleText); // 名字
        // The left icon, the right icon and the right text default to shown; the unpainted right
        // icon and both background flags default to off.
        isShowLeft = a.getBoolean(R.styleable.baseTopBar_isShowLeft, true); //是否显示返回图标
        isShowRight = a.getBoolean(R.styleable.baseTopBar_isShowRight, true); //是否显示右边搜索图标
        isShowRightTextView = a.getBoolean(R.styleable.baseTopBar_isShowRightTextView, true); //是否显示右边文字
        isShowRightNormal = a.getBoolean(R.styleable.baseTopBar_isShowRightNormal, false); //是否显示右边无色图片
        rightImageNormal = a.getDrawable(R.styleable.baseTopBar_rightImageNormal);//其他未点击图片
        rightText = a.getString(R.styleable.baseTopBar_rightText); //右边文字
        rightImage = a.getDrawable(R.styleable.baseTopBar_rightImage); //右边图片
        leftImage = a.getDrawable(R.styleable.baseTopBar_leftImage); //左边图片
        isCircular = a.getBoolean(R.styleable.baseTopBar_isCircular, false); //个人页面用圆弧页面
        isBlank = a.getBoolean(R.styleable.baseTopBar_isBlank, false); //是否为白色 底黑字体
        isRightTint = a.getBoolean(R.styleable.baseTopBar_isRightTint, true); //右边图片是否着色
        // Returns the typed array to the system pool, so no attribute may be read from a after
        // this.
        a.recycle();

        initView(context);
    }

    public void initView(final Context context) {
        // Attaches the layout to this view itself, so the findViewById calls below search the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.base_topbar, this, true);
        img_topbar_left = (TextView) findViewById(R.id.img_topbar_left); //左关
        img_topbar_right = (ImageView) findViewById(R.id.img_topbar_right);//右题
        img_topbar_right_normal = (ImageView) findViewById(R.id.img_topbar_right_normal);//右无
        txt_topbar_name = (TextView) findViewById(R.id.txt_topbar_name);//名
        txt_topbar_right = (TextView) findViewById(R.id.txt_topbar_right);//右文
        rlayout_topbar_root = (AutoRelativeLayout) findViewById(R.id.rlayout_topbar_root);

        txt_topbar_name.setText(middleText);

        if (isShowLeft) {
            // The back control is a TextView, so it gets a text label rather than an image.
            img_topbar_left.setText("返回");
            img_topbar_left.setOnClickListener(this);
        } else {
            img_topbar_left.setVisibility(GONE);
        }


        // Three right-side cases: icon only (right text left as the layout gives it), icon plus
        // text, or icon hidden; none of them changes the right text view's visibility.
        if (isShowRight&&!isShowRightTextView) {
            img_topbar_right.setImageDrawable(rightImage);
            img_topbar_right.setOnClickListener(this);
        } else if (isShowRight && isShowRightTextView) {

            if(!isRightTint){
                // With setColorFilter's default SRC_ATOP mode, a fully transparent colour leaves
                // the drawable's own colours showing, so the icon keeps its original look.
                img_topbar_right.setColorFilter(Color.argb(0, 0, 0, 0)); // 透明
            }

            img_topbar_right.setImageDrawable(rightImage);
            img_topbar_right.setOnClickListener(this);
            txt_topbar_right.setText(rightText);
        } else if (!isShowRight) {
            img_topbar_right.setVisibility(GONE);
        }
        // Checked after the right-side cases, so when on it overrides them: the unpainted icon is
        // shown, and the normal icon and right text are hidden even if isShowRight is true.
        if (isShowRightNormal) {
            img_topbar_right_normal.setOnClickListener(this);
            img_topbar_right_normal.setImageDrawable(rightImageNormal);
            img_topbar_right_normal.setVisibility(VISIBLE);
            img_topbar_right.setVisibility(GONE);
            txt_topbar_right.setVisibility(GONE);
        }


        // isBlank wins over isCircular; for example isCircular=true with isBlank=true falls to the
        // last branch and gets the login background.
        if(isCircular&&!isBlank) {
            rlayout_topbar_root.setBackgroundResource(R.drawable.bg_personal_topbar);
        }else if(!isCircular&&!isBlank){
            rlayout_topbar_root.setBackgroundResource(R.drawable.home_topbar_bg);
        }else{
            rlayout_topbar_root.setBackgroundResource(R.drawable.bg_login_topbar);
        }

    }

    /**
     * 设置标题文字
     *
     * @param text
     */
    public void setText(String text) {
        txt_topbar_name.setText(text);
    }

    /**
     * 设置右边文字颜色
     * @param context
     * @param color
     */
    public void setRightTextColor(Context context,int color){
        // color is a colour resource id resolved through ContextCompat for the given context, not
        // a raw ARGB value.
        txt_topbar_right.setTextColor(ContextCompat.getColor(context,color));
    }



    /**
     * 设置右边文字
     *
     * @param text
     */
    public void setRightText(String text) {
        txt_topbar_right.setText(text);
    }

    public String getRightText() {
        // Reads the text currently shown, so it reflects both the XML rightText and any later
        // setRightText call.
        return txt_topbar_right.getText().toString();
    }


    /**
     * 设置右边Imag颜色
     *
     * @param context
     * @param color
     */
    public void setRightColor(Context context, int color) {
        // color is also a resource id; this replaces any transparent filter set in initView.
        img_topbar_right.setColorFilter(ContextCompat.getColor(context, color));
    }

    /**
     * 设置右边Imag是否可用
     *
     * @param is
     */
    public void setRightState(boolean is) {
        img_topbar_right.setEnabled(is);
    }

    /**
     * 是否显示右边按钮
     *
     * @param is
     */
    public void setShowRight(boolean is) {
        // Shows or hides the right icon and right text together; the unpainted right icon is not
        // affected.
        if (is) {
            img_topbar_right.setVisibility(VISIBLE);
            txt_topbar_right.setVisibility(VISIBLE);
        } else {
            img_topbar_right.setVisibility(GONE);
            txt_topbar_right.setVisibility(GONE);
        }
    }

    public void setRightEnable(boolean flag){
        img_topbar_right.setEnabled(flag);
    }

    @Override
    public void onClick(View v) {

        if (baseTopBarImp != null) {
            // Both right icons share one callback, so the listener cannot tell them apart.
            switch (v.getId()) {
                case R.id.img_topbar_left:
                    baseTopBarImp.left();
                    break;
                case R.id.img_topbar_right:
                case R.id.img_topbar_right_normal:
                    baseTopBarImp.right();
                    break;
            }
        }

    }


}
