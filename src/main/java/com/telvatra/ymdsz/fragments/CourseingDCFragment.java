/*
 * Lists courses with downloads stored in the app's database, one row per course id, and refreshes
 * the list when a download finishes or a deletion succeeds. initListView reads every stored row
 * with queryCourseingResourceId(-1), keeps the first row for each course id using map as a
 * seen-set, and binds arrayList to the adapter. Both handled events discard the current list and
 * rebuild it the same way from the database, then checkdata picks the empty or content page.
 * EventBus registration in onCreateView is undone in onDestroyView.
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
import com.telvatra.ymdsz.activitys.CourseingDCActivity;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.views.adapters.CourseingDCAdapter;
import com.greendao.CourseingVO;
import com.zhy.autolayout.AutoFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import z.sye.space.library.PageStateLayout;

public class CourseingDCFragment extends Fragment {
	private static final String TAG = CourseingDCFragment.class.getSimpleName();
	private PageStateLayout mLayout;
	private ListView listView;
	/**
	 * Used only as a set of course ids already listed, keyed by the string form of getCourseId().
	 */
	private Map<String, String> map;
	/**
	 * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<CourseingVO> arrayList;
	private CourseingDCAdapter courseingDCAdapter;
	
	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		View view=inflater.inflate(R.layout.fragment_base,container,false);
		AutoFrameLayout content=(AutoFrameLayout)view.findViewById(R.id.content_frame);
		View mRootView= LayoutInflater.from(getContext()).inflate(R.layout.fragment_courseing_dc, null, false);
		listView = (ListView) mRootView.findViewById(R.id.courseing_list);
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
		arrayList = new ArrayList<CourseingVO>();
		List<CourseingVO> list = AppContext.getInstance().dbManager.queryCourseingResourceId(-1);
		for (int i = 0; i < list.size(); i++) {
			CourseingVO vo = list.get(i);
			// The course id is turned into a string before the lookup, so rows are grouped by its
			// string form; rows with course ids 5, 7, 5 give two entries.
			String courseId = vo.getCourseId()+"";
			if (map.get(courseId) == null) {
				map.put(courseId, courseId);
				arrayList.add(vo);
			}
		}
		courseingDCAdapter = new CourseingDCAdapter(arrayList, getContext());
		listView.setAdapter(courseingDCAdapter);
		checkdata();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the detail screen for the tapped course, passing only its course id.
				Intent intent = new Intent(getActivity(),CourseingDCActivity.class);
				intent.putExtra("courseId", arrayList.get(position).getCourseId());
				getActivity().startActivity(intent);
			}
		});
	}

	public void onEventMainThread(BaseEvents events) {
		switch (events.getType()) {
			case MEventsConfig.FILE_DOWNLOAD_SUCCESS:
				// A finished download rebuilds the whole list from the database rather than
				// appending one row, so order and grouping match a fresh load.
				map.clear();
				arrayList.clear();
				List<CourseingVO> list = AppContext.getInstance().dbManager.queryCourseingResourceId(-1);
				for (int i = 0; i < list.size(); i++) {
					CourseingVO vo = list.get(i);
					String courseId = vo.getCourseId()+"";
					if (map.get(courseId) == null) {
						map.put(courseId, courseId);
						arrayList.add(vo);
					}
				}
				courseingDCAdapter.notifyDataSetChanged();
				checkdata();
				break;
			case MEventsConfig.DELETE_COURSEING_SUCCESS:
				// After a delete the list is rebuilt in full, so courses with no stored rows left
				// disappear.
				map.clear();
				arrayList.clear();
				List<CourseingVO> courseingList = AppContext.getInstance().dbManager.queryCourseingResourceId(-1);
				for (int i = 0; i < courseingList.size(); i++) {
					CourseingVO vo = courseingList.get(i);
					String courseId = vo.getCourseId()+"";
					if (map.get(courseId) == null) {
						map.put(courseId, courseId);
						arrayList.add(vo);
					}
				}
				courseingDCAdapter.notifyDataSetChanged();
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
		// Matches the registration in onCreateView, so events stop arriving once the view is gone.
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
}
