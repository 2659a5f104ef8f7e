/*
 * Loads the resource list for one course scope from the server and shows it through a
 * PageStateLayout that moves from loading to empty, error or the list. setData must be called
 * before the view is created, because initData and the download callback both read courseFileVO.
 * The parsed rows go into arrayList, and that same list is handed to the adapter, so an adapter
 * position indexes arrayList directly. A download tap first records the resource in the local
 * database through AppContext's dbManager and then passes a DownVO to DownService. Event handling
 * is live only between onCreateView and onDestroyView.
 */
package com.telvatra.ymdsz.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.LogUtil;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.downloadcenter.service.DownService;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.CourseFileVO;
import com.telvatra.ymdsz.models.DownVO;
import com.telvatra.ymdsz.models.ResourceVO;
import com.telvatra.ymdsz.utils.EFileUtil;
import com.telvatra.ymdsz.views.adapters.CourseMaterialAdapter;
import com.greendao.CourseingVO;
import com.greendao.DBManager;
import com.zhy.autolayout.AutoFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

/**
 * Lists the resources of one subsection, chapter or term. Each row can start a download through
 * DownService, and a row is marked when a FILE_DOWNLOAD_SUCCESS event names its id.
 */
public class CourseMaterialFragment extends Fragment {
    /**
     * Tags this fragment's Volley requests so that onDestroyView can cancel them by the same tag.
     */
    private static final String TAG = CourseMaterialFragment.class.getSimpleName();
    private PageStateLayout mLayout;
    private ListView        listView;
    /**
     * Rebuilt by initListView each time the view is created, filled by the response handler, and
     * shared with the adapter.
     */
    private ArrayList<ResourceVO>  arrayList;
    private CourseMaterialAdapter  courseMaterialAdapter;
    /**
     * Set through setData. It must not be null by the time onCreateView runs, because initData and
     * onClickDown read it without a check.
     */
    private CourseFileVO           courseFileVO;
    public void setData(CourseFileVO courseFileVO){
        this.courseFileVO=courseFileVO;
    }
    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so onEventMainThread receives events while the
        // view exists.
        EventBus.getDefault().register(this);
        // fragment_base supplies content_frame, and PageStateLayout places succeedView or its own
        // loading, empty and error views inside it.
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        AutoFrameLayout content = (AutoFrameLayout) view.findViewById(R.id.content_frame);
        View succeedView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_course_material, null, false);
        listView= (ListView) succeedView.findViewById(R.id.list_course_material);
        mLayout = new PageStateLayout(getContext());
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener)
                .load(content, succeedView);
        // The loading view stays until the response handler picks empty, succeed or error.
        mLayout.onLoading();
        // initListView must run before initData, because the response handler appends to
        // arrayList.
        initListView();
        initData();
        return view;
    }
    private void initData() {
        // With no connection no request is sent, and the page goes straight to the error view.
        if (!Util.isWithNet(getContext())) {
            mLayout.onError();
        } else {
            Map<String,String> hashMap=new HashMap<String,String>();
            // Only one scope key is sent, and the first nonzero id wins: with subsectionId 0 and
            // chapterId 12 the request carries only chapterId=12. termId is sent when both are 0,
            // even if termId is 0 too.
            if(courseFileVO.getSubsectionId()!=0){
                hashMap.put("subsectionId",String.valueOf(courseFileVO.getSubsectionId()));
            }else if (courseFileVO.getChapterId()!=0) {
                hashMap.put("chapterId",String.valueOf(courseFileVO.getChapterId()));
            }else{
                hashMap.put("termId",String.valueOf(courseFileVO.getTermId()));
            }
            hashMap.put("resourceTypeId","1");
            AppContext.getInstance().volleyManager.stringPostRequest(TAG,"https://api.example:8088/courseResource/getResourceList", hashMap, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obtainCourseJson = new JSONObject(response);
                        // Status is compared as a string, and only "200" counts as success. Any
                        // other status shows the error view and a toast.
                        if(obtainCourseJson.getString("status").equals("200")){
                            JSONArray jsonArray=obtainCourseJson.getJSONObject("data").getJSONArray("list");
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                ResourceVO resourceVO=new ResourceVO();
                                resourceVO.setId(jsonObject.getInt("id"));
                                resourceVO.setResourceName(jsonObject.getString("resourceName"));
                                resourceVO.setResourcePath(jsonObject.getString("resourcePath"));
                                // The size is stored as text with "MB" appended, so "3.5" becomes
                                // "3.5MB".
                                resourceVO.setResourceSize(jsonObject.getString("resourceSize")+"MB");
                                arrayList.add(resourceVO);
                            }
                            // The adapter is created only for a nonempty list, so
                            // courseMaterialAdapter stays null after an empty result. The
                            // FILE_DOWNLOAD_SUCCESS handler checks for that.
                            if(arrayList.size()==0){
                                mLayout.onEmpty();
                            }else{
                                courseMaterialAdapter=new CourseMaterialAdapter(arrayList,getContext());
                                courseMaterialAdapter.setCourseMaterialAdapterImp(courseMaterialAdapterImp);
                                listView.setAdapter(courseMaterialAdapter);
                                mLayout.onSucceed();
                            }
                        }else{
                            mLayout.onError();
                            ToastUtil.showErrorToast(getContext(),"网络异常！");
                        }
                    }   catch (JSONException e) {
                        e.printStackTrace();
                        mLayout.onError();
                        ToastUtil.showErrorToast(getContext(),"网络异常！");
                    }
                    catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                        mLayout.onError();
                        ToastUtil.showErrorToast(getContext(),"网络异常！");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Transport failures such as a timeout or an HTTP error land here and show the
                    // same error view and toast.
                    mLayout.onError();
                    ToastUtil.showErrorToast(getContext(),"网络异常！");
                }
            });
        }
    }

    private void initListView() {
        // A new list is created each time the view is built, so rows from an earlier view are not
        // carried over.
        arrayList=new ArrayList<>();
    }

    /**
     * Invoked by the adapter when a row's download control is tapped, with that row's position.
     */
    private CourseMaterialAdapter.CourseMaterialAdapterImp courseMaterialAdapterImp=
            new CourseMaterialAdapter.CourseMaterialAdapterImp() {
        private DBManager dbManager;
        @Override
        public void onClickDown(View view, int position) {
            ResourceVO resourceVO= arrayList.get(position);
            CourseingVO courseingVO=new CourseingVO();
            courseingVO.setCourseId(courseFileVO.getCourseId());
            courseingVO.setCourseName(courseFileVO.getCourseName());
            courseingVO.setTermId(courseFileVO.getTermId());
            courseingVO.setTermName(courseFileVO.getTermName());
            courseingVO.setImg(courseFileVO.getImg());
            courseingVO.setResourceId(resourceVO.getId());
            courseingVO.setResourceName(resourceVO.getResourceName());
            courseingVO.setResourceTypeId(resourceVO.getResourceTypeId());
            courseingVO.setResourcePath(resourceVO.getResourcePath());
            // Builds a per-user key from the resource id and the user name. For example, resource
            // 42 and user "amy" give "42/amy".
            courseingVO.setUserRescourse(resourceVO.getId()+"/"+ AppContext.getInstance().getUserModel().getUserName());
            courseingVO.setUserName(AppContext.getInstance().getUserModel().getUserName());
            courseingVO.setUserId(AppContext.getInstance().getUserModel().getId()+"");
            // The file extension comes from the resource path and gets a leading dot, so a parsed
            // "pdf" becomes ".pdf". It is stored both in the database row and in the DownVO.
            String suffix="."+ EFileUtil.parseSuffix(resourceVO.getResourcePath());
            courseingVO.setResourceType(suffix);
            courseingVO.setIschecked(false);
            courseingVO.setStates(DownVO.WaitDown);
            // A resource id with no stored row gets a new row. Otherwise only the first stored
            // match is reset to WaitDown, and its other fields are left as they were.
            List<CourseingVO> courseingVOs= AppContext.getInstance().dbManager.queryCourseingResourceId(courseingVO.getResourceId());
            if(courseingVOs.size()==0){
                AppContext.getInstance().dbManager.insertCourseingVO(courseingVO);
            }else {
                CourseingVO storedCourseingVO=courseingVOs.get(0);
                storedCourseingVO.setStates(DownVO.WaitDown);
                AppContext.getInstance().dbManager.updateCourseingVO(storedCourseingVO);
            }
            DownVO downVO=new DownVO();
            downVO.setCourseId(courseingVO.getCourseId());
            // DownVO ids are strings, so the integer resource id is converted here.
            downVO.setId(courseingVO.getResourceId()+"");
            downVO.setName(courseingVO.getResourceName());
            downVO.setUrl(courseingVO.getResourcePath());
            downVO.setStates(DownVO.WaitDown);
            downVO.setUserRescourse(courseingVO.getUserRescourse());
            downVO.setFiletype(1);
            downVO.setSuffix(suffix);
            Intent intent = new Intent(getContext(), DownService.class);
            Bundle bundle = new Bundle();
            // DownService receives the DownVO under "ItemDownVO", inside a bundle extra named
            // "bundle", together with Flag 2.
            bundle.putInt("Flag", 2);
            bundle.putParcelable("ItemDownVO", downVO);
            intent.putExtra("bundle", bundle);
            LogUtil.debug(TAG, "onClickDown", "添加数据   start()");
            getContext().startService(intent);
        }
    };
    private View.OnClickListener mOnEmptyListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    private View.OnClickListener mOnErrorListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops events from reaching a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        // 界面已销毁，它发出的请求回来时已无处显示
        AppContext.getInstance().appVolley.cancelAll(TAG);
    }
    /**
     * FILE_DOWNLOAD_SUCCESS events carry a resource id. The matching row gets state 1 and only that
     * row is redrawn.
     */
    public void onEventMainThread(BaseEvents events){
        switch (events.getType()) {
            case MEventsConfig.FILE_DOWNLOAD_SUCCESS:
                // the list may not be loaded yet, or may have been empty
                if (courseMaterialAdapter == null) {
                    break;
                }
                // The event data must be an Integer resource id. Any other type makes this cast
                // throw.
                int id = (int) events.getData();
                for(int i=0;i< courseMaterialAdapter.arrayList.size();i++){
                    ResourceVO downloadVO = courseMaterialAdapter.arrayList.get(i);
                    if(downloadVO.getId()==id){
                        // The state is written to the shared model object, so the row shows it
                        // when it is next drawn, even if it is off screen now.
                        downloadVO.setStates(DownVO.Downed);
                        updateSingleRow(downloadVO);
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }
    private void updateSingleRow(ResourceVO downloadVO) {
        if (listView != null) {
            // Only visible rows have child views. Rows outside the range pick up the new state
            // when they scroll into view.
            int start = listView.getFirstVisiblePosition();
            for(int i=start, j=listView.getLastVisiblePosition(); i<=j; i++) {
                // This is a reference comparison, so it matches only when the adapter returns the
                // same ResourceVO object that was updated.
                if (downloadVO == listView.getItemAtPosition(i)) {
                    View view = listView.getChildAt(i - start);
                    // Rebinds the existing child in place. The child index is relative to the
                    // first visible row: with first visible 5 and a match at 7, child 2 is reused.
                    courseMaterialAdapter.getView(i, view, listView);
                    break;
                }
            }
        }
    }
}
