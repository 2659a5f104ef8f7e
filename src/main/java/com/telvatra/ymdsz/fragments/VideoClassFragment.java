/*
 * Shows one course's video subsections in a pinned-header RecyclerView, under a middle bar
 * (school, deadline, course name, credit and certificate badges) and a bottom bar that opens term
 * homework. setVideoVO must run before the view is created, because onCreateView and initListView
 * read videoVO and videoSubSectionVos. Row callbacks from VideoRecyclerAdapter either queue a
 * download, through a DBManager cache row and a DownService start, or post EventBus events that
 * change the playing source. Between onCreate and onDestroy the fragment also listens on EventBus
 * for download-success and play events and redraws the rows they touch. Tapping a group header
 * opens a popup menu that links to homework, course files and courseware.
 */
package com.telvatra.ymdsz.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.LogUtil;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.activitys.CourseFileActivity;
import com.telvatra.ymdsz.activitys.CourseWareActivity;
import com.telvatra.ymdsz.activitys.HomeworkListActivity;
import com.telvatra.ymdsz.activitys.TermHomeworkListActivity;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.downloadcenter.service.DownService;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.CourseFileVO;
import com.telvatra.ymdsz.models.DownVO;
import com.telvatra.ymdsz.models.VideoSubSectionVo;
import com.telvatra.ymdsz.models.VideoVO;
import com.telvatra.ymdsz.views.adapters.VideoRecyclerAdapter;
import com.telvatra.ymdsz.views.pinnedheaditemclick.OnHeaderClickListener;
import com.telvatra.ymdsz.views.video.VideoClassBottomBar;
import com.telvatra.ymdsz.views.video.VideoClassMiddleBar;
import com.telvatra.ymdsz.views.widgets.PinnedHeaderItemDecoration;
import com.greendao.DBManager;
import com.greendao.VideoingVO;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import z.sye.space.library.PageStateLayout;
import z.sye.space.library.widget.MaterialProgress;

/**
 * Acts as the adapter's click listener, so every row tap (download, chapter, change video) arrives
 * in the onClick methods below.
 */
