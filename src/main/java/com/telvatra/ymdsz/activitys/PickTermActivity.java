/*
 * Shows the terms of one course, passed in through the intent extras, and lets the user pick a
 * term that has not ended. It then either opens VideoActivity for that term or first signs up for
 * it with a POST request. Each TermModel is wrapped in a TermModelPlus whose flag marks the
 * selected row. The adapter draws from that same list. onItemClick records termId, isPrice and
 * isLearn, and the button handler in onClick acts on those fields, so a term must be picked before
 * the button does anything useful. Requests are tagged with TAG so that destroy can cancel any
 * still pending.
 */
package com.telvatra.ymdsz.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.TermModel;
import com.telvatra.ymdsz.models.TermModelPlus;
import com.telvatra.ymdsz.views.adapters.TermListAdapter;
import com.zhy.autolayout.AutoFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

/**
 * 选择学期界面
 */
public class PickTermActivity extends BaseActivity implements BaseTopBarImp,
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Used as the Volley request tag in goEnterTerm and as the cancel key in destroy.
     */
    private static final String TAG = PickTermActivity.class.getSimpleName();
    private BaseTopBar baseTopBar;
    /**
     * The adapter is given this same list instance, so flag changes made here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<TermModelPlus> termList;
    private ListView termListView;
    private AutoFrameLayout frameLayout;
    private Button choiceTerm;
    private TermListAdapter term_adapter;
    /**
     * termId stays null until a term row is clicked.
     */
    private String courseId, courseImg, termId;
    /**
     * Both null (no term picked yet) and "0" count as free in onClick.
     */
    private String isPrice;
    /**
     * Set to true only when the selected term's operate type is 1, which means the button shows
     * "learn" and opens the videos directly.
     */
    private boolean isLearn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_picker_term, null);
        setContentView(view);
        initView();

    }

    /**
     * Every incoming term starts unselected (flag false), so no row is highlighted until the user
     * taps one.
     */
    private void initView() {
        termList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        courseId = bundle.getString("courseId");
        courseImg = bundle.getString("courseImg");
        ArrayList<TermModel> term_list = bundle.getParcelableArrayList("termList");
        for (TermModel termModel : term_list) {
            termList.add(new TermModelPlus(termModel, false));
        }

        baseTopBar = (BaseTopBar) findViewById(R.id.base_topbar);
        frameLayout = (AutoFrameLayout) findViewById(R.id.frame_layout);
        View successView = LayoutInflater.from(this).inflate(R.layout.term_success_layout, null, false);
        mLayout = new PageStateLayout(this);
        // The success view is shown right away because the term data arrived with the intent and
        // no fetch is needed.
        mLayout.setOnEmptyListener(mOnEmptyListener).setOnErrorListener(mOnErrorListener).load(frameLayout, successView);
        mLayout.onSucceed();
        baseTopBar.setBaseTopBarImp(this);
        termListView = (ListView) successView.findViewById(R.id.term_listView);
        termListView.addFooterView(new ViewStub(this));
        choiceTerm = (Button) successView.findViewById(R.id.btn_choice_term);
        choiceTerm.setOnClickListener(this);
        term_adapter = new TermListAdapter(this, termList);
        termListView.setAdapter(term_adapter);
        termListView.setOnItemClickListener(this);
    }

    /**
     * Nothing is fetched here, because initView already has the terms from the extras.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void left() {
        finish();
    }

    @Override
    public void right() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choice_term:  // 学习或者进入课程
                if (app.isLogin()) {
                    // For example, an isPrice of "0" or null takes this branch, while "99" falls
                    // through to the purchase toast.
                    if (isPrice == null || isPrice.equals("0")) { // 免费直接进入课程
                        if (isLearn) {
                            Bundle bundle = new Bundle();
                            bundle.putString("termId", termId);
                            bundle.putString("courseId", courseId);
                            bundle.putString("courseImg", courseImg);
                            openActivity(VideoActivity.class, bundle);
                            finish();
                        } else {
                            // The button is disabled so that repeated taps cannot send duplicate
                            // sign-up requests. goEnterTerm enables it again when there is no
                            // network, when the server returns a status other than 200, or when
                            // the request fails.
                            choiceTerm.setEnabled(false);
                            goEnterTerm();
                        }
                    } else { // 该学期需要购买
                        ToastUtil.showNoticeToast(this, "该学期需要购买，请购买后学习！");
                    }
                } else {
                    // Without a login the user is sent to LoginActivity, and the current selection
                    // is kept.
                    openActivity(LoginActivity.class);
                }
                break;
        }
    }


    @Override
    public void onEventMainThread(BaseEvents event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row whose schedule is "已结课" is ignored, and the previous selection and button state
        // stay unchanged.
        if (!termList.get(position).getTermModel().getSchedule().equals("已结课")) {
            // Every flag is cleared before one is set, so exactly one row is ever selected.
            for (TermModelPlus termModelPlus : termList) {
                termModelPlus.setFlag(false);
            }
            TermModelPlus termModelPlus = termList.get(position);
            choiceTerm.setBackgroundDrawable(ActivityCompat.getDrawable(this, R.drawable.bg_btn_term_pick));
            choiceTerm.setEnabled(true);
            // Operate type 1 gives a "learn" button that goes straight to the videos. Any other
            // value gives "enter", which signs up first.
            if (termModelPlus.getTermModel().getOperateType() == 1) {
                choiceTerm.setText(getResources().getText(R.string.learn));
                choiceTerm.setTextColor(Color.parseColor("#ffffff"));
                isLearn = true;
            } else {
                choiceTerm.setText(getResources().getText(R.string.enter));
                choiceTerm.setTextColor(Color.parseColor("#ffffff"));
                isLearn = false;
            }
            // The term id is kept as a string for the Bundle and the request parameters.
            termId = String.valueOf(termModelPlus.getTermModel().getId());
            isPrice = termModelPlus.getTermModel().getIsPrice();
            termModelPlus.setFlag(true);
            term_adapter.notifyDataSetChanged();
        }
    }

    /**
     * With no network, the page switches to its error state and the button becomes tappable again.
     * Otherwise it posts courseId, termId and the login token.
     */
    private void goEnterTerm() {
        if (!Util.isWithNet(this)) {
            mLayout.onError();
            choiceTerm.setEnabled(true);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("termId", termId);
            map.put("token", app.getToken());
            app.volleyManager.stringPostRequest(TAG, "https://api.example:8088//course/signCourse", map, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                String code = json.getString("status");
                                String message = json.getString("message");
                                // The status is compared as the string "200". On success it opens
                                // VideoActivity with the same keys used in onClick, posts
                                // COURSE_ENTER_SUCCESS for other subscribers, and closes this
                                // screen. The server message is shown as a toast in both cases.
                                if (code.equals("200")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("termId", termId);
                                    bundle.putString("courseImg", courseImg);
                                    bundle.putString("courseId", courseId);
                                    openActivity(VideoActivity.class, bundle);
                                    EventBus.getDefault().post(new BaseEvents(MEventsConfig.COURSE_ENTER_SUCCESS));
                                    finish();
                                } else {
                                    choiceTerm.setEnabled(true);
                                }
                                Toast.makeText(PickTermActivity.this, message, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A transport failure enables the button again so that the user can retry.
                    choiceTerm.setEnabled(true);
                    ToastUtil.showErrorToast(PickTermActivity.this, "网络异常");
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // There is no enter animation, and the screen slides out toward the bottom.
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    public void destroy() {
        // Cancels requests still queued under TAG so that their callbacks do not touch this
        // activity after it is gone.
        app.appVolley.cancelAll(TAG);
    }
}
