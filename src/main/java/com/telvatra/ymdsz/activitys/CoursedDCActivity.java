/*
 * Shows the downloaded courses of the term passed in the intent, read through app.dbManager,
 * inside a PageStateLayout that switches between loading, empty and list views. Tapping a row
 * opens the local file whose path is built from the resource id, the current user name and the
 * resource type. The top bar's right button toggles an edit mode in which rows can be checked. The
 * delete button then opens a confirmation dialog that removes the checked records from the
 * database and posts DELETE_COURSED_SUCCESS. This activity receives that event, reloads the list,
 * leaves edit mode and picks the empty or list view again.
 */
package com.telvatra.ymdsz.activitys;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.telvatra.fiflibrary.app.AppConstants;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.views.adapters.CoursedDCActAdapter;
import com.greendao.CoursedVO;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.autolayout.AutoFrameLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import z.sye.space.library.PageStateLayout;

/**
 * 已下载
 */
public class CoursedDCActivity extends BaseActivity implements BaseTopBarImp{
    /**
     * Lists the downloaded courses of one term. Edit mode lets the user check rows and delete
     * their records, after which DELETE_COURSED_SUCCESS makes the screen reload from the database.
     */
    private static final String TAG = CoursedDCActivity.class.getSimpleName();

    private AutoFrameLayout frameLayout;
    private ListView listView;
    private Button but_delete_video;
    private BaseTopBar video_dc_topbar;
    private CoursedDCActAdapter coursedDCActAdapter;
    /**
     * Row data used by the adapter, the click handlers and the dialog; each row's ischecked flag
     * is the only record of what is selected.
     */
    private ArrayList<CoursedVO> arrayList;
    private DialogPlus deletedDialog;
    /**
     * Read from the intent and used as the key for every database query on this screen.
     */
    private String termId;
    private int courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursed_dc);
        Bundle bundle = getIntent().getExtras();
        this.courseId = bundle.getInt("courseId");
        this.termId = bundle.getString("termId");
        // initView must run before loadData, because loadData sets the adapter on listView and
        // calls checkdata, which uses mLayout; the dialog is only needed on a click, so it is
        // built last.
        initView();
        loadData();
        initCancelDialog();
    }

    private void initView() {
        frameLayout = (AutoFrameLayout) findViewById(R.id.frame_layout);
        // The list lives in a separately inflated view handed to PageStateLayout, so it is looked
        // up on succeedView rather than on the activity.
        View succeedView = LayoutInflater.from(this).inflate(R.layout.coursed_success_layout, null, false);
        mLayout = new PageStateLayout(this);
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener)
                .load(frameLayout, succeedView);
        listView = (ListView) succeedView.findViewById(R.id.videoed_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CoursedVO coursedVO = arrayList.get(position);
                // The fields are joined with no separator between them, e.g. resource id 12, user
                // name amy and type X give FILE_DOWNLOAD_PATH/12amyX.
                File file = new File(AppConstants.FILE_DOWNLOAD_PATH+File.separator+coursedVO.getResourceId()+ AppContext.getInstance().getUserModel().getUserName()+coursedVO.getResourceType());
                AppContext.getInstance().openFile(file);
            }
        });
        but_delete_video = (Button) findViewById(R.id.but_delete_video);
        but_delete_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //表示要进行删除
                boolean isselected = false;
                // Stops at the first checked row; if no row is checked, or the list is empty, a
                // toast is shown instead of the dialog.
                for (int i = 0; i < arrayList.size(); i++) {
                    CoursedVO coursedVO = arrayList.get(i);
                    if (coursedVO.getIschecked()) {
                        isselected = true;
                        break;
                    }
                }
                if (isselected) {
                    deletedDialog.show();
                } else {
                    //没有选中删除文件
                    Toast.makeText(getBaseContext(),"请选择要删除的文件！",Toast.LENGTH_SHORT).show();
                }
            }
        });

        video_dc_topbar = (BaseTopBar) findViewById(R.id.video_dc_topbar);
        video_dc_topbar.setRightTextColor(this, R.color.black);
        video_dc_topbar.setBaseTopBarImp(this);

        // The loading state stays until checkdata in loadData picks the empty or list view.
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
                                Boolean isdelete = false;//标记是否有删除操作
                                // Only database rows are deleted here. arrayList is left
                                // untouched, so the index loop stays valid, and the list is
                                // rebuilt when DELETE_COURSED_SUCCESS arrives.
                                for (int i = 0; i < arrayList.size(); i++) {
                                    CoursedVO coursedVO = arrayList.get(i);
                                    if (coursedVO.getIschecked()) {
                                        //需要删除该项目
                                        app.dbManager.deleteCoursedVO(coursedVO);
                                        isdelete = true;
                                    }
                                }
                                // The event is posted only when at least one record was deleted,
                                // so the reload in onEventMainThread is skipped otherwise.
                                if(isdelete){
                                    EventBus.getDefault().post(new BaseEvents(MEventsConfig.DELETE_COURSED_SUCCESS));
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
        arrayList = (ArrayList<CoursedVO>) app.dbManager.queryCoursedWithTermId(termId);
        coursedDCActAdapter = new CoursedDCActAdapter(arrayList, getBaseContext());
        listView.setAdapter(coursedDCActAdapter);
        checkdata();
    }

    @Override
    public void onEventMainThread(BaseEvents events) {
        super.onEventMainThread(events);
        switch (events.getType()) {
            case MEventsConfig.DELETE_COURSED_SUCCESS:
                //将数据更新
                arrayList.clear();
                List<CoursedVO> lists = app.dbManager.queryCoursedWithTermId(termId);
                for(int i=0;i<lists.size();i++){
                    arrayList.add(lists.get(i));
                }

                // Leaves edit mode the same way right() does when the mode is on.
                but_delete_video.setVisibility(View.GONE);
                video_dc_topbar.setRightText("编辑");
                coursedDCActAdapter.setIsshow(false);
                coursedDCActAdapter.notifyDataSetChanged();

                //判断
                checkdata();
                break;
        }
    }

    /**
     * Zero rows shows the empty view; any other count shows the list.
     */
    private void checkdata() {
        if(arrayList.size()==0){
            mLayout.onEmpty();
        }else{
            mLayout.onSucceed();
        }
    }

    @Override
    public void left() {
        killActivity(this);
    }

    @Override
    public void right() {
        // Null only before loadData has run.
        if(coursedDCActAdapter!=null){
            // Leaving edit mode only hides the button; entering it first clears every checkbox so
            // an earlier selection is not carried into a new delete.
            if(coursedDCActAdapter.getIsshow()){
                but_delete_video.setVisibility(View.GONE);
                video_dc_topbar.setRightText("编辑");
            }else{
                //初始化，checkbox全部不选中
                for(int i=0;i<arrayList.size();i++){
                    CoursedVO coursedVO = arrayList.get(i);
                    if(coursedVO.getIschecked()){
                        coursedVO.setIschecked(false);
                    }
                }
                but_delete_video.setVisibility(View.VISIBLE);
                video_dc_topbar.setRightText("取消");
            }
           // The flip comes after the branch above, so the branch reads the old mode.
           coursedDCActAdapter.setIsshow(coursedDCActAdapter.getIsshow()?false:true);
           coursedDCActAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void destroy() {
        // TAG is the simple class name, so only work queued under this screen's tag is passed to
        // cancelAll.
        app.appVolley.cancelAll(TAG);
    }
}
