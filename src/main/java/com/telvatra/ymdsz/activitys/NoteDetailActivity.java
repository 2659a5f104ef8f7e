/*
 * Shows one note fetched by its id, lets its owner edit and save the text, and lets the reader
 * collect or uncollect it with a toggle. onCreate reads the id from the intent, wraps the inflated
 * detail view in a PageStateLayout shown as loading, wires the views, then calls getNoteDetial.
 * The detail response fills the views, decides from the owner flag whether editing is allowed, and
 * sets tag to 11, which changes how the toggle listener reacts. Every request is queued under TAG
 * so destroy() can cancel them together. Leaving by the top bar, or after a successful save, posts
 * NOTE_UPDATE on EventBus before finishing.
 */
package com.telvatra.ymdsz.activitys;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.LogUtil;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.NoteListVO;
import com.zhy.autolayout.AutoFrameLayout;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

public class NoteDetailActivity extends BaseActivity implements BaseTopBarImp {
/**
 * Used both as the log tag and as the Volley request tag, so destroy() cancels every request this
 * screen sent.
 */
private static final String TAG = NoteDetailActivity.class.getSimpleName();
private ToggleButton collectionCheck;
private EditText note_detail_content;
    private BaseTopBar topBar;
    private boolean isCollection = false;
    private TextView note_detail_middle_view;
    /**
     * Read from the "noteId" intent extra and sent with every request; getStringExtra gives null
     * when the extra is absent.
     */
    private String noteId;
    /**
     * Stays 0 until a detail response with status 200 has been applied, then becomes 11; the
     * toggle listener reads it to choose between its two branches.
     */
    private int tag=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);

        noteId=getIntent().getStringExtra("noteId");
        Log.e(TAG, "onCreate: "+noteId );
        AutoFrameLayout content = (AutoFrameLayout) findViewById(R.id.content_note);
        // Inflated with a null root and handed to PageStateLayout.load together with the content
        // container.
        View front = LayoutInflater.from(this).inflate(R.layout.note_detail_layout, null, false);
        mLayout =new PageStateLayout(this);
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener)
                .load(content, front);
        // The loading state covers the empty fields until the detail response switches the layout
        // to success or error.
        mLayout.onLoading();
        initView();
        getNoteDetial();
    }

    @Override
    public void destroy() {
        app.appVolley.cancelAll(TAG);
    }

    /**
     * Left empty because the detail request is started directly from onCreate.
     */
    @Override
    protected void loadData() {

    }

    private void initView() {
        topBar= (BaseTopBar) findViewById(R.id.base_topbar);
        topBar.setBaseTopBarImp(this);
        topBar.setRightColor(this, R.color.colorAccent);
        collectionCheck= (ToggleButton) findViewById(R.id.collection_check);
        note_detail_middle_view= (TextView) findViewById(R.id.note_detail_middle_view);
        note_detail_content= (EditText) findViewById(R.id.note_detail_content);

       collectionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without network the whole page switches to its error state and no request is
                // sent, but the toggle keeps its new checked state.
                if (!Util.isWithNet(NoteDetailActivity.this)) {
                    mLayout.onError();
                } else {
                    // 详情加载完成后 tag 为 11，此时按选中状态收藏或取消收藏
                    int checkTag;
                    // Trace: with tag 11, checking calls collectionReq and unchecking calls
                    // unCollectionReq. With any other tag, checkTag is 33, so only unchecking
                    // sends a request and checking sends nothing. The setChecked calls in the
                    // detail response run before tag becomes 11. For example, isZan "1" changes
                    // the toggle from false to true with tag 0, so no request goes out.
                    if(tag==11){
                        checkTag=22;
                    }else{
                        checkTag=33;
                        if (!collectionCheck.isChecked()) {
                            unCollectionReq();
                        }
                    }
                    if (checkTag==22){
                        if (collectionCheck.isChecked()) {
                            collectionReq();
                        } else {
                            unCollectionReq();
                        }
                    }

                }
            }
        });
    }

    @Override
    public void left() {
        // NOTE_UPDATE is posted even when nothing was saved, so list subscribers refresh on every
        // exit through the top bar.
        EventBus.getDefault().post(new BaseEvents(MEventsConfig.NOTE_UPDATE));
        finish();
    }

    @Override
    public void right() {

            // Saving is only attempted with network; otherwise the page is replaced by the error
            // view.
            if (!Util.isWithNet(NoteDetailActivity.this)) {
                mLayout.onError();
            } else {
                saveContent();
            }
    }
    private void saveContent(){
            Map<String, String> mMap = new HashMap<>();
            // Sends the current text of the edit field; an empty field is sent as an empty string.
            mMap.put("content", String.valueOf(note_detail_content.getText()));
            mMap.put("noteId",noteId);
            // The note is always saved with isOpen set to "1".
            mMap.put("isOpen", "1");
            mMap.put("token",app.getToken());
            app.volleyManager.stringPostRequest(TAG,
                    "https://api.school.example:8088/note/updateNote",
                    mMap, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String flag = jsonObject.getString("status");
                                if (flag.equals("200")) {
                                    Toast.makeText(getBaseContext(), "保存成功！", Toast.LENGTH_SHORT).show();
                                    // 应答之后再通知列表并关闭，否则 destroy() 会取消还没发出的保存
                                    EventBus.getDefault().post(new BaseEvents(MEventsConfig.NOTE_UPDATE));
                                    finish();
                                }else{
                                    // On a non-200 status the page stays open so the user can try
                                    // saving again.
                                    Toast.makeText(getBaseContext(), "保存失败！", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // A response that is not valid JSON is only printed; no message is
                                // shown and the page stays open.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A network failure while saving is only logged, with no toast for the
                            // user.
                            LogUtil.debug("笔记详情", volleyError.toString());
                        }
                    });
    }

    //请求笔记详情接口返回值
    public void getNoteDetial() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", AppContext.getInstance().getToken());
        map.put("noteId", noteId);
        AppContext.getInstance().volleyManager.stringPostRequest(TAG,
                "https://api.school.example:8088/note/selectNote",
                map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Fetches the note by noteId and token; this is also the retry action of
                        // the empty and error pages.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            String flag = jsonObject.getString("status");
                            if (flag.equals("200")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                NoteListVO noteListVO = gson.fromJson(data.toString(), NoteListVO.class);
                                Log.e(TAG, "onResponse note is : "+noteListVO.toString() );
                                    // An isOneself value of "1" shows both right top-bar views and
                                    // enables the text field; any other value hides them and makes
                                    // the text read-only.
                                    if(noteListVO.getIsOneself().equals("1")){
                                        topBar.findViewById(R.id.img_topbar_right).setVisibility(View.VISIBLE);
                                        topBar.findViewById(R.id.txt_topbar_right).setVisibility(View.VISIBLE);
                                        note_detail_content.setEnabled(true);
                                        note_detail_content.setFocusable(true);
                                        int contentLength=noteListVO.getContent().length();
                                        Log.e(TAG, "onResponse content is "+contentLength );
                                    }else {
                                        topBar.findViewById(R.id.img_topbar_right).setVisibility(View.GONE);
                                        topBar.findViewById(R.id.txt_topbar_right).setVisibility(View.GONE);
                                        note_detail_content.setEnabled(false);
                                        note_detail_content.setFocusable(false);
                                    }
                                    // createTime is parsed as milliseconds since the epoch and
                                    // formatted in the device's time zone; for example "0" in a
                                    // UTC zone becomes "1970-01-01 00:00:00".
                                    SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    long createTime = Long.valueOf(noteListVO.getCreateTime());
                                    Date date = new Date(createTime);
                                    String currentTime = sdr.format(date);
                                note_detail_middle_view.setText(currentTime);
                                note_detail_content.setText(noteListVO.getContent());
                                // isZan "1" checks the toggle and any other value unchecks it; the
                                // listener only fires when this actually changes the state.
                                if(noteListVO.getIsZan().equals("1")){
                                    collectionCheck.setChecked(true);
                                }else {
                                    collectionCheck.setChecked(false);
                                }
                                // Set after setChecked, so the listener call triggered by filling
                                // the toggle still runs in the branch for a note that is not yet
                                // loaded.
                                tag=11;
                                mLayout.onSucceed();
                            } else {
                                // A status other than 200 shows the error page, whose click runs
                                // this request again.
                                mLayout.onError();
                                ToastUtil.showErrorToast(NoteDetailActivity.this, "网络异常！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unparseable JSON is handled like a server error: error page plus a
                            // toast.
                            mLayout.onError();
                            Toast.makeText(NoteDetailActivity.this, "获取失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLayout.onError();
                        Toast.makeText(NoteDetailActivity.this, "获取失败!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends noteId and token to the cancel-collection endpoint; success is silent, a non-200
     * status shows a toast, and a network failure is only logged. The toggle is not reverted on
     * failure.
     */
    private void unCollectionReq() {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("noteId", noteId);
        mMap.put("token", AppContext.getInstance().getToken());
        AppContext.getInstance().volleyManager.stringPostRequest(TAG,
                "https://api.school.example:8088/note/cancelNoteCollection",
                mMap, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String flag = jsonObject.getString("status");
                            if (flag.equals("200")) {
                            } else {
                                Toast.makeText(NoteDetailActivity.this, "取消失败！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtil.debug("笔记详情", volleyError.toString());
                    }
                });
        mMap.remove(noteId);
    }
    /**
     * Mirrors unCollectionReq against the insert-collection endpoint, with the same silent success
     * and logged failure.
     */
    private void collectionReq() {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("noteId", noteId);
        mMap.put("token", AppContext.getInstance().getToken());
        AppContext.getInstance().volleyManager.stringPostRequest(TAG,
                "https://api.school.example:8088/note/insertNoteCollection",
                mMap, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String flag = jsonObject.getString("status");
                            if (flag.equals("200")) {
                            } else {
                                Toast.makeText(NoteDetailActivity.this, "收藏失败！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtil.debug("笔记详情", volleyError.toString());
                    }
                });
        mMap.remove(noteId);
    }
    /**
     * Both retry listeners rerun the detail request without resetting tag or showing the loading
     * state first.
     */
    private View.OnClickListener mOnEmptyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getNoteDetial();
        }
    };
    private View.OnClickListener mOnErrorListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getNoteDetial();
        }
    };
}
