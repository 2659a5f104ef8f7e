/*
 * Lists the courseware files for one chapter or subsection and queues a file for download on
 * request. onCreate wraps the list layout in a page-state layout set to loading. loadData then
 * posts a Volley request; its response fills arrayList with ResourceVO items and either shows the
 * empty state or binds a CourseMaterialAdapter. A download tap in the adapter reaches
 * courseMaterialAdapterImp, which records the resource through DBManager and starts DownService
 * with a DownVO. When a FILE_DOWNLOAD_SUCCESS event arrives, the matching item is marked
 * downloaded and its row is redrawn if it is on screen.
 */
package com.telvatra.ymdsz.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.FileUtil;
import com.telvatra.fiflibrary.utils.LogUtil;
import com.telvatra.fiflibrary.utils.SDCardUtil;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.downloadcenter.service.DownService;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.CourseFileVO;
import com.telvatra.ymdsz.models.DownVO;
import com.telvatra.ymdsz.models.ResourceVO;
import com.telvatra.ymdsz.utils.EFileUtil;
import com.telvatra.ymdsz.views.adapters.CourseMaterialAdapter;
import com.greendao.CourseingVO;
import com.greendao.DBManager;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

/**
 * 课程资料 - 课件列表
 */
public class CourseWareActivity extends BaseActivity implements BaseTopBarImp {
    private static final String TAG = CourseWareActivity.class.getSimpleName();

    private BaseTopBar topBar;
    private ListView listView;
    private CourseMaterialAdapter courseMaterialAdapter;

    private CourseFileVO courseFileVO;

    private ArrayList<ResourceVO> arrayList;
    private DBManager dbManager;

