/*
 * Lists the in-progress downloads for one course, read from the local database, and drives
 * DownService by starting it with a "bundle" extra holding an int "Flag" and, for per-item
 * commands, a parcelable DownVO. Flag 0 is sent on startup, Flag 3 goes with the Pause state and
 * Flag 2 with the WaitDown state. The activity also binds to the service and installs a DownImp
 * callback that updates a row on progress and removes it when the download finishes; download
 * errors arrive as VIDEO_DOWNLOAD_ERROR events. arrayList is shared by the adapter, the click
 * handlers, the callback and the event handler. resourceIdPause holds back progress updates for
 * the item the user just paused. Edit mode and deletion work as on the downloaded screen, except
 * that each checked row is paused in the service before it is deleted from the database.
 */
package com.telvatra.ymdsz.activitys;

import android.annotation.SuppressLint;
import android.app.Service;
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
import com.telvatra.ymdsz.views.adapters.VideoingDCActAdapter;
import com.greendao.VideoingVO;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.autolayout.AutoFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import z.sye.space.library.PageStateLayout;

/**
 * 下载中详情
 */
public class VideoingDCActivity extends BaseActivity implements BaseTopBarImp {
    private static final String TAG = VideoingDCActivity.class.getSimpleName();
    private AutoFrameLayout frameLayout;
    private BaseTopBar video_dc_topbar;
    private VideoingDCActAdapter videoingDCActAdapter;
    private ArrayList<VideoingVO> arrayList;

    private ListView listView;
    private int courseId;
    private Button but_delete_video;

    private Intent downService;

    private String resourceIdPause;

    private DialogPlus deletedDialog;

