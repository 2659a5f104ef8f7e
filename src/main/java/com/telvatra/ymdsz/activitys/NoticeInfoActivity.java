/*
 * Shows a single notice. onCreate reads businessId and createData from the intent, and initView
 * places the inflated notice view inside a PageStateLayout. loadData then issues a GET for that
 * businessId. On status 200 the response is mapped onto NoticeInfoModel and its title, term and
 * content fill the views, while the date shown comes from the createData extra rather than from
 * the response. Missing network, a non-200 status, a network error or unparseable JSON all switch
 * the page to its error state.
 */
package com.telvatra.ymdsz.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.models.NoticeInfoModel;
import com.zhy.autolayout.AutoFrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

/**
 * 公告详情
 */
public class NoticeInfoActivity extends BaseActivity implements BaseTopBarImp,View.OnClickListener,AdapterView.OnItemClickListener{
    private AutoFrameLayout content;
    private BaseTopBar base_topbar;
    private TextView tvTitle;
    private TextView tvTerm;
    private TextView tvDate;
    private TextView tvContent;

    /**
     * Appended to the query string as-is, without URL encoding.
     */
    private String businessId;
    /**
     * Shown unchanged in the date view; it is never parsed or reformatted.
     */
    private String createData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        businessId = getIntent().getStringExtra("businessId");
        createData = getIntent().getStringExtra("createData");
        initView();
        // Runs after initView because loadData drives mLayout, which initView creates.
        loadData();
    }

    private void initView() {
        content= (AutoFrameLayout) findViewById(R.id.content);
        base_topbar= (BaseTopBar) findViewById(R.id.base_topbar);
        base_topbar.setBaseTopBarImp(this);
        base_topbar.setText("公告");
        View succeedView = LayoutInflater.from(this).inflate(R.layout.layout_notice_content,null,false);
        tvTitle = (TextView) succeedView.findViewById(R.id.tv_notice_title);
        tvTerm = (TextView) succeedView.findViewById(R.id.tv_notice_term);
        tvDate = (TextView) succeedView.findViewById(R.id.tv_notice_date);
        tvContent = (TextView) succeedView.findViewById(R.id.tv_notice_content);
        mLayout = new PageStateLayout(this);
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener)
                .load(content, succeedView);

    }

    @Override
    public void destroy() {

    }

    @Override
    protected void loadData() {
        // Without network no request is made and the error page is shown at once.
        if (!Util.isWithNet(NoticeInfoActivity.this)) {
            mLayout.onError();
        } else {
            initData();
        }
    }

    private void initData() {

        app.volleyManager.stringGetRequest(
                TAG,
                "https://api.school.example:8088/personal/queryNoticeInfo?businessId="+businessId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            String status = json.getString("status");
                            if (status.equals("200")) {
                                // The succeed state is set before the texts are filled; both
                                // happen in the same callback, so the user never sees an empty
                                // notice view.
                                mLayout.onSucceed();
                                // The whole response object is parsed, and the notice fields are
                                // read through getData().
                                NoticeInfoModel model = gson.fromJson(json.toString(),NoticeInfoModel.class);
                                tvTitle.setText(model.getData().getTitle());
                                tvTerm.setText(model.getData().getTermName());
                                tvDate.setText(createData);
                                tvContent.setText(model.getData().getContent());
                            } else {
                                mLayout.onError();
                            }
                        } catch (JSONException e) {
                            // Bad JSON shows only the error page, while a network failure also
                            // shows a toast.
                            e.printStackTrace();
                            mLayout.onError();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLayout.onError();
                        ToastUtil.showErrorToast(NoticeInfoActivity.this ,"网络异常");
                    }
                }
        );
    }

    /**
     * Empty; these handlers exist only to satisfy the implemented interfaces.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void left() {
        finish();
    }

    /**
     * The top-bar right action does nothing on this page.
     */
    @Override
    public void right() {

    }
}