public class VideoClassFragment extends Fragment implements
        VideoRecyclerAdapter.OnClickVideoRecyclerListener {
    private static final String TAG = VideoClassFragment.class.getSimpleName();
    private PageStateLayout mLayout;
    private RecyclerView recycler_pinned;
    /**
     * Taken from videoVO in setVideoVO; header taps and onClickDown index it by adapter position,
     * so it has to stay in the same order as the adapter's rows.
     */
    private ArrayList<VideoSubSectionVo> videoSubSectionVos;
    private VideoVO videoVO;
    private VideoRecyclerAdapter mAdapter;
    private DBManager dbManager;
    private VideoClassMiddleBar videoClassmiddlebar;
    private VideoClassBottomBar videoClassBottomBar;
    private LinearLayoutManager linearLayoutManager;
    private int resourceId;
    /**
     * String flags, expected as "0" or "1", that decide which badges the middle bar shows; null
     * for either hides the whole badge row.
     */
    private String certificate,credit;
    /**
     * Hidden on a downward scroll, on a download tap and on a VIDEO_PLAY event; it stays null
     * until onCreateView runs.
     */
    private View more_view;
    /**
     * Progress indicator inside the list layout; onClickChapter turns it on through setVisible,
     * and other callers switch it through the same method.
     */
    private MaterialProgress mpLoading;
    /**
     * Stores the course data and flags the first subsection whose resource id equals reourceId as
     * playing. For example, with ids [5, 7, 9] and reourceId 7, index 1 gets isplay true and the
     * loop stops. A reourceId of 0 returns before the loop, so nothing is flagged. Flags already
     * set on other rows are left as they are.
     */
    public void setVideoVO(VideoVO videoVO, int reourceId, String credit, String certificate) {
        this.videoVO = videoVO;
        this.resourceId = reourceId;
        this.certificate = certificate;
        this.credit = credit;
        videoSubSectionVos = videoVO.getVideoSubSectionVos();
        if (reourceId == 0)
            return;
        for (int i = 0; i < videoSubSectionVos.size(); i++) {
            VideoSubSectionVo videoSubSectionVo = videoSubSectionVos.get(i);
            if (videoSubSectionVo.getResourceId() == reourceId) {
                videoSubSectionVo.setIsplay(true);
                break;
            }
        }
    }

    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the fragment's whole life; onDestroy unregisters. Events reach
        // onEventMainThread on the main thread, so it can touch views and the adapter directly.
        EventBus.getDefault().register(this);
    }

    /**
     * Hides more_view once a single scroll callback reports dy above 10 px, that is a downward
     * scroll. A dy of 12 hides it; a dy of 8 or any upward (negative) scroll leaves it alone.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 10) {
                hideMoreView();
            }
        }
    };

    @Nullable
    @Override
    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // fragment_base supplies content_frame, the container into which PageStateLayout later
        // loads the list layout.
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        AutoFrameLayout rootLayout = (AutoFrameLayout) view.findViewById(R.id.content_frame);

        // Inflated with no parent, so the view gets its final layout parameters when
        // PageStateLayout attaches it to rootLayout.
        View succeedView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_video_class, null, false);

        recycler_pinned = (RecyclerView) succeedView.findViewById(R.id.recycler_pinned);
        mpLoading = (MaterialProgress) succeedView.findViewById(R.id.mp_video_loading);
        more_view = succeedView.findViewById(R.id.more_view);
        videoClassmiddlebar = (VideoClassMiddleBar) succeedView.findViewById(R.id.videoClassmiddlebar);

        videoClassBottomBar = (VideoClassBottomBar) succeedView.findViewById(R.id.video_class_bottom_bar);

        videoClassBottomBar.setVideoClassClick(new VideoClassBottomBar.VideoClassClick() {
            @Override
            public void click() {
                enterTermHomeWork();
            }
        });

        if (videoVO != null) {
            videoClassmiddlebar.course_middle_school_name.setText(videoVO.getSchoolName());
            // endDate is parsed with Long.valueOf, so it must be a numeric epoch-millisecond
            // string, or this line throws NumberFormatException; turnTime formats it as yyyy-MM-dd
            // in the device time zone.
            videoClassmiddlebar.endTime.setText("截止:" + turnTime(Long.valueOf(videoVO.getEndDate())));
        }
        //显示结业证书和学分
        if (certificate != null && credit != null) {
            // Both "0" hides the badge row; both "1" shows the row and leaves each icon as the
            // layout set it; any other pair shows the row and sets each icon from its own flag.
            // For example, credit "1" with certificate "0" shows the credit icon and hides the
            // credential icon. Values other than "0" or "1", such as "2" and "2", also take the
            // mixed branch.
            if (certificate.equals("0") && credit.equals("0")) {
                videoClassmiddlebar.ll_resourses_cc.setVisibility(View.GONE);
            } else if (certificate.equals("1") && credit.equals("1")) {
                videoClassmiddlebar.ll_resourses_cc.setVisibility(View.VISIBLE);
            } else {
                videoClassmiddlebar.ll_resourses_cc.setVisibility(View.VISIBLE);
                if (credit.equals("0")) {
                    videoClassmiddlebar.iv_resources_credit.setVisibility(View.GONE);
                } else {
                    videoClassmiddlebar.iv_resources_credit.setVisibility(View.VISIBLE);
                }
                if (certificate.equals("0")) {
                    videoClassmiddlebar.iv_resources_credential.setVisibility(View.GONE);
                } else {
                    // Replaces the credential icon's layout parameters with wrap_content and zero
                    // margins, so any margins from XML are dropped whenever it is shown in the
                    // mixed case.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0,0,0,0);
                    videoClassmiddlebar.iv_resources_credential.setLayoutParams(lp);
                    videoClassmiddlebar.iv_resources_credential.setVisibility(View.VISIBLE);
                }
            }
        } else {
            videoClassmiddlebar.ll_resourses_cc.setVisibility(View.GONE);
        }
        // Opens CourseFileActivity with the whole VideoVO serialized under "VideoVO". The popup's
        // resource item instead sends a Parcelable CourseFileVO under "CourseFileVO".
        videoClassmiddlebar.setMiddleBarImp(new VideoClassMiddleBar.MiddleBarImp() {
            @Override
            public void middleBarClick() {
                Intent intent = new Intent(getContext(), CourseFileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("VideoVO", videoVO);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // A new PageStateLayout is built each time the view is created; load puts succeedView into
        // rootLayout and keeps the empty and error listeners.
        mLayout = new PageStateLayout(getContext());
        mLayout.setOnEmptyListener(mOnEmptyListener)
                .setOnErrorListener(mOnErrorListener).load(rootLayout, succeedView);

        //默认loading状态
        mLayout.onLoading();
        initListView();
        return view;
    }

    /**
     * Passes only course id, term id, course name and image in a Parcelable CourseFileVO; videoVO
     * is not null-checked here, so the bottom bar must not be tapped before setVideoVO.
     */
    private void enterTermHomeWork() {
        Intent intent = new Intent(getContext(), TermHomeworkListActivity.class);
        CourseFileVO courseFileVO = new CourseFileVO();
        courseFileVO.setCourseId(videoVO.getCourseId());
        courseFileVO.setTermId(videoVO.getTermId());
        courseFileVO.setCourseName(videoVO.getCourseName());
        courseFileVO.setImg(videoVO.getImg());

        Bundle bundle = new Bundle();
        bundle.putParcelable("CourseFileVO", courseFileVO);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Fills the middle-bar title, then wires the layout manager, the pinned-header decoration with
     * its popup menu, the adapter and the scroll listener, and finally switches the page to its
     * success state.
     */
    private void initListView() {
        if (videoVO != null) {
            videoClassmiddlebar.setMiddleBarText(videoVO.getCourseName());
        }
        recycler_pinned.setHasFixedSize(true);
        // Kept in a field because updateSingleRow reads the first and last visible positions from
        // it.
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler_pinned.setLayoutManager(linearLayoutManager);
        // Registers img_right_chapter as the header view whose clicks reach onHeaderClick; long
        // and double clicks are given empty handlers.
        PinnedHeaderItemDecoration pinnedHeaderItemDecoration = new PinnedHeaderItemDecoration.Builder(
                0).setClickIds(R.id.img_right_chapter).setHeaderClickListener(new OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View view, int groupPosition, int position) {


                // position is an adapter position, used as an index into the same list the adapter
                // was given.
                final VideoSubSectionVo item = videoSubSectionVos.get(position);
                // Only GROUP rows open the menu. If the row has neither homework nor resources,
                // the click does nothing, whatever getIsKj returns.
                if (item.getType() == VideoSubSectionVo.GROUP) {
                    if ((item.getIsHomework() == 0)
                            && (item.getIsExistResource() == 0)) {

                    } else {

                        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_three_point, null);
                        AutoLinearLayout homework = (AutoLinearLayout) popupView.findViewById(R.id.homework);
                        ImageView homework_img = (ImageView) popupView.findViewById(R.id.homework_img);
                        TextView homework_txt = (TextView) popupView.findViewById(R.id.homework_txt);
                        AutoLinearLayout data = (AutoLinearLayout) popupView.findViewById(R.id.data);
                        ImageView data_img = (ImageView) popupView.findViewById(R.id.data_img);
                        TextView data_txt = (TextView) popupView.findViewById(R.id.data_txt);

                        AutoLinearLayout course_ware = (AutoLinearLayout) popupView.findViewById(R.id.courseware);
                        ImageView course_ware_img = (ImageView) popupView.findViewById(R.id.courseware_img);
                        TextView course_ware_txt = (TextView) popupView.findViewById(R.id.courseware_txt);
                        // The popup has a fixed size of 400 by 500 px; its width also feeds the x
                        // offset used in showAsDropDown below.
                        final PopupWindow popupWindow = new PopupWindow(popupView
                                , 400
                                , 500);
                        // A value of 0 greys the item and attaches no listener, so taps on it do
                        // nothing. Otherwise the item is shown active and opens
                        // HomeworkListActivity. The extras are sent as strings through
                        // String.valueOf, so a null name arrives as "null".
                        if (item.getIsHomework() == 0) {
                            homework_img.setImageResource(R.drawable.icon_task_pressed);
                            homework_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.normal_text));
                        } else {
                            homework_img.setImageResource(R.drawable.icon_task);
                            homework_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.forget_edit));
                            homework.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), HomeworkListActivity.class);
                                    intent.putExtra("chapterId", String.valueOf(item.getChapterId()));
                                    intent.putExtra("subsectionName", String.valueOf(item.getSubsectionName()));
                                    intent.putExtra("chapterName", String.valueOf(item.getChapterName()));
                                    startActivity(intent);
                                    popupWindow.dismiss();
                                }
                            });
                        }


                        // Same pattern as homework: a value of 0 leaves the item inert. Any other
                        // value opens CourseFileActivity scoped to this row's chapter and
                        // subsection.
                        if (item.getIsExistResource() == 0) {
                            data_img.setImageResource(R.drawable.icon_book_pressed);
                            data_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.normal_text));
                        } else {
                            data_img.setImageResource(R.drawable.icon_book);
                            data_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.forget_edit));
                            data.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), CourseFileActivity.class);
                                    CourseFileVO courseFileVO = new CourseFileVO();
                                    courseFileVO.setCourseId(videoVO.getCourseId());
                                    courseFileVO.setTermId(videoVO.getTermId());
                                    courseFileVO.setTermName(videoVO.getTermName());
                                    // Looks the row up again through videoVO at click time instead
                                    // of using the captured item, so this relies on videoVO's list
                                    // and the adapter list having the same order.
                                    courseFileVO.setChapterId(videoVO.getVideoSubSectionVos().get(position).getChapterId());
                                    courseFileVO.setSubsectionId(videoVO.getVideoSubSectionVos().get(position).getSubsectionId());
                                    courseFileVO.setCourseName(videoVO.getCourseName());
                                    courseFileVO.setImg(videoVO.getImg());
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("CourseFileVO", courseFileVO);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    popupWindow.dismiss();
                                }
                            });
                        }


                        // Unlike the two items above, a value of 0 here gets icon_course_ware and
                        // a nonzero value gets icon_course_ware_press; only the nonzero case
                        // attaches a listener.
                        if (item.getIsKj() == 0) {
                            course_ware_img.setImageResource(R.drawable.icon_course_ware);
                            course_ware_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.normal_text));
                        } else {
                            course_ware_img.setImageResource(R.drawable.icon_course_ware_press);
                            course_ware_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.forget_edit));
                            course_ware.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), CourseWareActivity.class);
                                    CourseFileVO courseFileVO = new CourseFileVO();
                                    courseFileVO.setCourseId(videoVO.getCourseId());
                                    courseFileVO.setTermId(videoVO.getTermId());
                                    courseFileVO.setTermName(videoVO.getTermName());
                                    courseFileVO.setChapterId(videoVO.getVideoSubSectionVos().get(position).getChapterId());
                                    courseFileVO.setSubsectionId(videoVO.getVideoSubSectionVos().get(position).getSubsectionId());
                                    courseFileVO.setCourseName(videoVO.getCourseName());
                                    courseFileVO.setImg(videoVO.getImg());
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("CourseFileVO", courseFileVO);
                                    intent.putExtras(bundle);
                                    // Started through the Context rather than the fragment's own
                                    // startActivity, so the fragment's onActivityResult would not
                                    // receive a result.
                                    getContext().startActivity(intent);
                                    popupWindow.dismiss();
                                }
                            });
                        }
                        // Outside touch together with a non-null background lets taps outside the
                        // popup dismiss it; older PopupWindow versions ignore outside touches when
                        // no background is set.
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        popupWindow.update();

                        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                        // Raw screen width in pixels, used only to place the popup near the right
                        // edge.
                        int screenWidth = windowManager.getDefaultDisplay().getWidth();


                        // Offsets are measured from the middle bar's bottom-left corner. On a 1080
                        // px screen with the 400 px popup, x = 1080 − 520 = 560; with a 150 px
                        // bar, y = 150 / 1.5 = 100.
                        popupWindow.showAsDropDown(videoClassmiddlebar, screenWidth - (int) (popupWindow.getWidth() * 1.3),
                                (int) (videoClassmiddlebar.getHeight() / 1.5));
                    }
                }
            }

            @Override
            public void onHeaderLongClick(View view, int groupPosition, int position) {

            }

            @Override
            public void onHeaderDoubleClick(View view, int groupPosition, int position) {

            }
        }).create();
        recycler_pinned.addItemDecoration(pinnedHeaderItemDecoration);
        // The adapter gets the same subsection list and videoVO, so row flags that the event
        // handlers change are the ones it draws.
        mAdapter = new VideoRecyclerAdapter(videoSubSectionVos, getContext(), videoVO);
        mAdapter.setOnClickVideoRecyclerListener(this);
        // setOnScrollListener replaces any listener set before, unlike addOnScrollListener.
        recycler_pinned.setOnScrollListener(onScrollListener);
        recycler_pinned.setAdapter(mAdapter);

        mLayout.onSucceed();

    }


    @Override
    public void onClickDown(View v, int position, int videotype) {
        hideMoreView();


        VideoingVO videoingVO = new VideoingVO();
        videoingVO.setCourseId(videoVO.getCourseId());
        videoingVO.setCourseName(videoVO.getCourseName());
        videoingVO.setTermId(videoVO.getTermId());
        videoingVO.setTermName(videoVO.getTermName());

        videoingVO.setImg(videoVO.getImg());
        videoingVO.setVideotype(videotype);
        videoingVO.setUserResource(videoVO.getCourseId() + "/" + AppContext.getInstance().getUserModel().getUserName());
        videoingVO.setUserId(AppContext.getInstance().getUserModel().getId());
        videoingVO.setUserName(AppContext.getInstance().getUserModel().getUserName());
        String resourcePath = null;
        VideoSubSectionVo videoSubSectionVo = videoSubSectionVos.get(position);
        // videotype 1, 2 and 4 pick the matching quality field; case 3 and every other value end
        // with the row's resourcePath.
        switch (videotype) {
            case 1:
                resourcePath = videoSubSectionVo.getVedioHd();//超清
                break;
            case 2:
                resourcePath = videoSubSectionVo.getVedioHigh();//高清
                break;
            case 3:
                resourcePath = videoSubSectionVo.getVedioMedium();//标清
                resourcePath = videoSubSectionVo.getResourcePath();//标清
                break;
            case 4:
                resourcePath = videoSubSectionVo.getVedioLow();//省流量
                break;
            default:
                resourcePath = videoSubSectionVo.getResourcePath();
                break;
        }
        videoingVO.setChapterId(videoSubSectionVo.getChapterId());
        videoingVO.setChapterName(videoSubSectionVo.getChapterName());
        videoingVO.setResourceId(videoSubSectionVo.getResourceId());
        videoingVO.setVedioTimeLength(videoSubSectionVo.getVedioTimeLength());
        videoingVO.setSubsectionName(videoSubSectionVo.getSubsectionName());
        videoingVO.setStartTime(videoSubSectionVo.getStartTime());
        videoingVO.setSubsectionId(videoSubSectionVo.getSubsectionId());
        videoingVO.setIschecked(false);
        videoingVO.setAllowAdjust(videoSubSectionVo.getAllowAdjust());
        videoingVO.setUserName(AppContext.getInstance().getUserModel().getUserName());
        // Replaces the value set earlier from courseId, so the stored key is resourceId + "/" +
        // userName; for example, resource 42 and user name "u1" give "42/u1". DownVO copies this
        // same key.
        videoingVO.setUserResource(videoSubSectionVo.getResourceId() + "/" + AppContext.getInstance().getUserModel().getUserName());
        videoingVO.setResourcePath(resourcePath);
        videoingVO.setStates(DownVO.WaitDown);
        DownVO downVO = new DownVO();
        downVO.setCourseId(videoingVO.getCourseId());
        // The download id is the resource id as a string, so resource 42 becomes "42".
        downVO.setId(videoingVO.getResourceId() + "");
        downVO.setName(videoingVO.getSubsectionName());
        downVO.setUserRescourse(videoingVO.getUserResource());
        // When a cache row already exists for this resource, only its state is set back to 2. The
        // download URL then comes from the stored row, not from the quality just chosen.
        // NEW_DOWNLOAD_VIDEO is posted only when a new row is inserted.
        List<VideoingVO> videoingVOs = AppContext.getInstance().dbManager.queryVideoingResourceId(videoingVO.getResourceId());

        if (videoingVOs.size() == 0) {
            AppContext.getInstance().dbManager.insertVideoing(videoingVO);//插入到缓存表
            EventBus.getDefault().post(new BaseEvents(MEventsConfig.NEW_DOWNLOAD_VIDEO));
            downVO.setUrl(videoingVO.getResourcePath());
        } else {
            VideoingVO storedVideoingVO = videoingVOs.get(0);
            storedVideoingVO.setStates(DownVO.WaitDown);
            AppContext.getInstance().dbManager.updateVideoingVO(storedVideoingVO);
            downVO.setUrl(storedVideoingVO.getResourcePath());
        }

        // Both the new-row and stored-row paths hand the service a DownVO in the waiting state.
        downVO.setStates(DownVO.WaitDown);//缓存中添加的


        // The download item sits in a nested Bundle under the key "bundle", with Flag 2 and the
        // DownVO under "ItemDownVO"; these are the keys the service has to read.
        Intent downService = new Intent(getContext(), DownService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("Flag", 2);
        bundle.putParcelable("ItemDownVO",downVO);
        downService.putExtra("bundle", bundle);
        LogUtil.debug(TAG, "onClickDown", "添加数据   start()");
        getContext().startService(downService);

    }





    @Override
    public void onClickChapter(int position) {
        EventBus.getDefault().post(new BaseEvents(MEventsConfig.VIDEO_CHANGE_SOURCE_CHAPTER, position));

        setVisible(View.VISIBLE);
    }

    //公用方法

    public void onEventMainThread(BaseEvents event) {
        // Event data is cast to int, so both cases need a boxed Integer payload; other event types
        // fall through and are ignored.
        switch (event.getType()) {
            case MEventsConfig.VIDEO_DOWNLOAD_SUCCESS:
                int resourceId = (int) event.getData();
                // Marks only the first row with the finished resource id as downloaded, then
                // redraws that row if it is on screen.
                for (int i = 0; i < mAdapter.arrayList.size(); i++) {
                    VideoSubSectionVo videoSubSectionVo = mAdapter.arrayList.get(i);
                    if (videoSubSectionVo.getResourceId() == resourceId) {
                        videoSubSectionVo.setStates(DownVO.Downed);
                        updateSingleRow(videoSubSectionVo);
                        break;
                    }
                }
                break;
            case MEventsConfig.VIDEO_PLAY:
                hideMoreView();
                // Clears the playing flag on every other flagged row and sets it on the row whose id
                // matches. Only visible rows are redrawn at once.
                int playingResourceId = (int) event.getData();
                // Example: ids [3, 5, 8] with row 3 playing and an event for 8. Row 3 is cleared
                // and redrawn, row 5 is skipped, and row 8 is set and redrawn.
                for (int i = 0; i < mAdapter.arrayList.size(); i++) {
                    VideoSubSectionVo videoSubSectionVo = mAdapter.arrayList.get(i);
                    if (videoSubSectionVo.isplay() && videoSubSectionVo.getResourceId() != playingResourceId) {
                        videoSubSectionVo.setIsplay(false);
                        updateSingleRow(videoSubSectionVo);
                    } else if (videoSubSectionVo.getResourceId() == playingResourceId) {
                        videoSubSectionVo.setIsplay(true);
                        updateSingleRow(videoSubSectionVo);
                    }
                }
                break;
        }
    }


    /**
     * Finds the row by reference identity, not by equals, within the visible range only, and
     * redraws it with notifyItemChanged. Off-screen rows show their new state when they are next
     * bound. Example: with rows 4 to 9 visible and the object at 6, only item 6 is notified.
     */
    private void updateSingleRow(VideoSubSectionVo videoSubSectionVo) {
        if (recycler_pinned == null) {
            return;
        }
        // linearLayoutManager is set in initListView, so this needs the view to have been created,
        // which the recycler_pinned check above confirms.
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        // 没有看得见的行（还没布局）时两者都是 -1，这时不用重画
        for (int i = Math.max(first, 0); i <= last; i++) {
            if (videoSubSectionVo == mAdapter.arrayList.get(i)) {
                //更新
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @SuppressLint("WrongConstant")
    public void hideMoreView() {
        if (more_view == null)
            return;
        if (more_view.getVisibility() != View.GONE)
            more_view.setVisibility(View.GONE);
        //取消预下载按钮
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy rather than onDestroyView, so events can still arrive after the
        // view is gone; the handlers then work on the old adapter and views.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Empty handlers: taps on PageStateLayout's empty or error pages do nothing.
     */
    private View.OnClickListener mOnEmptyListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    private View.OnClickListener mOnErrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    @Override
    public void onClickchangeVideo(View view, int position) {
        // Forwards the position as a VIDEO_CHANGE_SOURCE event.
        EventBus.getDefault().post(new BaseEvents(MEventsConfig.VIDEO_CHANGE_SOURCE, position));
    }

    /**
     * Turns epoch milliseconds into a yyyy-MM-dd string using the default locale and time zone; a
     * new formatter is made on each call.
     */
    private String turnTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * Sets the loading indicator's visibility directly; mpLoading is null before onCreateView, so
     * calling this earlier throws.
     */
    public void setVisible(int visible) {
        mpLoading.setVisibility(visible);
    }

    /**
     * Redraws the whole list after outside changes to the row data; does nothing before
     * initListView has created the adapter.
     */
    public void notifyAdapter() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }
}
