/*
 * Shows a course's chapters and subsections as one RecyclerView list in which chapter rows pin to
 * the top through PinnedHeaderItemDecoration. Each VideoSubSectionVo's type field picks the row
 * kind, and a static factory creates either a section holder or a data holder for it. Holders bind
 * themselves and route taps back through the adapter's OnClickVideoRecyclerListener, passing the
 * position captured at bind time. Rows whose isExistResource is 1 become clickable; other rows
 * clear the listener that a recycled view may still carry.
 */
package com.telvatra.ymdsz.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.models.VideoSubSectionVo;
import com.telvatra.ymdsz.views.widgets.PinnedHeaderItemDecoration;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class FileRecyclerAdapter extends RecyclerView.Adapter<FileRecyclerAdapter.ExampleViewHolder> implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {

  private LayoutInflater inflater = null;
  private final int VIEW_TYPE_COUNT = 2;
  /**
   * Each element's type field must be 0 (chapter) or 1 (subsection), because that value is used
   * directly as the view type.
   */
  public ArrayList<VideoSubSectionVo> arrayList;
  private Context context;
  private OnClickVideoRecyclerListener onClickVideoRecyclerListener;

  public FileRecyclerAdapter(ArrayList<VideoSubSectionVo> arrayList, Context context) {
    this.arrayList = arrayList;
    this.context = context;
  }

  @Override public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return ExampleViewHolder.createViewHolder(parent, viewType);
  }

  /**
   * Binding is delegated to the holder subclass that the view type chose.
   */
  @Override public void onBindViewHolder(ExampleViewHolder holder, int position) {
    VideoSubSectionVo item = arrayList.get(position);
    holder.bindItem(this, item, position);
  }

  /**
   * A type other than SECTION_VIEW or CONTENT_VIEW makes createViewHolder return null.
   */
  @Override public int getItemViewType(int position) {
    return arrayList.get(position).type;
  }

  @Override public int getItemCount() {
    return arrayList.size();
  }


  /**
   * Called by the pinned-header decoration to decide which rows stick to the top while scrolling;
   * only chapter rows qualify.
   */
  @Override public boolean isPinnedViewType(int viewType) {
    return viewType == ExampleViewHolder.SECTION_VIEW;
  }

  /**
   * Must be set before any clickable row is tapped, because the click handlers call the listener
   * without a null check.
   */
  public void setOnClickVideoRecyclerListener(OnClickVideoRecyclerListener onClickVideoRecyclerListener) {
    this.onClickVideoRecyclerListener = onClickVideoRecyclerListener;
  }

  public interface OnClickVideoRecyclerListener {

    /**
     * Receives the tapped view and the adapter position bound to that row.
     */
    void onClickchangeVideo(View view, int position);

    void onClickDown(View view, int position);
  }

  static abstract class ExampleViewHolder extends RecyclerView.ViewHolder {
    private final int mViewType;
    static final int CONTENT_VIEW = 1;
    static final int SECTION_VIEW = 0;

    public ExampleViewHolder(View itemView, int itemViewType) {
      super(itemView);
      mViewType = itemViewType;
      // AutoLayout rescales the inflated row's dimensions to the current screen.
      AutoUtils.autoSize(itemView);
    }

    /**
     * Inflates with the parent but does not attach, so the RecyclerView can add the view itself.
     */
    public static ExampleViewHolder createViewHolder(ViewGroup root, int viewType) {
      final LayoutInflater inflater = LayoutInflater.from(root.getContext());
      ExampleViewHolder holder = null;
      switch (viewType) {
        case SECTION_VIEW:
          final View titleView = inflater.inflate(R.layout.item_video_class_chapter, root, false);
          holder = new SectionViewHolder(titleView, viewType);
          break;
        case CONTENT_VIEW:
          final View contentView = inflater.inflate(R.layout.item_course_resourse_list, root, false);
          holder = new DataViewHolder(contentView, viewType);
          break;
      }
      return holder;
    }

    public abstract void bindItem(FileRecyclerAdapter adapter, VideoSubSectionVo item, int position);
  }

  static class SectionViewHolder extends ExampleViewHolder {
    private TextView mSectionLabel;
    private TextView txt_left_chapter;

    public SectionViewHolder(View titleView, int viewType) {
      super(titleView, viewType);
      txt_left_chapter = (TextView) titleView.findViewById(R.id.txt_left_chapter);
    }

    @Override public void bindItem(FileRecyclerAdapter adapter, VideoSubSectionVo item, int position) {
      txt_left_chapter.setText(item.getChapterName());
      // Only chapters flagged 1 get the "可点击" suffix and a tap handler; any other value leaves
      // just the chapter name.
      if (item.getIsExistResource() == 1) {
        txt_left_chapter.setText(item.getChapterName() + "    可点击");
        txt_left_chapter.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            adapter.onClickVideoRecyclerListener.onClickchangeVideo(v, position);
          }
        });
      } else {
        // 复用的表头可能还留着上一章的点击
        txt_left_chapter.setOnClickListener(null);
      }
    }
  }

  static class DataViewHolder extends ExampleViewHolder {
    public TextView video_class_chapter_content_middle_txt;
    public TextView video_class_chapter_content_left_txt;
    public AutoRelativeLayout root_frame_layout;
    public ImageView img_video_states;

    public DataViewHolder(View contentView, int viewType) {
      super(contentView, viewType);
      root_frame_layout = (AutoRelativeLayout) contentView.findViewById(R.id.root_frame_layout);
      video_class_chapter_content_left_txt = (TextView) contentView.findViewById(R.id.video_class_chapter_content_left_txt);
      video_class_chapter_content_middle_txt = (TextView) contentView.findViewById(R.id.video_class_chapter_content_middle_txt);
      img_video_states = (ImageView) contentView.findViewById(R.id.img_video_states);
    }

    @Override public void bindItem(FileRecyclerAdapter adapter, VideoSubSectionVo item, int position) {
      // Concatenating with an empty string turns the subsection id into text; passing an int
      // directly to setText would be read as a resource id.
      video_class_chapter_content_left_txt.setText(item.getSubsectionId() + "");
      video_class_chapter_content_middle_txt.setText(item.getSubsectionName());
      // The status icon and the row tap depend on the same flag, so a subsection without a
      // resource shows neither.
      if (item.getIsExistResource() == 1) {
        img_video_states.setVisibility(View.VISIBLE);

        root_frame_layout.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            adapter.onClickVideoRecyclerListener.onClickchangeVideo(v, position);
          }
        });
        img_video_states.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
          }
        });
      } else {
        img_video_states.setVisibility(View.GONE);
        // 复用的行可能还留着上一项的点击
        root_frame_layout.setOnClickListener(null);
      }
    }
  }
}
