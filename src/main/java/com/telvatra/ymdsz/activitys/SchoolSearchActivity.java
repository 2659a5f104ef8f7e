/*
 * Lets the user pick a school: it shows a province list grouped under letter headers, and tapping
 * a province replaces the list with that province's schools. Tapping a school sends it to the
 * server as the user's school, then the activity finishes. onCreate builds the page-state wrapper
 * and views before loadData wires the RecyclerView and sends the first request, because loadData
 * uses rcy_school and sideBar. Each response fills the shared areaList, which the AreaAdapter also
 * holds, and then tells the adapter to refresh. The move and mIndex fields carry a sidebar jump
 * across scroll callbacks so the row can be lined up with the top once scrolling stops.
 */
package com.telvatra.ymdsz.activitys;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.LogUtil;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.actionbar.SchSearchTopBar;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.AreaModel;
import com.telvatra.ymdsz.views.adapters.AreaAdapter;
import com.telvatra.ymdsz.views.widgets.PinnedHeaderItemDecoration;
import com.telvatra.ymdsz.views.widgets.SideBar;
import com.zhy.autolayout.AutoFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

/**
 * Gets the top bar's left and right actions through BaseTopBarImp and row taps through
 * AreaAdapter.AreaItemClickListener.
 */
public class SchoolSearchActivity extends BaseActivity implements BaseTopBarImp, AreaAdapter.AreaItemClickListener {

    private static final String TAG = SchoolSearchActivity.class.getSimpleName();

    private AutoFrameLayout content;

    private TextView txt_head;

    private RecyclerView rcy_school;

    private SideBar sideBar;

    private ArrayList<AreaModel> areaList;

    private AreaAdapter areaAdapter;

    private SchSearchTopBar schSearchTopBar;

    /**
     * Set only when the target row is below the visible range. The scroll listener clears it once
     * scrolling goes idle, after it lines the row up with the top.
     */
    private boolean move = false;

