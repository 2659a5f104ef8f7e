/*
 * Shows the e-book resources for one course location as a list. The parent passes chapter,
 * subsection and term ids through setData. onCreateView then wraps the list in a PageStateLayout,
 * shows the loading state and posts a request keyed by the most specific id that is set. The
 * response callback fills arrayList, which initListView must create first, and moves the layout to
 * empty, success or error. onDestroyView unregisters from EventBus and calls cancelAll with the
 * same TAG used when posting.
 */
package com.telvatra.ymdsz.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.models.ResourceVO;
import com.telvatra.ymdsz.views.adapters.CourseBookAdapter;
import com.zhy.autolayout.AutoFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

public class CourseBookFragment extends Fragment {
    /**
     * TAG is both the tag handed to stringPostRequest and the argument to cancelAll, so the two
     * must stay the same string.
     */
    private static final String TAG=CourseBookFragment.class.getSimpleName();

    //父页面传递过来的参数
    private String chapterId;
    private String subsectionId;
    private String termId;

    private ListView listView;
    private CourseBookAdapter courseBookAdapter;
    private ArrayList<ResourceVO> arrayList;

    private PageStateLayout mLayout;

    /**
     * Must run before onCreateView, because initData calls equals on subsectionId and chapterId
     * and a null there throws; termId is sent only when both are "0".
     */
    public void setData(String chapterId,String subsectionId,String termId){
        this.chapterId=chapterId;
        this.subsectionId=subsectionId;
        this.termId=termId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        AutoFrameLayout contentFrame = (AutoFrameLayout) view.findViewById(R.id.content_frame);
        // Inflated without a parent, so PageStateLayout.load, not the inflater, attaches it under
        // contentFrame.
        View viewContainer = LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_course_book, null, false);
        listView= (ListView) viewContainer.findViewById(R.id.list_course_book);
        mLayout=new PageStateLayout(getContext());
        mLayout.setOnEmptyListener(mOnEmptyListener).setOnErrorListener(mOnErrorListener).load(contentFrame,viewContainer);
        // The loading state stays until a callback calls onEmpty, onSucceed or onError; with no
        // network, initData switches straight to error.
        mLayout.onLoading();
        // initListView must run before initData, because the response callback appends to
        // arrayList and initListView allocates it.
        initListView();
        initData();
        return view;
    }

    private void initListView() {
        // A fresh list each time the view is created, so items from an earlier view are not
        // carried over.
        arrayList=new ArrayList<ResourceVO>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void initData(){
        // With no network no request is sent, and because mOnErrorListener does nothing on click,
        // the page stays in the error state.
        if (!Util.isWithNet(getContext())){
            mLayout.onError();
        }else{
            Map<String,String> map=new HashMap<String, String>();
            //2代表电子书
            map.put("resourceTypeId","2");
            // "0" marks an unset id, and only the most specific set id is sent: subsectionId "0",
            // chapterId "15", termId "3" sends chapterId=15 with resourceTypeId=2.
            if (!subsectionId.equals("0")){
                map.put("subsectionId",subsectionId);
            }else if (!chapterId.equals("0")){
                map.put("chapterId",chapterId);
            }else{
                map.put("termId",termId);
            }
           AppContext.getInstance().volleyManager.stringPostRequest(TAG,
                   "https://courses.example:8088/courseResource/getResourceList",
                   map,
                   new Response.Listener<String>() {
                       @Override
                       public void onResponse(String s) {
                           try {
                               JSONObject jsonObject=new JSONObject(s);
                               // Any status other than "200" is treated like a network failure,
                               // with the error state and toast.
                               if (jsonObject.getString("status").equals("200")){
                                   JSONArray jsonArray=jsonObject.getJSONObject("data").getJSONArray("list");
                                   for (int i=0;i<jsonArray.length();i++){
                                        JSONObject json=jsonArray.getJSONObject(i);
                                       ResourceVO courseBookVO=new ResourceVO();
                                       courseBookVO.setId(json.getInt("id"));
                                       // Display strings are built here: resourceName "X" becomes
                                       // "《X》" and resourceAuthor "Y" becomes "作者：Y".
                                       courseBookVO.setResourceName("《"+json.getString("resourceName")+"》");
                                       courseBookVO.setResourcePublishing("出版社："+json.getString("resourcePublishing"));
                                       courseBookVO.setResourceAuthor("作者："+json.getString("resourceAuthor"));
                                       arrayList.add(courseBookVO);

                                   }
                                   // A status-200 reply with an empty list shows the empty state
                                   // rather than an empty adapter.
                                   if (arrayList.size()==0){
                                       mLayout.onEmpty();
                                   }else{
                                       courseBookAdapter=new CourseBookAdapter(arrayList,getContext());
                                       listView.setAdapter(courseBookAdapter);
                                       mLayout.onSucceed();
                                   }
                               }else{
                                   mLayout.onError();
                                   ToastUtil.showErrorToast(getContext(),"网络异常！");
                               }
                           } catch (JSONException e) {
                               e.printStackTrace();
                               mLayout.onError();
                               ToastUtil.showErrorToast(getContext(),"网络异常！");
                           }catch (ArrayIndexOutOfBoundsException e){
                               e.printStackTrace();
                               mLayout.onError();
                               ToastUtil.showErrorToast(getContext(),"网络异常！");
                           }
                       }
                   }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Volley transport failures get the same error state and toast as a bad
                    // status.
                    mLayout.onError();
                    ToastUtil.showErrorToast(getContext(),"网络异常！");
                }
            });
        }
    }

    /**
     * Neither the empty nor the error listener does anything, so neither state offers a retry.
     */
    private View.OnClickListener mOnEmptyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private View.OnClickListener mOnErrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };


    /**
     * The switch has no cases, so every event this fragment receives is ignored.
     */
    public void onEventMainThread(BaseEvents baseEvents) {
        switch (baseEvents.getType()) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // 界面已销毁，它发出的请求回来时已无处显示
        AppContext.getInstance().appVolley.cancelAll(TAG);
    }
}
