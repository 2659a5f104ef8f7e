/*
 * Shows a course's enrolment details and leads the user on to the term picker. On creation it
 * reads credit, certificate and courseId from the launching intent and wraps the success view in a
 * PageStateLayout. It then posts a course-info request whose response fills the course model, the
 * term list and the list adapter. The enter button opens PickTermActivity with the term list,
 * either directly or, when the course has a password, after a bottom dialog checks the typed
 * password against the one already returned by the server. A COURSE_ENTER_SUCCESS event re-fetches
 * only the term list, so the bundle handed to the picker stays current.
 */
package com.telvatra.ymdsz.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.ClassInfoModelNew;
import com.telvatra.ymdsz.models.TermModel;
import com.telvatra.ymdsz.views.adapters.EnterClassAdapter;
import com.telvatra.ymdsz.views.widgets.XEditText;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

/**
 * 课程报名信息显示界面
 */
public class EnterClassActivity extends BaseActivity implements BaseTopBarImp, View.OnClickListener{
    private static final String TAG = EnterClassActivity.class.getSimpleName();
    private AutoFrameLayout frameLayout;
    private BaseTopBar base_topbar;
    private ListView listView;
    private Button pickTermBtn;
    private ClassInfoModelNew classInfoModelNew;
    /**
     * Filled by getCourseInfo, cleared and refilled by flushTermList, and passed as the parcelable
     * "termList" extra whenever the picker is opened.
     */
    private ArrayList<TermModel> termModelList;
    private String courseId;
    private EnterClassAdapter adapter;
    private DialogPlus dialogPlus;
    /**
     * Both default to "0" but are overwritten in onCreate with the intent extras, which are null
     * when the launcher did not supply them; they are passed unchanged to the adapter.
     */
    private String credit = "0";
    private String certificate = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entered);
        credit = getIntent().getStringExtra("credit");
        certificate = getIntent().getStringExtra("certificate");
        Log.e(TAG, "onCreate credit : " + credit);
        Log.e(TAG, "onCreate certificate is :" + certificate);
        initView();
    }

    private void initView() {
        // courseId must be read before loadData, since both requests send it as a form field.
        courseId = getIntent().getStringExtra("courseId");
        termModelList = new ArrayList<TermModel>();
        base_topbar = (BaseTopBar)findViewById(R.id.base_topbar);
        frameLayout = (AutoFrameLayout) findViewById(R.id.frame_layout);
        // Inflated without a parent because PageStateLayout.load attaches it inside frameLayout;
        // the list and button are therefore looked up on succeedView rather than on the activity.
        View succeedView = LayoutInflater.from(this).inflate(R.layout.enter_success_layout, null, false);
        // mLayout is an inherited field; every later state switch (loading, success, error) goes
        // through this instance.
        mLayout = new PageStateLayout(this);
        mLayout.setOnEmptyListener(mOnEmptyListener).setOnErrorListener(mOnErrorListener).load(frameLayout,succeedView);
        base_topbar.setBaseTopBarImp(this);

        listView = (ListView) succeedView.findViewById(R.id.listView);
        pickTermBtn = (Button) succeedView.findViewById(R.id.enter_btn);
        pickTermBtn.setOnClickListener(this);

        // The loading state stays visible until the course-info response or error switches it.
        mLayout.onLoading();

        // The dialog is built once and reused; its holder layout supplies the password field and
        // error text that both dialog listeners look up by id.
        ViewHolder viewHolder = new ViewHolder(R.layout.layout_course_password_verify);
        dialogPlus = DialogPlus.newDialog(this)
                .setInAnimation(R.anim.enter_anim)
                .setContentBackgroundResource(R.color.transparency)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(onClickListener)
                .setOnDismissListener(dismissListener)
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                        // Dismissing here also fires dismissListener, so the password field and
                        // error text are reset on back press too.
                        dialogPlus.dismiss();
                    }
                })
                .create();
        // Runs last because the response callback writes to base_topbar and listView, which must
        // already be assigned.
        loadData();
    }

    @Override
    protected void loadData() {
        getCourseInfo();
    }

    @Override
    public void onEventMainThread(BaseEvents event) {
        super.onEventMainThread(event);
        // Only COURSE_ENTER_SUCCESS is acted on here; every other event type is left to the base
        // class.
        switch (event.getType()){
            case MEventsConfig.COURSE_ENTER_SUCCESS:
                flushTermList();
                break;
        }
    }

    /**
     * Without a network connection it returns at once and sends nothing, so the page keeps showing
     * the loading state set in initView.
     */
    private void getCourseInfo(){
        if (!Util.isWithNet(EnterClassActivity.this)){
            return;
        }
        Map<String,String> map = new HashMap<String, String>();
        map.put("courseId",courseId);
        map.put("token",app.getToken());
        app.volleyManager.stringPostRequest(TAG, "https://server.example:8088/course/getCourseInfo", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // The status is compared as the string "200"; any other value shows the error
                    // state and a toast with the server's message.
                    if (status.equals("200")){
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject courseInfo = data.getJSONObject("courseInfo");
                        // gson is inherited; courseInfo is re-serialised so Gson can map it onto
                        // ClassInfoModelNew.
                        classInfoModelNew = gson.fromJson(courseInfo.toString(),ClassInfoModelNew.class);
                        base_topbar.setText(classInfoModelNew.getCourseName());

                        JSONArray termList = data.getJSONArray("termList");
                        for (int i = 0;i < termList.length(); i++){
                            // Terms are appended to the existing list without clearing it first.
                            termModelList.add(gson.fromJson(termList.get(i).toString(),TermModel.class));
                        }
                        TermModel termModel;
                        // With an empty termList the adapter still receives a term: a new
                        // TermModel with weekNum 0 and weekTime 0. Otherwise only the first term,
                        // index 0, is shown.
                        if (termModelList.size() == 0){
                            termModel = new TermModel();
                            termModel.setWeekNum(0);
                            termModel.setWeekTime(0);
                        } else{
                            termModel = termModelList.get(0);
                        }
                        adapter = new EnterClassAdapter(EnterClassActivity.this,classInfoModelNew,termModel,credit,certificate);
                        listView.setAdapter(adapter);
                        mLayout.onSucceed();
                    } else {
                        mLayout.onError();
                        ToastUtil.showErrorToast(EnterClassActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * Refreshes only termModelList; the course model and the adapter built in getCourseInfo are
     * left as they were, so the list rows keep the term they were created with.
     */
    private void flushTermList(){
        mLayout.onLoading();
        if (!Util.isWithNet(EnterClassActivity.this)){
            return;
        }
        Map<String,String> map = new HashMap<String, String>();
        map.put("courseId",courseId);
        map.put("token",app.getToken());
        app.volleyManager.stringPostRequest(TAG, "https://server.example:8088/course/getCourseInfo", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("200")){
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray termList = data.getJSONArray("termList");
                        // Cleared first so the list is replaced rather than appended to, unlike in
                        // getCourseInfo.
                        termModelList.clear();
                        for (int i = 0;i < termList.length(); i++){
                            termModelList.add(gson.fromJson(termList.get(i).toString(),TermModel.class));
                        }
                        mLayout.onSucceed();
                    } else {
                        mLayout.onError();
                        ToastUtil.showErrorToast(EnterClassActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * Cancel only dismisses. Submit compares the trimmed input with the password from the
     * course-info response, so no request is made and classInfoModelNew must already be set.
     */
    @SuppressLint("WrongConstant")
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(DialogPlus dialog, View view) {
            switch (view.getId()){
                case R.id.txt_password_cancel:
                    dialog.dismiss();
                    break;
                case R.id.btn_password_submit:
                    XEditText etxt_password = (XEditText)dialog.getHolderView().findViewById(R.id.etxt_password);
                    TextView password_error = (TextView)dialog.getHolderView().findViewById(R.id.txt_password_error);

                    String password = etxt_password.getText().toString().trim();
                    // Trimming means surrounding spaces are ignored; for example, " abc " matches
                    // a course password of "abc".
                    if (password.equals(classInfoModelNew.getCoursePassword())){
                        password_error.setVisibility(View.GONE);
                        final Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("termList",termModelList);
                        bundle.putString("courseId",courseId);
                        bundle.putString("courseImg",classInfoModelNew.getCourseImg());
                        // Carries the same three extras as the password-free path in onClick.
                        openActivity(PickTermActivity.class,bundle);
                        dialog.dismiss();
                        // Finishing removes this screen from the back stack, so going back from
                        // the picker skips it; the password-free path does not finish.
                        finish();
                    } else {
                        // On a mismatch the dialog stays open and only the error text is shown, so
                        // the user can try again.
                        password_error.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @SuppressLint("WrongConstant")
    private OnDismissListener dismissListener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogPlus dialogPlus) {
            XEditText etxt_password = (XEditText)dialogPlus.getHolderView().findViewById(R.id.etxt_password);
            TextView password_error = (TextView)dialogPlus.getHolderView().findViewById(R.id.txt_password_error);

            etxt_password.setText("");
            password_error.setVisibility(View.GONE);
            InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            // pickTermBtn is used only for its window token, which is the activity's window, to
            // close the soft keyboard the password field may have opened.
            inputManager.hideSoftInputFromWindow(pickTermBtn.getWindowToken(), 0);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.enter_btn:
                // Only the exact string "1" enables the password dialog; any other value opens the
                // picker straight away.
                if (classInfoModelNew.getIsConfigPassword().equals("1")){
                    dialogPlus.show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("termList",termModelList);
                    bundle.putString("courseId",courseId);
                    bundle.putString("courseImg", classInfoModelNew.getCourseImg());
                    openActivity(PickTermActivity.class,bundle);
                }
                break;
        }
    }

    @Override
    public void destroy() {
        // Cancels every pending request tagged with this class's simple name, so neither response
        // callback runs against a torn-down screen.
        app.appVolley.cancelAll(TAG);
    }

    @Override
    public void left() {
        // The top bar's left button closes the screen.
        finish();
    }

    @Override
    public void right() {

    }
}