    private TextView txt_sdcard_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courseware);

        // loadData and the download handler both read this without a null check, so the Intent
        // must carry it.
        courseFileVO = getIntent().getParcelableExtra("CourseFileVO");

        AutoFrameLayout autoFrameLayout = (AutoFrameLayout) findViewById(R.id.base_framelayout);

        topBar = (BaseTopBar) findViewById(R.id.base_topbar);
        topBar.setBaseTopBarImp(this);

        // The list layout is inflated unattached; PageStateLayout.load places it in the frame and
        // switches between it and the loading, empty and error views.
        View succeedView = LayoutInflater.from(this).inflate(R.layout.courseware_success_layout, null, false);

        listView = (ListView) succeedView.findViewById(R.id.list_courseware);

        mLayout = new PageStateLayout(this);
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener)
                .load(autoFrameLayout, succeedView);

        // Loading stays visible until a request callback switches to the empty, success or error
        // state.
        mLayout.onLoading();

        initView();

        loadData();

        initSDCardSize();
    }

    private void initView() {

        // Created before loadData so that the response callback can append to it.
        arrayList = new ArrayList<>();
        txt_sdcard_size = (TextView) findViewById(R.id.txt_sdcard_size);
    }

    @SuppressLint("WrongConstant")
    private void initSDCardSize() {
        if (SDCardUtil.isSDCardExist()){
            txt_sdcard_size.setText("可用 " + FileUtil.formatFileSize(SDCardUtil.getSDAvailableSize()));
        }else {
            txt_sdcard_size.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {

        // Without a network, the error state is shown and no request is sent.
        if (!Util.isWithNet(this)) {
            mLayout.onError();
        } else {
            Map<String, String> params = new HashMap<>();

            // A non-zero subsection id narrows the query to that subsection. Only when it is 0 is
            // the chapter id sent instead, so exactly one of the two keys goes out.
            if (courseFileVO.getSubsectionId() != 0) {
                params.put("subsectionId", String.valueOf(courseFileVO.getSubsectionId()));
            } else {
                params.put("chapterId", String.valueOf(courseFileVO.getChapterId()));
            }

            // The same fixed resource type id is sent with every request.
            params.put("resourceTypeId", "5");

            AppContext.getInstance().volleyManager.stringPostRequest(TAG,
                    "https://api.example:8088/courseResource/getResourceList", params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                // The status is compared as a string. getString also converts a
                                // numeric 200 in the JSON to "200", so that form still matches.
                                if (jsonObject.getString("status").equals("200")) {

                                    JSONObject data = jsonObject.getJSONObject("data");
                                    JSONArray list = data.getJSONArray("list");

                                    for (int i = 0; i < list.length(); i++) {

                                        JSONObject item = list.getJSONObject(i);

                                        ResourceVO resourceVO = new ResourceVO();

                                        resourceVO.setId(item.getInt("id"));
                                        resourceVO.setResourceName(item.getString("resourceName"));
                                        resourceVO.setResourcePath(item.getString("resourcePath"));
                                        // The server's size value gets an MB suffix; for example,
                                        // 3.5 becomes "3.5MB".
                                        resourceVO.setResourceSize(item.getString("resourceSize") + "MB");
                                        // Each item is tagged with the logged-in user's name,
                                        // which later goes into the download record.
                                        resourceVO.setUserName(AppContext.getInstance().getUserModel().getUserName());

                                        arrayList.add(resourceVO);

                                    }
                                    // The adapter is created only for a non-empty list. The event
                                    // handler below reads courseMaterialAdapter, which is set only
                                    // here, and skips the event while it is null.
                                    if (arrayList.size() == 0){

                                        mLayout.onEmpty();
                                    }else {

                                        courseMaterialAdapter = new CourseMaterialAdapter(arrayList, CourseWareActivity.this);
                                        courseMaterialAdapter.setCourseMaterialAdapterImp(courseMaterialAdapterImp);
                                        listView.setAdapter(courseMaterialAdapter);

                                        mLayout.onSucceed();
                                    }


                                } else {
                                    // A non-200 status, a malformed body and a failed array access
                                    // all end in the same error state and toast.
                                    mLayout.onError();
                                    ToastUtil.showErrorToast(CourseWareActivity.this, "网络异常！");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                mLayout.onError();
                                ToastUtil.showErrorToast(CourseWareActivity.this, "网络异常！");
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                                mLayout.onError();
                                ToastUtil.showErrorToast(CourseWareActivity.this, "网络异常！");
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Transport failures end the same way as bad responses.
                            mLayout.onError();
                            ToastUtil.showErrorToast(CourseWareActivity.this, "网络异常！");
                        }
                    });
        }
    }

    private CourseMaterialAdapter.CourseMaterialAdapterImp courseMaterialAdapterImp = new CourseMaterialAdapter.CourseMaterialAdapterImp() {
        @Override
        public void onClickDown(View view, int position) {

            // position is used as an index into arrayList, the list the adapter was built from.
            ResourceVO resourceVO = arrayList.get(position);

            CourseingVO courseingVO = new CourseingVO();

            //课程id
            courseingVO.setCourseId(courseFileVO.getCourseId());
            //课程名
            courseingVO.setCourseName(courseFileVO.getCourseName());
            //章节id
            courseingVO.setTermId(courseFileVO.getTermId());
            //章节
            courseingVO.setTermName(courseFileVO.getTermName());
            //课程图片
            courseingVO.setImg(courseFileVO.getImg());
            //用户
            courseingVO.setUserName(resourceVO.getUserName());
            //资源id/用户名
            courseingVO.setUserRescourse(resourceVO.getId() + "/" + AppContext.getInstance().getUserModel().getUserName());
            //资源id
            courseingVO.setResourceId(resourceVO.getId());

            //资源名称
            courseingVO.setResourceName(resourceVO.getResourceName());
            //资源类型Id
            courseingVO.setResourceTypeId(resourceVO.getResourceTypeId());
            //资源路径
            courseingVO.setResourcePath(resourceVO.getResourcePath());
            //文件类型
            String fileType = "." + EFileUtil.parseSuffix(resourceVO.getResourcePath());
            // The resource type is a dot plus whatever EFileUtil.parseSuffix returns for the path,
            // and the same string later becomes the DownVO suffix. The user-resource key above
            // joins the resource id and the current user name with a slash; for example, resource
            // 42 for user u1 gives "42/u1".
            courseingVO.setResourceType(fileType);
            //选中状态
            courseingVO.setIschecked(false);
            //下载状态
            courseingVO.setStates(DownVO.WaitDown);


            // Looked up by resource id only. With no row, the full new record is inserted.
            // Otherwise only the first match has its state reset to WaitDown and is saved, so its
            // other stored fields stay as they were.
            List<CourseingVO> courseingVOs = AppContext.getInstance().dbManager.queryCourseingResourceId(courseingVO.getResourceId());
            if (courseingVOs.size() == 0) {
                //插入数据
                AppContext.getInstance().dbManager.insertCourseingVO(courseingVO);
            } else {
                //更新数据
                CourseingVO courseingVO_ = courseingVOs.get(0);
                courseingVO_.setStates(DownVO.WaitDown);
                AppContext.getInstance().dbManager.updateCourseingVO(courseingVO_);
            }


            // The service request mirrors the record: id as text, name, path as URL, waiting
            // state, the id/user key and the suffix, with the file type fixed at 1.
            DownVO downVO = new DownVO();
            downVO.setCourseId(courseingVO.getCourseId());
            //资源id
            downVO.setId(courseingVO.getResourceId() + "");
            //资源名称
            downVO.setName(courseingVO.getResourceName());
            //资源路径
            downVO.setUrl(courseingVO.getResourcePath());
            //下载状态
            downVO.setStates(DownVO.WaitDown);
            //资源id/用户名
            downVO.setUserRescourse(courseingVO.getUserRescourse());
            //文件类型
            downVO.setFiletype(1);

            downVO.setSuffix(fileType);

            Intent intent = new Intent(CourseWareActivity.this, DownService.class);

            Bundle bundle = new Bundle();
            // DownService gets the DownVO under ItemDownVO with Flag set to 2, all inside the
            // Bundle stored under the "bundle" extra.
            bundle.putInt("Flag", 2);

            //添加数据
            bundle.putParcelable("ItemDownVO", downVO);

            intent.putExtra("bundle", bundle);

            LogUtil.debug(TAG, "onClickDown", "添加数据   start()");
            //开启服务
            startService(intent);


        }
    };


    @Override
    public void onEventMainThread(BaseEvents baseEvents) {
        // Only download-success events are handled; every other type falls through.
        switch (baseEvents.getType()) {
            case MEventsConfig.FILE_DOWNLOAD_SUCCESS:
                // 列表还在载入、为空或载入失败时没有 adapter
                if (courseMaterialAdapter == null) {
                    break;
                }

                // The event data must be the downloaded resource's id as an Integer. The cast
                // unboxes it, so null or another type would throw here.
                int resourceId = (int) baseEvents.getData();

                // Scans the adapter's own list and stops at the first id match, which is marked
                // downloaded.
                for (int i = 0; i < courseMaterialAdapter.arrayList.size(); i++) {

                    ResourceVO resourceVO = courseMaterialAdapter.arrayList.get(i);

                    if (resourceVO.getId() == resourceId) {
                        resourceVO.setStates(DownVO.Downed);
                        updateSingleRow(resourceVO);
                        break;
                    }
                }

                break;
        }

    }

    /**
     * Redraws one row without notifying the whole adapter.
     */
    private void updateSingleRow(ResourceVO resourceVO) {
        if (listView == null) {
            return;
        }

        // 第一个可见位置
        int visiblePosition = listView.getFirstVisiblePosition();
        // 最后一个可见的位置
        int lastPosition = listView.getLastVisiblePosition();
        // 在看见范围内才更新，不可见的滑动后自动会调用getView方法更新
        for (int i = visiblePosition; i <= lastPosition; i++) {

            // Rows are matched by object identity, so the item must be the very instance the
            // adapter returns for that position.
            if (resourceVO == listView.getItemAtPosition(i)) {

                // 获取指定位置view对象
                View view = listView.getChildAt(i - visiblePosition);
                // Child views are indexed from the first visible row; for example, with row 10
                // first visible and a match at 12, child 2 is used. Passing that view as
                // convertView lets getView rebind it in place.
                courseMaterialAdapter.getView(i, view, listView);
                break;
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void left() {
        this.finish();
    }

    @Override
    public void right() {

    }

    private View.OnClickListener mOnEmptyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private View.OnClickListener mOnErrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public void destroy() {
        // Cancels pending requests tagged with TAG, the same tag the list request in loadData was
        // posted with.
        app.appVolley.cancelAll(TAG);
    }
}
