/*
 * Shows the discussion posts for one courseware item of a video, inside a page-state wrapper that
 * switches between loading, error, empty and content views. onCreateView picks the video's second
 * sub-section. initView builds the lists, the adapter and the listeners. initData fetches the
 * board (plate) list, and its first board seeds the plateId filter before initListData fetches
 * posts. Every post request sends one shared map, hashMap, whose plateId, token, postId,
 * subsectionId and pageSize keys decide which posts come back; postId is the paging cursor and is
 * removed to restart from the first page.
 */
package com.telvatra.ymdsz.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.activitys.DiscussWebViewActivity;
import com.telvatra.ymdsz.activitys.SendDiscussActivity;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.DiscussChoosePlateVO;
import com.telvatra.ymdsz.models.DiscussListVO;
import com.telvatra.ymdsz.models.VideoSubSectionVo;
import com.telvatra.ymdsz.models.VideoVO;
import com.telvatra.ymdsz.views.adapters.DialogChooseModuleAdapter;
import com.telvatra.ymdsz.views.adapters.VideoDiscussAdapter;
import com.telvatra.ymdsz.views.video.VideoDiscussMiddleBar;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

/**
 * 主要功能：视频课件讨论区fragment
 */
public class VideoDiscussFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Used both as the log tag and as the tag passed with every request to volleyManager.
     */
    private static final String TAG = VideoDiscussFragment.class.getSimpleName();
    private OptionsPickerView optionsPickerView;

    //讨论区列表
    private ListView discuss_list;

    //讨论区列表展示的数据
    private ArrayList<DiscussListVO> arrayList;

    //选择板块Dialog
    private DialogPlus chooseDialog;
    //视频
    private VideoVO videoVO;
    //课件
    private VideoSubSectionVo videoSubSectionVo;
    //讨论区列表配置
    private VideoDiscussAdapter videoDiscussAdapter;

    /**
     * Made visible when no post came back, or when the video has no courseware item at index 1.
     */
    private AutoLinearLayout empty_discuss_layout;
    /**
     * Parameters for the post-list request. initView creates it, so it is null until initView
     * runs, and each initView call replaces it with an empty map.
     */
    private HashMap<String, String> hashMap;

    //分页加载处理类
    private SwipeRefreshHelper mHelper;
    //页面加载控件
    private PageStateLayout mLayout;
    /**
     * Wrapped by mHelper, which adds load-more on top of pull-to-refresh.
     */
    private SwipeRefreshLayout mSwipe;
    //选择板块得到的数据
    private ArrayList<DiscussChoosePlateVO> choosePlateList;

    /**
     * Its left image opens the board picker and its right text opens the page for starting a new
     * discussion.
     */
    private VideoDiscussMiddleBar discuss_middle_view;

    /**
     * Must be called before onCreateView, which reads videoVO's sub-sections without a null check.
     */
    public void setVideoVO(VideoVO videoVO) {
        this.videoVO = videoVO;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so events are only received while this view
        // exists.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.discuss_fragment_base,container, false);
        // Frame into which PageStateLayout places the content view; discuss_middle_view is looked
        // up in this same outer layout.
        AutoFrameLayout autoFrameLayout = (AutoFrameLayout) view.findViewById(R.id.content_frame);

        // Inflated without a parent because PageStateLayout attaches it to content_frame.
        View succeedView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_video_discuss,null,false);
        discuss_list = (ListView)succeedView.findViewById(R.id.discuss_list);
        discuss_list.setOnItemClickListener(this);

        //页面刷新、加载更多控件
        mSwipe = (SwipeRefreshLayout)succeedView.findViewById(R.id.mSwipe);
        mSwipe.setColorSchemeColors(getResources().getColor(R.color.colorAccent));

        //页面刷新、加载更多对象
        mHelper = new SwipeRefreshHelper(mSwipe);

        //空数据时显示
        empty_discuss_layout = (AutoLinearLayout)succeedView.findViewById(R.id.empty_discuss_layout);
        //讨论区中间view实例
        discuss_middle_view = (VideoDiscussMiddleBar)view.findViewById(R.id.discuss_middle_view);

        // The empty listener does nothing, and the error listener retries the load from the first
        // page.
        mLayout = new PageStateLayout(getContext());
        mLayout.setOnEmptyListener(mOnEmptyListener).setOnErrorListener(mOnErrorListener).load(autoFrameLayout,succeedView);

        // Stays in the loading state until a request callback calls onSucceed or onError.
        mLayout.onLoading();

        // Index 1 is used as the courseware item, so at least two sub-sections are needed. With a
        // size of 1 or 0, the page shows the empty layout and never builds the lists or sends a
        // request.
        if (videoVO.getVideoSubSectionVos().size() <= 1){
            mLayout.onSucceed();
            empty_discuss_layout.setVisibility(View.VISIBLE);
        }else{
            empty_discuss_layout.setVisibility(View.GONE);
            //获取到要传递给后台的课件实例
            videoSubSectionVo = videoVO.getVideoSubSectionVos().get(1);

            // The response callbacks use choosePlateList, hashMap and the adapter, which only
            // initView creates, so they depend on the response arriving after initView has
            // returned.
            initData();

            initView();
        }


        return view;
    }



    /**
     * 功能：初始化数据
     */
    private void initData() {
        // Without a network the error view is shown. Its retry calls initData again, because no
        // boards are loaded yet.
        if (!Util.isWithNet(getContext())) {
            mLayout.onError();
        }else{
            final HashMap<String,String> selectPlateHashMap = new HashMap<>();
            selectPlateHashMap.put("termId", videoVO.getTermId());
            // A "200" status with data.plateList fills choosePlateList; any other status, a parse
            // failure or a network error shows the error view.
            AppContext.getInstance().volleyManager.stringPostRequest(TAG, "https://discuss.example:8088/post/selectPlateList", selectPlateHashMap,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("status").equals("200")) {
                                    // getLong, getString and getInt throw JSONException on a
                                    // missing or mistyped field, so boards parsed before a bad
                                    // entry stay in the list and the page still switches to error.
                                    JSONArray plateList = jsonObject.getJSONObject("data").getJSONArray("plateList");
                                    for (int i = 0; i < plateList.length(); i++) {
                                        DiscussChoosePlateVO discussChoosePlateVO = new DiscussChoosePlateVO();
                                        discussChoosePlateVO.setCreateTime(plateList.getJSONObject(i).getLong("createTime"));
                                        discussChoosePlateVO.setDescription(plateList.getJSONObject(i).getString("description"));
                                        discussChoosePlateVO.setDiscussType(plateList.getJSONObject(i).getString("discussType"));
                                        discussChoosePlateVO.setId(plateList.getJSONObject(i).getInt("id"));
                                        discussChoosePlateVO.setTermId(plateList.getJSONObject(i).getInt("termId"));
                                        // Boards are appended and never cleared here;
                                        // choosePlateList is only emptied when initView replaces
                                        // it.
                                        choosePlateList.add(discussChoosePlateVO);
                                    }
                                    //刷新板块数据页面
                                    videoDiscussAdapter.notifyDataSetChanged();

                                    //默认
                                    if (choosePlateList.size() !=  0) {
                                        // The first board becomes the default filter. With no
                                        // boards, no plateId is set and the post request goes
                                        // without a board filter.
                                        hashMap.put("plateId",String.valueOf(choosePlateList.get(0).getId()));
                                    }

                                    // Posts are requested only after the boards have loaded
                                    // successfully.
                                    initListData();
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
                            mLayout.onError();
                        }
                    });
        }
    }


    private View.OnClickListener mOnEmptyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private View.OnClickListener mOnErrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A retry starts from the first page: the list is emptied and the postId cursor
            // removed.
            arrayList.clear();
            hashMap.remove("postId");
            videoDiscussAdapter.notifyDataSetChanged();
            //板块没有载入时先载入板块，再由它载入帖子
            if (choosePlateList.size() == 0) {
                initData();
            } else {
                initListData();
            }
        }
    };

    /**
     * 功能：初始化列表数据
     */
    private void initListData() {
        // subsectionId and pageSize are rewritten on every call so they follow the current
        // videoSubSectionVo. The plateId, token and postId keys stay as the callers left them.
        hashMap.put("subsectionId", String.valueOf(videoSubSectionVo.getSubsectionId()));
        hashMap.put("pageSize","10");
        // The response's data.count is the total number of matching posts, and data.postList holds
        // one page of them.
        AppContext.getInstance().volleyManager.stringPostRequest(TAG, "https://discuss.example:8088/post/selectPostList", hashMap,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("200")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                int count = data.getInt("count");

                                // Load-more depends on whether the total exceeds the page size of
                                // 10. For example, count 25 enables it and count 8 disables it.
                                // This check runs again on every page.
                                if (count  > 10){
                                    mHelper.setLoadMoreEnable(true);
                                }else{
                                    mHelper.setLoadMoreEnable(false);
                                }
                                JSONArray postList = data.getJSONArray("postList");
                                for (int i = 0; i < postList.length(); i++) {
                                    DiscussListVO discussListVO = new DiscussListVO();
                                    // An isAnonymous of "1" replaces the author's name with a
                                    // fixed anonymous label.
                                    if (postList.getJSONObject(i).getString("isAnonymous").equals("1")){
                                         discussListVO.setChineseName("匿名用户");
                                    }else{
                                        discussListVO.setChineseName(postList.getJSONObject(i).getString("chineseName"));
                                    }
                                    discussListVO.setCreateTime(postList.getJSONObject(i).getString("createTime"));
                                    discussListVO.setPicturePath(postList.getJSONObject(i).getString("picturePath"));

                                    discussListVO.setPostId(postList.getJSONObject(i).getString("postId"));
                                    discussListVO.setShowNum(postList.getJSONObject(i).getString("showNum"));
                                    discussListVO.setThreadNum(postList.getJSONObject(i).getString("threadNum"));
                                    discussListVO.setTitle(postList.getJSONObject(i).getString("title"));

                                    // Posts are appended, so pages add up. Callers clear the list
                                    // and the cursor before asking for the first page.
                                    arrayList.add(discussListVO);
                                }

                                // Once every post is loaded, paging stops. For example, with count
                                // 25 the pages bring 10, 10 and 5; after the third page the size
                                // is 25, so no-more-data is shown.
                                if (mHelper.isLoadMoreEnable() && count == arrayList.size()){
                                    mHelper.setLoadMoreEnable(false);
                                    mHelper.setNoMoreData();
                                }
                                videoDiscussAdapter.notifyDataSetChanged();
                                // Both branches leave the loading state; only the empty layout's
                                // visibility differs.
                                if (arrayList.size() == 0){
                                    mLayout.onSucceed();
                                    empty_discuss_layout.setVisibility(View.VISIBLE);
                                }else{
                                    empty_discuss_layout.setVisibility(View.GONE);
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
                        mLayout.onError();
                    }
                });
    }


    /**
     * 功能：初始化视图数据
     */
    private void initView() {
        // A fresh map here means that switching courseware through VIDEO_CHANGE_SOURCE drops any
        // board, favorites or cursor filter.
        hashMap = new HashMap<>();

        discuss_middle_view.getLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The options are rebuilt on every click from the current boards, plus a final
                // favorites entry.
                final List<String> stringList = new ArrayList<>();

                for (int i = 0; i < choosePlateList.size(); i++) {
                    stringList.add(choosePlateList.get(i).getDiscussType());
                }
                stringList.add("我的收藏");


                final DialogChooseModuleAdapter moduleAdapter = new DialogChooseModuleAdapter(getContext(), stringList);

                // Not cancelable, so only the cancel button or picking an entry closes it.
                chooseDialog  = DialogPlus.newDialog(getContext())
                        .setCancelable(false)
                        .setGravity(Gravity.BOTTOM)
                        .setAdapter(moduleAdapter)
                        .setContentHolder(new ViewHolder(R.layout.dialog_choose_module))
                        .setContentBackgroundResource(R.drawable.dialog_module_topbar_bg)
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                switch (view.getId()){
                                    case R.id.discuss_cancel_btn:
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .create();


                AutoLinearLayout rootLayot = (AutoLinearLayout) chooseDialog.getHolderView();
                ViewGroup.LayoutParams layoutParams = rootLayot.getLayoutParams();
                ListView module_listview = (ListView) chooseDialog.findViewById(R.id.discuss_listview);
                module_listview.setAdapter(moduleAdapter);
                // With four or more entries the dialog height is fixed at 600 so the list scrolls;
                // with fewer it keeps its layout height.
                if (stringList.size() >= 4){
                    layoutParams.height = 600;
                    rootLayot.setLayoutParams(layoutParams);
                }

                module_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        arrayList.clear();
                        hashMap.remove("postId");
                        // The last position is the favorites entry: it sends the user token and
                        // drops the board filter. Any other position is the board at the same
                        // index in choosePlateList.
                        if (position == stringList.size() - 1){
                            hashMap.put("token", AppContext.getInstance().getToken());
                            hashMap.remove("plateId");
                        }else{
                            //删除token
                            hashMap.remove("token");
                            //添加plateId
                            hashMap.put("plateId",String.valueOf(choosePlateList.get(position).getId()));
                        }
                        // Shows loading while the list restarts from the first page under the new
                        // filter.
                        mLayout.onLoading();
                        //刷新列表数据
                        initListData();
                        chooseDialog.dismiss();
                    }
                });
                chooseDialog.show();
            }
        });

        //跳转到发起讨论的页面
        discuss_middle_view.getRightTxt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole board list goes in as one Serializable extra, so its elements must be
                // serializable as well.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), SendDiscussActivity.class);
                bundle.putSerializable("choosePlateList", choosePlateList);
                bundle.putString("resourcePath",videoSubSectionVo.getResourcePath());
                bundle.putString("subsectionId",String.valueOf(videoSubSectionVo.getSubsectionId()));
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });

        //板块数据
        choosePlateList = new ArrayList<>();
        //列表数据
        arrayList = new ArrayList<>();
        //讨论区列表适配器
        videoDiscussAdapter = new VideoDiscussAdapter(arrayList, getContext());
        // Each reload changes this same arrayList instance in place and then calls
        // notifyDataSetChanged, instead of assigning a new list.
        discuss_list.setAdapter(videoDiscussAdapter);

        //实现页面刷新、加载更多
        mHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener(){
            @Override
            public void onfresh() {
                // Load-more is switched off while the refresh spinner runs; the next response
                // enables it again from count.
                if (mHelper.isLoadMoreEnable() && mSwipe.isRefreshing()){
                    mHelper.setLoadMoreEnable(false);
                }
                arrayList.clear();
                hashMap.remove("postId");
                videoDiscussAdapter.notifyDataSetChanged();
                initListData();
                // The spinner is stopped after a fixed 500 ms, whether or not the response has
                // arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHelper.refreshComplete();
                    }
                },500);

            }
        });

        mHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The last post's id is the cursor for the next page. This needs a non-empty list,
                // which holds because load-more is only enabled after a response with a count
                // above 10.
                hashMap.put("postId",arrayList.get(arrayList.size() - 1 ).getPostId());
                initListData();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Like refresh, load-more is marked complete after 500 ms, independent of
                        // the response.
                        mHelper.loadMoreComplete(true);
                    }
                }, 500);
            }
        });
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into arrayList, the list the adapter shows.
        Intent intent = new Intent(getContext(),DiscussWebViewActivity.class);
        intent.putExtra("id",arrayList.get(position).getPostId());
        intent.putExtra("courseId",String.valueOf(videoVO.getCourseId()));
        intent.putExtra("termId",videoVO.getTermId());
        startActivity(intent);
    }


    /**
     * 接收EventBus事件
     * @param event
     */
    @Override
    public void onEventMainThread(BaseEvents event){
        super.onEventMainThread(event);
        switch(event.getType()){
            case MEventsConfig.VIDEO_CHANGE_SOURCE:
                    //获取前台传递过来的所选课件
                    int position = (Integer)event.getData();
                    // The event data is an Integer index into the video's sub-sections. initView
                    // runs first so that initData's callbacks fill fresh lists and a fresh filter
                    // map.
                    videoSubSectionVo = videoVO.getVideoSubSectionVos().get(position);
                    initView();
                    initData();
                break;
            case MEventsConfig.POSTING_UPDATE:
                //重新加载列表数据
                Log.e(TAG,"==onEventMainThread 获取到的事件 ==");
                // A new post was sent: reload from the first page, keeping the current board or
                // favorites filter.
                arrayList.clear();
                hashMap.remove("postId");
                videoDiscussAdapter.notifyDataSetChanged();
                initListData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView, so no events reach this fragment after its
        // view is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
