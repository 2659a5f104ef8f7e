/*
 * Shows the notes for one subsection of a video, loaded page by page from the server and displayed
 * through a PageStateLayout that switches between loading, empty, error and list views. setVideoVO
 * must be called before the view is created, because onCreateView reads videoVO straight away.
 * onCreateView registers for EventBus, builds the layout and list, then either shows the empty
 * state or picks a subsection and calls initData. Every list request shares the field hashMap,
 * whose "noteId" key is the paging cursor: a full reload clears arrayList and removes "noteId",
 * while load-more sets it to the last loaded note's id. Events reload the list when the subsection
 * changes or a note is updated, and pass delete and collect actions to their own requests.
 */
package com.telvatra.ymdsz.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.LogUtil;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.activitys.NoteActivity;
import com.telvatra.ymdsz.activitys.NoteDetailActivity;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.NoteListVO;
import com.telvatra.ymdsz.models.VideoSubSectionVo;
import com.telvatra.ymdsz.models.VideoVO;
import com.telvatra.ymdsz.views.adapters.VideoNoteListAdapter;
import com.telvatra.ymdsz.views.video.VideoNoteMiddleBar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.autolayout.AutoFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

public class VideoNoteFragment extends BaseFragment {
    private static final String TAG =VideoNoteFragment.class.getSimpleName();

    /**
     * Supplies courseId, termId and the subsection list; read in onCreateView, so it must be set
     * first.
     */
    private VideoVO videoVO;

    /**
     * Stays null when the video has at most one subsection, and then the right button shows a
     * toast instead of opening NoteActivity.
     */
    private VideoSubSectionVo videoSubSectionVo;

    public void setVideoVO(VideoVO videoVO){
        this.videoVO = videoVO;
    }

    /**
     * Parses the noteList JSON array into NoteListVO objects, reading date fields in the given
     * pattern.
     */
    protected Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();

    private VideoNoteMiddleBar videoNoteMiddleBar;

    private ListView note_list;

    /**
     * Backing list of videoNoteListAdapter; it is always cleared and filled in place so the
     * adapter keeps seeing the same instance.
     */
    private ArrayList<NoteListVO>  arrayList;

    private SwipeRefreshLayout mSwipe;
    private SwipeRefreshHelper mHelper;

    private PageStateLayout mLayout;

    /**
     * Request parameters kept across initData calls: token, pageSize, subsectionId and, while
     * paging, the "noteId" cursor.
     */
    private Map<String,String> hashMap;