    private List<String> downedNameList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoing_dc);
        // Throws if the Intent has no extras, because getExtras then returns null.
        courseId = getIntent().getExtras().getInt("courseId");

        initView();
        loadData();
        // loadData runs before initService, so arrayList and the adapter exist before the service
        // can report progress.
        initService();
        initCancelDialog();
    }

    private void initCancelDialog() {
        deletedDialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_deleted_layout))
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_txt:
                                dialog.dismiss();
                                break;
                            case R.id.ensure_btn:

                                // downedNameList holds the names of rows that finished downloading
                                // while they were checked (see onDownFinish). Those rows have
                                // already left arrayList, so they are reported with one toast each
                                // instead of being deleted here.
                                for(int i=0; i<downedNameList.size();i++){
                                    Toast.makeText(getBaseContext(),downedNameList.get(i)+"视频已经下载完成，请到已下载列表删除！",Toast.LENGTH_SHORT).show();
                                }
                                downedNameList.clear();

                                Boolean isdelete =false;
                                for(int i=0; i<arrayList.size(); i++){
                                    VideoingVO videoingVO = arrayList.get(i);
                                    if(videoingVO.getIschecked()){
                                        // The DownVO carries the row's resourceId as a String, its
                                        // name, URL and user resource key, so the service can
                                        // identify the download to pause.
                                        DownVO downVO = new DownVO();
                                        downVO.setId(videoingVO.getResourceId() + "");
                                        downVO.setName(videoingVO.getSubsectionName());
                                        downVO.setUrl(videoingVO.getResourcePath());
                                        downVO.setUserRescourse(videoingVO.getUserResource());

                                        // The row is set to Pause and a Flag 3 command is sent
                                        // before the row is removed from the database, so an
                                        // active download is stopped first. One service start is
                                        // issued per checked row.
                                        videoingVO.setStates(DownVO.Pause);
                                        downVO.setStates(DownVO.Pause);
                                        Intent downService = new Intent(getBaseContext(), DownService.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("Flag", 3);
                                        bundle.putParcelable("ItemDownVO", downVO);
                                        downService.putExtra("bundle", bundle);
                                        startService(downService);
                                        // Redraws the row if it is on screen, so it shows the
                                        // paused state until the refresh triggered by the delete
                                        // event.
                                        updateSingleRow(videoingVO);

                                        //本地删除
                                        app.dbManager.deleteVideoingVO(videoingVO);
                                        isdelete = true;
                                    }
                                }

                                if(isdelete){
                                    Toast.makeText(getBaseContext(),"删除成功",Toast.LENGTH_SHORT).show();
                                    // DELETE_VIDEOING_SUCCESS makes onEventMainThread requery the list, leave
                                    // edit mode and show the empty page if nothing remains.
                                    EventBus.getDefault().post(new BaseEvents(MEventsConfig.DELETE_VIDEOING_SUCCESS));
                                }
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .create();
    }

    private void initView(){
        frameLayout = (AutoFrameLayout)findViewById(R.id.frame_layout);
        View succeedView = LayoutInflater.from(this).inflate(R.layout.videoing_success_layout, null, false);
        mLayout = new PageStateLayout (this);
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener)
                .load(frameLayout, succeedView);

        listView = (ListView)succeedView.findViewById(R.id.videoed_list);
        video_dc_topbar = (BaseTopBar)findViewById(R.id.video_dc_topbar);
        video_dc_topbar.setRightTextColor(this,R.color.black);
        video_dc_topbar.setBaseTopBarImp(this);

        // Created here, before the dialog or the service callback can add to it or read it.
        downedNameList = new ArrayList<String>();


        but_delete_video = (Button)findViewById(R.id.but_delete_video);
        but_delete_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isdelete = false;
                // The delete dialog opens only if at least one row is checked; otherwise the user
                // is prompted to select files.
                for(int i=0; i<arrayList.size(); i++){
                    VideoingVO videoingVO = arrayList.get(i);
                    if(videoingVO.getIschecked()) {
                        isdelete = true;
                        break;
                    }
                }

                if(isdelete){
                    deletedDialog.show();
                }else {
                    Toast.makeText(getBaseContext(),"请选择要删除的文件！",Toast.LENGTH_SHORT).show();
                }
            }
        });

        mLayout.onLoading();
    }

    @Override
    protected void loadData() {
        // The adapter is given this same instance, so the in-place clear/add on DELETE_VIDEOING_SUCCESS and the
        // removal in onDownFinish change what the list shows.
        arrayList = (ArrayList<VideoingVO>)app.dbManager.queryVideoingCourseId(courseId);
        videoingDCActAdapter = new VideoingDCActAdapter(arrayList, getBaseContext());
        listView.setAdapter(videoingDCActAdapter);
        // This shows the content page even when the list is empty; the empty page appears only
        // through checkdata, after a deletion or a finished download.
        mLayout.onSucceed();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row toggles it: a downloading or waiting row is paused, and a paused
                // row is queued again. The new state is saved to the database before the command
                // is sent.
                VideoingVO videoingVO = arrayList.get(position);

                DownVO downVO = new DownVO();
                downVO.setId(videoingVO.getResourceId() + "");
                downVO.setName(videoingVO.getSubsectionName());
                downVO.setUrl(videoingVO.getResourcePath());
                downVO.setUserRescourse(videoingVO.getUserResource());
                downVO.setUserRescourse(videoingVO.getUserResource());
                Intent downService = new Intent(getBaseContext(), DownService.class);
                Bundle bundle = new Bundle();
                // A state other than these three sends no command, but the row is still redrawn
                // below.
                switch (videoingVO.getStates()){
                    case DownVO.Downing://在下载
                    case DownVO.WaitDown://等待中
                        // Progress callbacks whose key equals this string are skipped, so late
                        // reports for the item just paused cannot set it back to Downing. For
                        // example, resource 42 for user name u1 gives "42/u1". Only one paused
                        // item is tracked at a time: pausing another row replaces it.
                        resourceIdPause = videoingVO.getResourceId() + "/" + AppContext.getInstance().getUserModel().getUserName();
                        videoingVO.setStates(DownVO.Pause);//暂停状态
                        app.dbManager.updateVideoingVO(videoingVO);
                        downVO.setStates(DownVO.Pause);
                        bundle.putInt("Flag", 3);
                        bundle.putParcelable("ItemDownVO", downVO);
                        downService.putExtra("bundle", bundle);
                        startService(downService);
                        break;
                    case DownVO.Pause://暂停
                        // Clearing the filter lets progress for any item, including this resumed
                        // one, update its row again.
                        resourceIdPause = "";
                        videoingVO.setStates(DownVO.WaitDown);//等待
                        app.dbManager.updateVideoingVO(videoingVO);
                        downVO.setStates(DownVO.WaitDown);
                        bundle.putInt("Flag", 2);
                        bundle.putParcelable("ItemDownVO", downVO);
                        downService.putExtra("bundle", bundle);
                        startService(downService);
                        break;
                }
                updateSingleRow(videoingVO);
            }
        });
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onEventMainThread(BaseEvents event) {
        super.onEventMainThread(event);
        switch (event.getType()){
            case MEventsConfig.VIDEO_DOWNLOAD_ERROR://下载失败，置为暂停以便重试
                // The event data must be an Integer for this cast to unbox; any other type throws
                // ClassCastException.
                int resourceId = (int) event.getData();
                // Only the first row with a matching resourceId is set to Pause and reported. The
                // change is shown on screen but not written to the database here.
                for(int i=0; i<arrayList.size(); i++){
                    VideoingVO videoingVO = arrayList.get(i);
                    if (videoingVO.getResourceId() == resourceId){
                        videoingVO.setStates(DownVO.Pause);
                        updateSingleRow(videoingVO);
                        Toast.makeText(getBaseContext(),"文件下载失败,请重试",Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                break;
            case MEventsConfig.DELETE_VIDEOING_SUCCESS:
                //删除后重新加载列表
                arrayList.clear();
                // The list is cleared and refilled in place so the adapter keeps the same
                // reference and shows the new rows; edit mode is then closed.
                List<VideoingVO> lists = app.dbManager.queryVideoingCourseId(courseId);
                for (int i = 0; i < lists.size(); i++){
                    arrayList.add(lists.get(i));
                }
                but_delete_video.setVisibility(View.GONE);
                video_dc_topbar.setRightText("编辑");
                videoingDCActAdapter.setIsshow(false);
                videoingDCActAdapter.notifyDataSetChanged();
                checkdata();
                break;
        }
    }

    private void checkdata(){
        // Switches to the empty page when no downloads remain and to the content page otherwise.
        if(arrayList.size() == 0){
            mLayout.onEmpty();
        }else {
            mLayout.onSucceed();
        }
    }

    /**
     * Stays null until onServiceConnected runs, which is why onDestroy checks it.
     */
    private DownService dservice;


    @SuppressLint("WrongConstant")
    private void initService() {
        // The service is started and then bound with BIND_AUTO_CREATE, so it keeps running after
        // unbindService in onDestroy.
        downService = new Intent(this, DownService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("Flag", 0);
        downService.putExtra("bundle", bundle);
        Log.d(TAG, "开始连接service   start()");
        startService(downService);

        Log.d(TAG, "开始连接service   bind()");
        bindService(downService, serviceConnection, Service.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder can be cast to SimpleBinder only because the service runs in this process
            // and returns its own binder object.
            dservice = ((DownService.SimpleBinder) service).getService();
            dservice.setDownImp(downImp);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Detaches the callback when the service connection drops, so the service stops
            // calling back into this activity.
            dservice.setDownImp(null);
        }
    };

    private DownImp downImp = new DownImp() {
        @Override
        public void onDownWait(String userRescourse) {

        }

        @Override
        public void onDownProgressChange(String userRescourse, long size, long progress) {
            // Each callback checks for null because the service can report before the list has
            // been loaded.
            if (arrayList != null) {
                if (!userRescourse.equals(resourceIdPause)){
                    for (int i = 0; i < arrayList.size(); i++) {
                        VideoingVO videoingVO = arrayList.get(i);
                        // Rows are matched by their user resource key; the first match gets the
                        // Downing state, the total size and the bytes received so far, and only
                        // that row is redrawn, not the whole list.
                        if (videoingVO.getUserResource().equals(userRescourse)) {
                            videoingVO.setStates(DownVO.Downing);
                            videoingVO.setAllsize(size);
                            videoingVO.setSize(progress);
                            updateSingleRow(videoingVO);
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onDownFinish(String userRescourse) {//已经下载完
            if (arrayList != null) {
                for (int i = 0; i < arrayList.size(); i++) {
                    VideoingVO videoingVO = arrayList.get(i);
                    if (videoingVO.getUserResource().equals(userRescourse)) {
                        // Remembers a checked row that completes, so that confirming a deletion
                        // later can tell the user it is now in the downloaded list.
                        if(videoingVO.getIschecked()){
                            downedNameList.add(videoingVO.getSubsectionName());
                        }

                        // The loop stops right after removing the match, so the list is not
                        // iterated further after the change. checkdata below then shows the
                        // empty page when the last row is gone.
                        arrayList.remove(videoingVO);
                        videoingDCActAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                checkdata();
            }
        }

        @Override
        public void onDownStop(String userRescourse) {
        }
    };

    /**
     * Redraws a single row without notifyDataSetChanged. It scans only the visible positions and
     * compares items by identity; off-screen rows are skipped and are bound normally when scrolled
     * into view.
     */
    private void updateSingleRow(VideoingVO videoingVO) {
        if (listView != null) {
            int start = listView.getFirstVisiblePosition();
            int end = listView.getLastVisiblePosition();
            for (int i = start; i <= end; i++) {
                if (videoingVO == listView.getItemAtPosition(i)) {
                    // Child views are indexed from the first visible position: with position 5
                    // first on screen and the item at 7, the view is child 2. getView rebinds that
                    // existing view in place.
                    View view = listView.getChildAt(i - start);
                    videoingDCActAdapter.getView(i, view, listView);
                    break;
                }
            }
        }
    }

    @Override
    public void left() {
        killActivity(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void right() {
        if (videoingDCActAdapter != null){
            // getIsshow being true means edit mode is on, so this branch hides the delete button
            // and restores the "编辑" title.
            if(videoingDCActAdapter.getIsshow()){
                but_delete_video.setVisibility(View.GONE);
                video_dc_topbar.setRightText("编辑");
            }else {//编辑
                // All checks are cleared on entering edit mode, so old selections are not deleted.
                for(int i=0; i<arrayList.size(); i++){
                    VideoingVO videoingVO = arrayList.get(i);
                    if (videoingVO.getIschecked()){
                        videoingVO.setIschecked(false);
                    }
                }
                but_delete_video.setVisibility(View.VISIBLE);
                video_dc_topbar.setRightText("取消");
            }
            // The adapter flag is flipped only after the button and title are updated; the redraw
            // then shows or hides the checkboxes.
            videoingDCActAdapter.setIsshow(!videoingDCActAdapter.getIsshow());
            videoingDCActAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "断开service   unbind()");
        // Unbinding does not stop the download, because the service was also started.
        // 服务还在运行：先取回回调，免得它继续持有并刷新这个已销毁的界面
        if (dservice != null) {
            dservice.setDownImp(null);
        }
        // unbindService runs before super.onDestroy, while the activity is still valid.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Cancels queued Volley requests tagged with this class's simple name.
        app.appVolley.cancelAll(TAG);
    }
}
