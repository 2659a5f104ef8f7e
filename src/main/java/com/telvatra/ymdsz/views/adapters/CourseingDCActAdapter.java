/*
 * Lists downloads still in progress, showing each CourseingVO's name, state text and size. A
 * checkbox appears in edit mode and writes its checked state back into the item. The constructor
 * sets each item's downloaded size from its temporary file, and getView shows that size against
 * the total when the total is known.
 */
package com.telvatra.ymdsz.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvatra.fiflibrary.app.AppConstants;
import com.telvatra.fiflibrary.utils.FileUtil;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.models.DownVO;
import com.greendao.CourseingVO;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 正在缓存的课程
 */
public class CourseingDCActAdapter extends BaseAdapter {

    private ArrayList<CourseingVO> arrayList;

    private Context mContext;

    /**
     * A Boolean object, so setIsshow must not get null, or getView throws when it unboxes the
     * value.
     */
    private Boolean isshow = false;   // 显示编辑功能按钮

    public Boolean getIsshow() {
        return isshow;
    }

    public void setIsshow(Boolean isshow) {
        this.isshow = isshow;
    }

    public CourseingDCActAdapter(ArrayList<CourseingVO> arrayList, Context mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;

        // 用临时文件的大小初始化已下载大小
        for (int i = 0; i < arrayList.size(); i++) {
            CourseingVO courseingVO = arrayList.get(i);
            courseingVO.setSize(FileUtil.getFileSize(AppConstants.FILE_DOWNLOAD_PATH
                    + courseingVO.getResourceId() + courseingVO.getUserName() + courseingVO.getResourceType() + ".tmp"));
        }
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

    @SuppressLint("WrongConstant")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_video_ing_inner, null, false);
            holder.video_end_course_chechbox = (CheckBox) convertView.findViewById(R.id.video_end_course_chechbox);
            holder.video_ing_course_txt = (TextView) convertView.findViewById(R.id.video_ing_course_txt);
            holder.video_ing_state_txt = (TextView) convertView.findViewById(R.id.video_ing_state_txt);
            holder.video_ing_size_txt = (TextView) convertView.findViewById(R.id.video_ing_size_txt);
            convertView.setTag(holder);
            /*根据屏幕大小初始化控件*/
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CourseingVO courseingVO = arrayList.get(position);

        holder.video_ing_course_txt.setText(courseingVO.getResourceName());
        // The checked state comes from the item, so recycled rows show each item's own selection.
        holder.video_end_course_chechbox.setChecked(courseingVO.getIschecked());

        if (isshow) {
            holder.video_end_course_chechbox.setVisibility(View.VISIBLE);
        } else {
            holder.video_end_course_chechbox.setVisibility(View.GONE);
        }

        // 点击时同步选中状态到数据
        holder.video_end_course_chechbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                courseingVO.setIschecked(cb.isChecked());
            }
        });

        // Only downloading, paused and waiting states set a label; any other value leaves the text
        // as it was.
        switch (courseingVO.getStates()) {
            case DownVO.Downing:
                holder.video_ing_state_txt.setText("正在下载中");
                break;
            case DownVO.Pause:
                holder.video_ing_state_txt.setText("暂停下载");
                break;
            case DownVO.WaitDown:
                holder.video_ing_state_txt.setText("等待下载");
                break;
        }

        // 获取文件大小
        if (courseingVO.getAllsize() == 0) {   // 所有文件的大小为0，就显示已缓存多少M。
            holder.video_ing_size_txt.setText("已缓存 " + FileUtil.getFileSize(courseingVO.getSize()));
        } else {
            holder.video_ing_size_txt.setText(FileUtil.getFileSize(courseingVO.getSize()) + " / " + FileUtil.getFileSize(courseingVO.getAllsize()));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView video_ing_course_txt;
        TextView video_ing_state_txt;
        TextView video_ing_size_txt;
        CheckBox video_end_course_chechbox;
    }

}
