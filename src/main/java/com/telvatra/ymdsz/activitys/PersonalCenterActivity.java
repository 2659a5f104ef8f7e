/*
 * Personal center page built from the user model held by the app object. onCreate builds the views
 * inside a PageStateLayout shown as loading, then loadData either shows the error page when no
 * user is present or fills in the version, avatar and name and switches to success. onClick opens
 * the related screens, opens the download page in a browser for the version row, and asks for
 * confirmation before logging out. onEventMainThread keeps the avatar and name in step with
 * PERSONAL_HEAD and PERSONAL_NAME events and writes the new values back into user. finish is
 * overridden so every exit uses the slide-down animation.
 */
package com.telvatra.ymdsz.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.AppInfoUtil;
import com.telvatra.fiflibrary.utils.StringUtils;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.UserModel;
import com.telvatra.ymdsz.utils.GlideCircleTransform;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.greenrobot.event.EventBus;

import z.sye.space.library.PageStateLayout;

public class PersonalCenterActivity extends BaseActivity  implements BaseTopBarImp, View.OnClickListener {

    private static final String TAG = PersonalCenterActivity.class.getSimpleName();
    private AutoFrameLayout content;
    private BaseTopBar base_topbar;
    private ImageView img_user, img_camera;
    private AutoRelativeLayout rlayout_my_message, rlayout_my_course, rlayout_cache_video, rlayout_cache_file, rlayout_personal_setting;
    private Button btn_log_out;
    private TextView txt_user_name,txtVersion;

