/*
 * Shows the user's course list, fetched page by page from the server, with pull-to-refresh,
 * load-more and an edit mode for cancelling selected courses. onCreateView builds the list and
 * page-state wrapper, then initData posts a request for curPage; the response appends rows to
 * arrayListPlus, which the adapter displays directly, and decides whether load-more stays on.
 * Refresh and error-retry clear the list and reset curPage to 1 before calling initData, while
 * load-more increments curPage first. Edit mode, deletion and emptiness queries arrive as EventBus
 * events, and the fragment answers with events reporting whether the list or the selection is
 * empty.
 */
package com.telvatra.ymdsz.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.LogUtil;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.activitys.VideoActivity;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.MyCourseVO;
import com.telvatra.ymdsz.models.MyCourseVOPlus;
import com.telvatra.ymdsz.views.adapters.CourseUnderwayAdapter;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

public class CourseUnderwayFragment extends BaseFragment {

    private static final String TAG = CourseUnderwayFragment.class.getSimpleName();

    private PageStateLayout mLayout;

    private SwipeRefreshLayout sryt_swipe_listview;
    private ListView list_course_underway;

    private SwipeRefreshHelper mSwipeRefreshHelper;//下拉刷新,上拉加载辅助类

    /**
     * Bound to arrayListPlus itself, so every change to that list must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private CourseUnderwayAdapter adapter;
    //分页查询,当前页码
    private int curPage = 1;
    /**
     * Shared by the adapter, the click handlers, the paging code and the delete code; each row
     * pairs a course with the selection flag used in edit mode.
     */
    private ArrayList<MyCourseVOPlus> arrayListPlus = new ArrayList<>();

