/*
 * Feeds a ListView with one row per in-progress download entry, showing its cover, course name,
 * term name and how many videos of that course are still downloading. Rows are recycled through a
 * ViewHolder stored in the row tag, the cover is loaded with Glide, and the count comes from a
 * dbManager query by course id on every bind. The list is kept by reference, so the owner changes
 * it and calls notifyDataSetChanged to refresh.
 */
package com.telvatra.ymdsz.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.greendao.VideoingVO;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.app.AppContext;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在缓存的视频，每行一个课程：封面、课程名、学期名和正在缓存的视频数
 */
public class VideoingDCAdapter extends BaseAdapter {

    /**
     * Positions in getCount, getItem and getView index straight into this list, and getItemId
     * reuses the position.
     */
    private ArrayList<VideoingVO> arrayList;
    private Context mContext;

    public VideoingDCAdapter(ArrayList<VideoingVO> arrayList, Context mContext) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a row with nothing to recycle is inflated and scaled by AutoUtils, so scaling is
        // applied once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_dc_course, null, false);
            holder.img_dc_course = (ImageView) convertView.findViewById(R.id.img_dc_course);
            holder.txt_dc_course_name = (TextView) convertView.findViewById(R.id.txt_dc_course_name);
            holder.txt_dc_term_name = (TextView) convertView.findViewById(R.id.txt_dc_term_name);
            holder.txt_dc_count = (TextView) convertView.findViewById(R.id.txt_dc_count);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoingVO videoingVO = arrayList.get(position);
        Glide.with(mContext)
                .load(videoingVO.getImg())
                .centerCrop()
                .placeholder(R.drawable.icon_course_default)
                .into(holder.img_dc_course);
        holder.txt_dc_course_name.setText(videoingVO.getCourseName());
        holder.txt_dc_term_name.setText(videoingVO.getTermName());

        // 数量与详情页（VideoingDCActivity）一致：按课程查询
        List<VideoingVO> list = AppContext.getInstance().dbManager.queryVideoingCourseId(videoingVO.getCourseId());
        // The count is the size of the course query, so three downloading records of the same
        // course show 3, and an empty result shows 0.
        holder.txt_dc_count.setText(list.size() + "个视频正在缓存");
        return convertView;
    }

    private class ViewHolder {
        ImageView img_dc_course;
        TextView txt_dc_course_name;
        TextView txt_dc_term_name;
        TextView txt_dc_count;
    }
}
