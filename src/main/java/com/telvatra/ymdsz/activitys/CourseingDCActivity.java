/*
 * Lists the unfinished downloads of one course from the database and drives them through
 * DownService. On start the activity starts and binds the service. Once it is connected, the
 * activity registers downImp, whose progress and finish callbacks redraw rows in place or drop
 * finished ones. Tapping a row switches it between Pause and WaitDown, saves the new state and
 * sends the service an intent whose Flag is 3 for pause or 2 for resume. In edit mode, toggled
 * from the top bar, checked rows are paused and deleted from the database, and
 * DELETE_COURSEING_SUCCESS then reloads the list; FILE_DOWNLOAD_ERROR marks the failed row paused,
 * and onDestroy clears the callback and unbinds.
 */
package com.telvatra.ymdsz.activitys;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.downloadcenter.imp.DownImp;
import com.telvatra.ymdsz.downloadcenter.service.DownService;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.DownVO;
import com.telvatra.ymdsz.views.adapters.CourseingDCActAdapter;
import com.greendao.CourseingVO;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.autolayout.AutoFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import z.sye.space.library.PageStateLayout;

/**
 * Rows in arrayList are changed by the adapter, the service callbacks and the event handler; the
 * service identifies a row by its userRescourse string, error events by its int resource id.
 */
public class CourseingDCActivity extends BaseActivity implements BaseTopBarImp{
    private static final String TAG = CourseingDCActivity.class.getSimpleName();

    private AutoFrameLayout frameLayout;
    private ListView listView;
    private Button but_delete_video;
    private DialogPlus deletedDialog;
    private BaseTopBar video_dc_topbar;
    private CourseingDCActAdapter courseingDCActAdapter;
    private ArrayList<CourseingVO> arrayList;
    /**
     * Filled by onDownFinish for rows that were checked, and emptied when a delete is confirmed.
     */
    private List<String> downedNameList;//已下载完成的资料名称列表

