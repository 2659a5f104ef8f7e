/*
 * Lets the user write a note for a course section and save it to the server. onCreate reads the
 * course, term and subsection ids from the intent, shows the current time with a morning or
 * afternoon label, and attaches a live character counter. Tapping save checks the network,
 * validates the trimmed text and posts it with the ids; on success the screen closes and a
 * NOTE_UPDATE event is posted on EventBus so subscribers can refresh their notes.
 */
package com.telvatra.ymdsz.activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.managers.AppManagers;
import com.telvatra.fiflibrary.utils.StringUtils;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.events.MEventsConfig;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG       = "NoteActivity";
    /**
     * Holds the trimmed note text read at the last save attempt.
     */
    private              String getInfo   = "";
    private              String getCourseId = "";
    private              String getTermId = "";
    private              String getSubsectionId = "";
    private              TextView backBtn;                //回退按钮
    private              TextView sendBtn;                //保存按钮
    private              TextView showCount;              //显示文本数量
    private              TextView showTime;               //显示时间
    private              EditText lineEditText;           //编辑框
    private              boolean  flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);

        //note接口需要这三个参数
        getCourseId = String.valueOf(getIntent().getIntExtra("courseId", 1));
        getTermId = getIntent().getStringExtra("termId");
        getSubsectionId = getIntent().getStringExtra("subsectionId");

        //初始化控件
        backBtn = (TextView) findViewById(R.id.to_play);
        sendBtn = (TextView) findViewById(R.id.btn_cancel_note);

        //设置点击事件
        backBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);

        //笔记的几个东西，时间，文字数量统计，编辑框
        showCount = (TextView) findViewById(R.id.show_count);
        lineEditText = (EditText) findViewById(R.id.insert_note);
        showTime = (TextView) findViewById(R.id.show_time);

        //显示上午、下午时间
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
        String getHour = hourFormat.format(new Date());
        String timeStr;
        // "09" parses to 9, below 12, so the label reads morning; "14" gives afternoon. The label
        // is set once at creation and never updated.
        if (Integer.parseInt(getHour) < 12) {
            timeStr = "今天  上午";
        } else {
            timeStr = "今天  下午";
        }
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String getTime = timeFormat.format(new Date());
        // e.g. at 14:05 this shows the afternoon label followed by "14:05".
        showTime.setText(timeStr + getTime);

        //动态获取输入文本字数
        editTextListener();
    }

    //动态计算输入文字数量的事件
    private void editTextListener() {
        lineEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the untrimmed length, so "  ab " shows 5 while saving sends "ab"; a count
                // of zero hides the counter.
                int countText = s.toString().length();
                if (countText == 0) {
                    showCount.setVisibility(View.GONE);
                } else {
                    showCount.setVisibility(View.VISIBLE);
                    showCount.setText(String.valueOf(countText));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void loadData() {

    }

    private void getNoteInfo() {
        Map<String, String> mMap = new HashMap<String, String>();
        getInfo = lineEditText.getText().toString().trim();
        // Whitespace-only input is empty after trim and is rejected with a toast, without sending
        // a request.
        if (StringUtils.isEmpty(getInfo)) {
            ToastUtil.showErrorToast(this, "内容不能为空");
        } else {
            mMap.put("content", getInfo);
            mMap.put("courseId", getCourseId);
            mMap.put("termId", getTermId);
            mMap.put("subsectionId", getSubsectionId);
            mMap.put("showTime", "1");
            mMap.put("isOpen", "1");
            mMap.put("token", app.getToken());

            saveInfo(TAG, "https://api.example:8088/note/insertNote", mMap);
        }
    }

    private void saveInfo(String tag, String noteinsert, Map<String, String> mMap) {

        // A second network check; onClick has already checked before getNoteInfo reaches here.
        if(!Util.isWithNet(this)){//没网
            mLayout.onError();
        }else{//有网
            app.volleyManager.stringPostRequest(tag, noteinsert, mMap, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if ("200".equals(object.getString("status"))) {
                            Toast.makeText(NoteActivity.this, "笔记保存成功", Toast.LENGTH_SHORT).show();
                            // The screen closes first, then NOTE_UPDATE is posted so other screens
                            // can reload their notes.
                            AppManagers.getInstance().killActivity(NoteActivity.this);
                            EventBus.getDefault().post(new BaseEvents(MEventsConfig.NOTE_UPDATE));
                        } else {
                            // Any other status shows the server's message; a response that fails
                            // to parse is only printed, and the user sees nothing.
                            ToastUtil.showErrorToast(NoteActivity.this, object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.showErrorToast(NoteActivity.this, "网络异常！");
                }
            });
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_note://保存操作
                // The network is checked before the input is read, so offline taps only show a
                // toast.
                if(!Util.isWithNet(this)){
                    ToastUtil.showErrorToast(NoteActivity.this,"网络异常");
                }else {
                    getNoteInfo();
                }

                break;

            case R.id.to_play:
                killActivity(this);
                break;

        }
    }

    @Override
    public void destroy() {
        // Cancels requests still pending under TAG when the screen is destroyed.
        app.appVolley.cancelAll(TAG);
    }


}