    /**
     * Last computed answer to whether any row is flagged; checkIsChecked updates it.
     */
    private boolean isChecked = false;
    /**
     * Set only from the EDIT_OR_CANCEL event; it decides whether a row tap toggles selection or
     * opens the video screen.
     */
    private boolean isEdit = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Paired with the unregister in onDestroyView, so each created view registers exactly
        // once.
        EventBus.getDefault().register(this);
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_course_underway, null, false);
        sryt_swipe_listview = (SwipeRefreshLayout) mRootView.findViewById(R.id.sryt_swipe_listview);
        //1.设置进度条颜色
        sryt_swipe_listview.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        list_course_underway = (ListView) mRootView.findViewById(R.id.list_course_underway);

        mLayout = new PageStateLayout(getContext());
        // The empty and error pages of PageStateLayout call the two listeners below, and onLoading
        // shows the spinner until initData's response or failure picks another state.
        mLayout.setOnEmptyListener(mOnEmptyListener).setOnErrorListener(mOnErrorListener).load(content, mRootView);
        mLayout.onLoading();

        initListView();

        //同一实例重建视图时从第一页重新加载,已有的行不重复显示
        arrayListPlus.clear();
        curPage = 1;
        initData();
        return view;
    }

    //点击空白页的监听事件
    private View.OnClickListener mOnEmptyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }

    };
    //点击错误页的监听事件
    private View.OnClickListener mOnErrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry restarts paging from scratch: the list is emptied and curPage reset so page 1
            // is not appended twice.
            mLayout.onLoading();
            arrayListPlus.clear();
            adapter.notifyDataSetChanged();
            curPage = 1;
            initData();
        }
    };

    private void initListView() {
        adapter = new CourseUnderwayAdapter(arrayListPlus, app.getBaseContext());
        list_course_underway.setAdapter(adapter);
        //下拉刷新,上拉加载辅助类的初始化
        mSwipeRefreshHelper = new SwipeRefreshHelper(sryt_swipe_listview);
        //列表点击事件
        list_course_underway.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //编辑模式下切换该位置的选中标志
                if (isEdit) {
                    // Flips the flag of the tapped row and re-reports whether any row is now
                    // selected.
                    boolean flag = arrayListPlus.get(position).isFlag();
                    arrayListPlus.get(position).setFlag(flag ? false : true);
                    adapter.notifyDataSetChanged();
                    checkIsChecked();
                } else {
                    // Outside edit mode the tapped course's ids, image and flags are passed to
                    // VideoActivity.
                    MyCourseVO myCourseVO = arrayListPlus.get(position).getMyCourseVO();
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("termId", myCourseVO.getTermId());
                    intent.putExtra("courseId", myCourseVO.getCourseId());
                    intent.putExtra("courseImg", myCourseVO.getCourseImg());
                    intent.putExtra("isCredit", myCourseVO.getIsCredit());//是否学分课程
                    // Only the first character of the certificate value's string form is passed
                    // on.
                    intent.putExtra("isCertificate", myCourseVO.getIsCertificate().toString().substring(0, 1));//是否可颁证
                    getContext().startActivity(intent);
                }
            }

        });

        //刷新加载接口回调监听
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                // Pull-to-refresh empties the list before requesting page 1; load-more stays off
                // until the response decides from the page size whether more pages may exist.
                arrayListPlus.clear();
                adapter.notifyDataSetChanged();
                curPage = 1;
                initData();
                //同时禁用掉加载更多的功能
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            }
        });

        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Stops any refresh spinner so the response handler does not treat this page as a
                // refresh, then asks for the next page, which is appended to the rows already
                // shown.
                sryt_swipe_listview.setRefreshing(false);
                curPage++;
                initData();
            }
        });


    }

    /**
     * Requests page curPage, 10 rows per page, and appends the result to arrayListPlus. Without a
     * network connection it shows the error page and sends nothing. On status "200" it appends
     * rows, sets load-more, ends any refresh or load-more animation and picks the empty or content
     * page. Any other status shows the empty page, and a JSON failure or request error shows the
     * error page.
     */
    private void initData() {
        if (!Util.isWithNet(getActivity())) {
            mLayout.onError();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", app.getToken());
        map.put("currentPage", String.valueOf(curPage));
        map.put("pageSize", "10");
        // The request always carries termStatus "2" alongside the token and paging values.
        map.put("termStatus", "2");

        app.volleyManager.stringPostRequest(TAG,
                "https://school-server.example:8088/course/getMyCourseList",
                map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String status = json.getString("status");
                            // The status is compared as a string, so it must arrive as "200"
                            // exactly.
                            if (status.equals("200")) {
                                JSONObject jsonObject = json.getJSONObject("data");
                                String courseList = jsonObject.getString("courseList");
                                ArrayList<MyCourseVO> myCourseVOs = gson.fromJson(courseList, new TypeToken<List<MyCourseVO>>() {
                                }.getType());
                                // A short page means no more data: 7 rows turn load-more off,
                                // while exactly 10 keep it on, so the next request may come back
                                // with 0 rows and only then turn it off.
                                if (myCourseVOs.size() < 10) {
                                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                                } else {
                                    //注意:除了在刷新设置为false,其余时候默认为启用状态
                                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                                }//如果返回数据多于10条,则要把加载更多的功能重新开启
                                // Every new row starts unselected.
                                for (MyCourseVO v : myCourseVOs) {
                                    arrayListPlus.add(new MyCourseVOPlus(v, false));
                                }
                                // Reports on the whole accumulated list, not just this page, so a
                                // later empty page still reports non-empty when earlier rows
                                // exist.
                                if (arrayListPlus.size() > 0) {
                                    //ViewPager的总checked事件
                                    EventBus.getDefault().post(new BaseEvents(MEventsConfig.MY_COURSE_LIST_NOT_NULL));
                                } else {
                                    EventBus.getDefault().post(new BaseEvents(MEventsConfig.MY_COURSE_LIST_NULL));
                                }
                                //正在刷新,同时刷新完毕
                                if (sryt_swipe_listview.isRefreshing()) {
                                    mSwipeRefreshHelper.refreshComplete();
                                }
                                //加载更多开启,同时更新玩毕
                                if (mSwipeRefreshHelper.isLoadMoreEnable()) {
                                    mSwipeRefreshHelper.loadMoreComplete(true);
                                }
                                adapter.notifyDataSetChanged();
                                checkdata();
                            } else {
                                // A non-200 status shows the empty page even if earlier pages are
                                // already listed.
                                mLayout.onEmpty();
                                LogUtil.debug(TAG, "onResponse", "volley no success");
                            }
                        } catch (JSONException e) {
                            // 解析失败，出现异常
                            mLayout.onError();
                            LogUtil.debug(TAG, "stringPostRequest", e.toString());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    // 失败
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mLayout.onError();
                        LogUtil.debug(TAG, "onErrorResponse", error.toString());
                    }
                });

    }


    /**
     * Chooses the empty page for zero rows and the content page otherwise.
     */
    private void checkdata() {
        if (arrayListPlus.size() == 0) {
            mLayout.onEmpty();

        } else {
            mLayout.onSucceed();
        }
    }

    @Override
    public void onEventMainThread(BaseEvents events) {
        super.onEventMainThread(events);
        switch (events.getType()) {
            //切换编辑模式
            case MEventsConfig.EDIT_OR_CANCEL:
                // The event data must be a Boolean; true enters edit mode and false leaves it.
                isEdit = (boolean) events.getData();
                if (isEdit) {
                    sryt_swipe_listview.setEnabled(false);//禁用下拉刷新
                    mSwipeRefreshHelper.setLoadMoreEnable(false);//禁用上拉加载
                    adapter.setupEdit(true);//更新适配器
                    adapter.notifyDataSetChanged();
                } else {
                    // Leaving edit mode always re-enables load-more, whether or not the last page
                    // was short.
                    sryt_swipe_listview.setEnabled(true);
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                    adapter.setupEdit(false);
                    // Clears every selection flag so no row stays marked after leaving edit mode.
                    closeEdit();
                }
                break;
            //取消申请选课(去删除)
            case MEventsConfig.DO_DELETE:
                // Handled by every registered instance; an instance with no flagged rows sends no
                // request.
                doDelete();
                break;
            case MEventsConfig.MY_COURSE_UNDERWAY_LIST:
                // Answers a query about this list with the current emptiness of arrayListPlus.
                if (arrayListPlus != null) {
                    if (arrayListPlus.size() > 0) {
                        EventBus.getDefault().post(new BaseEvents(MEventsConfig.MY_COURSE_LIST_NOT_NULL));
                    } else {
                        EventBus.getDefault().post(new BaseEvents(MEventsConfig.MY_COURSE_LIST_NULL));
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    //检验是否有选中项
    private void checkIsChecked() {
        boolean tempIsChecked = isChecked;
        //遍历arraylist列表
        Iterator<MyCourseVOPlus> it = arrayListPlus.iterator();
        while (it.hasNext()) {
            MyCourseVOPlus t = it.next();
            if (t.isFlag()) {
                isChecked = true;
                break;
            } else {
                isChecked = false;
            }
        }
        if (isChecked) {
            //发送有选中项的eventBus
            EventBus.getDefault().post(new BaseEvents(MEventsConfig.CHECKED_NO_NULL));
        } else {
            //发送无选中项的eventBus
            EventBus.getDefault().post(new BaseEvents(MEventsConfig.CHECKED_NULL));
        }

    }

    /**
     * Removes every flagged row. Walking from the end keeps the remaining indices valid: with rows
     * 2 and 3 flagged, index 3 goes first and index 2 still points to the same row.
     */
    private void removePlus() {
        //这里从后往前减,因为正着减的话,遇到连续的id相同,由于seq变更,就会漏减
        for (int j = arrayListPlus.size() - 1; j >= 0; j--) {
            //判断是否是delete操作
            if (arrayListPlus.get(j).isFlag()) {
                arrayListPlus.remove(j);
            }
        }
    }

    //删除课程
    private void doDelete() {
        doDeleteNet();
    }

    /**
     * Sends the term ids of all flagged rows to the cancel endpoint in one request. The rows leave
     * the list only when the server answers with status "200", and the server's message is always
     * shown as a toast.
     */
    private void doDeleteNet() {
        if (!Util.isWithNet(getActivity())) {
            mLayout.onError();
            return;
        }
        String termIds = "";
        //从后往前找,然后加到字符串后面
        for (int j = arrayListPlus.size() - 1; j >= 0; j--) {
            //判断是否是delete操作
            if (arrayListPlus.get(j).isFlag()) {
                // Ids are collected from the end, so flagged rows 0 and 2 with term ids a and c
                // give "c,a,".
                termIds += arrayListPlus.get(j).getMyCourseVO().getTermId() + ",";
            }
        }
        //没有选中项(如另一页签)就不删除
        if (termIds.length() == 0) {
            return;
        }
        // Drops the trailing comma, turning "c,a," into "c,a".
        termIds = termIds.substring(0, termIds.length() - 1);

        Map<String, String> map = new HashMap<>();
        map.put("termId", termIds);
        map.put("token", app.getToken());

        app.volleyManager.stringPostRequest(TAG,
                "https://school-server.example:8088/course/cancelApply",
                map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jo = null;
                        try {
                            jo = new JSONObject(response);
                            String status = jo.getString("status");
                            String statusTxt = jo.getString("message");
                            if (status.equals("200")) {
                                // Removal waits for success, so on any other status the rows and
                                // their flags stay as they were.
                                removePlus();
                                adapter.notifyDataSetChanged();
                                ToastUtil.showNoticeToast(getContext(), statusTxt);
                                // When the last row is gone the fragment shows the empty page and
                                // tells listeners to leave edit mode and treat the list as empty.
                                if (arrayListPlus.size() == 0) {
                                    mLayout.onEmpty();
                                    EventBus.getDefault().post(new BaseEvents(MEventsConfig.MY_COURSE_EXIT_EDIT_MODE));
                                    EventBus.getDefault().post(new BaseEvents(MEventsConfig.MY_COURSE_LIST_NULL));
                                }
                            } else {
                                ToastUtil.showNoticeToast(getContext(), statusTxt);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    // 获取出错
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only logs; the list and its flags are left unchanged.
                        LogUtil.debug(TAG, "onErrorResponse", error.toString());
                    }
                });


    }

    /**
     * Resets every row's flag to false and redraws once at the end.
     */
    private void closeEdit() {
        Iterator<MyCourseVOPlus> it = arrayListPlus.iterator();
        while (it.hasNext()) {
            MyCourseVOPlus t = it.next();
            t.setFlag(false);
        }
        adapter.notifyDataSetChanged();
    }

}
