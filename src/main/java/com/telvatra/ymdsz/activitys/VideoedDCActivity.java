/*
 * Shows the videos already downloaded for one term, read from the local database, and opens a
 * tapped row in VideoActivity for playback. The top bar's right button switches an edit mode on
 * the adapter, in which rows can be checked and then deleted after a confirmation dialog at the
 * bottom of the screen. A deletion removes the rows from the database and posts
 * DELETE_VIDEOED_SUCCESS. onEventMainThread handles that event by refilling the same arrayList the
 * adapter holds and leaving edit mode. onCreate must run initView before loadData, because
 * loadData uses listView and mLayout.
 */
package com.telvatra.ymdsz.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.views.adapters.VideoedDCActAdapter;
import com.greendao.VideoedVO;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.autolayout.AutoFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import z.sye.space.library.PageStateLayout;

/**
 *已下载详情
 */
public class VideoedDCActivity extends BaseActivity implements BaseTopBarImp{
    private static final String TAG = VideoedDCActivity.class.getSimpleName();

    private AutoFrameLayout frameLayout;
    private BaseTopBar video_dc_topbar;
    private VideoedDCActAdapter videoedDCActAdapter;
    private ArrayList<VideoedVO> arrayList;

    private ListView listView;
    private String termId;
    private Button but_delete_video;
    private int courseId;
    private String courseImg;

    private DialogPlus deletedDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoed_dc);

        // getExtras returns null when the starting Intent carries no extras, so the caller must
        // always put termId and courseId, or the next line throws.
        Bundle mBundle = getIntent().getExtras();
        courseId = mBundle.getInt("courseId");
        termId = mBundle.getString("termId");

        initView();
        loadData();
        initCancelDialog();
    }

    private void initView(){
        frameLayout = (AutoFrameLayout)findViewById(R.id.frame_layout);
        View succeedView = LayoutInflater.from(this).inflate(R.layout.videoed_success_layout, null, false);

        // The page-state layout places succeedView inside frameLayout and swaps between loading,
        // empty, error and content pages; it stays on loading until checkdata runs at the end of
        // loadData.
        mLayout = new PageStateLayout (this);
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener)
                .load(frameLayout, succeedView);

        listView = (ListView)succeedView.findViewById(R.id.videoed_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes arrayList directly, which is valid because the adapter is built
                // on this same list instance.
                VideoedVO videoedVO = arrayList.get(position);


                Intent intent = new Intent(getBaseContext(), VideoActivity.class);
                intent.putExtra("termId", videoedVO.getTermId());

                intent.putExtra("resourceId", videoedVO.getResourceId());
                // courseId is held as an int in the row but is sent to the player as a String.
                intent.putExtra("courseId", String.valueOf(videoedVO.getCourseId()));

                intent.putExtra("isCertificate", courseImg);

                startActivity(intent);
            }
        });


        but_delete_video = (Button)findViewById(R.id.but_delete_video);
        but_delete_video.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // The scan stops at the first checked row. For example, with three rows and only
                // the second checked, it breaks at i = 1 and the dialog opens; with none checked,
                // a toast is shown instead.
                boolean isdelete = false;
                for(int i=0; i<arrayList.size(); i++){
                    VideoedVO videoedVO = arrayList.get(i);
                    if(videoedVO.getIschecked()){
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

        video_dc_topbar = (BaseTopBar)findViewById(R.id.video_dc_topbar);
        video_dc_topbar.setRightTextColor(this,R.color.black);
        video_dc_topbar.setBaseTopBarImp(this);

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
                        // Clicks on any other view inside the dialog fall through the switch and
                        // are ignored, and the dialog stays open.
                        switch (view.getId()) {
                            case R.id.cancel_txt:
                                dialog.dismiss();
                                break;
                            case R.id.ensure_btn://删除
                                Boolean isdelete =false;
                                // Every checked row is removed from the local database, but
                                // arrayList is not touched here. The list is rebuilt from a fresh
                                // query when DELETE_VIDEOED_SUCCESS arrives.
                                for(int i=0; i<arrayList.size(); i++){
                                    VideoedVO videoedVO = arrayList.get(i);
                                    if(videoedVO.getIschecked()){
                                        //本地删除
                                        app.dbManager.deleteVideoedVO(videoedVO);

                                        isdelete = true;
                                    }
                                }

                                // The event is posted only when at least one row was deleted, so
                                // the list refresh and the exit from edit mode happen only after a
                                // real deletion.
                                if(isdelete){
                                    EventBus.getDefault().post(new BaseEvents(MEventsConfig.DELETE_VIDEOED_SUCCESS));
                                }
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .create();
    }

    @Override
    protected void loadData() {
        // The cast needs the query to return an ArrayList; any other List type would throw
        // ClassCastException here.
        arrayList = (ArrayList<VideoedVO>)app.dbManager.queryVideoedWithTermId(termId);
        videoedDCActAdapter = new VideoedDCActAdapter(arrayList, getBaseContext());
        listView.setAdapter(videoedDCActAdapter);

        // 没有已下载的视频时显示空页面
        checkdata();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onEventMainThread(BaseEvents event) {
        // The superclass still receives every event; only DELETE_VIDEOED_SUCCESS is handled here.
        super.onEventMainThread(event);
        switch (event.getType()){
            case MEventsConfig.DELETE_VIDEOED_SUCCESS:
                //删除后重新加载列表
                arrayList.clear();
                // The list is cleared and refilled in place rather than replaced, so the adapter,
                // which holds this same reference, sees the new rows.
                List<VideoedVO> lists = app.dbManager.queryVideoedWithTermId(termId);
                for (int i = 0; i < lists.size(); i++){
                    arrayList.add(lists.get(i));
                }
                // Edit mode ends after a deletion: the delete button is hidden, the top bar shows
                // "编辑" again and the checkboxes are hidden.
                but_delete_video.setVisibility(View.GONE);
                video_dc_topbar.setRightText("编辑");
                videoedDCActAdapter.setIsshow(false);
                videoedDCActAdapter.notifyDataSetChanged();
                checkdata();
                break;
        }
    }

    private void checkdata(){
        // Switches to the empty page when no rows remain and to the content page otherwise, so it
        // must run after every change to arrayList.
        if(arrayList.size() == 0){
            mLayout.onEmpty();
        }else {
            mLayout.onSucceed();
        }
    }


    @Override
    public void left() {
        killActivity(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void right() {
        // The adapter exists only after loadData has run, so a tap before that does nothing.
        if (videoedDCActAdapter != null){
            // getIsshow being true means edit mode is on, so this branch leaves it.
            if(videoedDCActAdapter.getIsshow()){
                but_delete_video.setVisibility(View.GONE);
                video_dc_topbar.setRightText("编辑");
            }else {//编辑
                // Stale checks are cleared on entering edit mode, so rows selected in an earlier
                // session are not deleted by mistake.
                for(int i=0; i<arrayList.size(); i++){
                    VideoedVO videoedVO = arrayList.get(i);
                    if (videoedVO.getIschecked()){
                        videoedVO.setIschecked(false);
                    }
                }
                but_delete_video.setVisibility(View.VISIBLE);
                video_dc_topbar.setRightText("取消");
            }
            // The adapter flag is flipped only after the button and title are set, and the redraw
            // shows or hides the checkboxes.
            videoedDCActAdapter.setIsshow(!videoedDCActAdapter.getIsshow());
            videoedDCActAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void destroy() {
        // Cancels queued Volley requests tagged with this class's simple name.
        app.appVolley.cancelAll(TAG);
    }
}
