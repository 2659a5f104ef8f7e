/*
 * Shows the homework list for one course term, taken from the CourseFileVO in the launching
 * intent. loadData posts the token, course id and term id, then turns each entry of the reply's
 * homeList into a HomeListBean shown through HomeworkListAdapter inside a RecyclerAdapterWithHF.
 * The inherited mLayout switches between loading, empty, error and success views. Pull-to-refresh
 * and a result from the homework screen both wait 500 ms, clear the list and call loadData again.
 * Tapping a row either opens HomeWorkWebViewActivity or, for status 3, shows a notice dialog built
 * by initDialog.
 */
package com.telvatra.ymdsz.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.models.CourseFileVO;
import com.telvatra.ymdsz.models.HomeworkListVO;
import com.telvatra.ymdsz.views.adapters.HomeworkListAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

/**
 * 学期作业列表
 */

public class TermHomeworkListActivity extends BaseActivity implements BaseTopBarImp {

    /**
     * Used as the request tag when posting in loadData, so destroy can cancel that request by the
     * same tag.
     */
    private static final String TAG = TermHomeworkListActivity.class.getSimpleName();
    private BaseTopBar baseTopBar;

    /**
     * Shared by the adapter, the item click listener and the response parser; loadData replaces it
     * with a new list on each call that has network.
     */
    private ArrayList<HomeworkListVO.DataBean.HomeListBean> homeworkList;
    private HomeworkListAdapter homeworkListAdapter;

    private SwipeRefreshHelper mHelper;
    private SwipeRefreshLayout mSwipe;

    private RecyclerView homework_list_recycle;
    private RecyclerAdapterWithHF recyclerAdapterWithHF;

    private TextView txt_notice;
    private DialogPlus dialogPlus;