    private int courseId;
    /**
     * Key of the row the user last paused, made of the resource id and user name joined by "/";
     * progress reports with exactly this key are ignored, which keeps a report arriving after the
     * pause from setting the row back to Downing.
     */
    private String resourceIdPause;
    private Intent downService;
    /**
     * Set in onServiceConnected, and null until the bind completes.
     */
    private DownService dservice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courseing_dc);
        Bundle bundle = getIntent().getExtras();
        this.courseId = bundle.getInt("courseId");
        initView();
        loadData();
        // initService runs after loadData, so arrayList already exists when downImp callbacks can
        // first read it.
        initService();
        initCancelDialog();
    }

    private void initView() {
        frameLayout = (AutoFrameLayout) findViewById(R.id.frame_layout);
        View succeedView = LayoutInflater.from(this).inflate(R.layout.courseing_success_layout, null, false);
        mLayout = new PageStateLayout(this);
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener)
                .load(frameLayout, succeedView);
        listView = (ListView) succeedView.findViewById(R.id.videoed_list);
        video_dc_topbar = (BaseTopBar) findViewById(R.id.video_dc_topbar);
        video_dc_topbar.setRightTextColor(this, R.color.black);
        video_dc_topbar.setBaseTopBarImp(this);

        // Created here, before any service callback can add to it.
        downedNameList = new ArrayList<>();

        but_delete_video = (Button) findViewById(R.id.but_delete_video);
        but_delete_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //表示要进行删除
                boolean isselected = false;
                for (int i = 0; i < arrayList.size(); i++) {
                    CourseingVO courseingVO = arrayList.get(i);
                    if (courseingVO.getIschecked()) {
                        isselected = true;
                        break;
                    }
                }
                if (isselected) {
                    deletedDialog.show();
                } else {
                    //没有选中删除文件
                    Toast.makeText(getBaseContext(), "请选择要删除的文件！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mLayout.onLoading();
    }

    private void initCancelDialog() {
        deletedDialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_deleted_layout))
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_txt:
                                dialog.dismiss();
                                break;
                            case R.id.ensure_btn:
                                // Names of downloads that finished while checked are reported
                                // first; onDownFinish has already removed those rows from
                                // arrayList, so the loop below never reaches them.
                                for (int j = 0; j < downedNameList.size(); j++) {
                                    Toast.makeText(getBaseContext(), downedNameList.get(j) + "资料已经下载完成，请到我的下载删除！", Toast.LENGTH_SHORT).show();
                                }
                                downedNameList.clear();
                                //需要取消
                                Boolean isdelete = false;//标记是否有删除操作
                                for (int i = 0; i < arrayList.size(); i++) {
                                    CourseingVO courseingVO = arrayList.get(i);
                                    if (courseingVO.getIschecked()) {
                                        // Builds the same pause request as tapping a downloading
                                        // row: Flag 3 with a DownVO in Pause state, sent by
                                        // startService rather than through dservice.
                                        DownVO downVO = new DownVO();
                                        downVO.setId(courseingVO.getResourceId() + "");
                                        downVO.setName(courseingVO.getResourceName());
                                        downVO.setUrl(courseingVO.getResourcePath());
                                        downVO.setUserRescourse(courseingVO.getUserRescourse());
                                        courseingVO.setStates(DownVO.Pause);
                                        downVO.setStates(DownVO.Pause);
                                        Intent intent = new Intent(getBaseContext(), DownService.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("Flag", 3);
                                        bundle.putParcelable("ItemDownVO", downVO);
                                        intent.putExtra("bundle", bundle);
                                        startService(intent);
                                        // Redraw the row as paused now; the list itself is only
                                        // reloaded when DELETE_COURSEING_SUCCESS comes back.
                                        updateSingleRow(courseingVO);
                                        // The record is removed after the pause request is sent;
                                        // arrayList keeps the row until the reload, so the index
                                        // loop is not disturbed.
                                        app.dbManager.deleteCourseingVO(courseingVO);
                                        isdelete = true;
                                    }
                                }
                                // The toast and the reload event only happen when at least one row
                                // was deleted.
                                if(isdelete){
                                    Toast.makeText(getBaseContext(),"删除成功",Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new BaseEvents(MEventsConfig.DELETE_COURSEING_SUCCESS));
                                }
                                //取消
                                dialog.dismiss();

                                break;
                        }
                    }
                }).create();
    }

    @Override
    protected void loadData() {
        //加载数据
        arrayList = (ArrayList<CourseingVO>) app.dbManager.queryCourseingCourseId(courseId);
        courseingDCActAdapter = new CourseingDCActAdapter(arrayList, getBaseContext());
        listView.setAdapter(courseingDCActAdapter);
        // The list view is shown even for zero rows here; the empty view is only chosen by
        // checkdata after a reload or a finished download.
        mLayout.onSucceed();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CourseingVO courseingVO = arrayList.get(position);
                DownVO downVO = new DownVO();
                downVO.setId(courseingVO.getResourceId() + "");
                downVO.setName(courseingVO.getResourceName());
                downVO.setUrl(courseingVO.getResourcePath());
                downVO.setUserRescourse(courseingVO.getUserRescourse());
                // Filetype 1 is set only on requests sent from a tap, not on those sent by the
                // delete dialog.
                downVO.setFiletype(1);
                Intent intent = new Intent(getBaseContext(), DownService.class);
                Bundle bundle = new Bundle();
                // Only Downing, WaitDown and Pause are handled; a row in any other state keeps its
                // state and sends nothing, but is still redrawn below.
                switch (courseingVO.getStates()) {
                    case DownVO.Downing:
                    case DownVO.WaitDown:
                        //下载，暂停当前下载，2表示等待，
                        resourceIdPause = courseingVO.getResourceId() + "/" + AppContext.getInstance().getUserModel().getUserName();
                        courseingVO.setStates(DownVO.Pause);
                        app.dbManager.updateCourseingVO(courseingVO);
                        downVO.setStates(DownVO.Pause);
                        bundle.putInt("Flag", 3);
                        bundle.putParcelable("ItemDownVO", downVO);
                        intent.putExtra("bundle", bundle);
                        startService(intent);
                        break;
                    case DownVO.Pause:
                        //继续下载 , 需要更新列表item状态
                        resourceIdPause = "";
                        courseingVO.setStates(DownVO.WaitDown);
                        app.dbManager.updateCourseingVO(courseingVO);
                        downVO.setStates(DownVO.WaitDown);
                        bundle.putInt("Flag", 2);
                        bundle.putParcelable("ItemDownVO", downVO);
                        intent.putExtra("bundle", bundle);
                        startService(intent);
                        break;
                }
                updateSingleRow(courseingVO);
            }
        });
    }

    @Override
    public void onEventMainThread(BaseEvents events) {
        super.onEventMainThread(events);
        switch (events.getType()){
            case MEventsConfig.FILE_DOWNLOAD_ERROR://下载失败，置为暂停以便重试
                // The event data must be an Integer resource id; only the first matching row is
                // paused and redrawn, and the database row is not changed here.
                int resourceId = (int) events.getData();
                for (int i = 0; i < arrayList.size(); i++) {
                    CourseingVO courseingVO = arrayList.get(i);
                    if (courseingVO.getResourceId() == resourceId) {
                        courseingVO.setStates(DownVO.Pause);
                        updateSingleRow(courseingVO);
                        Toast.makeText(getBaseContext(), "文件下载失败,请重试", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                break;
            case MEventsConfig.DELETE_COURSEING_SUCCESS:
                //将数据更新
                arrayList.clear();
                List<CourseingVO> lists = app.dbManager.queryCourseingCourseId(courseId);
                for(int i=0;i<lists.size();i++){
                    arrayList.add(lists.get(i));
                }

                // Leaves edit mode the same way right() does when the mode is on.
                but_delete_video.setVisibility(View.GONE);
                video_dc_topbar.setRightText("编辑");
                courseingDCActAdapter.setIsshow(false);
                courseingDCActAdapter.notifyDataSetChanged();

                //判断
                checkdata();
                break;
        }
    }

    /**
     * Also called after each finished download, so removing the last row switches to the empty
     * view.
     */
    private void checkdata() {
        if(arrayList.size()==0){
            mLayout.onEmpty();
        }else{
            mLayout.onSucceed();
        }
    }

    /**
     * Hands downImp to the service once bound and clears it on disconnect; onServiceDisconnected
     * only follows a connection, so dservice is set by then.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            dservice = ((DownService.SimpleBinder) iBinder).getService();
            dservice.setDownImp(downImp);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            dservice.setDownImp(null);
        }
    };

    /**
     * Callback object given to the service; only the progress and finish callbacks do any work.
     */
    private DownImp downImp = new DownImp() {
        @Override
        public void onDownWait(String resource) {
        }

        @Override
        public void onDownProgressChange(String userRescourse, long allSize, long size) {
            // userRescourse must not be null. Rows are matched on getUserRescourse, and only the
            // first match is updated.
            if (arrayList != null && !userRescourse.equals(resourceIdPause) ) {
                //更新状态，同时更新进度
                for (int i = 0; i < arrayList.size(); i++) {
                    CourseingVO courseingVO = arrayList.get(i);
                    if (courseingVO.getUserRescourse().equals(userRescourse)) {
                        // Every accepted report marks the row Downing, so a WaitDown row switches
                        // on its first report; allSize and size are stored as reported, e.g. 1000
                        // and 250, for the adapter to draw.
                        courseingVO.setStates(DownVO.Downing);
                        courseingVO.setAllsize(allSize);
                        courseingVO.setSize(size);
                        updateSingleRow(courseingVO);
                        return;
                    }
                }
            }
        }

        @Override
        public void onDownStop(String resource) {
        }

        @Override
        public void onDownFinish(String userRescourse) {
            if (arrayList != null) {
                //需要更新数据
                for (int i = 0; i < arrayList.size(); i++) {
                    CourseingVO courseingVO = arrayList.get(i);
                    // A finished row leaves this screen; a checked one is remembered so the delete
                    // dialog can tell the user it is already done.
                    if (courseingVO.getUserRescourse().equals(userRescourse)) {
                        if(courseingVO.getIschecked()){
                            downedNameList.add(courseingVO.getResourceName());
                        }
                        // Removing inside the loop is harmless because the loop stops right
                        // after.
                        arrayList.remove(courseingVO);
                        courseingDCActAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                //进行checkdata
                checkdata();
            }
        }
    };

    private void initService() {
        // Flag 0 is sent with the plain start; because the service is started as well as bound, it
        // keeps running after unbindService in onDestroy.
        downService = new Intent(CourseingDCActivity.this, DownService.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("Flag", 0);
        downService.putExtra("bundle", mBundle);
        Log.d(TAG, "开始连接service   start()");
        startService(downService);
        Log.d(TAG, "开始连接service   bind()");
        bindService(downService, serviceConnection, BIND_AUTO_CREATE);
    }

    private void updateSingleRow(CourseingVO courseingVO) {
        if (listView != null) {
            // 得到第一个可显示控件的位置，
            int visiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            // Only rows on screen are redrawn; a row that has scrolled off gets no update here and
            // is drawn by the adapter when it comes back.
            for (int i = visiblePosition; i <= lastVisiblePosition; i++) {
                // The match is by reference, so the object passed in must be the one held in
                // arrayList.
                if (courseingVO == listView.getItemAtPosition(i)) {
                    // 得到要更新的view。
                    View view = listView.getChildAt(i - visiblePosition);
                    // 调用adapter更新界面
                    courseingDCActAdapter.getView(i, view, listView);
                    return;
                }
            }
        }
    }

    @Override
    public void left() {
        killActivity(this);
    }

    @Override
    public void right() {
        if(courseingDCActAdapter!=null){
            // Leaving edit mode only hides the button; entering it first clears every checkbox.
            if(courseingDCActAdapter.getIsshow()){
                but_delete_video.setVisibility(View.GONE);
                video_dc_topbar.setRightText("编辑");
            }else{
                //初始化，checkbox全部不选中
                for(int i=0;i<arrayList.size();i++){
                    CourseingVO courseingVO = arrayList.get(i);
                    if(courseingVO.getIschecked()){
                        courseingVO.setIschecked(false);
                    }
                }
                but_delete_video.setVisibility(View.VISIBLE);
                video_dc_topbar.setRightText("取消");
            }
            // The flip comes after the branch above, so the branch sees the old mode.
            courseingDCActAdapter.setIsshow(courseingDCActAdapter.getIsshow()?false:true);
            courseingDCActAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        //断开service连接
        Log.d(TAG, "断开service   unbind()");
        // 服务还在运行：先取回回调，免得它继续持有并刷新这个已销毁的界面
        if (dservice != null) {
            dservice.setDownImp(null);
        }
        // Unbinding happens before super.onDestroy; the service itself stays running because it
        // was also started.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // TAG is the simple class name, so only work queued under this screen's tag is passed to
        // cancelAll.
        app.appVolley.cancelAll(TAG);
    }
}
