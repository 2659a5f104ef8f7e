/*
 * Pages through the user's course list, ten rows per request, into a ListView inside a
 * SwipeRefreshLayout. Pull-to-refresh, load-more and error retry all use initData, with curPage
 * choosing the page. Each page is appended to arrayListPlus, which is the adapter's backing list.
 * EventBus events switch an edit mode in which taps toggle a row's selection flag instead of
 * opening VideoActivity. DO_DELETE sends the selected term ids to the server and removes those
 * rows only after a 200 reply. view, content, app and gson are not declared in this class, so they
 * are inherited from BaseFragment, and super.onCreateView runs before any of them is used.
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

public class CourseOverFragment extends BaseFragment {
    /**
     * Tags this fragment's Volley requests.
     */
    private static final String TAG = CourseUnderwayFragment.class.getSimpleName();
    /**
     * 课程列表 MyCourseVO
     */
    private ArrayList<MyCourseVO> arrayList;
    /**
     * 带Flag列表 MyCourseVOPlus
     */
    private ArrayList<MyCourseVOPlus> arrayListPlus;
    /**
     * Wraps arrayListPlus itself, so changing the list and then calling notifyDataSetChanged
     * updates the rows.
     */
    private CourseUnderwayAdapter adapter;
    private ListView list_course_over;
    private SwipeRefreshLayout sryt_swipe_listview;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private PageStateLayout mLayout;
    /**
     * Holds the last selection result from checkIsChecked. It persists between calls.
     */
    private boolean isChecked = false;
    /**
     * Set by EDIT_OR_CANCEL. It decides whether a row tap toggles selection or opens the video
     * page.
     */
    private boolean isEdit = false;
    /**
     * The 1-based page that initData requests next.
     */
    private int curPage = 1;
    /**
     * The lists are created once per instance, so they outlive view recreation. That is why
     * onCreateView clears them.
     */
    public CourseOverFragment() {
        arrayList = new ArrayList<>();
        arrayListPlus = new ArrayList<>();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        View succeedView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_course_over, null, false);
        sryt_swipe_listview = (SwipeRefreshLayout) succeedView.findViewById(R.id.sryt_swipe_listview);
        sryt_swipe_listview.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        list_course_over = (ListView) succeedView.findViewById(R.id.list_course_over);
        mLayout = new PageStateLayout(getContext());
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener)
                .load(content, succeedView);
        mLayout.onLoading();
        initListView();
        // A view rebuilt for a kept instance starts over from page 1, so no row is listed twice.
        arrayListPlus.clear();
        curPage = 1;
        initData();
        return view;
    }
    private void initListView() {
        // The adapter is bound to arrayListPlus, so every later add, remove or flag change goes
        // through the same list.
        adapter = new CourseUnderwayAdapter(arrayListPlus, getContext());
        list_course_over.setAdapter(adapter);
        mSwipeRefreshHelper = new SwipeRefreshHelper(sryt_swipe_listview);
        list_course_over.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isEdit) {
                    boolean isSelected = arrayListPlus.get(position).isFlag();
                    // Inverts the row's selection flag. The redraw and the selection event follow.
                    arrayListPlus.get(position).setFlag(isSelected ? false : true);
                    adapter.notifyDataSetChanged();
                    checkIsChecked();
                } else {
                    MyCourseVO myCourseVO = arrayListPlus.get(position).getMyCourseVO();
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("termId", myCourseVO.getTermId());
                    intent.putExtra("courseId", myCourseVO.getCourseId());
                    intent.putExtra("courseImg", myCourseVO.getCourseImg());
                    intent.putExtra("isCredit", myCourseVO.getIsCredit());
                    // Only the first character of the value's string form is passed on, so "1.0"
                    // would become "1".
                    intent.putExtra("isCertificate", myCourseVO.getIsCertificate().toString().substring(0, 1));
                    getContext().startActivity(intent);
                }
            }
        });
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                // A refresh drops all rows and restarts at page 1. Load-more stays off until the
                // response turns it back on.
                arrayListPlus.clear();
                adapter.notifyDataSetChanged();
                curPage = 1;
                initData();
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Stops any refresh spinner so that only the load-more indicator shows, then
                // requests the following page.
                sryt_swipe_listview.setRefreshing(false);
                curPage += 1;
                initData();
            }
        });
    }
    private void initData() {
        if (!Util.isWithNet(getActivity())) {
            mLayout.onError();
        } else {

            Map<String, String> map = new HashMap<>();
            map.put("token", app.getToken());
            map.put("currentPage", String.valueOf(curPage));
            // Page size 10 is the same number used to detect the last page in the response
            // handler.
            map.put("pageSize", "10");
            map.put("termStatus", "3");
            app.volleyManager.stringPostRequest(TAG, "https://api.example:8088/course/getMyCourseList", map, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obtainCourseJson = new JSONObject(response);
                        if (obtainCourseJson.getString("status").equals("200")) {
                            JSONArray jsonArray = obtainCourseJson.getJSONObject("data").getJSONArray("courseList");
                            // Gson turns the courseList JSON array into MyCourseVO objects.
                            ArrayList<MyCourseVO> myCourseVOs = gson.fromJson(jsonArray.toString(), new TypeToken<List<MyCourseVO>>() {
                            }.getType());
                            // A page shorter than 10 rows is taken as the last one, so 7 rows turn
                            // load-more off. A full page of 10 keeps it on, and the next request,
                            // even if it returns 0 rows, turns it off.
                            if (myCourseVOs.size() < 10) {
                                mSwipeRefreshHelper.setLoadMoreEnable(false);
                            } else {
                                mSwipeRefreshHelper.setLoadMoreEnable(true);
                            }
                            for (MyCourseVO courseVO : myCourseVOs)
                                arrayListPlus.add(new MyCourseVOPlus(courseVO, false));

                            // The count covers all loaded pages, not only this one.
                            if (arrayListPlus.size() > 0) {
                                EventBus.getDefault().post(new BaseEvents(MEventsConfig.MY_COURSE_LIST_NOT_NULL));
                            } else {
                                EventBus.getDefault().post(new BaseEvents(MEventsConfig.MY_COURSE_LIST_NULL));
                            }
                            // Ends whichever indicator started this request: the pull spinner or
                            // the load-more footer.
                            if (sryt_swipe_listview.isRefreshing())
                                mSwipeRefreshHelper.refreshComplete();
                            if (mSwipeRefreshHelper.isLoadMoreEnable())
                                mSwipeRefreshHelper.loadMoreComplete(true);
                            adapter.notifyDataSetChanged();
                            // Chooses empty or succeed from the total number of rows, not from
                            // this page alone.
                            checkdata();
                        } else {
                            // A non-200 status shows the empty view, not the error view.
                            mLayout.onEmpty();
                            LogUtil.debug(TAG, "onResponse", "volley no success");
                        }
                    } catch (JSONException e) {
                        // A malformed body shows the error view. The rows already loaded stay in
                        // the list.
                        mLayout.onError();
                        LogUtil.debug(TAG, "stringPostRequest", e.toString());
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Transport failures show the error view. curPage keeps the value it had when
                    // the request was sent.
                    mLayout.onError();
                    LogUtil.debug(TAG, "onErrorResponse", error.toString());
                }
            });
        }
    }
    private void checkdata() {
        // Zero rows across all loaded pages shows the empty view. Otherwise the list is shown.
        if (arrayListPlus.size() == 0) {
            mLayout.onEmpty();
        } else {
            mLayout.onSucceed();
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
            //请求网络
            mLayout.onLoading();
            // The retry clears the rows and starts over from page 1, so no page is left out.
            arrayListPlus.clear();
            adapter.notifyDataSetChanged();
            curPage = 1;
            initData();
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    /**
     * EDIT_OR_CANCEL carries the edit flag. DO_DELETE deletes the selected rows. MY_COURSE_OVER_LIST
     * asks for MY_COURSE_LIST_NOT_NULL or MY_COURSE_LIST_NULL to be posted again, depending on
     * whether the list has rows.
     */
    @Override
    public void onEventMainThread(BaseEvents events) {
        super.onEventMainThread(events);
        switch (events.getType()) {
            case MEventsConfig.EDIT_OR_CANCEL:
                isEdit = (boolean) events.getData();
                if (isEdit) {
                    //可编辑，下拉刷新不可用
                    sryt_swipe_listview.setEnabled(false);
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                    //适配器设置可编辑状态
                    adapter.setupEdit(true);
                    //重新刷新数据
                    adapter.notifyDataSetChanged();
                } else {
                    // Leaving edit mode turns refresh and load-more back on, switches the adapter
                    // out of edit mode and clears every selection.
                    sryt_swipe_listview.setEnabled(true);
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                    adapter.setupEdit(false);
                    closeEdit();
                }
                break;
            case MEventsConfig.DO_DELETE:
                doDelete();
                break;
            case MEventsConfig.MY_COURSE_OVER_LIST:
                // Answers only with the current row count and sends no request.
                if (arrayListPlus != null) {
                    if (arrayListPlus.size() > 0)
                        EventBus.getDefault().post(new BaseEvents(MEventsConfig.MY_COURSE_LIST_NOT_NULL));
                    else
                        EventBus.getDefault().post(new BaseEvents(MEventsConfig.MY_COURSE_LIST_NULL));
                }
                break;
            default:
                break;
        }
    }
    /**
     * Posts CHECKED_NO_NULL when at least one row is selected and CHECKED_NULL otherwise. On an
     * empty list the loop doesn't run, so the previous isChecked value decides which event is sent.
     */
    private void checkIsChecked() {
        boolean oldIsChecked = isChecked;
        // The loop stops at the first selected row: with flags false, true, false the result is
        // true after the second row.
        for (MyCourseVOPlus mcp : arrayListPlus) {
            if (mcp.isFlag()) {
                isChecked = true;
                break;
            } else {
                isChecked = false;
            }
        }
        if (isChecked) {
            EventBus.getDefault().post(new BaseEvents(MEventsConfig.CHECKED_NO_NULL));

        } else {
            EventBus.getDefault().post(new BaseEvents(MEventsConfig.CHECKED_NULL));
        }
    }
    /**
     * 编辑状态下 点击删除
     */
    private void doDelete() {
        doDeleteNet();
    }
    /**
     * 向网络发送删除请求
     */
    private void doDeleteNet() {
        if (!Util.isWithNet(getActivity())) {
            // With no connection the page shows the error view, and the selection is kept.
            mLayout.onError();
        } else {
            String termIds = "";
            // Scanning backwards lists ids in reverse row order. With selected rows 0 and 2
            // holding termIds 5 and 9, the string becomes "9,5," and then "9,5".
            for (int i = arrayListPlus.size() - 1; i >= 0; i--) {
                if (arrayListPlus.get(i).isFlag()) {
                    termIds += arrayListPlus.get(i).getMyCourseVO().getTermId() + ",";
                }
            }
            // With no row selected (e.g. the hidden tab) there is nothing to delete.
            if (termIds.length() == 0)
                return;
            // Drops the trailing comma.
            termIds = termIds.substring(0, termIds.length() - 1);

            Map<String, String> map = new HashMap<>();
            map.put("termId", termIds);
            map.put("token", app.getToken());
            app.volleyManager.stringPostRequest(TAG, "https://api.example:8088/course/cancelApply", map, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        String statusTxt = object.getString("message");
                        if (status.equals("200")) {
                            // Rows are removed locally only after a 200 reply. Any other status
                            // leaves the list and the selection unchanged and shows nothing.
                            removePlus();
                            adapter.notifyDataSetChanged();
                            ToastUtil.showNoticeToast(getContext(), statusTxt);

                            // When the last row goes, the page shows empty and both
                            // MY_COURSE_EXIT_EDIT_MODE and MY_COURSE_LIST_NULL are posted.
                            if (arrayListPlus.size() == 0) {
                                mLayout.onEmpty();
                                EventBus.getDefault().post(new BaseEvents(MEventsConfig.MY_COURSE_EXIT_EDIT_MODE));
                                EventBus.getDefault().post(new BaseEvents(MEventsConfig.MY_COURSE_LIST_NULL));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed delete is only logged. The rows and their selection remain.
                    LogUtil.debug(TAG, "onErrorResponse", error.toString());
                }
            });
        }
    }
    /**
     * 删除选中项-带Flag的设置
     */
    private void removePlus() {
        // Removing from the end keeps the indices of rows not yet visited stable. A forward loop
        // would skip the row after each removed one.
        for (int i = arrayListPlus.size() - 1; i >= 0; i--) {
            if (arrayListPlus.get(i).isFlag())
                arrayListPlus.remove(i);
        }

    }
    /**
     * 取消编辑
     */
    private void closeEdit() {
        // Clears every selection flag, then redraws so that no row still shows as checked.
        for (MyCourseVOPlus mcp : arrayListPlus)
            mcp.setFlag(false);
        adapter.notifyDataSetChanged();
    }
}
