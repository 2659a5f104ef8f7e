/*
 * Shows the signed-in user's messages as a paged list with pull-to-refresh and load-more, and
 * opens the matching screen when a message is tapped. onCreate builds the views, then loadData
 * resets the list and adapter and calls initData. initData posts the token, page size and an
 * optional pushId cursor, appends the returned messages to arrayList, and switches the page state
 * to success, empty or error. Refresh and load-more both re-enter initData after a 500 ms delay
 * and share the same hashMap and arrayList; refresh drops the cursor while load-more sets it.
 */
package com.telvatra.ymdsz.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.telvatra.fiflibrary.utils.LogUtil;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.models.CourseFileVO;
import com.telvatra.ymdsz.models.MessageModel;
import com.telvatra.ymdsz.views.adapters.MyMessageAapter;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

public class MyMessageActivity extends BaseActivity implements BaseTopBarImp, View.OnClickListener, AdapterView.OnItemClickListener{
    private static final String TAG = MyMessageActivity.class.getSimpleName();
    private AutoFrameLayout   content;            //内容区域
    private BaseTopBar        base_topbar;        //Top标题栏
    private ListView          list_message;//显示Item
    private AutoLinearLayout  empty_layout;
    /**
     * Holds every message fetched so far across pages; the adapter shows this same list, so each
     * change needs notifyDataSetChanged, and loadData replaces it with a new empty list.
     */
    private ArrayList<MessageModel> arrayList;
    private MyMessageAapter mAdapter ;
    /**
     * Request parameters reused between page requests; when pushId is present it carries the id of
     * the last message shown so the next page follows it.
     */
    private HashMap<String,String> hashMap;
    private SwipeRefreshLayout mSwipe;
    private SwipeRefreshHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_mine);
        initView();
        // initView has to run first, because loadData uses list_message and mLayout, which it
        // creates.
        loadData();
    }
    private void initView() {
        // 得到根部局
        content = (AutoFrameLayout) findViewById(R.id.content);
        // 实例化topbar
        base_topbar = (BaseTopBar) findViewById(R.id.base_topbar);
        base_topbar.setBaseTopBarImp(this);
        // 给topbar设置标题
        base_topbar.setText("我的消息");
        // 加载成功布局
        View succeedView = LayoutInflater.from(this).inflate(R.layout.mymessage_success_layout, null, false);

        // mLayout is inherited from BaseActivity; it wraps the content area and swaps between
        // loading, error, empty and success views, and clicking its error view calls loadData
        // again.
        mLayout = new PageStateLayout(this);
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener)
                .load(content, succeedView);

        list_message = (ListView) succeedView.findViewById(R.id.list_message);
        list_message.setOnItemClickListener(this);
        empty_layout = (AutoLinearLayout) succeedView.findViewById(R.id.empty_layout);
        mSwipe = (SwipeRefreshLayout) succeedView.findViewById(R.id.sryt_swipe_listview);
        mSwipe.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mHelper = new SwipeRefreshHelper(mSwipe);
        // The page stays in the loading state until the first response or failure arrives.
        mLayout.onLoading();


    }

    @Override
    protected void loadData() {
        // With no network only the error page is shown, and its retry listener leads back here.
        if(!Util.isWithNet(this)){//没有网络
            mLayout.onError();
        }else {//有网络
            // A new list and adapter on every call, so a retry after an error starts from an empty
            // list.
            hashMap = new HashMap<>();
            arrayList = new ArrayList<MessageModel>();
            mAdapter = new MyMessageAapter(arrayList, getBaseContext());
            list_message.setAdapter(mAdapter);
            initData();
        }
    }

    protected View.OnClickListener mOnEmptyListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


        }
    };

    /** 错误布局点击后重新加载 **/
    protected View.OnClickListener mOnErrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.debug(getClass().getSimpleName(), "再次加载数据");
            loadData();
        }
    };

    private void initData(){
        // The page size of 10 matches the threshold of 10 used below to decide whether load-more
        // is offered.
        hashMap.put("token", AppContext.getInstance().getToken());
        hashMap.put("pageSize","10");//默认每页10条
       app.volleyManager.stringPostRequest(TAG,"https://api.example:8088/personal/queryMyPush", hashMap, new Response.Listener<String>() {
           @Override
           @SuppressLint("WrongConstant")
           public void onResponse(String response) {
               try {

                   JSONObject jsonObject = new JSONObject(response);
                   // The status is compared as a string, so a numeric 200 is read through
                   // getString before the check.
                   if(jsonObject.getString("status").equals("200")) {
                       JSONObject data= jsonObject.getJSONObject("data");
                       int pushCount = data.getInt("pushCount");
                       JSONArray list = data.getJSONArray("list");
                       // Load-more is enabled only when the server reports more than one page,
                       // e.g. pushCount 8 disables it.
                       if(pushCount>10){
                           mHelper.setLoadMoreEnable(true);

                       }else {
                           mHelper.setLoadMoreEnable(false);

                       }
                       for (int i = 0; i < list.length(); i++) {
                           MessageModel messageModel = gson.fromJson(list.getJSONObject(i).toString(), MessageModel.class);
                           arrayList.add(messageModel);
                       }
                       // True while messages remain: with pushCount 25, 10 < 25 after the first
                       // page and 20 < 25 after the second, but 25 is not less than 25 after the
                       // third, so it becomes false.
                       mHelper.loadMoreComplete(arrayList.size() < pushCount);

                       mAdapter.notifyDataSetChanged();
                       // Both branches show the success layout; an empty result also shows
                       // empty_layout inside it.
                       if (arrayList.size() == 0) {
                           mLayout.onSucceed();
                           empty_layout.setVisibility(View.VISIBLE);
                       } else {
                           empty_layout.setVisibility(View.GONE);
                           mLayout.onSucceed();
                       }

                   }else {
                       // A non-200 status puts the page into the error state, from which a click
                       // retries.
                       LogUtil.debug("TAG","查询列表失败");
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
               // Transport failures show the error page and a toast.
               mLayout.onError();
               ToastUtil.showErrorToast(MyMessageActivity.this, "网络异常");

           }
       });
        // Both listeners are set inside initData, so every page request and every refresh sets
        // them again.
        mHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                getHandler().postDelayed(new Runnable() {
                    public void run() {
                        // The list is cleared before refetching so the fresh first page is not
                        // appended to old items, and removing pushId makes the request start from
                        // the first page.
                        arrayList.clear();
                        mAdapter.notifyDataSetChanged();
                        hashMap.remove("pushId");
                        initData();
                        // refreshComplete runs as soon as the request is queued, since the Volley
                        // request returns before its response arrives.
                        mHelper.refreshComplete();
                    }
                }, 500);
            }
        });

        mHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getHandler().postDelayed(new Runnable() {
                    public void run() {
                        // The last loaded message's id serves as the cursor, and the next response
                        // is appended after it.
                        hashMap.put("pushId", arrayList.get(arrayList.size() - 1).getId());
                        initData();
                    }
                }, 500);
            }
        });
    }




    @Override
    public void onClick(View v) {

    }

    @Override
    public void left() {
        // The top bar's left button closes this screen.
        killActivity(this);
    }

    @Override
    public void right() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Opens a screen chosen from the business type and done flag; types other than 1, 3, 4 and
        // 5 do nothing.
        MessageModel messageModel = arrayList.get(position);
        String businessType = messageModel.getBusinessType();
        // Types 1 and 3 marked done open the homework web view in status "5", which views the
        // submitted work.
        if((businessType.equals("1")||businessType.equals("3"))&&messageModel.getIsDone().equals("1")){//已提交HomeWorkWebViewActivity
            Intent intent = new Intent(this, HomeWorkWebViewActivity.class);
            intent.putExtra("homeworkid", arrayList.get(position).getBusinessId());
            intent.putExtra("courseId", arrayList.get(position).getCourseId());
            intent.putExtra("termId", arrayList.get(position).getTermId());
            intent.putExtra("status","5");//已提交：查看作业
            startActivity(intent);
        }else if(businessType.equals("4")){
            Intent intent = new Intent(this, DiscussWebViewActivity.class);
            intent.putExtra("id", arrayList.get(position).getBusinessId());
            intent.putExtra("termId", arrayList.get(position).getTermId());
            intent.putExtra("courseId", arrayList.get(position).getCourseId());
            startActivity(intent);
        } else if((businessType.equals("1")||businessType.equals("3"))&&messageModel.getIsDone().equals("0")) {//未提交TermHomeworkListActivity
            Intent intent = new Intent(this, TermHomeworkListActivity.class);
            CourseFileVO courseFileVO = new CourseFileVO();
            courseFileVO.setCourseId(Integer.parseInt(arrayList.get(position).getCourseId()));
            courseFileVO.setTermId(arrayList.get(position).getTermId());
            Bundle bundle = new Bundle();
            bundle.putParcelable("CourseFileVO", courseFileVO);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(businessType.equals("5")){//公告
            Intent intent = new Intent(this, NoticeInfoActivity.class);
            intent.putExtra("businessId",arrayList.get(position).getBusinessId());
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            intent.putExtra("createData",sf.format(arrayList.get(position).getCreateDate()));
            startActivity(intent);

        }


    }
    @Override
    public void destroy() {
        // Cancels pending requests tagged with TAG so their callbacks do not reach views after the
        // screen is gone.
        app.appVolley.cancelAll(TAG);
    }
}