    private VideoNoteListAdapter videoNoteListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so events are only handled while the view
        // exists.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.note_fragment_base,container,false);
        AutoFrameLayout autoFrameLayout = (AutoFrameLayout)view.findViewById(R.id.content_frame);
        // Inflated without a parent; PageStateLayout.load attaches it into content_frame as the
        // view shown on success.
        View succeedView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_video_note,null,false);

        note_list = (ListView)succeedView.findViewById(R.id.note_list);

        hashMap = new HashMap<String, String>();


        videoNoteMiddleBar = (VideoNoteMiddleBar)view.findViewById(R.id.videoNoteMiddleBar);
        videoNoteMiddleBar.setNoteRightBtnClick(new VideoNoteMiddleBar.NoteRightBtnClick() {
            @Override
            public void rightBtnClick() {
                Intent intent = new Intent(getActivity(), NoteActivity.class);
                intent.putExtra("courseId",videoVO.getCourseId());
                intent.putExtra("termId",videoVO.getTermId());
                // NoteActivity is opened only when a subsection has been chosen; otherwise the
                // user gets a toast.
                if(videoSubSectionVo != null && String.valueOf(videoSubSectionVo.getSubsectionId())!= null && !String.valueOf(videoSubSectionVo.getSubsectionId()).equals("")){
                    intent.putExtra("subsectionId",String.valueOf(videoSubSectionVo.getSubsectionId()));
                    getActivity().startActivity(intent);
                }else {
                    Toast.makeText(getContext(),"当前没有小节课程",Toast.LENGTH_SHORT).show();
                }
            }
        });

        mSwipe = (SwipeRefreshLayout)succeedView.findViewById(R.id.mSwipe);
        mSwipe.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // mHelper must exist before initListView, which attaches the refresh and load-more
        // listeners to it.
        mHelper = new SwipeRefreshHelper(mSwipe);

        mLayout = new PageStateLayout(getContext());
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener)
                .load(autoFrameLayout, succeedView);

        mLayout.onLoading();
        //没有小节时也建好列表：之后换小节、写笔记、重试都要用它
        initListView();

        // Index 0 of the subsection list is never used: with 0 or 1 entries no request is made and
        // the empty state shows, with 3 entries the one at index 1 is loaded.
        if(videoVO.getVideoSubSectionVos().size() <= 1){
            mLayout.onEmpty();
        }else {
            videoSubSectionVo = videoVO.getVideoSubSectionVos().get(1);
            initData();
        }

        return view;
    }

    /**
     * Without a network the error state is shown and nothing is sent. Otherwise it puts token,
     * pageSize 10 and the current subsectionId, keeps whatever "noteId" cursor is already in the
     * map, and posts the request; the reply is handled only when status is "200".
     */
    private void initData() {
        if (!Util.isWithNet(getContext())){
            mLayout.onError();
        }else {
            hashMap.put("token", AppContext.getInstance().getToken());
            hashMap.put("pageSize","10");
            hashMap.put("subsectionId",String.valueOf(videoSubSectionVo.getSubsectionId()));
            AppContext.getInstance().volleyManager.stringPostRequest(TAG, "https://notes.example:8088/note/selectNoteList", hashMap, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getString("status").equals("200")){
                            JSONObject  data = json.getJSONObject("data");
                            int count = data.getInt("count");
                            // Load-more is enabled only when more than one page of 10 exists:
                            // count 25 enables it, count 10 disables it.
                            if (count > 10){
                                mHelper.setLoadMoreEnable(true);
                            }else {
                                mHelper.setLoadMoreEnable(false);
                            }
                            List<NoteListVO> noteList = gson.fromJson(data.getString("noteList"),new TypeToken<List<NoteListVO>>(){}.getType());
                            for (NoteListVO item:noteList){
                                Log.e(TAG, "onResponse item is : " + item.toString());
                            }
                            // A non-empty page is appended and shown. An empty page after earlier
                            // pages means the end was reached, so load-more is switched off and
                            // marked as having no more data.
                            if (!(noteList.size() == 0)){
                                arrayList.addAll(noteList);
                                videoNoteListAdapter.notifyDataSetChanged();
                                mLayout.onSucceed();
                            }else {
                                if (noteList.size() == 0 && !(arrayList.size() == 0)){
                                    mHelper.setLoadMoreEnable(false);
                                    mHelper.setNoMoreData();
                                    mLayout.onSucceed();
                                }
                            }
                            // Nothing loaded and nothing returned means the subsection has no
                            // notes at all.
                            if (arrayList.size() == 0 && noteList.size() == 0){
                                mLayout.onEmpty();
                            }
                        }else {
                            // A non-200 status shows the error state and a toast; a JSON parse
                            // failure is only printed and leaves the layout as it was.
                            mLayout.onError();
                            ToastUtil.showErrorToast(getContext(),"网络异常！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any request failure shows the error state, from which mOnErrorListener
                    // retries.
                    mLayout.onError();
                }
            });
        }


    }

    /**
     * Must run before initData, because the response appends to arrayList and notifies
     * videoNoteListAdapter created here.
     */
    private void initListView() {
        arrayList = new ArrayList<>();
        videoNoteListAdapter = new VideoNoteListAdapter(arrayList,getContext());
        note_list.setAdapter(videoNoteListAdapter);
        note_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the note from the adapter and hands its fields to NoteDetailActivity as
                // extras.
                NoteListVO item = (NoteListVO) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), NoteDetailActivity.class);
                intent.putExtra("createTime",item.getCreateTime());
                intent.putExtra("content",item.getContent());
                intent.putExtra("noteId",item.getId());
                intent.putExtra("isOneself",item.getIsOneself());
                intent.putExtra("isZan",item.getIsZan());
                startActivity(intent);
            }
        });
        mHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                // Load-more is switched off during a pull-to-refresh; the next initData response
                // switches it back on from the count.
                if (mSwipe.isRefreshing() && mHelper.isLoadMoreEnable()){
                    mHelper.setLoadMoreEnable(false);
                }

                // After 500 ms the list and cursor are reset so initData fetches the first page
                // again; refreshComplete runs at once, without waiting for the reply.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        arrayList.clear();
                        videoNoteListAdapter.notifyDataSetChanged();
                        hashMap.remove("noteId");
                        initData();

                    }
                },500);
                mHelper.refreshComplete();
            }
        });
        mHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // After 500 ms the cursor is set to the last loaded note's id, which needs
                // arrayList to be non-empty; load-more is only enabled after a page has loaded.
                // loadMoreComplete is called as soon as the request is sent.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page after the last loaded note
                        hashMap.put("noteId",arrayList.get(arrayList.size()-1).getId());
                        initData();
                        mHelper.loadMoreComplete(true);
                    }
                },500);

            }
        });


    }

    private View.OnClickListener mOnEmptyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Retry from the error state: the list and cursor are reset, then the first page is requested
     * again.
     */
    private View.OnClickListener mOnErrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            arrayList.clear();
            hashMap.remove("noteId");
            initData();
        }
    };

    @Override
    public void onEventMainThread(BaseEvents event) {
        super.onEventMainThread(event);
        // super.onEventMainThread runs first, then this switch handles the events used by this
        // fragment.
        switch (event.getType()) {
            case MEventsConfig.VIDEO_CHANGE_SOURCE:
                // The event data is an index into videoVO's subsection list; the list and cursor
                // are reset so the new subsection starts from its first page.
                int position = (int)event.getData();
                videoSubSectionVo = videoVO.getVideoSubSectionVos().get(position);
                arrayList.clear();
                hashMap.remove("noteId");
                videoNoteListAdapter.notifyDataSetChanged();
                initData();
                break;
            case MEventsConfig.NOTE_UPDATE:
                // An edited note is picked up by reloading the current subsection from the first
                // page.
                arrayList.clear();
                hashMap.remove("noteId");
                videoNoteListAdapter.notifyDataSetChanged();
                initData();
                break;
            case MEventsConfig.NOTE_DELETE:
                // The event data is the note id, passed to delectNote.
                String noteId = (String) event.getData();
                delectNote(noteId);
                videoNoteListAdapter.notifyDataSetChanged();
                break;
            case MEventsConfig.NOTE_COLLECTION:
                // Collect and uncollect drop the paging cursor but do not reload; the requests use
                // their own maps.
                hashMap.remove("noteId");
                String noteId_cl = (String) event.getData();
                collectionReq(noteId_cl);
                break;
            case MEventsConfig.NOTE_UNCOLLECTION:
                hashMap.remove("noteId");
                String noteId_ucl = (String) event.getData();
                unCollectionReq(noteId_ucl);
                break;
        }
    }

    /**
     * Builds its own parameter map, shadowing the field, so the shared paging parameters are
     * untouched. On status "200" it shows a toast and, when arrayList is empty, the empty state.
     */
    private void delectNote(String notedId) {
        if (!Util.isWithNet(getContext())){
            mLayout.onError();
        }else {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("token",AppContext.getInstance().getToken());
            hashMap.put("noteId",notedId);
            AppContext.getInstance().volleyManager.stringPostRequest(TAG, "https://notes.example:8088/note/deleteNote", hashMap, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getString("status").equals("200")){
                            Toast.makeText(getContext(),"笔记删除成功",Toast.LENGTH_SHORT).show();
                            if (arrayList.size() == 0){
                                mLayout.onEmpty();
                            }
                        }else {
                            Toast.makeText(getContext(),"删除失败!",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(),"删除失败!",Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getContext(),"删除失败!",Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts noteId and token; a toast is shown only for a non-200 status, and request failures are
     * only logged.
     */
    private void unCollectionReq(String noteId) {
        Map<String,String> hashMap = new HashMap<>();
        hashMap.put("noteId",noteId);
        hashMap.put("token",AppContext.getInstance().getToken());
        AppContext.getInstance().volleyManager.stringPostRequest(TAG, "https://notes.example:8088/note/cancelNoteCollection", hashMap, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (!json.getString("status").equals("200")){
                        Toast.makeText(getContext(),"取消失败！",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.debug("笔记详情", error.toString());
            }
        });
    }

    /**
     * Same flow as unCollectionReq, but adds the note to the collection.
     */
    private void collectionReq(String noteId) {
        Map<String ,String> hashMap = new HashMap<>();
        hashMap.put("noteId",noteId);
        hashMap.put("token",AppContext.getInstance().getToken());
        AppContext.getInstance().volleyManager.stringPostRequest(TAG, "https://notes.example:8088/note/insertNoteCollection", hashMap, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (!json.getString("status").equals("200")){
                        Toast.makeText(getContext(),"收藏失败！",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.debug("笔记详情", error.toString());
            }
        });
    }
}
