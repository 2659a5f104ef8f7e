/*
 * Lists locally cached videos from the database, one row per termId, and opens VideoedDCActivity
 * for the term that is tapped. The map field records the termIds already shown so later records
 * for the same term are skipped, and arrayList backs the adapter. Events received while the view
 * exists either add a row after a download or rebuild the list after a deletion, and both then
 * post UPDATE_SD_SIZE. checkdata switches the page between its empty and list states after every
 * change.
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
import com.telvatra.ymdsz.activitys.VideoedDCActivity;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.views.adapters.VideoedDCAdapter;
import com.greendao.VideoedVO;
import com.zhy.autolayout.AutoFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import z.sye.space.library.PageStateLayout;

public class VideoedDCFragment extends Fragment {

    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_base,container,false);
        AutoFrameLayout autoFrameLayout = (AutoFrameLayout)view.findViewById(R.id.content_frame);
        View succeedView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_videoed_dc,null,false);
        listView = (ListView)succeedView.findViewById(R.id.videoed_list);
        // Wraps succeedView inside content_frame and starts in the loading state until
        // initListView calls checkdata.
        mLayout = new PageStateLayout(getContext());
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener)
                .load(autoFrameLayout, succeedView);
        mLayout.onLoading();

        initListView();
        return view;
    }

    /**
     * Keyed by termId, with the same termId as value; a present key means that term already has a
     * row.
     */
    private Map<String,String> map;
    private ArrayList<VideoedVO> arrayList;

    private PageStateLayout mLayout;

    private VideoedDCAdapter videoedDCAdapter;

    /**
     * Needs mLayout to exist first, since checkdata at its end switches the page state.
     */
    private void initListView() {

        map = new HashMap<String, String>();

        arrayList = new ArrayList<>();

        // The first record for each termId is kept and later ones skipped, keeping the database
        // order: records with terms A, A, B give two rows, A then B.
        List<VideoedVO> list = AppContext.getInstance().dbManager.queryVideoed(-1);
        for(int i = 0;i<list.size();i++){
            VideoedVO videoedVO = list.get(i);
            if(map.get(videoedVO.getTermId()) == null){
                map.put(videoedVO.getTermId(),videoedVO.getTermId());
                arrayList.add(videoedVO);
            }
        }
        videoedDCAdapter = new VideoedDCAdapter(arrayList,getContext());
        listView.setAdapter(videoedDCAdapter);
        checkdata();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), VideoedDCActivity.class);
                // position indexes arrayList directly because it is the adapter's backing list.
                intent.putExtra("courseId", arrayList.get(position).getCourseId());
                intent.putExtra("termId", arrayList.get(position).getTermId());
                intent.putExtra("courseImg", arrayList.get(position).getImg());
                getActivity().startActivity(intent);
            }
        });
    }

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

    public void onEventMainThread(BaseEvents event) {
        switch (event.getType()) {
            //添加缓存记录
            case MEventsConfig.VIDEO_DOWNLOAD_SUCCESS:
                // The data is a resource id; at most one new row is added, for the first returned
                // record whose term is not yet listed, and the loop then stops. If every term is
                // already listed, nothing changes and no size update is posted.
                int resourceId = (int) event.getData();
                List<VideoedVO> list = AppContext.getInstance().dbManager.queryVideoedResourceId(resourceId);
                for (int i = 0; i < list.size(); i++) {
                    VideoedVO videoedVO = list.get(i);
                    if (map.get(videoedVO.getTermId()) == null) {
                        map.put(videoedVO.getTermId(), videoedVO.getTermId());
                        arrayList.add(videoedVO);
                        videoedDCAdapter.notifyDataSetChanged();
                        checkdata();
                        EventBus.getDefault().post(new BaseEvents(MEventsConfig.UPDATE_SD_SIZE));
                        break;
                    }
                }
                break;
            //重新加载缓存记录
            case MEventsConfig.DELETE_VIDEOED_SUCCESS:
                // A deletion rebuilds the list from the database, so the map and list are cleared
                // first and refilled with one row per termId.
                map.clear();
                arrayList.clear();
                List<VideoedVO> videoedList = AppContext.getInstance().dbManager.queryVideoed(-1);
                for (int i = 0; i < videoedList.size(); i++) {
                    VideoedVO videoedVO = videoedList.get(i);
                    if (map.get(videoedVO.getTermId()) == null) {
                        map.put(videoedVO.getTermId(), videoedVO.getTermId());
                        arrayList.add(videoedVO);
                    }
                }
                videoedDCAdapter.notifyDataSetChanged();
                checkdata();
                EventBus.getDefault().post(new BaseEvents(MEventsConfig.UPDATE_SD_SIZE));
                break;
        }
    }

    private void checkdata() {
        // An empty list shows the empty state; otherwise the list is shown.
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