    /**
     * Supplies the courseId and termId that every loadData request sends.
     */
    private CourseFileVO courseFileVO;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_homework_list);

        Intent intent = getIntent();
        // The launching intent must carry a parcelable under "CourseFileVO".
        courseFileVO = intent.getExtras().getParcelable("CourseFileVO");
        // The dialog is built first so that txt_notice and dialogPlus are set before the list can
        // be shown or tapped.
        initDialog();
        initView();
    }


    private void initView() {

        AutoFrameLayout autoFrameLayout = (AutoFrameLayout) findViewById(R.id.base_framelayout);
        baseTopBar = (BaseTopBar) findViewById(R.id.base_topbar);
        baseTopBar.setBaseTopBarImp(this);

        // Inflated without a parent; PageStateLayout later places it inside base_framelayout as
        // the success view.
        View succeedView = LayoutInflater.from(this).inflate(R.layout.term_homework_success_layout,
                null, false);

        homework_list_recycle = (RecyclerView) succeedView.findViewById(R.id.term_homework_list_recycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        homework_list_recycle.setLayoutManager(linearLayoutManager);
        mSwipe = (SwipeRefreshLayout) succeedView.findViewById(R.id.mSwipe);
        mSwipe.setColorSchemeResources(R.color.colorAccent);
        mHelper = new SwipeRefreshHelper(mSwipe);

        mHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {

            @Override
            public void onfresh() {

                // After 500 ms the old rows are cleared and shown as gone before the new request
                // starts; onResponse stops the spinner once data arrives.
                getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        homeworkList.clear();
                        homeworkListAdapter.notifyDataSetChanged();
                        loadData();
                    }
                }, 500);
            }
        });

        mHelper.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {

            }
        });

        // mLayout and both listeners are not declared here and come from the superclass; the
        // success view is the inflated layout that holds the list and the swipe layout.
        mLayout = new PageStateLayout(this);   //mLayout 页面状态控制
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener)
                .load(autoFrameLayout, succeedView);
        // The loading view stays up until the network check or the response picks empty, error or
        // success.
        mLayout.onLoading();

        loadData();


    }


    @Override
    protected void loadData() {

        // Without network, only the error view is shown and no list, adapter or request is
        // created.
        if (!Util.isWithNet(this)) {
            mLayout.onError();   //断网控制
            return;
        }

        // 作业列表
        homeworkList = new ArrayList<>();
        homeworkListAdapter = new HomeworkListAdapter(getBaseContext(), homeworkList);
        recyclerAdapterWithHF = new RecyclerAdapterWithHF(homeworkListAdapter);

        homework_list_recycle.setAdapter(recyclerAdapterWithHF);

        recyclerAdapterWithHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {

                HomeworkListVO.DataBean.HomeListBean homeListBean = homeworkList.get(position);
                int status = homeListBean.getStatus();
                // A row whose shown text is "评分中" (being graded) is not opened even when its
                // status is not 3.
                boolean isGrade = ((HomeworkListAdapter.ViewHolder) vh).getText().equals("评分中");
                if (status != 3 && !isGrade) {
                    // The numeric ids and the status are passed as strings, and userAnswerId is
                    // passed as it is stored, already a string.
                    Intent intent = new Intent(TermHomeworkListActivity.this, HomeWorkWebViewActivity.class);
                    intent.putExtra("courseId", String.valueOf(homeworkList.get(position).getCourseid()));//课程id
                    intent.putExtra("termId", String.valueOf(homeworkList.get(position).getTermid()));//学期Id
                    intent.putExtra("homeworkid", String.valueOf(homeworkList.get(position).getHomeworkid()));
                    intent.putExtra("userAnswerId", homeworkList.get(position).getUserAnswerId());
                    intent.putExtra("status", String.valueOf(homeworkList.get(position).getStatus()));

                    // Request code 0; onActivityResult reloads the list when the returned "status"
                    // extra is "1".
                    TermHomeworkListActivity.this.startActivityForResult(intent, 0);
                } else {

                    // Only status 3 shows the dialog, so a row being graded with any other status
                    // does nothing on tap. Any evalType other than 1 or 2 falls to the
                    // self-assessment text.
                    if (homeworkList.get(position).getStatus() == 3) {
                        if (homeworkList.get(position).getEvalType() == 1) { //教师批改
                            txt_notice.setText("教师批改中。");
                        } else if (homeworkList.get(position).getEvalType() == 2) { //互评
                            txt_notice.setText("请去电脑端完成互评。");
                        } else {// 自评
                            txt_notice.setText("请去电脑端完成自评。");
                        }
                        dialogPlus.show();
                    }
                }

            }
        });

        // Form fields for the POST: courseId is converted from a number, while termId is already a
        // string.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", app.getToken());
        map.put("courseId", String.valueOf(courseFileVO.getCourseId()));
        map.put("termId", courseFileVO.getTermId());
        app.volleyManager.stringPostRequest(TAG, "https://api.example:8088/homework/queryTermHomeworkList", map, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The status is compared as the string "200", and any other value shows the
                    // error view. The message "没有作业" (no homework) shows the empty view without
                    // reading data.
                    if (jsonObject.getString("status").equals("200")) {
                        String message = jsonObject.getString("message");
                        if (message.equals("没有作业")) {
                            mLayout.onEmpty();
                        } else {
                            JSONObject object = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = object.getJSONArray("homeList");
                            // Every field is read with a strict getter, so a missing or mistyped
                            // field throws JSONException, and the catch below shows the error
                            // view.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HomeworkListVO.DataBean.HomeListBean homeworkListVO = new HomeworkListVO.DataBean.HomeListBean();
                                JSONObject bean = (JSONObject) jsonArray.get(i);
                                homeworkListVO.setCommitnum(bean.getInt("commitnum"));
                                homeworkListVO.setCourseid(bean.getInt("courseid"));
                                homeworkListVO.setEffectiveCommitNum(bean.getInt("effectiveCommitNum"));
                                homeworkListVO.setEndtime(bean.getLong("endtime"));
                                homeworkListVO.setHomeworkid(bean.getInt("homeworkid"));
                                homeworkListVO.setName(bean.getString("name"));
                                homeworkListVO.setQuesNum(bean.getInt("quesNum"));
                                homeworkListVO.setRelate_homework_chapterId(bean.getInt("relate_homework_chapterId"));
                                homeworkListVO.setStatus(bean.getInt("status"));
                                homeworkListVO.setTermid(bean.getInt("termid"));
                                homeworkListVO.setEvalType(bean.getInt("evalType"));
                                homeworkListVO.setUserAnswerId(bean.getString("userAnswerId"));
                                homeworkList.add(homeworkListVO);
                            }
                            // Stops the spinner only when a pull-to-refresh started this load.
                            if (mSwipe.isRefreshing()) {
                                mHelper.refreshComplete();
                            }
                            homeworkListAdapter.notifyDataSetChanged();
                            // A 200 reply with an empty homeList also ends in the empty view.
                            if (homeworkList.size() == 0) {
                                mLayout.onEmpty();
                            } else {
                                mLayout.onSucceed();
                            }
                        }
                    } else {
                        mLayout.onError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mLayout.onError();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures show the same error view as a bad status.
                mLayout.onError();
            }
        });
    }


    private void initDialog() {
        ViewHolder holder = new ViewHolder(R.layout.layout_homework_notice);
        // The dialog is centred on a transparent background; clicks inside its content go to
        // onClickListener, and back only dismisses it.
        dialogPlus = DialogPlus.newDialog(this)
                .setContentBackgroundResource(R.color.transparency)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setOnClickListener(onClickListener)
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                        dialogPlus.dismiss();
                    }
                }).create();
        // Kept so the item click listener can set the notice text before showing the dialog.
        txt_notice = (TextView) dialogPlus.getHolderView().findViewById(R.id.txt_notice);
    }


    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(DialogPlus dialog, View view) {

            // Only the cancel view is handled; clicks on other views in the dialog are ignored.
            switch (view.getId()) {

                case R.id.txt_cancel:
                    dialog.dismiss();
                    break;

            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The reload happens only when the returned "status" is "1"; any other value leaves the
        // list as it is.
        String status = data.getStringExtra("status");
        if (status.equals("1")) { //刷新

            // Same clear-and-reload path as pull-to-refresh, but refreshComplete is called right
            // after the request is sent, not when it answers.
            getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    homeworkList.clear();
                    homeworkListAdapter.notifyDataSetChanged();
                    loadData();
                    mHelper.refreshComplete();
                }
            }, 500);
        }
    }

    @Override
    public void left() {
        // The top bar's left button closes this screen.
        finish();
    }

    @Override
    public void right() {

    }

    @Override
    public void destroy() {
        // Cancels any pending list request tagged with TAG.
        app.appVolley.cancelAll(TAG);
    }
}
