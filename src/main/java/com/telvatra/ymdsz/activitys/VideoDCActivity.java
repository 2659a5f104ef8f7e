/*
 * Switches between two download tabs, VideoedDCFragment and VideoingDCFragment, in frame_layout.
 * It hides and shows them so each fragment is created once and then kept. The two buttons call
 * setSelect from onClick, which also sets their selected state and text colour. position records
 * the open tab and is saved and restored when the activity is recreated. A text view shows the
 * free SD card space and is refreshed when an UPDATE_SD_SIZE event arrives.
 */
package com.telvatra.ymdsz.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.FileUtil;
import com.telvatra.fiflibrary.utils.SDCardUtil;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.fragments.VideoedDCFragment;
import com.telvatra.ymdsz.fragments.VideoingDCFragment;

/**
 * 视频下载
 */

public class VideoDCActivity extends BaseActivity implements View.OnClickListener, BaseTopBarImp {

    private static final String TAG = VideoDCActivity.class.getSimpleName();
    private BaseTopBar video_dc_topbar;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * 0 means the downloaded tab and 1 the downloading tab; setSelect writes it and it is saved
     * under "position".
     */
    private int position = 0;

    private VideoedDCFragment videoedDCFragment;
    private VideoingDCFragment videoingDCFragment;

    private Button but_videoed;
    private Button but_videoing;
    private TextView txt_sdcard_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_dc);
        initView();
        loadData();
        // initView has already clicked but_videoed, which added the downloaded fragment, so this
        // call finds it non-null and only hides and shows it again.
        setSelect(0);

        initSDCardSize();

    }


    private void initView() {
        but_videoed = (Button) findViewById(R.id.but_videoed);
        but_videoed.setOnClickListener(this);
        but_videoing = (Button) findViewById(R.id.but_videoing);
        but_videoing.setOnClickListener(this);
        // performClick runs onClick at once, setting the first colours and calling setSelect(0),
        // which creates and adds the downloaded fragment.
        but_videoed.performClick();

        video_dc_topbar = (BaseTopBar) findViewById(R.id.video_dc_topbar);
        video_dc_topbar.setRightTextColor(this, R.color.black);
        video_dc_topbar.setBaseTopBarImp(this);
        // The right text is left empty, and right() does nothing.
        video_dc_topbar.setRightText("");
        txt_sdcard_size = (TextView) findViewById(R.id.txt_sdcard_size);

    }


    @Override
    protected void loadData() {

    }

    /**
     * 初始化sd卡空间大小
     */
    private void initSDCardSize() {
        // With no SD card present, the size line is hidden rather than showing a value.
        if (SDCardUtil.isSDCardExist()) {
            txt_sdcard_size.setText("剩余空间 "
                    + FileUtil.formatFileSize(SDCardUtil
                    .getSDAvailableSize()));
        } else {
            txt_sdcard_size.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // getInt returns 0 when the key is absent, so the downloaded tab is the default.
        position = savedInstanceState.getInt("position");
        // 点对应的页签按钮，按钮的选中状态、颜色随碎片一起恢复
        (position == 1 ? but_videoing : but_videoed).performClick();
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("position", position);
    }

    /**
     * Hides every fragment that exists, then adds the chosen one if it is new or shows it, all in
     * one commit, so only one tab is visible. For example, the first tap on tab 1 creates and adds
     * videoingDCFragment; going back to tab 0 hides it and shows videoedDCFragment.
     */
    private void setSelect(int i) {
        position = i;
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        switch (i) {
            case 0:
                if (videoedDCFragment == null) {
                    videoedDCFragment = new VideoedDCFragment();
                    fragmentTransaction.add(R.id.frame_layout, videoedDCFragment);
                } else {
                    fragmentTransaction.show(videoedDCFragment);
                }
                break;

            case 1:
                if (videoingDCFragment == null) {
                    videoingDCFragment = new VideoingDCFragment();
                    fragmentTransaction.add(R.id.frame_layout, videoingDCFragment);
                } else {
                    fragmentTransaction.show(videoingDCFragment);
                }
                break;

        }
        fragmentTransaction.commit();
    }


    /**
     * Each fragment is created only the first time its tab is selected, so either one may still be
     * null.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (videoedDCFragment != null) {
            fragmentTransaction.hide(videoedDCFragment);
        }
        if (videoingDCFragment != null) {
            fragmentTransaction.hide(videoingDCFragment);
        }

    }

    @Override
    public void onClick(View v) {

        // Each branch updates the colour and selected state of both buttons before switching
        // fragments, keeping the buttons in step with the visible tab.
        switch (v.getId()) {

            case R.id.but_videoed:
                but_videoed.setTextColor(ContextCompat.getColor(this, R.color.black_title));
                but_videoed.setSelected(true);
                but_videoing.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                but_videoing.setSelected(false);
                setSelect(0);
                break;
            case R.id.but_videoing:
                but_videoed.setSelected(false);
                but_videoed.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                but_videoing.setTextColor(ContextCompat.getColor(this, R.color.black_title));
                but_videoing.setSelected(true);
                setSelect(1);
                break;
        }

    }


    @Override
    public void left() {
        // The top bar's left button closes this screen through killActivity.
        killActivity(this);
    }

    @Override
    public void right() {

    }

    /**
     * 接收事件，刷新sd卡剩余空间
     */
    @Override
    public void onEventMainThread(BaseEvents baseEvents) {
        // Only UPDATE_SD_SIZE is handled; all other event types are ignored.
        switch (baseEvents.getType()) {

            case MEventsConfig.UPDATE_SD_SIZE:

                initSDCardSize();

                break;
        }
    }

    @Override
    public void destroy() {
        // Cancels any request tagged with TAG when the top bar is destroyed.
        app.appVolley.cancelAll(TAG);
    }
}
