/*
 * Edits a single personal-info field, chosen by the "key" extra, and submits it to the server.
 * initView builds either a major-list page (key "professionId") or a text-input page, each wrapped
 * in its own PageStateLayout. loadData then sets the title, hints, input types and prefilled
 * values for that key, and for majors fetches the school's major list. The top bar's right button
 * gathers the value into info, and sendInfo validates it, posts key=info with the token and, on
 * success, broadcasts a PERSONAL_INFO event with the key and displayed value before finishing.
 * key, info and majorName are shared state between the click handlers, right() and sendInfo.
 */
package com.telvatra.ymdsz.activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.StringUtils;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.MajorVO;
import com.telvatra.ymdsz.views.adapters.MajorListAdapter;
import com.telvatra.ymdsz.views.widgets.XEditText;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

/**
 * 填写个人信息
 */
public class FillActivity extends BaseActivity implements BaseTopBarImp, View.OnClickListener {
    private static final String TAG = FillActivity.class.getSimpleName();
    private BaseTopBar base_topbar;
    private AutoFrameLayout content;
    private XEditText edt_introduce;
    private Bundle bundle;
    /**
     * key is the field name, which is also used as the request parameter name. info is the value
     * that will be sent. majorName is set only by a major-list click and is what the event reports
     * for majors.
     */
    private String key, info,majorName;
    /**
     * The text-page views below are assigned only in fillInfo and list_major only in majorList, so
     * each key uses just the views of its own page.
     */
    private XEditText edt_name;
    private TextView txt_hint,txt_num;
    private AutoRelativeLayout rlayout_edt_introduce;
    private ListView list_major;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill);
        // The extras must be present and carry "key"; initView runs before loadData because
        // loadData configures views and mLayout that initView creates.
        bundle = getIntent().getExtras();
        initView();
        loadData();
    }

    private void initView() {
        base_topbar = (BaseTopBar) findViewById(R.id.base_topbar);
        base_topbar.setBaseTopBarImp(this);
        content = (AutoFrameLayout) findViewById(R.id.content);
        // The constant is compared against the extra so that a missing key does not throw here;
        // the branch picks which page layout is inflated.
        if ("professionId".equals(bundle.getString("key"))){
            majorList();
        }else{
            fillInfo();
        }
        // Both branches assign mLayout, so it is non-null at this point.
        mLayout.onLoading();
    }

    @Override
    protected void loadData() {
        key = bundle.getString("key");
        String title = bundle.getString("title");
        base_topbar.setText(title);
        // key must be non-null, because a switch on a null String throws NullPointerException.
        switch (key) {
            //姓名
            case "chineseName":
                // Unlike the other text keys, chineseName is not prefilled from "value" and keeps
                // the layout's default hint.
                txt_hint.setText("请输入真实姓名，会在证书上使用。不可修改!");
                break;
            //英文姓名
            case "englishName":
                edt_name.setText(bundle.getString("value"));
                edt_name.setHint("Please import a name in English");
                break;
            //邮箱
            case "email":
                edt_name.setHint("请输入邮箱地址");
                edt_name.setText(bundle.getString("value"));
                edt_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                txt_hint.setText("邮箱为必填项，用于接收信息、修改或找回密码。");
                break;
            //手机号码
            case "mobilePhone":
                edt_name.setHint("请输入手机号");
                edt_name.setText(bundle.getString("value"));
                edt_name.setInputType(InputType.TYPE_CLASS_PHONE);
                txt_hint.setText("此手机号将用于接收相关信息");
                break;
            //个人简介
            case "introduceInfo":
                // The single-line field is hidden but still receives "value"; the multi-line field
                // is shown and prefilled from "content", and right() reads that field for this
                // key.
                edt_name.setVisibility(View.GONE);
                edt_name.setText(bundle.getString("value"));
                rlayout_edt_introduce.setVisibility(View.VISIBLE);
                edt_introduce.setText(bundle.getString("content"));
                txt_hint.setText("此介绍将显示在个人设置中");
                break;
            //学号
            case "studyNo":
                edt_name.setHint("请输入学号");
                edt_name.setText(bundle.getString("value"));
                edt_name.setInputType(InputType.TYPE_CLASS_NUMBER);
                txt_hint.setText("学号将显示在个人设置中");
                break;
            //班级
            case "className":
                edt_name.setHint("请输入班级名称");
                edt_name.setText(bundle.getString("value"));
                txt_hint.setText("请输入真实的班级名称，将显示在个人设置中");
                break;
            //专业
            case "professionId":
                // One list instance is shared by the click listener, the adapter and the response
                // callback, so adding to it and calling notifyDataSetChanged refreshes the rows.
                final ArrayList<MajorVO> list = new ArrayList<MajorVO>();
                list_major.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A click only records the major's id, as a string, and its name; nothing
                        // is sent until the right button is pressed.
                        info=String.valueOf(list.get(position).getId());
                        majorName=list.get(position).getMajorName();
                    }
                });
                 MajorListAdapter majorListAdapter = new MajorListAdapter(this,list);
                 list_major.setAdapter(majorListAdapter);
                // Returning here skips the onSucceed at the end of the method, so the error state
                // stays visible.
                if (!Util.isWithNet(this)) {
                    mLayout.onError();
                    ToastUtil.showErrorToast(this, "请检查您的网络设置！");
                    return;
                }
                Map<String,String> hashMap=new HashMap<>();
                hashMap.put("token", app.getToken());
                // The major list is scoped by the schoolId extra passed in by the launching
                // screen.
                hashMap.put("schoolId",bundle.getString("schoolId"));
                app.volleyManager.stringPostRequest(TAG, "https://server.example:8088/personal/selectMajor", hashMap,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                try {
                                    JSONObject json = new JSONObject(s);
                                    if (json.getString("status").equals("200")) {
                                            JSONArray majorList=json.getJSONObject("data").getJSONArray("majorList");
                                            // An empty majorList shows the empty state instead of
                                            // an empty list.
                                            if(majorList.length()>0){
                                                for(int i=0;i<majorList.length();i++){
                                                    JSONObject major= (JSONObject) majorList.get(i);
                                                    MajorVO majorVO=new MajorVO();
                                                    majorVO.setId(major.getInt("id"));
                                                    majorVO.setMajorName(major.getString("majorName"));
                                                    majorVO.setMajorNo(major.getString("majorNo"));
                                                    list.add(majorVO);
                                                }
                                                majorListAdapter.notifyDataSetChanged();
                                                mLayout.onSucceed();
                                            }else{
                                                mLayout.onEmpty();
                                            }

                                    } else {
                                        mLayout.onError();
                                        ToastUtil.showErrorToast(FillActivity.this, "网络异常！");
                                    }
                                } catch (JSONException e) {
                                    mLayout.onError();
                                    e.printStackTrace();
                                    ToastUtil.showErrorToast(FillActivity.this, "网络异常！");
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLayout.onError();
                        ToastUtil.showErrorToast(FillActivity.this, "网络异常！");
                    }
                });
                break;
        }
        // Reached for every key, including professionId right after the request is queued, so the
        // major page first shows success and the asynchronous response then switches to success,
        // empty or error.
        mLayout.onSucceed();
    }

    /*
    *填写内容页面
    * */
    private void fillInfo() {
        View succeedView = LayoutInflater.from(this).inflate(R.layout.fill_success_layout, null, false);
        mLayout = new PageStateLayout(this);
        mLayout.setOnEmptyListener(mOnEmptyListener).setOnErrorListener(mOnErrorListener).load(content, succeedView);

        edt_name = (XEditText) succeedView.findViewById(R.id.edt_name);
        txt_hint = (TextView) succeedView.findViewById(R.id.txt_hint);
        rlayout_edt_introduce = (AutoRelativeLayout) succeedView.findViewById(R.id.rlayout_edt_introduce);
        txt_num = (TextView) succeedView.findViewById(R.id.txt_num);
        edt_introduce = (XEditText) succeedView.findViewById(R.id.edt_introduce);
        // Shows the running character count of the introduction; for example, typing "hello"
        // displays 5. No maximum length is enforced in this code.
        edt_introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_num.setText(String.valueOf(s.toString().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /*
    * 专业列表页面
    * */
    private void majorList() {
        View succeedView = LayoutInflater.from(this).inflate(R.layout.fill_list_layout, null, false);
        mLayout = new PageStateLayout(this);
        mLayout.setOnEmptyListener(mOnEmptyListener).setOnErrorListener(mOnErrorListener).load(content, succeedView);
        list_major = (ListView) succeedView.findViewById(R.id.list_major);
    }

    private ArrayList<MajorVO> getMajor(){
        return null;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void left() {
        finish();
    }

    /**
     * Each branch puts the value into info before sendInfo. For majors, info was already set by
     * the list click, and an empty majorName means nothing was picked yet.
     */
    @Override
    public void right() {
        switch (key){
            case "introduceInfo":
                info = edt_introduce.getText().toString();
                sendInfo();
                break;
            case "professionId":
                if(StringUtils.isEmpty(majorName)){
                    Toast.makeText(getBaseContext(),getString(R.string.personal_check),Toast.LENGTH_SHORT).show();
                }else{
                    sendInfo();
                }
                break;
            default:
                info = edt_name.getText().toString();
                sendInfo();
                break;
        }
    }

    private void sendInfo() {
        switch (key){
            case "englishName":
                // matches() checks the whole string, so only ASCII letters pass: "LiMing" is
                // accepted, "Li Ming" fails on the space, and an empty string passes because of
                // the star.
                if (!info.matches("^[a-zA-Z]*")){
                    Toast.makeText(getBaseContext(),"请输入英文",Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case "className":
                // Lengths are counted in Java chars; for example, "Class12" has 7 and is rejected,
                // while "Class1" has 6 and is accepted.
                if(info.length()>6){
                    Toast.makeText(getBaseContext(),"请输入正确的班级",Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case "studyNo":
                // Anything longer than 11 characters is rejected; for example, a 12-digit number
                // fails. Shorter or empty values are sent.
                if(info.length()>11){
                    Toast.makeText(getBaseContext(),"请输入正确的学号",Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }
        if (!Util.isWithNet(FillActivity.this)) {
            ToastUtil.showErrorToast(FillActivity.this, "请检查您的网络设置！");
            return;
        }
        Map<String,String> map = new HashMap<String, String>();
        map.put("token",app.getToken());
        // The field key doubles as the form parameter name, so the request for "email" sends
        // email=info together with the token.
        map.put(key,info);
        app.volleyManager.stringPostRequest(TAG, "https://server.example:8088/personal/updatePersonalInfo", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    String message = json.getString("message");
                    if ("200".equals(status)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key", key);
                        // For majors the server receives the id, but the event carries the major
                        // name so listeners can display it.
                        if("professionId".equals(key)){
                            bundle.putString("info",majorName);
                        }else{
                            bundle.putString("info", info);
                        }
                        // Listeners for PERSONAL_INFO receive a bundle holding "key" and "info"
                        // and can update their displayed values.
                        EventBus.getDefault().post(new BaseEvents(MEventsConfig.PERSONAL_INFO, bundle));
                        Toast.makeText(getBaseContext(),message,Toast.LENGTH_SHORT).show();
                        // The screen closes only after the server accepts the value; on any
                        // failure it stays open so the user can edit and retry.
                        finish();
                    } else {
                        ToastUtil.showErrorToast(FillActivity.this, "网络异常！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showErrorToast(FillActivity.this, "网络异常！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showErrorToast(FillActivity.this,  "网络异常！");
            }
        });
    }

    @Override
    public void destroy() {
        // Cancels pending requests tagged with this class's simple name, covering both the
        // major-list and the update requests.
        app.appVolley.cancelAll(TAG);
    }
}
