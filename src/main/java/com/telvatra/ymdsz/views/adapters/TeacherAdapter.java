/*
 * Lists a course's teachers. Each row shows an avatar loaded by Glide, with the head icon as
 * placeholder and a GlideCircleTransform applied, plus the teacher's Chinese name and job title.
 * Rows are recycled through a ViewHolder in the view tag. The list is shared by reference with the
 * caller, and position serves as the id.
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
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.models.CourseTeacherBean;
import com.telvatra.ymdsz.utils.GlideCircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 课程详情里的教师列表：圆形头像、姓名和职称
 */
public class TeacherAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Stored without copying, so edits by the owner appear on the next bind after
     * notifyDataSetChanged.
     */
    private ArrayList<CourseTeacherBean> arrayList;

    public TeacherAdapter(Context mContext, ArrayList<CourseTeacherBean> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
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
        // Caching the image and two text views avoids three findViewById calls on every recycled
        // row.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_teacher, null, false);
            holder.img_teacher_head = (ImageView) convertView.findViewById(R.id.img_teacher_head);
            holder.txt_teacher_name = (TextView) convertView.findViewById(R.id.txt_teacher_name);
            holder.txt_teacher_job = (TextView) convertView.findViewById(R.id.txt_teacher_job);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseTeacherBean teacher = arrayList.get(position);
        // A new GlideCircleTransform is built for every bind. The placeholder covers both loading
        // time and a missing picture path, and into() replaces any earlier load on a recycled
        // view.
        Glide.with(mContext)
                .load(teacher.getTeacherPicPath())
                .placeholder(R.drawable.icon_head)
                .transform(new GlideCircleTransform(mContext))
                .into(holder.img_teacher_head);
        // The name and job title are reset on every bind, so recycled rows cannot show a previous
        // teacher.
        holder.txt_teacher_name.setText(teacher.getChineseName());
        holder.txt_teacher_job.setText(teacher.getJobTitleName());
        return convertView;
    }

    private class ViewHolder {
        ImageView img_teacher_head;
        TextView txt_teacher_name;
        TextView txt_teacher_job;
    }
}
