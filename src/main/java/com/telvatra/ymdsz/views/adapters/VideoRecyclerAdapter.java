/*
 * Shows a course's video outline as a RecyclerView list of chapter header rows and subsection
 * rows, with header rows pinned by PinnedHeaderItemDecoration. Each row's type picks one of two
 * holders: subsection holders read download state from the app database, gate new downloads behind
 * an ordered-viewing rule and open homework, file and courseware screens from a small popup;
 * header holders request a chapter's content and offer the same popup. User actions go back to the
 * host through OnClickVideoRecyclerListener, which must be set before any tap. The course VideoVO
 * and the set of chapters already requested live in static fields, so every holder reads the
 * values from the most recently constructed adapter.
 */
package com.telvatra.ymdsz.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.activitys.CourseFileActivity;
import com.telvatra.ymdsz.activitys.CourseWareActivity;
import com.telvatra.ymdsz.activitys.HomeworkListActivity;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.models.CourseFileVO;
import com.telvatra.ymdsz.models.DownVO;
import com.telvatra.ymdsz.models.VideoChapterVo;
import com.telvatra.ymdsz.models.VideoSubSectionVo;
import com.telvatra.ymdsz.models.VideoVO;
import com.telvatra.ymdsz.views.widgets.PinnedHeaderItemDecoration;
import com.greendao.VideoedVO;
import com.greendao.VideoingVO;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoRecyclerAdapter extends RecyclerView.Adapter<VideoRecyclerAdapter.ExampleViewHolder> implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {

    /**
     * Static so the static nested holders can read it; each constructor replaces it. The holders
     * index its subsection list with the adapter position, so it must hold the same rows in the
     * same order as arrayList.
     */
    private static VideoVO videoVO = null;
    /**
     * Chapter indices, stored as strings, whose content has already been requested through
     * onClickChapter; shared by all adapters and reset by each constructor.
     */
    private static List<String> alreadyClicked = new ArrayList<>();
    private LayoutInflater inflater = null;
    public Context context;
    /**
     * Rows shown by the list; each row's getType chooses its layout, 0 for a chapter header and 1
     * for a subsection.
     */
    public ArrayList<VideoSubSectionVo> arrayList;
    private final int VIEW_TYPE_COUNT = 2; // 目前有2个不同的Item布局
    /**
     * Receives chapter taps, download requests and video switches; it must be set before any row
     * is tapped.
     */
    private OnClickVideoRecyclerListener onClickVideoRecyclerListener;

    /**
     * Clearing and then seeding with "0" marks chapter index 0 as already loaded, so tapping the
     * first header never fires onClickChapter, while every other chapter fires once until the next
     * adapter is built.
     */
    public VideoRecyclerAdapter(ArrayList<VideoSubSectionVo> arrayList, Context context, VideoVO videoVO) {
        this.arrayList = arrayList;
        this.context = context;
        this.videoVO = videoVO;
        alreadyClicked.clear();
        // 第一章的小节页面打开时已经加载
        alreadyClicked.add("0");
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds a holder for the type returned by getItemViewType and passes the adapter's
        // context so holders can start activities and resolve colours.
        return ExampleViewHolder.createViewHolder(parent, viewType, context);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        VideoSubSectionVo videoSubSectionVo = arrayList.get(position);
        // All binding is delegated to the holder, which also receives the adapter so its click
        // handlers can reach the adapter's context and listener.
        holder.bindItem(this, videoSubSectionVo, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type is used as the view type, so it must be 0 or 1; createViewHolder
        // returns null for anything else.
        return arrayList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached in that case.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public boolean isPinnedViewType(int viewType) {
        // Tells the pinned-header decoration that only chapter header rows stick to the top while
        // scrolling.
        return viewType == ExampleViewHolder.VIEW_TYPE_SECTION;
    }

    /**
     * 视频观看条目和章节标题条目的 ViewHolder
     */
    static abstract class ExampleViewHolder extends RecyclerView.ViewHolder {

        /**
         * 视频观看条目
         */
        private static final int VIEW_TYPE_DATA = 1;
        /**
         * 章节标题条目
         */
        private static final int VIEW_TYPE_SECTION = 0;

        private final int mViewType;

        /**
         * Inflates the matching layout without attaching it to parent, because RecyclerView
         * attaches item views itself; an unknown type yields a null holder.
         */
        public static ExampleViewHolder createViewHolder(ViewGroup parent, int viewType, Context context) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ExampleViewHolder holder;
            View root;
            switch (viewType) {
                case VIEW_TYPE_DATA:
                    root = inflater.inflate(R.layout.item_video_class_chapter_content, parent, false);
                    holder = new DataViewHolder(root, viewType, context);
                    break;
                case VIEW_TYPE_SECTION:
                    root = inflater.inflate(R.layout.item_video_class_chapter, parent, false);
                    holder = new SectionViewHolder(root, viewType, context);
                    break;
                default:
                    holder = null;
            }
            return holder;
        }

        public ExampleViewHolder(View itemView, int viewType, Context context) {
            super(itemView);
            mViewType = viewType;
            // Scales the inflated view's dimensions for the screen through the auto-layout library
            // before the subclass looks up its children.
            AutoUtils.autoSize(itemView);
        }

        /**
         * Runs on every bind, and holders are reused across rows, so implementations must reset
         * every visibility, image, colour and listener they touch.
         */
        public abstract void bindItem(VideoRecyclerAdapter adapter, VideoSubSectionVo item, int position);
    }

    /**
     * 视频观看条目的 ViewHolder
     */
    static class DataViewHolder extends ExampleViewHolder {
        /**
         * Adapter context, used for the popup colours and for the activities the popup starts.
         */
        private Context context;
        private ImageView current_play;
        public TextView video_class_chapter_content_middle_txt;
        private ImageView img_right_content;
        public AutoRelativeLayout root_frame_layout;
        public ImageView img_video_states;

        /**
         * Child views are looked up once here so bindItem only has to set values on them.
         */
        public DataViewHolder(View itemView, int viewType, Context context) {
            super(itemView, viewType, context);
            this.context = context;
            root_frame_layout = (AutoRelativeLayout) itemView.findViewById(R.id.root_frame_layout);
            current_play = (ImageView) itemView.findViewById(R.id.current_play);
            video_class_chapter_content_middle_txt = (TextView) itemView
                    .findViewById(R.id.video_class_chapter_content_middle_txt);
            img_video_states = (ImageView) itemView.findViewById(R.id.img_video_states);
            img_right_content = (ImageView) itemView.findViewById(R.id.img_right_content);
        }

        @SuppressLint("WrongConstant")
        public void bindItem(final VideoRecyclerAdapter adapter, final VideoSubSectionVo item, final int position) {

            // Rows that are not videos hide the download icon and get no download listener; for
            // video rows the state is rebuilt from the database on every bind.
            if (item.getIsVideo() == 0) {
                img_video_states.setVisibility(View.GONE);
            } else {
                img_video_states.setVisibility(View.VISIBLE);
                // The finished-downloads table is checked first, so a resource with a finished
                // record shows as downloaded even if an in-progress record also exists.
                List<VideoedVO> list = AppContext.getInstance().dbManager.queryVideoedResourceId(item
                        .getResourceId());
                if (list.size() > 0) {
                    // 已经下载完成
                    item.setStates(DownVO.Downed);
                    img_video_states.setImageDrawable((adapter.context.getResources().getDrawable(R.drawable
                            .icon_downloaded)));
                } else {
                    List<VideoingVO> listDown = AppContext.getInstance().dbManager.queryVideoingResourceId
                            (item.getResourceId());
                    if (listDown.size() > 0) {
                        // An in-progress record counts as downloading when the row's in-memory
                        // state or the stored state is Downing, or the stored state is WaitDown;
                        // any other stored state is shown as paused. Example: stored WaitDown with
                        // row state Noraml gives Downing and the animated icon.
                        if (item.getStates() == DownVO.Downing || listDown.get(0).getStates() == DownVO.Downing || listDown.get(0)
                                .getStates() == DownVO.WaitDown) {
                            item.setStates(DownVO.Downing);
                            img_video_states.setImageResource(R.drawable.downloading);
                            // The cast requires R.drawable.downloading to be an animation
                            // drawable, and the animation must be started explicitly or only its
                            // first frame shows.
                            AnimationDrawable animationDrawable = (AnimationDrawable) img_video_states.getDrawable();
                            animationDrawable.start();
                        } else {
                            item.setStates(DownVO.Pause);
                            img_video_states.setImageDrawable((adapter.context.getResources().getDrawable(R.drawable
                                    .icon_download_pause)));
                        }
                    } else {
                        // With no record in either table the video has never been requested, which
                        // is the only state where a tap goes through the ordered-viewing check.
                        item.setStates(DownVO.Noraml);
                        img_video_states.setImageDrawable((adapter.context.getResources().getDrawable(R.drawable
                                .icon_download_pressed)));
                    }
                }

                // The listener captures item and position from this bind; the next bind replaces
                // it, so it always acts on the row the holder currently shows.
                img_video_states.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the Noraml state reaches the ordered-viewing check; Pause resumes
                        // directly and any other state just shows a notice.
                        if (item.getStates() == DownVO.Noraml) {
                            int i;
                            int scPos = 0;
                            // scPos becomes the index of the first row whose type equals
                            // VideoSubSectionVo.CHILD, or stays 0 if no row matches.
                            for (i = 0; i < videoVO.getVideoSubSectionVos().size(); i++) {
                                if (videoVO.getVideoSubSectionVos().get(i).getType() == VideoSubSectionVo.CHILD) {
                                    scPos = i;
                                    break;
                                }
                            }
                            // The row at scPos is always allowed to download without further
                            // checks.
                            if (position == scPos) {
                                // 如果为第一节数据的下载按钮，直接放行下载
                                showDownDialog(v, item, adapter, position);
                            } else {
                                // position indexes videoVO's list, relying on it matching
                                // arrayList row for row.
                                VideoSubSectionVo subSection = videoVO.getVideoSubSectionVos().get(position);
                                ArrayList<VideoChapterVo> videoChapterVos = videoVO.getVideoChapterVos();
                                // Finds the chapter that owns this row by chapterId; the outcome
                                // then depends on that chapter's sortLock, the previous chapter's
                                // sortLock, and the allowAdjust values of this row and the row
                                // before it. Example with rows header A, a1, a2, header B, b1,
                                // where A has sortLock 0 and B has sortLock 1: tapping b1 at
                                // position 4 finds B at index 1, sees A's sortLock is 0 and row 3
                                // has type 0, so the dialog opens.
                                for (i = 0; i < videoChapterVos.size(); i++) {
                                    if (subSection.getChapterId() == videoChapterVos.get(i).getChapterId()) {
                                        // A chapter whose sortLock is 0 lets every one of its rows
                                        // download.
                                        if (videoChapterVos.get(i).getSortLock() == 0) {
                                            // 如果该章节禁止调整了
                                            showDownDialog(v, item, adapter, position);
                                        } else {
                                            // 章节可以调整
                                            if (i >= 1) {
                                                // When the previous chapter's sortLock is 0 the
                                                // decision moves to row level; otherwise the
                                                // download is refused with a notice.
                                                if (videoChapterVos.get(i - 1).getSortLock() == 0) {
                                                    // 前一章不可调整
                                                    if (videoVO.getVideoSubSectionVos().get(position - 1).getType()
                                                            == 0) {
                                                        // 本节为第一节
                                                        showDownDialog(v, item, adapter, position);
                                                    } else {
                                                        // Row-level rule: allowed if the previous row's
                                                        // allowAdjust is 1, otherwise only if this row's own
                                                        // allowAdjust is 1.
                                                        if (videoVO.getVideoSubSectionVos().get(position - 1)
                                                                .getAllowAdjust() != 1) {
                                                            // 前一节不可调整
                                                            if (videoVO.getVideoSubSectionVos().get(position)
                                                                    .getAllowAdjust() != 1) {
                                                                // 本节也不可调整
                                                                ToastUtil.showNoticeToast(context, "因视频未按顺序观看，此视频暂时无法下载！");
                                                            } else { // 本节可以调整
                                                                showDownDialog(v, item, adapter, position);
                                                            }
                                                        } else {
                                                            // 前一节可以调整
                                                            showDownDialog(v, item, adapter, position);
                                                        }
                                                    }
                                                } else {
                                                    // 前一章可调整
                                                    ToastUtil.showNoticeToast(context, "因视频未按顺序观看，此视频暂时无法下载！");
                                                }
                                            } else {
                                                // 本节属于第一章
                                                if (videoVO.getVideoSubSectionVos().get(position - 1)
                                                        .getAllowAdjust() != 1) {
                                                    // 前一节不可调整
                                                    if (videoVO.getVideoSubSectionVos().get(position)
                                                            .getAllowAdjust() != 1) {
                                                        // 本节也不可调整
                                                        ToastUtil.showNoticeToast(context, "因视频未按顺序观看，此视频暂时无法下载！");
                                                    } else { // 本节可以调整
                                                        showDownDialog(v, item, adapter, position);
                                                    }
                                                } else { // 可以调整
                                                    // Reached in the first chapter when the previous
                                                    // row's allowAdjust is 1; the first chapter skips
                                                    // the previous-chapter check and applies only the
                                                    // row-level rule.
                                                    showDownDialog(v, item, adapter, position);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (item.getStates() == DownVO.Pause) {
                            // 下载暂停时点击下载按钮
                            item.setStates(DownVO.Downing);
                            // The animation starts at once, before the host reacts to the resume
                            // request.
                            img_video_states.setImageResource(R.drawable.downloading);
                            AnimationDrawable animationDrawable = (AnimationDrawable) img_video_states.getDrawable();
                            animationDrawable.start();
                            // A resume passes a null view and quality code 0, whereas a new
                            // download passes 1 to 4 from the quality dialog.
                            adapter.onClickVideoRecyclerListener.onClickDown(null, position, 0);
                        } else {
                            // Reached for the Downing and Downed states.
                            Toast.makeText(adapter.context, "正在下载或者已经下载完成", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }


            // Tapping the title asks the host to switch playback to this row; the play highlight
            // below only changes when the row is bound again.
            video_class_chapter_content_middle_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onClickVideoRecyclerListener.onClickchangeVideo(v, position);
                }
            });
            video_class_chapter_content_middle_txt.setText(item.getSubsectionName());
            // The overflow button appears when the row has at least one of resources, homework or
            // courseware.
            if (item.getIsExistResource() == 0 && item.getIsHomework() == 0 && item.getIsKj() == 0) {
                img_right_content.setVisibility(View.GONE);
            } else {
                img_right_content.setVisibility(View.VISIBLE);
                img_right_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Inflated without a parent because it becomes the popup's content view; a
                        // new popup is built on every tap.
                        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_three_point, null);
                        AutoLinearLayout homework = (AutoLinearLayout) view.findViewById(R.id.homework);
                        ImageView homework_img = (ImageView) view.findViewById(R.id.homework_img);
                        TextView homework_txt = (TextView) view.findViewById(R.id.homework_txt);

                        AutoLinearLayout data = (AutoLinearLayout) view.findViewById(R.id.data);
                        ImageView data_img = (ImageView) view.findViewById(R.id.data_img);
                        TextView data_txt = (TextView) view.findViewById(R.id.data_txt);

                        AutoLinearLayout course_ware = (AutoLinearLayout) view.findViewById(R.id.courseware);
                        ImageView course_ware_img = (ImageView) view.findViewById(R.id.courseware_img);
                        TextView course_ware_txt = (TextView) view.findViewById(R.id.courseware_txt);

                        // Width 400 and height 500 are pixel sizes passed straight to PopupWindow.
                        final PopupWindow popupWindow = new PopupWindow(view, 400, 500);

                        // For each of the three entries, a flag of 0 gives the normal_text colour
                        // and no click listener, so tapping it does nothing; otherwise it gets the
                        // forget_edit colour and opens its screen, then closes the popup.
                        if (item.getIsHomework() == 0) {
                            homework_img.setImageResource(R.drawable.icon_task_pressed);
                            homework_txt.setTextColor(ContextCompat.getColor(context, R.color.normal_text));
                        } else {
                            homework_img.setImageResource(R.drawable.icon_task);
                            homework_txt.setTextColor(ContextCompat.getColor(context, R.color.forget_edit));
                            homework.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, HomeworkListActivity.class);
                                    // Ids and names travel as String extras, so the receiving
                                    // screen must read them as strings; String.valueOf turns a
                                    // null name into the text "null".
                                    intent.putExtra("subsectionId", String.valueOf(item.getSubsectionId()));
                                    intent.putExtra("chapterId", String.valueOf(item.getChapterId()));
                                    intent.putExtra("subsectionName", String.valueOf(item.getSubsectionName()));
                                    intent.putExtra("chapterName", String.valueOf(item.getChapterName()));
                                    context.startActivity(intent);
                                    popupWindow.dismiss();
                                }
                            });
                        }

                        if (item.getIsExistResource() == 0) {
                            data_img.setImageResource(R.drawable.icon_book_pressed);
                            data_txt.setTextColor(ContextCompat.getColor(context, R.color.normal_text));
                        } else {
                            data_img.setImageResource(R.drawable.icon_book);
                            data_txt.setTextColor(ContextCompat.getColor(context, R.color.forget_edit));
                            data.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, CourseFileActivity.class);
                                    // The payload combines course-level fields of videoVO with the
                                    // chapter and subsection of the row at position, and is sent
                                    // as a Parcelable under the key CourseFileVO.
                                    CourseFileVO data = new CourseFileVO();
                                    data.setCourseId(videoVO.getCourseId());
                                    data.setTermId(videoVO.getTermId());
                                    data.setTermName(videoVO.getTermName());
                                    data.setChapterId(videoVO.getVideoSubSectionVos().get(position).getChapterId());
                                    data.setSubsectionId(videoVO.getVideoSubSectionVos().get(position)
                                            .getSubsectionId());
                                    data.setCourseName(videoVO.getCourseName());
                                    data.setImg(videoVO.getImg());
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("CourseFileVO", data);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                    popupWindow.dismiss();
                                }
                            });
                        }

                        if (item.getIsKj() == 0) {
                            course_ware_img.setImageResource(R.drawable.icon_course_ware);
                            course_ware_txt.setTextColor(ContextCompat.getColor(context, R.color.normal_text));
                        } else {
                            course_ware_img.setImageResource(R.drawable.icon_course_ware_press);
                            course_ware_txt.setTextColor(ContextCompat.getColor(context, R.color.forget_edit));
                            course_ware.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same payload as the data entry, but it opens
                                    // CourseWareActivity instead.
                                    Intent intent = new Intent(context, CourseWareActivity.class);
                                    CourseFileVO data = new CourseFileVO();
                                    data.setCourseId(videoVO.getCourseId());
                                    data.setTermId(videoVO.getTermId());
                                    data.setTermName(videoVO.getTermName());
                                    data.setChapterId(videoVO.getVideoSubSectionVos().get(position).getChapterId());
                                    data.setSubsectionId(videoVO.getVideoSubSectionVos().get(position)
                                            .getSubsectionId());
                                    data.setCourseName(videoVO.getCourseName());
                                    data.setImg(videoVO.getImg());
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("CourseFileVO", data);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                    popupWindow.dismiss();
                                }
                            });
                        }
                        // Focusable together with a background drawable lets a touch outside the
                        // popup or the back key dismiss it.
                        popupWindow.setFocusable(true);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        popupWindow.update();
                        // Anchored below the button, shifted 270 px left and 10 px down from the
                        // button's left edge.
                        popupWindow.showAsDropDown(img_right_content, -270, 10);
                    }
                });
            }
            // Marks the row that is currently playing and switches the title between two fixed
            // colours; both branches set the colour because the holder is reused for other rows.
            if (item.isplay()) {
                current_play.setVisibility(View.VISIBLE);
                video_class_chapter_content_middle_txt.setTextColor(Color.parseColor("#f36444"));
            } else {
                current_play.setVisibility(View.GONE);
                video_class_chapter_content_middle_txt.setTextColor(Color.parseColor("#434343"));
            }
        }

        /**
         * Opens a bottom sheet for choosing download quality; picking an entry marks the row as
         * downloading and hands the position and a quality code to the host.
         */
        private void showDownDialog(View v, final VideoSubSectionVo item, final VideoRecyclerAdapter adapter,
                                    final int position) {
            DialogPlus dialogPlus = DialogPlus.newDialog(v.getContext())
                    .setContentHolder(new ViewHolder(R.layout.dialog_choose_download_level))
                    .setContentBackgroundResource(R.color.transparency).setGravity(Gravity.BOTTOM)
                    .setCancelable(true).setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {

                        }
                    }).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            int id = view.getId();

                            // Defaults to 3, so a click id outside the four cases gets the same
                            // code as R.id.definition.
                            int videotype = 3;

                            switch (id) {
                                case R.id.more_definition:// 超清
                                    videotype = 1;
                                    break;
                                case R.id.high_definition:// 高清
                                    videotype = 2;
                                    break;
                                case R.id.definition:// 标清
                                    videotype = 3;
                                    break;
                                case R.id.low_definition:// 流畅
                                    videotype = 4;
                                    break;
                            }
                            // The icon switches immediately, without waiting for the host to
                            // record the download.
                            item.setStates(DownVO.Downing);
                            img_video_states.setImageResource(R.drawable.downloading);
                            AnimationDrawable animationDrawable = (AnimationDrawable) img_video_states.getDrawable();
                            animationDrawable.start();
                            adapter.onClickVideoRecyclerListener.onClickDown(null, position, videotype);
                            dialog.dismiss();
                        }
                    }).create();
            View view = dialogPlus.getHolderView();
            TextView hd = (TextView) view.findViewById(R.id.more_definition);
            TextView high = (TextView) view.findViewById(R.id.high_definition);
            TextView medium = (TextView) view.findViewById(R.id.definition);
            TextView low = (TextView) view.findViewById(R.id.low_definition);
            // Entries whose URL field is empty are disabled; the standard entry stays enabled when
            // either its own URL or getResourcePath is set. These getters must not return null,
            // since equals is called on them.
            if (item.getVedioHd().equals("")) {
                hd.setEnabled(false);
            }
            if (item.getVedioHigh().equals("")) {
                high.setEnabled(false);
            }
            if (item.getVedioMedium().equals("") && item.getResourcePath().equals("")) {
                medium.setEnabled(false);
            }
            if (item.getVedioLow().equals("")) {
                low.setEnabled(false);
            }
            dialogPlus.show();
        }

    }

    /**
     * 章节标题条目的 ViewHolder
     */
    static class SectionViewHolder extends ExampleViewHolder {
        /**
         * Adapter context, used for popup colours and for starting activities.
         */
        private Context context;
        private TextView mSectionLabel;
        private TextView txt_left_chapter;
        private ImageView img_right_chapter;
        private AutoLinearLayout all_chapter_item;

        public SectionViewHolder(View itemView, int viewType, Context context) {
            super(itemView, viewType, context);
            this.context = context;
            txt_left_chapter = (TextView) itemView.findViewById(R.id.txt_left_chapter);
            img_right_chapter = (ImageView) itemView.findViewById(R.id.img_right_chapter);
            all_chapter_item = (AutoLinearLayout) itemView.findViewById(R.id.all_chapter_item);
        }


        @SuppressLint("WrongConstant")
        public void bindItem(final VideoRecyclerAdapter adapter, final VideoSubSectionVo item, final int position) {
            // Header rows show only the chapter name; none of their subsection fields are
            // displayed.
            txt_left_chapter.setText(item.getChapterName());
            // Tapping a header requests that chapter's content only once: its index is found by
            // matching chapterId in videoVO's chapter list and recorded in alreadyClicked.
            // Example: the first tap on chapter index 2 calls onClickChapter(2) and stores "2"; a
            // second tap finds "2" and does nothing.
            all_chapter_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<VideoChapterVo> videoChapterVos = videoVO.getVideoChapterVos();
                    for (int i = 0; i < videoChapterVos.size(); i++) {
                        if (videoChapterVos.get(i).getChapterId() == item.getChapterId()) {
                            if (!alreadyClicked.contains(String.valueOf(i))) {
                                adapter.onClickVideoRecyclerListener.onClickChapter(i);
                                alreadyClicked.add(String.valueOf(i));
                                break;
                            }
                        }
                    }
                }
            });


            // Same visibility rule as the overflow button on subsection rows.
            if (item.getIsHomework() == 0 && item.getIsExistResource() == 0 && item.getIsKj() == 0) {
                img_right_chapter.setVisibility(View.GONE);
            } else {
                img_right_chapter.setVisibility(View.VISIBLE);
                img_right_chapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_three_point, null);
                        AutoLinearLayout homework = (AutoLinearLayout) view.findViewById(R.id.homework);
                        ImageView homework_img = (ImageView) view.findViewById(R.id.homework_img);
                        TextView homework_txt = (TextView) view.findViewById(R.id.homework_txt);

                        AutoLinearLayout data = (AutoLinearLayout) view.findViewById(R.id.data);
                        ImageView data_img = (ImageView) view.findViewById(R.id.data_img);
                        TextView data_txt = (TextView) view.findViewById(R.id.data_txt);

                        AutoLinearLayout course_ware = (AutoLinearLayout) view.findViewById(R.id.courseware);
                        ImageView course_ware_img = (ImageView) view.findViewById(R.id.courseware_img);
                        TextView course_ware_txt = (TextView) view.findViewById(R.id.courseware_txt);

                        final PopupWindow popupWindow = new PopupWindow(view, 400, 500);

                        if (item.getIsHomework() == 0) {
                            homework_img.setImageResource(R.drawable.icon_task_pressed);
                            homework_txt.setTextColor(ContextCompat.getColor(context, R.color.normal_text));
                        } else {
                            homework_img.setImageResource(R.drawable.icon_task);
                            homework_txt.setTextColor(ContextCompat.getColor(context, R.color.forget_edit));
                            homework.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, HomeworkListActivity.class);
                                    // Unlike the subsection popup, no subsectionId extra is sent.
                                    intent.putExtra("chapterId", String.valueOf(item.getChapterId()));
                                    intent.putExtra("subsectionName", String.valueOf(item.getSubsectionName()));
                                    intent.putExtra("chapterName", String.valueOf(item.getChapterName()));
                                    context.startActivity(intent);
                                    popupWindow.dismiss();
                                }
                            });
                        }

                        if (item.getIsExistResource() == 0) {
                            data_img.setImageResource(R.drawable.icon_book_pressed);
                            data_txt.setTextColor(ContextCompat.getColor(context, R.color.normal_text));
                        } else {
                            data_img.setImageResource(R.drawable.icon_book);
                            data_txt.setTextColor(ContextCompat.getColor(context, R.color.forget_edit));
                            data.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, CourseFileActivity.class);
                                    CourseFileVO data = new CourseFileVO();
                                    data.setCourseId(videoVO.getCourseId());
                                    data.setTermId(videoVO.getTermId());
                                    data.setTermName(videoVO.getTermName());
                                    // position is the header row, so the chapterId is this
                                    // chapter's, and the subsectionId is whatever the header row
                                    // carries.
                                    data.setChapterId(videoVO.getVideoSubSectionVos().get(position).getChapterId());
                                    data.setSubsectionId(videoVO.getVideoSubSectionVos().get(position)
                                            .getSubsectionId());
                                    data.setCourseName(videoVO.getCourseName());
                                    data.setImg(videoVO.getImg());
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("CourseFileVO", data);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                    popupWindow.dismiss();
                                }
                            });
                        }

                        if (item.getIsKj() == 0) {
                            course_ware_img.setImageResource(R.drawable.icon_course_ware);
                            course_ware_txt.setTextColor(ContextCompat.getColor(context, R.color.normal_text));
                        } else {
                            course_ware_img.setImageResource(R.drawable.icon_course_ware_press);
                            course_ware_txt.setTextColor(ContextCompat.getColor(context, R.color.forget_edit));
                            course_ware.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, CourseWareActivity.class);
                                    CourseFileVO data = new CourseFileVO();
                                    data.setCourseId(videoVO.getCourseId());
                                    data.setTermId(videoVO.getTermId());
                                    data.setTermName(videoVO.getTermName());
                                    data.setChapterId(videoVO.getVideoSubSectionVos().get(position).getChapterId());
                                    data.setSubsectionId(videoVO.getVideoSubSectionVos().get(position)
                                            .getSubsectionId());
                                    data.setCourseName(videoVO.getCourseName());
                                    data.setImg(videoVO.getImg());
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("CourseFileVO", data);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                    popupWindow.dismiss();
                                }
                            });
                        }
                        // Unlike the subsection popup, this one is not set focusable.
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        popupWindow.update();
                        // An x offset of minus the popup width (400 px) places the popup's right
                        // edge at the button's left edge.
                        popupWindow.showAsDropDown(img_right_chapter, -popupWindow.getWidth(), 0);
                    }
                });
            }

        }
    }


    /**
     * 回调章节和小节的 Listener
     */
    public interface OnClickVideoRecyclerListener {

        /**
         * Receives the chapter's index in videoVO's chapter list, not an adapter position.
         */
        void onClickChapter(int position);

        /**
         * position is the adapter row; videotype is 1 to 4 from the quality dialog, or 0 when a
         * paused download resumes; this adapter always passes a null view.
         */
        void onClickDown(View view, int position, int videotype);

        /**
         * Receives the tapped title view and its adapter row.
         */
        void onClickchangeVideo(View view, int position);
    }

    /**
     * Must be called before the list becomes interactive, because every click handler calls this
     * listener.
     */
    public void setOnClickVideoRecyclerListener(OnClickVideoRecyclerListener onClickVideoRecyclerListener) {
        this.onClickVideoRecyclerListener = onClickVideoRecyclerListener;
    }
}
