/*
 * Home screen that loads course modules from the server into a pull-to-refresh list inside a
 * page-state layout, and sends top-bar and bottom-button taps to other screens. onCreate builds
 * the views, shows the avatar and starts the first load, then installs the refresh listener.
 * initData posts the platform id, and adapterData turns moduleList into arrayList (module names in
 * order) and hashMap (name to course list), from which a new adapter is built. The first onResume
 * runs one version check that can open an update screen, and that screen's result may finish this
 * activity. Bus events keep the round avatar in the top bar current.
 */
package com.telvatra.ymdsz.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.dtr.zxing.activity.CaptureActivity;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.AppInfoUtil;
import com.telvatra.fiflibrary.utils.LogUtil;
import com.telvatra.fiflibrary.utils.StringUtils;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.HomeTopBar;
import com.telvatra.ymdsz.actionbar.HomebarImp;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.CategoryModelNew;
import com.telvatra.ymdsz.models.IndexCourseModel;
import com.telvatra.ymdsz.models.UpdateModel;
import com.telvatra.ymdsz.models.UserModel;
import com.telvatra.ymdsz.utils.GlideCircleTransform;
import com.telvatra.ymdsz.utils.NoDoubleClickListener;
import com.telvatra.ymdsz.views.adapters.HomeListAdapter;
import com.google.gson.reflect.TypeToken;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

public class MainActivity extends BaseActivity implements View.OnClickListener, HomebarImp {

    private static final String TAG = MainActivity.class.getSimpleName();

    private HomeTopBar homeTopBar;
    private AutoFrameLayout frameLayout;
    private SwipeRefreshLayout sryt_swipe_listview;//swiperefreshlayout
    private ListView lv_swipe_listview;
    /**
     * Module names in the order the server sent them; each name is a key into hashMap.
     */
    private ArrayList<String> arrayList;
    /**
     * Maps a module name to its parsed List<IndexCourseModel>. Two modules with the same name add
     * the name twice to arrayList, while put keeps only the later course list.
     */
    private HashMap<String, ArrayList> hashMap;
    private ImageButton but_home_bottom;//底部分类按钮
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private HomeListAdapter mAdapter;

