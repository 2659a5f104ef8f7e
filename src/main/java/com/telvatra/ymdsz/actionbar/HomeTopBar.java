/*
 * Builds the home screen bar. Both constructors end up inflating the layout and wiring click
 * listeners on the head, search and scan icons, so every instance has its views ready. onClick
 * turns each tap into one HomebarImp call: head to login, search to rightClick, scan to scan.
 * setTitle changes the title text, and getImgTopbarHead hands out the head icon so callers can
 * change it directly.
 */
package com.telvatra.ymdsz.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvatra.ymdsz.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * topbar
 */
public class HomeTopBar extends AutoRelativeLayout implements View.OnClickListener {


    private HomebarImp homebarImp;

    public void setHomebarImp(HomebarImp homebarImp) {
        this.homebarImp = homebarImp;
    }

    public HomeTopBar(Context context) {
        this(context, null);
    }

    private ImageView img_topbar_head, img_topbar_search, img_topbar_scan;

    private TextView txt_topbar_name;

    public HomeTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_topbar, this, true);
        img_topbar_head = (ImageView) findViewById(R.id.img_topbar_head);
        img_topbar_head.setOnClickListener(this);
        img_topbar_search = (ImageView) findViewById(R.id.img_topbar_search);
        img_topbar_search.setOnClickListener(this);

        img_topbar_scan = (ImageView) findViewById(R.id.img_topbar_scan);
        img_topbar_scan.setOnClickListener(this);
        txt_topbar_name = (TextView) findViewById(R.id.txt_topbar_name);
    }


    public void setTitle(String name) {
        txt_topbar_name.setText(name);
    }

    public ImageView getImgTopbarHead() {
        return img_topbar_head;
    }

    @Override
    public void onClick(View v) {
        // homebarImp is used without a null check, so setHomebarImp must be called before any icon
        // can be tapped.
        switch (v.getId()) {
            case R.id.img_topbar_head:
                homebarImp.login();
                break;

            case R.id.img_topbar_search:
                homebarImp.rightClick();
                break;

            case R.id.img_topbar_scan:
                homebarImp.scan();
                break;
        }
    }
}