    /**
     * Adapter position of the last sidebar target. RecyclerViewListener reads it to find that row
     * after a long scroll.
     */
    private int mIndex = 0;

    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_search);
        // Must run before loadData, which uses rcy_school and sideBar found here.
        initView();
        loadData();
    }

    private void initView() {
        schSearchTopBar = (SchSearchTopBar) findViewById(R.id.school_search_topbar);
        content = (AutoFrameLayout) findViewById(R.id.content);
        schSearchTopBar.setSchSearchBarImp(this);
        // The list layout is inflated on its own so PageStateLayout can host it inside content and
        // switch between it and the loading, empty and error views.
        View succeedView = LayoutInflater.from(this).inflate(R.layout.school_success_layout, null, false);
        mLayout = new PageStateLayout(this);
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener)
                .load(content, succeedView);
        rcy_school = (RecyclerView) succeedView.findViewById(R.id.recycler_area);
        sideBar = (SideBar) succeedView.findViewById(R.id.sidebar);
        // The page stays in the loading state until a response or error calls onSucceed or
        // onError.
        mLayout.onLoading();
    }

    @Override
    protected void loadData() {
        areaList = new ArrayList<>();
        // The same areaList instance goes to the adapter, so later add and clear calls on it are
        // what the adapter shows after a notify.
        areaAdapter = new AreaAdapter(this, areaList, getResources().getStringArray(R.array.letter_list));
        areaAdapter.setOnItemClickListener(this);
        linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rcy_school.setLayoutManager(linearLayoutManager);
        // Builder(0) matches the type 0 given to letter-header rows below.
        rcy_school.addItemDecoration(new PinnedHeaderItemDecoration.Builder(0).create());
        rcy_school.setAdapter(areaAdapter);
        rcy_school.addOnScrollListener(new RecyclerViewListener());
        // With no network only a toast appears. The page stays in the loading state and the
        // sidebar listener is never set.
        if (!Util.isWithNet(this)) {
            ToastUtil.showErrorToast(this, "请检查您的网络设置！");
        } else {
            app.volleyManager.stringGetRequest(TAG,
                    "https://school-portal.example:8088/personal/selectProvinces?token=" + app.getToken(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                String status = json.getString("status");
                                String message = json.getString("message");
                                LogUtil.info(TAG, message);
                                // Any status other than "200" shows the error view. A missing key
                                // or malformed body throws JSONException, which is caught below
                                // and also shows the error view.
                                if ("200".equals(status)) {
                                    JSONArray items = json.getJSONObject("data").getJSONArray("items");
                                    AreaModel section;
                                    JSONObject item;
                                    // Flattens each letter group into one header row (type 0,
                                    // letter only) followed by its provinces (type 1, name and
                                    // id). For example, a group "B" with two areas adds three
                                    // rows: header B, then both provinces.
                                    for (int i = 0; i < items.length(); i++) {
                                        item = (JSONObject) items.get(i);
                                        String alphabet = item.getString("alphabet");
                                        section = new AreaModel();
                                        // Only the first character of alphabet is kept, and it is
                                        // copied onto every row in the group.
                                        section.setFisrtLetter(alphabet.charAt(0));
                                        section.setType(0);
                                        areaList.add(section);
                                        JSONArray area = item.getJSONArray("area");
                                        JSONObject areaObj;
                                        AreaModel areaModel;
                                        for (int j = 0; j < area.length(); j++) {
                                            areaObj = (JSONObject) area.get(j);
                                            areaModel = new AreaModel();
                                            areaModel.setProvinceName(areaObj.getString("areaname"));
                                            areaModel.setId(areaObj.getInt("areaid"));
                                            areaModel.setFisrtLetter(alphabet.charAt(0));
                                            areaModel.setType(1);
                                            areaList.add(areaModel);
                                        }
                                    }
                                    // The rows were added straight into the adapter's list, so
                                    // this refresh and setAllData come only after the whole parse.
                                    areaAdapter.notifyDataSetChanged();
                                    areaAdapter.setAllData();
                                    mLayout.onSucceed();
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

            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // "#" always jumps to the top row, and mIndex is left unchanged.
                    if ("#".equals(s)) {
                        smoothMoveToPosition(0);
                    } else {
                        // section index counted from 'A'
                        int section = s.toCharArray()[0] - 65;
                        int pos = areaAdapter.getPositionForSection(section);
                        mIndex = pos;
                        smoothMoveToPosition(pos);
                    }
                }
            });

        }

    }

    /**
     * Scrolls so that adapter position n ends at the top of the list. How it scrolls depends on
     * where n lies relative to the visible rows.
     */
    private void smoothMoveToPosition(int n) {
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        // A negative position from the adapter is treated as the first row.
        if (n < 0) {
            n = 0;
        }
        // The target is at or above the first visible row, so it is scrolled to directly.
        if (n <= firstItem) {
            rcy_school.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // Child views are indexed from the first visible row. With firstItem 10 and n 13 this
            // reads child 3, and scrolling by its top offset brings it to the top.
            int top = rcy_school.getChildAt(n - firstItem).getTop();
            rcy_school.smoothScrollBy(0, top);
        } else {
            // The row is off screen below, so its view doesn't exist yet. smoothScrollToPosition
            // stops once the row comes into view, not necessarily at the top, so move hands the
            // final alignment to RecyclerViewListener.
            rcy_school.smoothScrollToPosition(n);
            move = true;
        }
    }

    @Override
    public void left() {
        finish();
    }

    @Override
    public void right() {

        // The right-hand top bar action runs the search.
        search();
    }

    /**
     * Filters the adapter by the text in the top bar. An empty query restores the full data and
     * shows the sidebar. Any other text hides the sidebar and shows either the filtered list or
     * the empty view.
     */
    public void search() {
        String content = String.valueOf(schSearchTopBar.getEdt_content().getText());
        // Skipped while the adapter is null, that is, before loadData has run.
        if (areaAdapter != null) {
            int len = content.length();
            if (len == 0) {
                if (sideBar.getVisibility() == View.GONE) {
                    sideBar.setVisibility(View.VISIBLE);
                }
                areaAdapter.resetData();
                mLayout.onSucceed();
            } else if (len > 0) {
                if (sideBar.getVisibility() == View.VISIBLE) {
                    sideBar.setVisibility(View.GONE);
                }
                // The boolean from queryData is the only thing that chooses between the success
                // view and the empty view.
                if (areaAdapter.queryData(content)) {
                    mLayout.onSucceed();
                } else {
                    mLayout.onEmpty();
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int postion) {
        // Letter-header rows carry no id and do nothing when tapped.
        if (areaList.get(postion).getType() == 0) {
            return;
        }
        // Rows from the province request have no school name, so a tap loads that province's
        // schools. Rows from getSchool have one, so a tap saves that school.
        if (areaList.get(postion).getSchoolName() == null) {
            getSchool(String.valueOf(areaList.get(postion).getId()));
        } else {
            saveSchool(areaList.get(postion));
        }
    }

    /**
     * Sends the chosen school's id with the token. On status "200" it posts a PERSONAL_SCHOOL
     * event carrying the school name in "info", shows a toast and closes the activity. Any other
     * outcome only shows an error toast and keeps the activity open.
     */
    private void saveSchool(final AreaModel school) {
        if (!Util.isWithNet(this)) {
            ToastUtil.showErrorToast(this, "请检查您的网络设置！");
        } else {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("token", app.getToken());
            hashMap.put("schoolId", String.valueOf(school.getId()));
            app.volleyManager.stringPostRequest(TAG, "https://school-portal.example:8088/personal/updatePersonalInfo", hashMap, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getString("status").equals("200")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("info", school.getSchoolName());
                            EventBus.getDefault().post(new BaseEvents(MEventsConfig.PERSONAL_SCHOOL, bundle));
                            Toast.makeText(getBaseContext(), getString(R.string.personal_save), Toast.LENGTH_SHORT).show();
                            LogUtil.info(TAG, "sendInfo", "info save success");
                            // The event is posted before finish, so subscribers get the new name
                            // even though this screen closes.
                            finish();
                        } else {
                            ToastUtil.showErrorToast(SchoolSearchActivity.this, "网络异常！");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showErrorToast(SchoolSearchActivity.this, "网络异常！");

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.showErrorToast(SchoolSearchActivity.this, "网络异常！");

                }
            });
        }

    }

    /**
     * Requests the schools of one province, scoped by the platform id and token. Its response
     * replaces the province rows in areaList with school rows in the same header-then-entry
     * layout.
     */
    private void getSchool(String provincesId) {
        if (!Util.isWithNet(this)) {
            ToastUtil.showErrorToast(this, "请检查您的网络设置！");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("platformId", app.getPlatformVO().getId());
            map.put("provincesId", provincesId);
            map.put("token", app.getToken());

            app.volleyManager.stringPostRequest(TAG, "https://school-portal.example:8088/personal/selectSchool", map, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String status = json.getString("status");
                        String message = json.getString("message");
                        LogUtil.info(TAG, message);
                        if ("200".equals(status)) {
                            JSONObject data = json.getJSONObject("data");
                            JSONArray items = data.getJSONArray("items");
                            // An empty result keeps the current list and only shows a toast, so
                            // the user can still pick another province.
                            if (items.length() > 0) {
                                areaList.clear();
                                JSONObject item;
                                for (int i = 0; i < items.length(); i++) {
                                    item = (JSONObject) items.get(i);
                                    String alphabet = item.getString("alphabet");
                                    AreaModel section = new AreaModel();
                                    section.setFisrtLetter(alphabet.charAt(0));
                                    section.setType(0);
                                    areaList.add(section);
                                    JSONArray area = item.getJSONArray("area");
                                    JSONObject areaObj;
                                    AreaModel areaModel;
                                    for (int j = 0; j < area.length(); j++) {
                                        areaObj = (JSONObject) area.get(j);
                                        areaModel = new AreaModel();
                                        // School rows read schoolName and id, not areaname and
                                        // areaid. The school name set here is what onItemClick
                                        // tests later.
                                        areaModel.setSchoolName(areaObj.getString("schoolName"));
                                        areaModel.setId(areaObj.getInt("id"));
                                        areaModel.setFisrtLetter(alphabet.charAt(0));
                                        areaModel.setType(1);
                                        areaList.add(areaModel);
                                    }
                                }
                                areaAdapter.setAllData();
                            }else {
                                ToastUtil.showErrorToast(SchoolSearchActivity.this,"暂无学校");
                            }
                            // Runs in both branches. When no schools came back the list is
                            // unchanged, so this only redraws it.
                            areaAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showErrorToast(SchoolSearchActivity.this, "网络异常！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showErrorToast(SchoolSearchActivity.this, "网络异常！");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.showErrorToast(SchoolSearchActivity.this, "网络异常！");
                }
            });
        }

    }

    @Override
    public void destroy() {
        // Cancels pending requests tagged with TAG, which every request in this activity uses.
        app.appVolley.cancelAll(TAG);
    }

    class RecyclerViewListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // after a long scroll, align the target item to the top
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false;
                // Turns the saved adapter position into a child index. It is checked against the
                // child count because the row may still be off screen, and then no second scroll
                // happens.
                int n = mIndex - linearLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < rcy_school.getChildCount()) {
                    int top = rcy_school.getChildAt(n).getTop();
                    rcy_school.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }
}
