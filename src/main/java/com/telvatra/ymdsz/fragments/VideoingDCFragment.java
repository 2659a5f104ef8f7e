/*
 * Shows one list row per course that has cached video entries, and rebuilds that list from the
 * database whenever download or delete events arrive on the EventBus. onCreateView registers for
 * events, wraps the list layout in a PageStateLayout showing the loading state, and then lets
 * initListView fill arrayList and install the adapter. Each rebuild deduplicates rows by course id
 * using map, notifies the adapter and calls checkdata to switch between the empty and content
 * states. Tapping a row opens VideoingDCActivity for that course, and onDestroyView ends the event
 * subscription.
 */
package com.telvatra.ymdsz.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.activitys.VideoingDCActivity;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.views.adapters.VideoingDCAdapter;
import com.greendao.VideoingVO;
import com.zhy.autolayout.AutoFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import z.sye.space.library.PageStateLayout;

/**
 * 缓存课程
 */

public class VideoingDCFragment extends Fragment {
    private static final String TAG = VideoingDCFragment.class.getSimpleName();
    private ListView listView;
    private VideoingDCAdapter videoingDCAdapter;
    /**
     * Rows the adapter shows: the first VideoingVO found for each distinct course id, in query
     * order; a tapped position indexes this list directly.
     */
    private ArrayList<VideoingVO> arrayList;
    /**
     * Used only as a set of course ids already added during a rebuild; keys and values are the
     * same string.
     */
    private Map<String,String> map;
    private PageStateLayout mLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroyView, so each new view of
        // the fragment subscribes once and the handlers stop when its views are gone.
        EventBus.getDefault().register(this);
        View v = inflater.inflate(R.layout.fragment_base,container, false);
        AutoFrameLayout mFrameLayout = (AutoFrameLayout) v.findViewById(R.id.content_frame);
        // The list layout is inflated without a parent because PageStateLayout.load places it
        // inside the content frame itself.
        View succeedView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_videoing_dc,null,false);
        listView = (ListView)succeedView.findViewById(R.id.videoed_list);
        mLayout = new PageStateLayout(getContext());
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener)
                .load(mFrameLayout,succeedView);
        // Loading is shown first, but checkdata at the end of initListView replaces it with the
        // empty or content state straight away, since the query below runs synchronously.
        mLayout.onLoading();
        initListView();

        return v;
    }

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
    private void initListView(){
        map = new HashMap<>();
        arrayList = new ArrayList<>();
        // Course ids are turned into strings so they can key map; for rows with course ids 5, 5, 7
        // the loop keeps the first 5 row and the 7 row, giving two list items.
        List<VideoingVO> list = AppContext.getInstance().dbManager.queryVideoingResourceId(-1);
        for(int i = 0;i<list.size();i++){
            final VideoingVO videoingVO = list.get(i);
            String courseId = videoingVO.getCourseId()+ "";
            if(map.get(courseId)!=null){

            }else{
                map.put(courseId,courseId);
                arrayList.add(videoingVO);

            }

        }
        videoingDCAdapter = new VideoingDCAdapter(arrayList,getContext());
        listView.setAdapter(videoingDCAdapter);
        // Called after the adapter is set so the state layout matches the list just built; an
        // empty query result shows the empty view.
        checkdata();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),VideoingDCActivity.class);
                // The position maps straight to arrayList because the adapter was built from that
                // list, so the extra carries the course of the tapped row.
                intent.putExtra("courseId",arrayList.get(position).getCourseId());
                getActivity().startActivity(intent);

            }
        });
    }
    /**
     * listview刷新
     */
    private void refreshListView(){
        // The same list instance given to the adapter is emptied and refilled, and map is cleared
        // so ids seen in the last rebuild don't hide rows now.
        map.clear();
        arrayList.clear();
        List<VideoingVO> list = AppContext.getInstance().dbManager.queryVideoingResourceId(-1);
        for(int i = 0;i<list.size();i++){
            final VideoingVO videoingVO = list.get(i);
            String courseId = videoingVO.getCourseId()+ "";
            if(map.get(courseId)!=null){

            }else{
                map.put(courseId,courseId);
                arrayList.add(videoingVO);

            }

        }
        videoingDCAdapter.notifyDataSetChanged();
        checkdata();
    }
    /**
     * EventBus calls this on the main thread for every BaseEvents posted, which lets the handler
     * change the adapter's list and the page state directly.
     */
    public void onEventMainThread(BaseEvents events) {
        switch (events.getType()) {
            case MEventsConfig.NEW_DOWNLOAD_VIDEO:
                refreshListView();
                break;
            // Rebuilds exactly as refreshListView does, then posts an UPDATE_SD_SIZE event once
            // the list is up to date.
            case MEventsConfig.VIDEO_DOWNLOAD_SUCCESS:
                map.clear();
                arrayList.clear();
                List<VideoingVO> list = AppContext.getInstance().dbManager.queryVideoingResourceId(-1);
                for(int i = 0;i<list.size();i++){
                    final VideoingVO videoingVO = list.get(i);
                    String courseId = videoingVO.getCourseId()+ "";
                    if(map.get(courseId)!=null){

                    }else{
                        map.put(courseId,courseId);
                        arrayList.add(videoingVO);

                    }

                }
                videoingDCAdapter.notifyDataSetChanged();
                checkdata();
                EventBus.getDefault().post(new BaseEvents(MEventsConfig.UPDATE_SD_SIZE));
                break;
            // Same rebuild and UPDATE_SD_SIZE post as the download-success case.
            case MEventsConfig.DELETE_VIDEOING_SUCCESS:
                map.clear();
                arrayList.clear();
                List<VideoingVO> videoingList = AppContext.getInstance().dbManager.queryVideoingResourceId(-1);
                for(int i = 0;i<videoingList.size();i++){
                    final VideoingVO videoingVO = videoingList.get(i);
                    String courseId = videoingVO.getCourseId()+ "";
                    if(map.get(courseId)!=null){

                    }else{
                        map.put(courseId,courseId);
                        arrayList.add(videoingVO);

                    }

                }
                videoingDCAdapter.notifyDataSetChanged();
                checkdata();
                EventBus.getDefault().post(new BaseEvents(MEventsConfig.UPDATE_SD_SIZE));

            default:
                break;
        }
    }
    /**
     * Chooses the page state from arrayList alone, so it must run after a rebuild has refilled the
     * list.
     */
    private void checkdata() {
        if (arrayList.size() == 0) {
            mLayout.onEmpty();
        } else {
            mLayout.onSucceed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