    /**
     * Set in loadData; the event handler writes to it without a null check, so it relies on
     * loadData having found a user.
     */
    private UserModel user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        initView();
        loadData();
    }

    private void initView() {

        content= (AutoFrameLayout) findViewById(R.id.content);
        base_topbar= (BaseTopBar) findViewById(R.id.base_topbar);
        base_topbar.setBaseTopBarImp(this);
        // Every child view below is looked up through succeedView, the view handed to
        // PageStateLayout.
        View succeedView = LayoutInflater.from(this).inflate(R.layout.personal_success_layout,null,false);
        mLayout = new PageStateLayout(this);
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener)
                .load(content, succeedView);
        img_user= (ImageView) succeedView.findViewById(R.id.img_user);
        txt_user_name= (TextView) succeedView.findViewById(R.id.txt_user_name);
        rlayout_my_message= (AutoRelativeLayout) succeedView.findViewById(R.id.rlayout_my_message);
        rlayout_my_course= (AutoRelativeLayout) succeedView.findViewById(R.id.rlayout_my_course);
        rlayout_cache_video= (AutoRelativeLayout) succeedView.findViewById(R.id.rlayout_cache_video);
        rlayout_cache_file= (AutoRelativeLayout) succeedView.findViewById(R.id.rlayout_cache_file);
        rlayout_personal_setting= (AutoRelativeLayout) succeedView.findViewById(R.id.rlayout_personal_setting);
        txtVersion= (TextView) succeedView.findViewById(R.id.txt_version);
        btn_log_out= (Button) succeedView.findViewById(R.id.btn_log_out);

        img_user.setOnClickListener(this);
        //跳转消息列表
        rlayout_my_message.setOnClickListener(this);
        //跳转我的课程
        rlayout_my_course.setOnClickListener(this);
        //跳转缓存视频
        rlayout_cache_video.setOnClickListener(this);
        //缓存资料
        rlayout_cache_file.setOnClickListener(this);
        //跳转设置
        rlayout_personal_setting.setOnClickListener(this);
        //退出按钮
        btn_log_out.setOnClickListener(this);

        txtVersion.setOnClickListener(this);

        // Loading stays visible until loadData picks the success or error state.
        mLayout.onLoading();
    }

    @Override
    public void destroy() {
        app.appVolley.cancelAll(TAG);
    }

    @Override
    protected void loadData() {
        //判断是否登录，没有登录显示出错页面
        user = app.getUserModel();
        if(user == null) {
            mLayout.onError();
        }else{
            // The version name is read from the "appVerName" entry returned by AppInfoUtil.
            String  versionStr =  "版本号:    V   "+ AppInfoUtil.getAppInfo(getBaseContext()).getString("appVerName");
            txtVersion.setText(versionStr);
            //如果可以取到，显示头像，昵称
            if (user.getImgUrl()!=null&&!StringUtils.isEmpty(user.getImgUrl())) {

                Glide.with(this) .load(user.getImgUrl())
                        .transform(new GlideCircleTransform(this))
                        .placeholder(R.drawable.icon_head)
                        .into(img_user);
            }
            // An empty name is replaced by a prompt asking the user to fill it in.
            if (!StringUtils.isEmpty(user.getChineseName())){
                txt_user_name.setText(user.getChineseName());
            }else{
                txt_user_name.setText("请填写您的姓名");
            }

            mLayout.onSucceed();
        }
    }

    @Override
    public void left() {
        finish();
    }

    @Override
    public void right() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
                  //跳转消息列表
            case R.id.rlayout_my_message:
                openActivity(MyMessageActivity.class);
                break;
         //跳转我的课程
            case R.id.rlayout_my_course:
                openActivity(MyCourseActivity.class);
                break;
            //跳转缓存视频
            case R.id.rlayout_cache_video:
                openActivity(VideoDCActivity.class);
                break;
            //缓存资料
            case R.id.rlayout_cache_file:
                openActivity(CourseDCActivity.class);
                break;
            //设置
            case R.id.rlayout_personal_setting:
                openActivity(PersonalSettingsActivity.class);
                break;

            case R.id.txt_version:

                // 这里的网址修改成要跳转到的网站地址
                String url ="https://school.example/pages/mobiledown.jsp";
                // ACTION_VIEW with an https URI hands the download page to whichever app handles
                // web links, normally a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);

                break;

            //退出登录
            case R.id.btn_log_out:
                // Not cancelable, so the dialog closes only through its cancel or confirm button.
                DialogPlus dialogPlus = DialogPlus.newDialog(this)
                        .setContentHolder(new ViewHolder(R.layout.dialog_logout))
                        .setGravity(Gravity.CENTER)
                        .setCancelable(false)
                        .setContentBackgroundResource(R.drawable.toast_bg)
                        .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.btn_cancel:
                                        dialog.dismiss();
                                        break;
                                    case R.id.btn_sure:
                                        // Order on confirm: the app logs out, the search history
                                        // table is cleared, this page finishes, the dialog closes,
                                        // a toast is shown, and LOGIN_OUT_HEAD is posted so other
                                        // subscribers can update.
                                        app.Logout();
                                        //清空搜索记录表
                                        app.dbManager.deleteSearchAll();
                                        finish();
                                        dialog.dismiss();
                                        // Uses the application context because this activity has
                                        // already been finished.
                                        Toast.makeText(app.getApplicationContext(), getString(R.string.logout_success), Toast.LENGTH_SHORT).show();
                                        EventBus.getDefault().post(new BaseEvents(MEventsConfig.LOGIN_OUT_HEAD));
                                        break;
                                }
                            }
                        })
                        .create();
                dialogPlus.show();
                break;

        }
    }

    /**
     * 处理头像和姓名更新事件
     * @param event
     */
    @Override
    public void onEventMainThread(BaseEvents event) {
        // The base handler runs first so its own event handling is kept.
        super.onEventMainThread(event);
        switch (event.getType()) {
            // The event data is cast to a String URL, loaded into the avatar with the same circle
            // transform and placeholder, and stored back into user.
            case MEventsConfig.PERSONAL_HEAD:
                String url = (String) event.getData();
                Glide.with(this) .load(url)
                        .transform(new GlideCircleTransform(this))
                        .placeholder(R.drawable.icon_head)
                        .into(img_user);
                user.setImgUrl(url);
                break;
            // The new name replaces the text on screen and is stored back into user.
            case MEventsConfig.PERSONAL_NAME:
                String name = (String) event.getData();
                txt_user_name.setText(name);
                user.setChineseName(name);
                break;
        }
    }

    @Override
    public void finish() {
        // Applies to every finish, including left() and logout, so the page always leaves with
        // slide_bottom_out.
        super.finish();
        overridePendingTransition(0,R.anim.slide_bottom_out);
    }

}
