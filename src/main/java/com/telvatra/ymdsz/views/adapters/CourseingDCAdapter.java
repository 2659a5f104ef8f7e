/*
 * Shows one row per course whose files are still caching: a cover, the course and term names, and
 * how many files are in progress. It reuses the same row layout as the finished-cache list. The
 * count is not taken from the adapter's list; each bind queries the database through AppContext
 * for CourseingVO records by course id. Rows refresh only when the owner calls
 * notifyDataSetChanged or the list is rebound.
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
import com.greendao.CourseingVO;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.app.AppContext;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在缓存的资料，每行一个课程：封面、课程名、学期名和正在缓存的文件数
 */
public class CourseingDCAdapter extends BaseAdapter {

    private ArrayList<CourseingVO> arrayList;
    private Context mContext;

    public CourseingDCAdapter(ArrayList<CourseingVO> arrayList, Context mContext) {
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
        // Each entry only supplies display fields and the course id used for the count query
        // below.
        CourseingVO courseingVO = arrayList.get(position);
        // Glide cancels an earlier load for a recycled ImageView, so the placeholder appears until
        // this row's cover arrives.
        Glide.with(mContext)
                .load(courseingVO.getImg())
                .centerCrop()
                .placeholder(R.drawable.icon_course_default)
                .into(holder.img_dc_course);
        holder.txt_dc_course_name.setText(courseingVO.getCourseName());
        holder.txt_dc_term_name.setText(courseingVO.getTermName());

        // 数量与详情页（CourseingDCActivity）一致：按课程查询
        List<CourseingVO> list = AppContext.getInstance().dbManager.queryCourseingCourseId(courseingVO.getCourseId());
        // The count is just the size of the query result; four in-progress records give 4 followed
        // by the fixed 个文件正在缓存 label, and none gives 0.
        holder.txt_dc_count.setText(list.size() + "个文件正在缓存");
        return convertView;
    }

    private class ViewHolder {
        ImageView img_dc_course;
        TextView txt_dc_course_name;
        TextView txt_dc_term_name;
        TextView txt_dc_count;
    }
}
