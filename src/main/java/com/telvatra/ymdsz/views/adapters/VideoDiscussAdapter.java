/*
 * Renders discussion posts: the poster's avatar and name, the post time, the title, and view and
 * reply counts. Each bind formats createTime, stored as a string of epoch milliseconds, into a
 * minute-level date. The counts are prefixed with fixed Chinese labels. Rows are recycled through
 * a ViewHolder kept in the view tag, and the list is held by reference with position as the id.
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
import com.telvatra.ymdsz.models.DiscussListVO;
import com.telvatra.ymdsz.utils.GlideCircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 讨论区帖子列表：发帖人头像和姓名、时间、标题、浏览数和回复数
 */
public class VideoDiscussAdapter extends BaseAdapter {

    private ArrayList<DiscussListVO> arrayList;
    private Context mContext;

    public VideoDiscussAdapter(ArrayList<DiscussListVO> arrayList, Context mContext) {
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
        // Six views are cached in the holder, so recycled rows skip all of their lookups.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_video_discuss, null, false);
            holder.img_discuss_head = (ImageView) convertView.findViewById(R.id.img_discuss_head);
            holder.txt_discuss_name = (TextView) convertView.findViewById(R.id.txt_discuss_name);
            holder.txt_discuss_time = (TextView) convertView.findViewById(R.id.txt_discuss_time);
            holder.txt_discuss_title = (TextView) convertView.findViewById(R.id.txt_discuss_title);
            holder.txt_discuss_show_num = (TextView) convertView.findViewById(R.id.txt_discuss_show_num);
            holder.txt_discuss_thread_num = (TextView) convertView.findViewById(R.id.txt_discuss_thread_num);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DiscussListVO discussListVO = arrayList.get(position);
        // The avatar is loaded with Glide using the head placeholder and a per-bind
        // GlideCircleTransform; into() cancels the previous load on a recycled view.
        Glide.with(mContext)
                .load(discussListVO.getPicturePath())
                .placeholder(R.drawable.icon_head)
                .transform(new GlideCircleTransform(mContext))
                .into(holder.img_discuss_head);
        holder.txt_discuss_name.setText(discussListVO.getChineseName());
        // createTime 和笔记一样是毫秒数的字符串
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // A createTime that is null or not a number makes Long.valueOf throw
        // NumberFormatException, which fails this row's bind. For example, "0" shows as 1970-01-01
        // 08:00 in a UTC+8 zone, and "60000" as 1970-01-01 08:01.
        holder.txt_discuss_time.setText(sdf.format(new Date(Long.valueOf(discussListVO.getCreateTime()))));
        holder.txt_discuss_title.setText(discussListVO.getTitle());
        // The counts are appended as they are, so a showNum of 12 displays as 浏览 12 and a
        // threadNum of 3 as 回复 3.
        holder.txt_discuss_show_num.setText("浏览 " + discussListVO.getShowNum());
        holder.txt_discuss_thread_num.setText("回复 " + discussListVO.getThreadNum());
        return convertView;
    }

    private class ViewHolder {
        ImageView img_discuss_head;
        TextView txt_discuss_name;
        TextView txt_discuss_time;
        TextView txt_discuss_title;
        TextView txt_discuss_show_num;
        TextView txt_discuss_thread_num;
    }
}
