/*
 * Shows a two-tab screen that swaps two fragments in one container and also shows the free SD card
 * space. A tab click restyles both buttons and calls setSelect. setSelect hides whichever
 * fragments exist, then adds the chosen one the first time or shows it after that, all in one
 * transaction. It also records the tab in position, which onSaveInstanceState stores and
 * onRestoreInstanceState replays by clicking the matching button. Fragments are created lazily and
 * kept in fields, so each tab keeps one instance for the activity's lifetime.
 */
package com.telvatra.ymdsz.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvatra.fiflibrary.utils.FileUtil;
import com.telvatra.fiflibrary.utils.SDCardUtil;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.fragments.CoursedDCFragment;
import com.telvatra.ymdsz.fragments.CourseingDCFragment;

public class CourseDCActivity extends BaseActivity implements View.OnClickListener, BaseTopBarImp {

    private static final String TAG = CourseDCActivity.class.getSimpleName();

    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private CourseingDCFragment courseingDCFragment;
    private CoursedDCFragment coursedDCFragment;

    /**
     * Index of the shown tab, 0 for coursedDCFragment and 1 for courseingDCFragment; only
     * setSelect writes it.
     */
    private int position = 0;

    private Button but_coursed, but_courseing;

    private BaseTopBar baseTopBar;
    private TextView txt_sdcard_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_dc);

        initView();
        loadData();

        // initView has already clicked the first tab, so this call finds the fragment already
        // created and only hides and re-shows it in a new transaction.
        setSelect(0);

        initSDCardSize();
    }

    private void initView() {

        but_coursed = (Button) findViewById(R.id.but_coursed);
        but_coursed.setOnClickListener(this);

        but_courseing = (Button) findViewById(R.id.but_courseing);
        but_courseing.setOnClickListener(this);


        // Clicking here restyles the buttons and runs setSelect(0), which adds the first fragment
        // before the top bar and size label are looked up; setSelect uses neither of them.
        but_coursed.performClick();


        baseTopBar = (BaseTopBar) findViewById(R.id.base_topbar);
        baseTopBar.setRightTextColor(this, R.color.black);
        baseTopBar.setBaseTopBarImp(this);
        baseTopBar.setRightText("");

        txt_sdcard_size = (TextView) findViewById(R.id.txt_sdcard_size);
    }

    private void initSDCardSize() {
        // With no SD card the label is hidden instead of showing a size.
        if (SDCardUtil.isSDCardExist()){
            txt_sdcard_size.setText("剩余空间 " + FileUtil.formatFileSize(SDCardUtil.getSDAvailableSize()));
        }else {
            txt_sdcard_size.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A missing key reads as 0, and any value other than 1 falls to the first tab.
        position = savedInstanceState.getInt("position");

        // 点对应的页签按钮，按钮的选中状态、颜色随碎片一起恢复
        (position == 1 ? but_courseing : but_coursed).performClick();

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("position", position);
    }

    /**
     * Valid values are 0 and 1; any other value only hides the existing fragments and commits,
     * which leaves the container showing nothing.
     */
    private void setSelect(int i) {

        position = i;

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);

        switch (i) {

            case 0:

                if (coursedDCFragment == null) {

                    coursedDCFragment = new CoursedDCFragment();
                    // Added on its first selection only; later selections reuse this instance
                    // through show.
                    fragmentTransaction.add(R.id.frame_layout, coursedDCFragment);
                } else {
                    fragmentTransaction.show(coursedDCFragment);
                }

                break;

            case 1:

                if (courseingDCFragment == null) {

                    courseingDCFragment = new CourseingDCFragment();
                    fragmentTransaction.add(R.id.frame_layout, courseingDCFragment);
                } else {
                    fragmentTransaction.show(courseingDCFragment);
                }

                break;

        }
        fragmentTransaction.commit();


    }

    /**
     * Hides only fragments that were already created. The fragment being selected is hidden too
     * and then shown again in the same transaction, so after the commit only the chosen tab is
     * visible.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {

        if (coursedDCFragment != null) {
            fragmentTransaction.hide(coursedDCFragment);
        }

        if (courseingDCFragment != null) {
            fragmentTransaction.hide(courseingDCFragment);
        }


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.but_coursed:

                // Selection state and text color are set on both buttons, so only the clicked tab
                // looks active.
                but_coursed.setSelected(true);
                but_courseing.setSelected(false);

                but_coursed.setTextColor(ContextCompat.getColor(this, R.color.black_title));
                but_courseing.setTextColor(ContextCompat.getColor(this, R.color.gray_text));

                setSelect(0);

                break;

            case R.id.but_courseing:
                but_coursed.setSelected(false);
                but_courseing.setSelected(true);

                but_coursed.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                but_courseing.setTextColor(ContextCompat.getColor(this, R.color.black_title));

                setSelect(1);

                break;


        }
    }

    @Override
    public void left() {
        killActivity(this);
    }

    @Override
    public void right() {

    }

    @Override
    public void destroy() {
        // Cancels pending requests tagged with this class's simple name.
        app.appVolley.cancelAll(TAG);
    }
}