    private UserModel user;
    private CategoryModelNew categoryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run first: loadData uses mLayout and homeTopBar, and refreshCourses needs
        // mSwipeRefreshHelper, all of which initView creates.
        initView();
        loadData();
        /*
         点击刷新数据
          */
        refreshCourses();
    }


    /**
     * 点击刷新数据
     */
    private void refreshCourses() {
        // Only the pull gesture triggers this; the first load comes from loadData in onCreate.
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                //延时1.5秒后刷新
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //清理适配器重新加载过滤
                        arrayList.clear();
                        mAdapter.notifyDataSetChanged();
                        // initData only sends the request. The response handler later replaces the
                        // adapter, so the next two lines run before any new data arrives.
                        initData();
                        //刷新完成
                        mSwipeRefreshHelper.refreshComplete();
                        //关闭加载更多
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }
                }, 1500L);
            }
        });
    }

    //加載控件
    private void initView() {
        //加載顶部控件
        homeTopBar = (HomeTopBar) findViewById(R.id.hometopbar);
        //frameLayout控件
        frameLayout = (AutoFrameLayout) findViewById(R.id.frame_layout);
        //底部分类按钮
        but_home_bottom = (ImageButton) findViewById(R.id.but_home_bottom);
        // The switch has a single case because this listener is attached only to the bottom
        // category button.
        but_home_bottom.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                switch (v.getId()) {
                    case R.id.but_home_bottom://底部分类按钮
                        openActivity(CategoryActivity.class);
                        break;
                }
            }
        });
        //设置顶部导航栏回调
        homeTopBar.setHomebarImp(this);
        //初始化swipeRefreshLayout控件以及适配器
        View succeedView = LayoutInflater.from(this).inflate(R.layout.main_success_layout, null, false);
        // mLayout and the empty and error listeners are not declared here, so they come from
        // BaseActivity. load places succeedView inside frameLayout, and the layout then switches
        // between loading, success, empty and error states.
        mLayout = new PageStateLayout(this);
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener)
                .load(frameLayout, succeedView);

        // The list views are looked up in succeedView, not the activity, because that view was
        // inflated separately and only added through mLayout.
        sryt_swipe_listview = (SwipeRefreshLayout) succeedView.findViewById(R.id.sryt_swipe_listview);
        lv_swipe_listview = (ListView) succeedView.findViewById(R.id.lv_swipe_listview);
        sryt_swipe_listview.setColorSchemeColors(Color.BLUE);
        arrayList = new ArrayList<>();
        hashMap = new HashMap<>();
        mSwipeRefreshHelper = new SwipeRefreshHelper(sryt_swipe_listview);
        mSwipeRefreshHelper.setLoadMoreEnable(false);
        // The page stays in the loading state until initData reaches onSucceed, onEmpty or
        // onError.
        mLayout.onLoading();
    }

    @Override
    protected void loadData() {
        user = app.getUserModel();
        // The avatar loads only for a user with a non-empty image URL; otherwise the top bar keeps
        // its default image.
        if (user != null && !StringUtils.isEmpty(user.getImgUrl()))
            Glide.with(this).load(user.getImgUrl())
                    .transform(new GlideCircleTransform(MainActivity.this))
                    .placeholder(R.drawable.icon_head)
                    .into(homeTopBar.getImgTopbarHead());
        //加载网络数据
        initData();
    }

    private void initData() {
        // Without a network the page goes straight to the error state and no request is sent.
        if (!Util.isWithNet(this)) {
            mLayout.onError();
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("platformId", app.getPlatformVO().getId());
        app.volleyManager.stringPostRequest(TAG, "https://api.example:8088/course/getIndexV3.do", param, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    String status = response.getString("status");
                    // status is compared as a string. Any other value shows the server's message
                    // and the empty state.
                    if("200".equals(status)){
                        // A spinner still showing from a pull is stopped here, once data has
                        // arrived.
                        if (sryt_swipe_listview.isRefreshing())
                            sryt_swipe_listview.setRefreshing(false);
                        JSONObject data = response.getJSONObject("data");
                        JSONArray moduleList = data.getJSONArray("moduleList");
                        // adapterData appends to arrayList and hashMap, so arrayList is cleared
                        // here: a second refresh's response must not add the names again.
                        arrayList.clear();
                        adapterData(moduleList, data.length());
                        // A new adapter is built on each successful response, rather than
                        // notifying the old one.
                        mAdapter = new HomeListAdapter(arrayList, MainActivity.this,hashMap);
                        lv_swipe_listview.setAdapter(mAdapter);
                        mLayout.onSucceed();
                    }else{
                        String message = response.getString("message");
                        mLayout.onEmpty();
                        ToastUtil.showHookToast(app.getApplicationContext(),message);
                    }
                } catch (JSONException e) {
                    mLayout.onError();
                    LogUtil.error(TAG, "showByCategory", e.toString());
                    ToastUtil.showErrorToast(app.getApplicationContext(), "与服务器连接异常！");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLayout.onError();
                LogUtil.error(TAG, "showByCategory", error.toString());
                ToastUtil.showErrorToast(app.getApplicationContext(), "与服务器连接异常！");
            }
        });
    }

    /**
     * For each module, Gson parses its courseList into IndexCourseModel objects, stored under the
     * module name, and the name is appended. Example: [{name:"A",courseList:[2
     * items]},{name:"B",courseList:[]}] gives arrayList ["A","B"], with A mapped to 2 courses and
     * B to an empty list. A JSONException stops the loop, and modules read before it are kept.
     */
    private void adapterData(JSONArray moduleList, int size) {
        try {
            for (int i = 0; i < moduleList.length(); i++) {
                JSONObject object = moduleList.getJSONObject(i);
                JSONArray courseList = object.getJSONArray("courseList");
                ArrayList<IndexCourseModel> courseModels = gson.fromJson(courseList.toString(), new TypeToken<List<IndexCourseModel>>() {
                }.getType());
                hashMap.put(object.getString("name"), courseModels);
                arrayList.add(object.getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //按钮监听事件
    @Override
    public void onClick(View v) {
        // No view is registered with this listener, so every id falls to default.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void login() {
        // Tapping the avatar opens the personal center when logged in and the login screen
        // otherwise.
        if (app.isLogin())
            openActivity(PersonalCenterActivity.class);
        else
            openActivity(LoginActivity.class);
    }

    @Override
    public void rightClick() {
        openActivity(SearchActivity.class);
    }

    @Override
    public void scan() {
        openActivity(CaptureActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back calls the base class exit() instead of super.onKeyDown, so the default back
        // handling never runs here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = false;
            exit();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Starts true and is cleared after the first check, so each instance checks at most once, on
     * its first onResume.
     */
    private boolean isUpdate = true;
    private static final int REQUEST_CODE_UPGRADE = 0x0A;

    //重写onResume()方法
    @Override
    protected void onResume() {
        super.onResume();
        //是否检查升级
        if (isUpdate) {
            doCheckUpgrade();
            isUpdate = false;
        }
    }

    /**
     * 检测升级
     */
    private void doCheckUpgrade() {
        //检查网络
        if (Util.isWithNet(MainActivity.this)) {
            //获取当前版本号
            final int appVerCode = Integer.parseInt(AppInfoUtil.getAppInfo(getBaseContext()).getString("appVerCode"));
            //检查系统升级
            app.volleyManager.jsonObjectGetRequest(TAG, "https://api.example:8088/certificate/androidVersion", new Response.Listener<org.json.JSONObject>() {
                @Override
                public void onResponse(org.json.JSONObject response) {
                    UpdateModel updateModel = gson.fromJson(response.toString(), UpdateModel.class);
                    // Example: installed code 5. A server answer with update true and version_code
                    // 6 opens the update screen; version_code 5, or update false, does nothing.
                    if (updateModel.isUpdate() && updateModel.getVersion_code() > appVerCode) {
                        Intent intent = new Intent(MainActivity.this, SoftwareUpdateActivity.class);
                        intent.putExtra("update_model", updateModel);
                        intent.putExtra("is_must_upgrade", updateModel.getIs_must_upgrade());
                        // Started for a result so that onActivityResult can decide whether this
                        // screen stays open.
                        startActivityForResult(intent, REQUEST_CODE_UPGRADE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed check is only logged, and the home screen carries on.
                    LogUtil.debug(TAG, "检测更新失败" + error.toString());
                }
            });

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case REQUEST_CODE_UPGRADE:
                // Both RESULT_OK and RESULT_CANCELED close this screen. RESULT_CANCELED is also
                // what Android returns when the update screen closes without setting a result.
                // Only RESULT_LATER keeps the main screen open.
                if (resultCode == RESULT_OK) {
                    this.finish();
                } else if (resultCode == RESULT_CANCELED) {
                    this.finish();
                } else if (resultCode == SoftwareUpdateActivity.RESULT_LATER) {
                    LogUtil.debug(TAG, "取消更新");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(BaseEvents event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            // PERSONAL_HEAD and LOGIN_SUCCEED_HEAD both reload the round avatar from the URL in the
            // event data. LOGIN_OUT_HEAD resets it to the default icon.
            case MEventsConfig.PERSONAL_HEAD:
                // The event data is cast to String, so these events must carry the image URL.
                String url = (String) event.getData();
                Glide.with(this).load(url)
                        .transform(new GlideCircleTransform(MainActivity.this))
                        .placeholder(R.drawable.icon_head)
                        .into(homeTopBar.getImgTopbarHead());
                break;
            case MEventsConfig.LOGIN_SUCCEED_HEAD:
                String urlHead = (String) event.getData();
                Glide.with(this).load(urlHead)
                        .transform(new GlideCircleTransform(MainActivity.this))
                        .placeholder(R.drawable.icon_head)
                        .into(homeTopBar.getImgTopbarHead());
                break;
            case MEventsConfig.LOGIN_OUT_HEAD:
                // Logging out drops the loaded avatar and shows the bundled default icon.
                homeTopBar.getImgTopbarHead().setImageDrawable(getResources().getDrawable(R.drawable.icon_head));
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {
        // Cancels pending Volley requests tagged with TAG, which covers both the index request and
        // the upgrade check.
        app.appVolley.cancelAll(TAG);
    }
}
