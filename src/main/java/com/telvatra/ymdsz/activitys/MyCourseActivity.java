/*
 * Screen with two course tabs, in progress and finished, each a fragment added to the content
 * frame the first time it is selected. An edit mode shows a bottom bar with delete and share
 * buttons. This activity talks to the tab pages only through EventBus: it posts the selected tab,
 * edit-mode changes and delete confirmation, and receives whether items are checked, whether the
 * list is empty and requests to leave edit mode. isEdit is the one edit flag. right(),
 * onBackPressed and MY_COURSE_EXIT_EDIT_MODE each set it, call enterEditMode or exitEditMode, then
 * post EDIT_OR_CANCEL with the new value.
 */
package com.telvatra.ymdsz.activitys;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.fragments.CourseOverFragment;
import com.telvatra.ymdsz.fragments.CourseUnderwayFragment;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.autolayout.AutoLinearLayout;

import de.greenrobot.event.EventBus;

/**
 * 我的课程
 */
public class MyCourseActivity extends BaseActivity implements View.OnClickListener, BaseTopBarImp {

    private static final String TAG = MyCourseActivity.class.getSimpleName();

    private DialogPlus dialogPlus;
    private BaseTopBar base_topbar;//顶部导航栏
    private TextView courseOver;//已完成课程
    private TextView courseUnderway;//正在学习课程
    private FrameLayout content;
    /**
     * Each underline is a ViewStub, which inflates its layout the first time it is made visible.
     */
    private ViewStub courseUnderwayLine;//进行中课程下滑线
    private ViewStub courseOverLine;//已完成课程下滑线
    private AutoLinearLayout editBar;//编辑栏
    private TextView editDelete;//编辑删除
    private TextView editShare;//编辑分享

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private CourseUnderwayFragment courseUnderwayFragment;//进行中课程
    private CourseOverFragment courseOverFragment;//已完成课程
    /**
     * True while the edit bar is shown; it is sent as the data of every EDIT_OR_CANCEL event.
     */
    private boolean isEdit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycourse);
        initView();
    }

    //加載控件
    private void initView() {
        base_topbar = (BaseTopBar) findViewById(R.id.base_topbar);
        courseOver = (TextView) findViewById(R.id.course_over);
        courseUnderway = (TextView) findViewById(R.id.course_underway);
        content = (FrameLayout) findViewById(R.id.content);
        courseUnderwayLine = (ViewStub) findViewById(R.id.course_underway_line);
        courseOverLine = (ViewStub) findViewById(R.id.course_over_line);
        editBar = (AutoLinearLayout) findViewById(R.id.edit_bar);
        editDelete = (TextView) findViewById(R.id.txt_edit_bar_delete);
        editDelete.setOnClickListener(this);
        editShare = (TextView) findViewById(R.id.txt_edit_bar_share);
        editShare.setOnClickListener(this);
        // The stub layouts must be set before any setVisibility(VISIBLE) inflates them, and the
        // performClick below does that, so these lines come first.
        courseUnderwayLine.setLayoutResource(R.layout.tab_indicator);
        courseOverLine.setLayoutResource(R.layout.tab_indicator);
        base_topbar.setBaseTopBarImp(this);
        base_topbar.setRightTextColor(this, R.color.black_title);
        base_topbar.setShowRight(false);
        courseOver.setOnClickListener(this);
        courseUnderway.setOnClickListener(this);
        // Simulating a tap on the in-progress tab runs onClick, which selects that tab and adds
        // its fragment on first open.
        courseUnderway.performClick();
        /**
         * 删除编辑对话框事件
         */
        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_delete_course);
        // The delete confirmation dialog is built once here and shown on each delete tap.
        dialogPlus = DialogPlus.newDialog(this)
                .setContentBackgroundResource(R.color.transparency)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .setOnClickListener(onClickListener)
                .create();
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(DialogPlus dialog, View v) {
            switch (v.getId()) {
                // DO_DELETE is posted to ask for the deletion. Delete is then disabled until
                // CHECKED_NO_NULL enables it again, so the same confirmation cannot be sent twice.
                case R.id.btn_dialog_do:
                    EventBus.getDefault().post(new BaseEvents(MEventsConfig.DO_DELETE));
                    dialog.dismiss();
                    editDelete.setEnabled(false);
                    editDelete.setTextColor(ActivityCompat.getColor(MyCourseActivity.this, R.color.light_gray_text));
                    break;
                // Cancel only closes the dialog; no event is posted and the delete button stays as
                // it was.
                case R.id.txt_dialog_cancel:
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two tab cases mirror each other: selected state, colour and underline flip, then
            // setSelect swaps the fragment.
            case R.id.course_over:
                courseOver.setSelected(true);
                courseUnderway.setSelected(false);
                courseOver.setTextColor(ContextCompat.getColor(this, R.color.text_orange_red));
                courseUnderway.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                courseUnderwayLine.setVisibility(View.GONE);
                courseOverLine.setVisibility(View.VISIBLE);
                setSelect(1);
                break;
            case R.id.course_underway:
                courseOver.setSelected(false);
                courseUnderway.setSelected(true);
                courseOver.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                courseUnderway.setTextColor(ContextCompat.getColor(this, R.color.text_orange_red));
                courseUnderwayLine.setVisibility(View.VISIBLE);
                courseOverLine.setVisibility(View.GONE);
                setSelect(0);
                break;
            // Share has a listener too but no case here, so a tap on it falls to default.
            case R.id.txt_edit_bar_delete:
                dialogPlus.show();
                break;
            default:
                break;
        }
    }

    /**
     * Each call opens a fresh transaction, hides every fragment already created, then adds or
     * shows the chosen one. Example: the first tap on finished hides the in-progress fragment and
     * adds a new CourseOverFragment. A later tap back hides both and shows the existing
     * in-progress fragment.
     */
    private void setSelect(int index) {
        // 重置选项+隐藏所有Fragment
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        // 切换Fragment
        switch (index) {
            case 0:
                if (courseUnderwayFragment == null) {
                    courseUnderwayFragment = new CourseUnderwayFragment();
                    fragmentTransaction.add(R.id.content, courseUnderwayFragment);
                } else {
                    fragmentTransaction.show(courseUnderwayFragment);
                }
                // MY_COURSE_UNDERWAY_LIST and MY_COURSE_OVER_LIST report which tab was selected.
                // Any index other than 0 or 1 just hides both fragments.
                EventBus.getDefault().post(new BaseEvents(MEventsConfig.MY_COURSE_UNDERWAY_LIST));
                break;
            case 1:
                if (courseOverFragment == null) {
                    courseOverFragment = new CourseOverFragment();
                    fragmentTransaction.add(R.id.content, courseOverFragment);
                } else {
                    fragmentTransaction.show(courseOverFragment);
                }
                EventBus.getDefault().post(new BaseEvents(MEventsConfig.MY_COURSE_OVER_LIST));
                break;
        }
        // All the hide, add and show steps take effect together in this one commit.
        fragmentTransaction.commit();
    }

    /**
     * 方法描述：隐藏所有的fragment
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        // Fragments not yet created are null and are skipped.
        if (courseOverFragment != null)
            fragmentTransaction.hide(courseOverFragment);
        if (courseUnderwayFragment != null)
            fragmentTransaction.hide(courseUnderwayFragment);
    }

    //TopBar事件监听
    @Override
    public void left() {
        // The top-bar back goes through onBackPressed, so it also leaves edit mode before closing
        // the screen.
        onBackPressed();
    }

    @Override
    public void right() {
        // isEdit flips before the event, so EDIT_OR_CANCEL carries the new edit state.
        isEdit = !isEdit;
        if (isEdit)
            enterEditMode();
        else
            exitEditMode();
        BaseEvents baseEvents = new BaseEvents(MEventsConfig.EDIT_OR_CANCEL);
        baseEvents.setData(isEdit);
        EventBus.getDefault().post(baseEvents);
    }

    @Override
    public void onEventMainThread(BaseEvents event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            case MEventsConfig.CHECKED_NO_NULL:
                // CHECKED_NO_NULL enables both edit buttons and CHECKED_NULL disables them, each
                // with a matching text colour.
                editDelete.setEnabled(true);
                editShare.setEnabled(true);
                editDelete.setTextColor(ActivityCompat.getColor(this, R.color.colorPrimary));
                editShare.setTextColor(ActivityCompat.getColor(this, R.color.balck));
                break;
            case MEventsConfig.CHECKED_NULL:
                editDelete.setEnabled(false);
                editShare.setEnabled(false);
                editDelete.setTextColor(ActivityCompat.getColor(this, R.color.light_gray_text));
                editShare.setTextColor(ActivityCompat.getColor(this, R.color.light_gray_text));
                break;
            case MEventsConfig.MY_COURSE_LIST_NULL:
                // The edit button starts hidden (setShowRight(false) in initView).
                // MY_COURSE_LIST_NULL hides it and MY_COURSE_LIST_NOT_NULL shows it.
                base_topbar.setShowRight(false);
                break;
            case MEventsConfig.MY_COURSE_LIST_NOT_NULL:
                base_topbar.setShowRight(true);
                break;
            case MEventsConfig.MY_COURSE_EXIT_EDIT_MODE:
                // 最后一门课删完：退出编辑模式并通知各页
                isEdit = false;
                exitEditMode();
                BaseEvents editEvent = new BaseEvents(MEventsConfig.EDIT_OR_CANCEL);
                editEvent.setData(isEdit);
                EventBus.getDefault().post(editEvent);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        //若处在编辑状态，点击返回键退出该模式
        if (isEdit) {
            // Inside this branch isEdit is true, so the toggle always sets it to false.
            isEdit = !isEdit;
            exitEditMode();
            BaseEvents baseEvents = new BaseEvents(MEventsConfig.EDIT_OR_CANCEL);
            baseEvents.setData(isEdit);
            EventBus.getDefault().post(baseEvents);
        } else
            super.onBackPressed();
    }

    //进入编辑模式
    public void enterEditMode() {
        // Delete and share start disabled until CHECKED_NO_NULL enables them.
        editDelete.setEnabled(false);
        editShare.setEnabled(false);
        editDelete.setTextColor(ActivityCompat.getColor(this, R.color.light_gray_text));
        // Both tabs are disabled so the page cannot change while items are being chosen for
        // deletion.
        courseOver.setEnabled(false);
        courseUnderway.setEnabled(false);
        editBar.setVisibility(View.VISIBLE);
        base_topbar.setRightText(getResources().getString(R.string.cancel));
        base_topbar.setRightTextColor(this, R.color.black_title);
        // The bottom margin equal to bar_height keeps the content above the edit bar. The cast
        // assumes the parent gives MarginLayoutParams and throws ClassCastException otherwise.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        lp.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.bar_height));
        content.setLayoutParams(lp);
    }

    //退出编辑模式
    public void exitEditMode() {
        courseOver.setEnabled(true);
        courseUnderway.setEnabled(true);
        editBar.setVisibility(View.GONE);
        base_topbar.setRightText(getResources().getString(R.string.edit));
        base_topbar.setRightTextColor(this, R.color.black_title);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        // Leaving edit mode removes that margin, so the content reaches the bottom again.
        lp.setMargins(0, 0, 0, 0);
        content.setLayoutParams(lp);
    }

    @Override
    public void destroy() {
        // Cancels any pending Volley requests tagged with this screen's TAG.
        app.appVolley.cancelAll(TAG);
    }
}
