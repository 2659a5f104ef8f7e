/*
 * Backs a home-screen course grid whose raw list holds either UCourseVO or CourseVO items,
 * selected by the flag setter. Views are recycled through a tag-stored ViewHolder, and each bind
 * sets the text, loads the image with Glide and installs a click listener on the cell. For
 * non-classify UCourseVO items and for all CourseVO items, a tap opens EnterClassActivity with the
 * course id as a String extra named "courseId".
 */
package com.telvatra.ymdsz.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.activitys.EnterClassActivity;
import com.telvatra.ymdsz.models.CourseVO;
import com.telvatra.ymdsz.models.UCourseVO;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class HomeGridAdapter extends BaseAdapter {
    /**
     * Untyped because its element class depends on flag.
     */
    private ArrayList arrayList;
    private Context context;
    /**
     * When set together with flag, swaps the icon to the small search icon and gives the cell a
     * click listener that does nothing.
     */
    private boolean classify = false;
    private boolean flag;//true 列表项为 UCourseVO; false 列表项为 CourseVO

    public HomeGridAdapter(ArrayList arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    /**
     * Must match the list contents before the grid is drawn: true with CourseVO elements, or false
     * with UCourseVO elements, makes getView throw ClassCastException.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setClassify(boolean classify) {
        this.classify = classify;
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
        ViewHolder viewHolder;
        // The first inflation looks up every child once and stores the holder in the view's tag;
        // recycled cells read it back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_home, null, false);
            viewHolder.imageView = convertView.findViewById(R.id.gridimageview);
            viewHolder.textView = convertView.findViewById(R.id.gridtextview);
            viewHolder.grid_layout = convertView.findViewById(R.id.grid_layout);
            viewHolder.teacher_name = convertView.findViewById(R.id.teacher_name);
            viewHolder.txt_subject = convertView.findViewById(R.id.txt_subject);
            viewHolder.txt_grade = convertView.findViewById(R.id.txt_grade);
            viewHolder.img_icon = convertView.findViewById(R.id.img_icon);
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (flag == true) {
            final UCourseVO uCourseVO = (UCourseVO) arrayList.get(position);
            viewHolder.textView.setText(uCourseVO.getCourseName());
            viewHolder.teacher_name.setText(uCourseVO.getTeacherName());
            viewHolder.txt_subject.setText(uCourseVO.getSubject());
            viewHolder.txt_grade.setText(uCourseVO.getGrade());
            Glide.with(context).load(uCourseVO.getImg()).centerCrop().into(viewHolder.imageView);
            // Installing a listener in both branches replaces any listener a recycled cell still
            // carries.
            if (classify) {
                viewHolder.img_icon.setImageResource(R.drawable.icon_searchlist_small);

                viewHolder.grid_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {

                viewHolder.img_icon.setImageResource(R.drawable.icon_searchlist_good);
                viewHolder.grid_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, EnterClassActivity.class);
                        Bundle bundle = new Bundle();
                        // The id is sent as text, so the receiving activity must read "courseId"
                        // as a String.
                        bundle.putString("courseId", String.valueOf(uCourseVO.getId()));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }
        } else {

            // This branch sets only the name, image and click; the teacher, subject, grade and
            // icon views keep whatever the layout or an earlier bind left in them.
            final CourseVO courseVO = (CourseVO) arrayList.get(position);
            viewHolder.textView.setText(courseVO.getCourseName());
          Glide.with(context).load(courseVO.getImgUrl()).centerCrop().into(viewHolder.imageView);
            viewHolder.grid_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EnterClassActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", String.valueOf(courseVO.getId()));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView textView;
        AutoRelativeLayout grid_layout;

        ImageView img_icon;
        TextView teacher_name;
        TextView txt_subject;
        TextView txt_grade;
    }
}
