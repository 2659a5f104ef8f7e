/*
 * Shows the homework of one chapter, or of one subsection when a subsectionId extra is given, and
 * opens a web view for items that may be opened. onCreate reads the chapter and subsection extras.
 * initView builds the notice dialog, the pull-to-refresh list and the PageStateLayout. loadData
 * then posts the token and ids and fills homeworkList from the JSON reply. The list, adapter and
 * dialog text are shared by the item click handler, both refresh paths and onActivityResult, while
 * mLayout switches between loading, empty, error and success states.
 */
package com.telvatra.ymdsz.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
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
 * 作业列表的Activity
 */
public class HomeworkListActivity extends BaseActivity implements BaseTopBarImp {

    private static final String TAG = HomeworkListActivity.class.getSimpleName();

    private BaseTopBar baseTopBar;
    private AutoFrameLayout base_framelayout;
    private View succeedView;
    private String chapterId;
    private ArrayList<HomeworkListVO.DataBean.HomeListBean> homeworkList;
    private HomeworkListAdapter homeworkListAdapter;
    private String subsectionName;
    private String subsectionId;
    private RecyclerView homework_list_recycle;
    private SwipeRefreshLayout mSwipe;
    private SwipeRefreshHelper mHelper;
    private RecyclerAdapterWithHF recyclerAdapterWithHF;
    private String chapterName;
    private TextView txt_notice;
    private String courseName = "";
    private int courseinfoId;
    private DialogPlus dialogPlus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_list_base_layout);
        chapterId = getIntent().getStringExtra("chapterId");       //章Id
        subsectionName = getIntent().getStringExtra("subsectionName");//节名字
        chapterName = getIntent().getStringExtra("chapterName");         //章名字
        // subsectionId stays null unless the extra is present, and loadData then leaves it out of
        // the request.
        if(getIntent().getStringExtra("subsectionId")!=null){
            subsectionId = getIntent().getStringExtra("subsectionId");         //节Id
        }
        initView();
        loadData();
    }

    private void initView() {

        initDialog();
        base_framelayout = (AutoFrameLayout) findViewById(R.id.base_framelayout);
        baseTopBar = (BaseTopBar) findViewById(R.id.homework_list_topbar);
        baseTopBar.setBaseTopBarImp(this);
        // The title falls back to the chapter name when the subsection name is missing or is the
        // literal text "null".
        if (subsectionName == null || subsectionName.equals("null")) {
            baseTopBar.setText(chapterName);
        } else {
            baseTopBar.setText(subsectionName);
        }
        // The list layout is inflated without a parent. PageStateLayout later places it inside
        // base_framelayout as the success view.
        succeedView = LayoutInflater.from(this).inflate(R.layout.homework_list_success_layout, null, false);
        homework_list_recycle = (RecyclerView) succeedView.findViewById(R.id.homework_list_recycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        homework_list_recycle.setLayoutManager(linearLayoutManager);

        //下拉刷新
        mSwipe = (SwipeRefreshLayout) succeedView.findViewById(R.id.mSwipe);
        mSwipe.setColorSchemeResources(R.color.colorAccent);
        mHelper = new SwipeRefreshHelper(mSwipe);
        mHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                // Refresh waits 500 ms, empties the displayed list and reloads. refreshComplete is
                // called as soon as loadData returns, before the reply arrives, so the spinner
                // stops while the request is still in flight.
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
        });

        //页面状态控件
        mLayout = new PageStateLayout(this);
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener)
                .load(base_framelayout, succeedView);
        // The loading state stays visible until loadData's callback switches mLayout to empty,
        // error or success.
        mLayout.onLoading();
    }

    @Override
    protected void loadData() {
        // Without a network, the error state is shown and the current list and adapter are left as
        // they are.
        if (!Util.isWithNet(this)) {
            mLayout.onError();
        } else {
            // Every call that reaches the network builds a new list and adapter and sets a fresh
            // header/footer wrapper on the RecyclerView. Items from earlier loads therefore never
            // mix with the new reply.
            homeworkList = new ArrayList<>();
            homeworkListAdapter = new HomeworkListAdapter(getBaseContext(), homeworkList);
            recyclerAdapterWithHF = new RecyclerAdapterWithHF(homeworkListAdapter);
            homework_list_recycle.setAdapter(recyclerAdapterWithHF);
            recyclerAdapterWithHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                    // The row's visible label text is compared. A row showing that label is
                    // blocked even when its status would otherwise allow opening.
                    boolean isGrade = ((HomeworkListAdapter.ViewHolder) vh).getText().equals("评分中");
                    // There are three cases. Any status other than 3, on a row that is not in
                    // grading, opens HomeWorkWebViewActivity. Status 3 shows the notice dialog,
                    // with text chosen by evalType (1, 2, or any other value). A row in grading
                    // with any other status does nothing.
                    if (homeworkList.get(position).getStatus()!=3&&!isGrade) {
                        Intent intent = new Intent(HomeworkListActivity.this, HomeWorkWebViewActivity.class);
                        // Numeric ids and the status are sent as strings, while userAnswerId is
                        // already a string from the reply.
                        intent.putExtra("courseId", String.valueOf(homeworkList.get(position).getCourseid()));
                        intent.putExtra("termId", String.valueOf(homeworkList.get(position).getTermid()));
                        intent.putExtra("homeworkid", String.valueOf(homeworkList.get(position).getHomeworkid()));
                        intent.putExtra("userAnswerId", homeworkList.get(position).getUserAnswerId());
                        intent.putExtra("status", String.valueOf(homeworkList.get(position).getStatus()));
                        // The request code is 0. onActivityResult does not check it and reloads on
                        // any result whose "status" extra is "1".
                        startActivityForResult(intent, 0);
                    }else if(homeworkList.get(position).getStatus()==3){
                        if (homeworkList.get(position).getEvalType()==1){
                            txt_notice.setText("教师批改中。");
                        }else if (homeworkList.get(position).getEvalType()==2){
                            txt_notice.setText("请去电脑端完成互评。");
                        }else
                            txt_notice.setText("请去电脑端完成自评。");

                        dialogPlus.show();
                    }
                }
            });
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("token", app.getToken());
            hashMap.put("chapterId", chapterId);
            // subsectionId is sent only when one was passed in.
            if (subsectionId == null) {
                hashMap.remove("subsectionId");
            } else {
                hashMap.put("subsectionId", subsectionId);
            }
            app.volleyManager.stringPostRequest(TAG, "https://server.example:8088/homework/queryHomeworkList", hashMap, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only a string status of "200" counts as success. Any other status shows
                        // the error state without reading data.
                        if (jsonObject.getString("status").equals("200")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // courseName and courseinfoId are overwritten by every successful
                            // reply.
                            courseName = data.getString("courseName");
                            courseinfoId = data.getInt("courseinfoId");
                            JSONArray homeArray = data.getJSONArray("homeList");
                            // Every listed key is required. A missing key, or a non-numeric value
                            // for an int or long field, throws JSONException. That abandons the
                            // rest of the array and shows the error state even if earlier items
                            // were already added.
                            for (int i = 0; i < homeArray.length(); i++) {
                                HomeworkListVO.DataBean.HomeListBean homeworkListVO = new HomeworkListVO.DataBean.HomeListBean();
                                JSONObject bean = (JSONObject) homeArray.get(i);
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
                            homeworkListAdapter.notifyDataSetChanged();
                            // An empty homeList gives the empty state rather than an empty success
                            // view.
                            if (homeworkList.size() == 0) {
                                mLayout.onEmpty();
                            } else {
                                mLayout.onSucceed();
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
                    // Network and HTTP failures reported by Volley also end in the error state.
                    mLayout.onError();
                }
            });
        }
    }


    @Override
    public void left() {
        finish();
    }

    @Override
    public void right() {

    }


    /**
     * Only the cancel view is handled; clicks on other views in the notice layout do nothing.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(DialogPlus dialog, View view) {
            switch (view.getId()) {
                case R.id.txt_cancel:
                    dialog.dismiss();
                    break;
            }
        }
    };

    private void initDialog() {

        // The dialog is built once per screen. txt_notice is looked up from its holder view so the
        // item click handler can change the text before each show.
        ViewHolder viewHolder = new ViewHolder(R.layout.layout_homework_notice);
        dialogPlus = DialogPlus.newDialog(this)
                .setContentBackgroundResource(R.color.transparency)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.CENTER)
                .setOnClickListener(onClickListener)
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                        // Back while the dialog is showing just dismisses it.
                        dialogPlus.dismiss();
                    }
                })
                .create();
        txt_notice = (TextView) dialogPlus.getHolderView().findViewById(R.id.txt_notice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no Intent, as when the opened screen finishes without setting
        // data, causes no reload.
        if (data == null) {
            return;
        }
        String status = data.getStringExtra("status");
        if("1".equals(status)){
            // Same delayed clear-and-reload as pull-to-refresh, so the list reflects a change made
            // in the opened screen.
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
    public void destroy() {
        Log.d(TAG, "destroy: 作业列表");
        // Cancels requests queued under TAG, the tag passed to stringPostRequest in loadData.
        app.appVolley.cancelAll(TAG);
    }
}
