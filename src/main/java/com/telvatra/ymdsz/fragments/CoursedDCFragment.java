/*
 * Lists downloaded courses stored in the app's database, one row per termId, and keeps the list in
 * step with download and delete events. initListView reads every stored row with queryCoursed(-1),
 * uses map as a seen-set so only the first row of each termId is kept, and binds arrayList to the
 * adapter. EventBus events, registered in onCreateView and unregistered in onDestroyView, either
 * append one new term or rebuild the whole list from the database.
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
import com.telvatra.ymdsz.activitys.CoursedDCActivity;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.views.adapters.CoursedDCAdapter;
import com.greendao.CoursedVO;
import com.zhy.autolayout.AutoFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import z.sye.space.library.PageStateLayout;

public class CoursedDCFragment extends Fragment {
	private PageStateLayout mLayout;
	private ListView listView;
	/**
	 * Used only as a set of termIds already in arrayList; key and value are the same string.
	 */
	private Map<String, String> map;
	/**
	 * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<CoursedVO> arrayList;
	private CoursedDCAdapter coursedDCAdapter;
	
	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		View view=inflater.inflate(R.layout.fragment_base,container,false);
		AutoFrameLayout content=(AutoFrameLayout)view.findViewById(R.id.content_frame);
		View mRootView= LayoutInflater.from(getContext()).inflate(R.layout.fragment_coursed_dc, null, false);
		listView = (ListView) mRootView.findViewById(R.id.videoed_list);
		mLayout=new PageStateLayout(getContext());
		mLayout.setOnEmptyListener(mOnEmptyListener).setOnErrorListener(mOnErrorListener).load(content,mRootView);
		mLayout.onLoading();
		initListView();
		return view;
	}
	
	//点击空白页的监听事件
    private View.OnClickListener mOnEmptyListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }

    };
    //点击错误页的监听事件
    private View.OnClickListener mOnErrorListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    
	private void initListView() {
		map = new HashMap<String, String>();
		arrayList = new ArrayList<CoursedVO>();
		// Rows come in database order, and the first row seen for each termId is the one listed;
		// for example, rows with termIds A, B, A give two entries, A and B.
		List<CoursedVO> list = AppContext.getInstance().dbManager.queryCoursed(-1);
		for (int i = 0; i < list.size(); i++) {
			CoursedVO vo = list.get(i);
			if (map.get(vo.getTermId()) == null) {
				map.put(vo.getTermId(), vo.getTermId());
				arrayList.add(vo);// 按添加顺序放入
			}
		}
		coursedDCAdapter = new CoursedDCAdapter(arrayList, getContext());
		listView.setAdapter(coursedDCAdapter);
		checkdata();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the detail screen for the tapped term, passing both its course id and term
				// id.
				Intent intent = new Intent(getActivity(),CoursedDCActivity.class);
				intent.putExtra("courseId", arrayList.get(position).getCourseId());
				intent.putExtra("termId", arrayList.get(position).getTermId());
				getActivity().startActivity(intent);
			}
		});
	}

	public void onEventMainThread(BaseEvents events) {
		switch (events.getType()) {
			case MEventsConfig.FILE_DOWNLOAD_SUCCESS:
				int resourceId=(int)events.getData();
				// Takes the rows stored for the downloaded resource, adds the first whose termId
				// is not yet listed, then stops; a term that is already listed adds nothing.
				final List<CoursedVO> downloadedList = AppContext.getInstance().dbManager.queryCoursedResourceId(resourceId);
				for (int i = 0; i < downloadedList.size(); i++) {
					CoursedVO vo = downloadedList.get(i);
					if (map.get(vo.getTermId()) == null) {
						map.put(vo.getTermId(), vo.getTermId());// 按添加顺序放入
						arrayList.add(vo);
						coursedDCAdapter.notifyDataSetChanged();
						checkdata();
						break;
					}
				}
				break;
			case MEventsConfig.DELETE_COURSED_SUCCESS:
				// After a delete the list is rebuilt from the database, so terms with no rows left
				// disappear.
				map.clear();
				arrayList.clear();
				List<CoursedVO> coursedList = AppContext.getInstance().dbManager.queryCoursed(-1);
				for (int i = 0; i < coursedList.size(); i++) {
					CoursedVO vo = coursedList.get(i);
					if (map.get(vo.getTermId()) == null) {
						map.put(vo.getTermId(), vo.getTermId());// 按添加顺序放入
						arrayList.add(vo);
					}
				}
				coursedDCAdapter.notifyDataSetChanged();
				checkdata();
				break;

			default:
				break;
		}
	}

	/**
	 * Chooses the empty page for zero rows and the content page otherwise.
	 */
	private void checkdata(){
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
