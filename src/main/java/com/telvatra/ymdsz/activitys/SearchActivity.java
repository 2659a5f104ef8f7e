/*
 * Runs a paged course search screen with two modes, chosen from the launching intent. With neither
 * a data_Id nor a data_PlatformId extra, it shows saved search words from app.dbManager and
 * searches by a typed or tapped word; otherwise it lists page 1 of a course type on a platform
 * right away. Every search goes through loadDataPage, which posts the query with ten items per
 * page and appends the parsed SearchResourceVO rows to arrayListNet, the list behind the net
 * adapter. The shared fields page, searchword, courseTypeId and platformId decide what each
 * request asks for, while searchFlag and layout changes decide which of the two panels is visible.
 * onCreate calls initView and then loadData, and responses arrive later, after loadData has
 * created the SwipeRefreshHelper that their handlers use.
 */
package com.telvatra.ymdsz.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.telvatra.fiflibrary.utils.LogUtil;
import com.telvatra.fiflibrary.utils.StringUtils;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.actionbar.SchSearchTopBar;
import com.telvatra.ymdsz.models.SearchResourceVO;
import com.telvatra.ymdsz.views.adapters.SearchLocalListAdapter;
import com.telvatra.ymdsz.views.adapters.SearchNetListAdapter;
import com.greendao.SearchWordVO;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements View.OnLayoutChangeListener, BaseTopBarImp, AdapterView.OnItemClickListener {
    /**
     * Serves both as the log tag and as the request tag that destroy cancels by.
     */
    private static final String TAG = SearchActivity.class.getSimpleName();
    private ListView list_local, list_search_net;
    private SchSearchTopBar searchTopBar;
    private AutoFrameLayout frameLayout;
    private AutoLinearLayout no_result_layout;
    private AutoLinearLayout searchrootview, layout_local, layout_search_net;
    private SearchLocalListAdapter searchLocalListAdapter;
    private SearchNetListAdapter searchNetListAdapter;
    private ArrayList<SearchWordVO> arrayListLocal;
    private ArrayList<SearchResourceVO> arrayListNet;
    private ImageView img_search;
    private TextView search_list_header_txt;
    /**
     * A third of the real screen height, set in initView; on a 1920-pixel-tall screen it is 640,
     * and onLayoutChange treats a bottom shift larger than that as the soft keyboard opening or
     * closing.
     */
    private int keyHeight = 0;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private SwipeRefreshLayout mSryt;
    /**
     * The last page requested, starting at 1; a load-more pre-increments it, and failure paths
     * step it back by one.
     */
    private int page = 1;
    /**
     * The word that history-mode requests send as courseName; only doSearchWordNet sets it.
     */
    private String searchword;
    /**
     * Both null means history (word) mode; non-null values come from the intent and make
     * loadDataPage search by course type and platform with an empty course name.
     */
    private String courseTypeId, platformId;
    /**
     * Becomes true after the first answered or failed request, so that closing the keyboard brings
     * back the results panel instead of the history panel.
     */
    private boolean searchFlag = false;
    /**
     * The total hit count from the last successful response, used for the header text and for the
     * load-more decision.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search);
        this.initView();
        loadData();
    }

    /**
     * Reads the mode from the intent, builds the page-state wrapper around the success view, and
     * then either sets up history mode or starts loading the category listing.
     */
    private void initView() {
        courseTypeId = getIntent().getStringExtra("data_Id");
        platformId = getIntent().getStringExtra("data_PlatformId");
        Log.e(TAG, "initView courseId : " + courseTypeId + ", platformId is : " + platformId);
        arrayListNet = new ArrayList<SearchResourceVO>();
        keyHeight = Util.getRealScreenSize(this)[1] / 3;
        searchTopBar = (SchSearchTopBar) this.findViewById(R.id.search_topbar);
        searchTopBar.setSchSearchBarImp(this);
        searchTopBar.setHint(getString(R.string.search_hint));
        frameLayout = (AutoFrameLayout) findViewById(R.id.frame_layout);
        searchrootview = (AutoLinearLayout) this.findViewById(R.id.searchrootview);
        View succeedView = LayoutInflater.from(this).inflate(R.layout.search_success_layout, null, false);
        // mLayout switches frameLayout between loading, empty, error and success views, and
        // succeedView is the success content.
        mLayout = new PageStateLayout(this);
        mLayout.setOnEmptyListener(mOnEmptyListener).setOnErrorListener(mOnErrorListener).load(frameLayout, succeedView);
        layout_local = (AutoLinearLayout) succeedView.findViewById(R.id.layout_local);
        layout_search_net = (AutoLinearLayout) succeedView.findViewById(R.id.layout_search_net);
        list_local = (ListView) succeedView.findViewById(R.id.list_local);
        list_search_net = (ListView) succeedView.findViewById(R.id.list_search_net);
        View headView = LayoutInflater.from(this).inflate(R.layout.search_list_net_header, null);
        search_list_header_txt = (TextView) headView.findViewById(R.id.search_list_header_txt);
        // The header shows the result count; because it is added as not selectable, taps on it do
        // not reach onItemClick.
        list_search_net.addHeaderView(headView, null, false);
        no_result_layout = (AutoLinearLayout) succeedView.findViewById(R.id.no_result_layout);
        mSryt = (SwipeRefreshLayout) succeedView.findViewById(R.id.sryt_swipe_listview);
        mSryt.setColorSchemeColors(Color.BLUE);
        // Shows the loading state first; each branch below then moves to success or waits for the
        // response.
        mLayout.onLoading();
        if (courseTypeId == null && platformId == null) {
            initListView();
        } else {
            // The request is asynchronous, so the adapter created on the next lines is attached
            // before its response is delivered on the main thread.
            loadDataPage(1);
            searchNetListAdapter = new SearchNetListAdapter(arrayListNet, getBaseContext());
            list_search_net.setAdapter(searchNetListAdapter);
            list_search_net.setOnItemClickListener(this);
            mLayout.onSucceed();
        }
        // From here on, keyboard-driven height changes of the root view reach onLayoutChange.
        searchrootview.addOnLayoutChangeListener(this);
    }

    @Override
    protected void loadData() {
        layout_local.setVisibility(View.VISIBLE);
        layout_search_net.setVisibility(View.GONE);
        mSwipeRefreshHelper = new SwipeRefreshHelper(mSryt);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                // The refresh work runs after a 500 ms delay on the activity handler.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Enabling and then disabling again while the refresh spinner is still
                        // showing keeps load-more off during a refresh; the response re-decides it
                        // from the count.
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                        if (mSwipeRefreshHelper.isLoadMoreEnable() && mSryt.isRefreshing()) {
                            mSwipeRefreshHelper.setLoadMoreEnable(false);
                        }
                        arrayListNet.clear();
                        searchNetListAdapter.notifyDataSetChanged();
                        // Refresh always restarts from page 1 with the current searchword or
                        // category ids.
                        page = 1;
                        loadDataPage(page);
                        // Ends the refresh indicator right after the request is sent, without
                        // waiting for the response.
                        mSwipeRefreshHelper.refreshComplete();
                    }
                }, 500);
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The field is incremented before the call, so page 1 leads to a request for page
                // 2; a failed response sets it back.
                loadDataPage(++page);
            }
        });
    }

    /**
     * Sets up history mode: it opens the keyboard after a delay, fills the history list from the
     * database, and attaches the results adapter and click handler.
     */
    private void initListView() {
        Timer timer = new Timer();
        // The TimerTask runs on the Timer's own thread after 998 ms and asks the input method to
        // show the keyboard for the search field.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) searchTopBar.getEdt_content().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchTopBar.getEdt_content(), 0);
            }
        }, 998);
        arrayListLocal = (ArrayList<SearchWordVO>) app.dbManager.querySearchWord();
        searchLocalListAdapter = new SearchLocalListAdapter(arrayListLocal, getBaseContext());
        list_local.setAdapter(searchLocalListAdapter);
        list_local.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The history adapter is built on arrayListLocal and that list has no header view,
                // so the tap position indexes it directly.
                SearchWordVO searchWordVO = arrayListLocal.get(position);
                searchTopBar.getEdt_content().setText(searchWordVO.getWord());
                doSearchWordNet(searchWordVO.getWord());
            }
        });
        searchNetListAdapter = new SearchNetListAdapter(arrayListNet, getBaseContext());
        list_search_net.setAdapter(searchNetListAdapter);
        list_search_net.setOnItemClickListener(this);
        mLayout.onSucceed();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            layout_local.setVisibility(View.VISIBLE);
            layout_search_net.setVisibility(View.GONE);
            no_result_layout.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            if (searchFlag) {
                layout_local.setVisibility(View.GONE);
                layout_search_net.setVisibility(View.VISIBLE);
            } else {
                layout_local.setVisibility(View.VISIBLE);
                layout_search_net.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void left() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(searchTopBar.getWindowToken(), 0);
        killActivity(SearchActivity.this);
    }

    @Override
    public void right() {
        // Clearing both ids here makes the later check pass and makes loadDataPage build word-mode
        // parameters.
        if (courseTypeId != null && platformId != null) {
            courseTypeId = null;
            platformId = null;
            initListView();
        }
        final String word = searchTopBar.getEdt_content().getText().toString();
        if (StringUtils.isEmpty(word)) {
            ToastUtil.showErrorToast(this, "不能为空");
        } else {
            // Drops the first stored match of the word from the database and from the shown list,
            // then inserts it again, so a repeated word moves to the top instead of being listed
            // twice.
            List<SearchWordVO> list = app.dbManager.querySearchWord(word);
            if (list.size() > 0) {
                if (arrayListLocal.contains(list.get(0))) {
                    arrayListLocal.remove(list.get(0));
                }
                app.dbManager.deleteSearchWord(list.get(0));
            }
            SearchWordVO searchWordVO = new SearchWordVO();
            searchWordVO.setWord(word);
            app.dbManager.insertSearchWord(searchWordVO);
            arrayListLocal.add(0, searchWordVO);
            searchLocalListAdapter.notifyDataSetChanged();
            // Shows the loading state, which the response or failure handlers replace.
            mLayout.onLoading();
            if (courseTypeId == null && platformId == null) {
                doSearchWordNet(word);
            }
        }
    }

    /**
     * Starts a fresh word search: it hides the keyboard, empties the results, resets page to 1,
     * and remembers the word for later refresh and load-more requests.
     */
    private void doSearchWordNet(String word) {
        InputMethodManager inputManager = (InputMethodManager) searchTopBar.getEdt_content().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(searchTopBar.getEdt_content().getWindowToken(), 0);
        arrayListNet.clear();
        searchNetListAdapter.notifyDataSetChanged();
        page = 1;
        searchword = word;
        loadDataPage(page);
    }

    /**
     * The parameter shadows the field of the same name, so the callbacks use
     * SearchActivity.this.page when they step the shared counter back.
     */
    private void loadDataPage(final int page) {
        if (!Util.isWithNet(this)) {
            // Without a network connection no request is sent and the error view is shown; tapping
            // it calls mOnErrorListener to retry.
            mLayout.onError();
        } else {
            Map<String, String> hashMap = new HashMap<>();
            if(courseTypeId == null && platformId == null) {
                hashMap.put("courseName", searchword);
                hashMap.put("platformId",app.getPlatformVO().getId());
            } else {
                hashMap.put("courseName", "");
                hashMap.put("platformId", platformId);
                hashMap.put("courseTypeId", courseTypeId);
            }
            hashMap.put("currentPage", String.valueOf(page));
            // The fixed page size of 10 matches the 10 used in the load-more calculation below.
            hashMap.put("pageSize","10");
            app.volleyManager.stringPostRequest(TAG, "https://search.example:8088/course/searchCourseByCourseName", hashMap, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String status = json.getString("status");
                        json.getString("message");
                        // The status field is compared as the string "200"; any other value takes
                        // the empty-state branch.
                        if(status.equals("200")) {
                            searchFlag = true;
                            JSONObject data = json.getJSONObject("data");
                            count = data.getInt("count");
                            Log.e(TAG, "onResponse count is : " + count);
                            JSONArray courseList = data.getJSONArray("courseList");
                            // Rows are appended rather than replacing the list, so pages build up
                            // in arrayListNet until a refresh or a new search clears it.
                            for (int i = 0; i < courseList.length(); i++) {
                                JSONObject course = courseList.getJSONObject(i);
                                SearchResourceVO searchResourceVO = new SearchResourceVO();
                                try {
                                    searchResourceVO.setChineseName(course.getString("chineseName"));
                                    searchResourceVO.setCourseId(course.getString("courseId"));
                                    searchResourceVO.setCourseImg(course.getString("courseImg"));
                                    searchResourceVO.setCourseName(course.getString("courseName"));
                                    searchResourceVO.setCourseSchedule(course.getString("courseSchedule"));
                                    searchResourceVO.setCourseSeat(course.getString("courseSeat"));
                                    searchResourceVO.setIsCertificate(course.getString("isCertificate"));
                                    searchResourceVO.setIsCredit(course.getString("isCredit"));
                                } catch (Exception e) {

                                }
                                searchResourceVO.setJobTitleName(course.getString("jobTitleName"));
                                searchResourceVO.setTeacherPicPath(course.getString("teacherPicPath"));
                                arrayListNet.add(searchResourceVO);
                            }
                            searchNetListAdapter.notifyDataSetChanged();
                            layout_local.setVisibility(View.GONE);
                            layout_search_net.setVisibility(View.VISIBLE);
                            // An empty list after appending means no results at all, so the header
                            // is blanked and the no-result view is shown.
                            if(arrayListNet.size() == 0) {
                                search_list_header_txt.setText("");
                                no_result_layout.setVisibility(View.VISIBLE);
                            } else {
                                no_result_layout.setVisibility(View.GONE);
                                search_list_header_txt.setText(String.valueOf(count) + "条符合条件的结果");
                            }
                            // Estimates how many results remain from this page on, e.g. count 25:
                            // page 2 gives 25 - 10 = 15, so load-more stays on; page 3 gives 25 -
                            // 20 = 5, so it is turned off.
                            int currentCount = count - (page - 1) * 10;
                            Log.e(TAG, "onResponse currentCount is : " + currentCount);
                            if (currentCount <= 10) {
                                mSwipeRefreshHelper.setLoadMoreEnable(false);
                            } else {
                                mSwipeRefreshHelper.setLoadMoreEnable(true);
                            }
                            if (mSwipeRefreshHelper.isLoadingMore()) {
                                mSwipeRefreshHelper.loadMoreComplete(true);
                            }
                            // An empty page that arrives when ten or more items are already shown
                            // marks the list as having no more data.
                            if(courseList.length() == 0 && arrayListNet.size() >= 10) {
                                mSwipeRefreshHelper.setNoMoreData();
                            }
                            mLayout.onSucceed();
                        }else {
                            // A status other than "200" shows the empty state; a load-more ends and
                            // steps back, as on a failure.
                            if (mSwipeRefreshHelper.isLoadingMore()) {
                                SearchActivity.this.page = page - 1;
                                mSwipeRefreshHelper.loadMoreComplete(true);
                            }
                            mLayout.onEmpty();
                            ToastUtil.showErrorToast(SearchActivity.this, "网络异常");
                        }
                    } catch (JSONException e) {
                        // A malformed body still switches to the results panel and the success
                        // state, keeping any rows loaded before, and shows an error toast.
                        searchFlag = true;
                        e.printStackTrace();
                        layout_local.setVisibility(View.GONE);
                        layout_search_net.setVisibility(View.VISIBLE);
                        mLayout.onSucceed();
                        ToastUtil.showErrorToast(SearchActivity.this, "网络异常！");
                    } catch (ArrayIndexOutOfBoundsException e) {
                        searchFlag = true;
                        e.printStackTrace();
                        layout_local.setVisibility(View.GONE);
                        layout_search_net.setVisibility(View.VISIBLE);
                        mLayout.onSucceed();
                        ToastUtil.showErrorToast(SearchActivity.this, "网络异常！");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed load-more ends and steps back, so the next one asks for the same page.
                    if (mSwipeRefreshHelper.isLoadingMore()) {
                        SearchActivity.this.page = page - 1;
                        mSwipeRefreshHelper.loadMoreComplete(true);
                    }
                    // Like the malformed-body path, a transport error leaves the results panel
                    // visible in the success state instead of the error view.
                    searchFlag = true;
                    layout_local.setVisibility(View.GONE);
                    layout_search_net.setVisibility(View.VISIBLE);
                    mLayout.onSucceed();
                    ToastUtil.showErrorToast(SearchActivity.this, "网络异常！");
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a login, the tap opens LoginActivity instead of the course.
        if (app.isLogin()) {
            // Because the list has a header view, the adapter from parent wraps the net adapter
            // and maps the position past the header, so getItem returns the matching
            // SearchResourceVO.
            SearchResourceVO vo = (SearchResourceVO) parent.getAdapter().getItem(position);
            open(vo);
        } else {
            openActivity(LoginActivity.class);
        }
    }

    /**
     * Opens EnterClassActivity with the course id and its certificate and credit flags, and does
     * nothing while no results are loaded.
     */
    private void open(SearchResourceVO searchResourceVO) {
        if (arrayListNet.size() != 0) {
            Intent intent = new Intent(this, EnterClassActivity.class);
            intent.putExtra("courseId", searchResourceVO.getCourseId());
            intent.putExtra("certificate", searchResourceVO.getIsCertificate());
            intent.putExtra("credit", searchResourceVO.getIsCredit());
            Log.e(TAG, "onClick : " + searchResourceVO.toString());
            startActivity(intent);
        }
    }

    /**
     * The retry for the error view: it clears the results, resets page to 1, shows loading, and
     * repeats the request with the current mode and searchword.
     */
    protected View.OnClickListener mOnErrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.debug(getClass().getSimpleName(), "再次加载数据");
            arrayListNet.clear();
            searchNetListAdapter.notifyDataSetChanged();
            page = 1;
            mLayout.onLoading();
            loadDataPage(page);
        }
    };

    @Override
    public void destroy() {
        app.appVolley.cancelAll(TAG);
    }
}
