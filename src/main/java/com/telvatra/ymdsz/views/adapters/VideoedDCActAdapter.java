/*
 * Lists finished cached videos (VideoedVO) by subsection name and formatted size, with a per-row
 * checkbox that appears only in edit mode. Each record's ischecked flag holds the selection, not
 * the views, because rows are recycled. The owner toggles visibility with setIsshow and calls
 * notifyDataSetChanged to apply it. It then reads ischecked from the same list to pick the entries
 * to act on.
 */
package com.telvatra.ymdsz.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvatra.fiflibrary.utils.FileUtil;
import com.telvatra.ymdsz.R;
import com.greendao.VideoedVO;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 已缓存的视频（VideoingDCActAdapter 的已完成版）：小节名和大小，编辑时显示勾选框
 */
public class VideoedDCActAdapter extends BaseAdapter {

    private ArrayList<VideoedVO> arrayList;

    private Context mContext;

    /**
     * This is a boxed Boolean that getView unboxes, so setIsshow(null) would make the next bind
     * throw; the default of false keeps the boxes hidden.
     */
    private Boolean isshow = false;   // 显示编辑功能按钮

    public Boolean getIsshow() {
        return isshow;
    }

    /**
     * Only the flag is stored; the boxes change only after notifyDataSetChanged makes getView run
     * again.
     */
    public void setIsshow(Boolean isshow) {
        this.isshow = isshow;
    }

    public VideoedDCActAdapter(ArrayList<VideoedVO> arrayList, Context mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_video_ed_inner, null, false);
            holder.video_ed_course_chechbox = (CheckBox) convertView.findViewById(R.id.video_ed_course_chechbox);
            holder.video_ed_course_txt = (TextView) convertView.findViewById(R.id.video_ed_course_txt);
            holder.video_ed_size_txt = (TextView) convertView.findViewById(R.id.video_ed_size_txt);
            convertView.setTag(holder);
            /*根据屏幕大小初始化控件*/
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // It is final so the click listener captures the record this row shows right now.
        final VideoedVO videoedVO = arrayList.get(position);

        holder.video_ed_course_txt.setText(videoedVO.getSubsectionName());
        // The box state is restored from data on each bind, so a recycled row does not keep
        // another video's tick.
        holder.video_ed_course_chechbox.setChecked(videoedVO.getIschecked());

        // Using GONE rather than INVISIBLE frees the checkbox's space when not editing, so the
        // name moves into it.
        if (isshow) {
            holder.video_ed_course_chechbox.setVisibility(View.VISIBLE);
        } else {
            holder.video_ed_course_chechbox.setVisibility(View.GONE);
        }

        // 点击时同步选中状态到数据，删除时按它判断
        holder.video_ed_course_chechbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener handles clicks only, so the setChecked above does not feed back
                // into the data. It is rebound on every getView, so a recycled box writes to the
                // current video.
                CheckBox cb = (CheckBox) v;
                videoedVO.setIschecked(cb.isChecked());
            }
        });

        // The size text comes from the record's allsize, formatted by FileUtil.getFileSize.
        holder.video_ed_size_txt.setText(FileUtil.getFileSize(videoedVO.getAllsize()));

        return convertView;
    }

    private class ViewHolder {
        TextView video_ed_course_txt;
        TextView video_ed_size_txt;
        CheckBox video_ed_course_chechbox;
    }

}
