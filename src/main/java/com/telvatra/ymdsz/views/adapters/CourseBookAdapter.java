/*
 * Binds a list of ResourceVO textbook records to rows that show the book name, publisher and
 * author. It uses the usual BaseAdapter recycling pattern: getCount, getItem and getView all read
 * the same list, and each row's position doubles as its id. The list is stored as given, so the
 * owner edits it and then calls notifyDataSetChanged to refresh the rows.
 */
package com.telvatra.ymdsz.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.models.ResourceVO;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 课程教材列表：书名、出版社、作者（前缀已由 CourseBookFragment 加好）
 */
public class CourseBookAdapter extends BaseAdapter {

    /**
     * Read on every callback without a null check, so a null list makes getCount throw as soon as
     * the ListView asks for the size.
     */
    private ArrayList<ResourceVO> arrayList;
    private Context mContext;

    public CourseBookAdapter(ArrayList<ResourceVO> arrayList, Context mContext) {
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
        // The holder rides on the row's tag, so findViewById runs only when a row is first
        // inflated and recycled rows reuse the three cached TextViews.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_course_book, null, false);
            holder.txt_book_name = (TextView) convertView.findViewById(R.id.txt_book_name);
            holder.txt_book_publishing = (TextView) convertView.findViewById(R.id.txt_book_publishing);
            holder.txt_book_author = (TextView) convertView.findViewById(R.id.txt_book_author);
            convertView.setTag(holder);
            // Scaling runs once per newly inflated row, not on every rebind, because a recycled
            // row is already scaled.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three fields are rewritten on every bind, so a recycled row never keeps text from
        // the item it showed before.
        ResourceVO resourceVO = arrayList.get(position);
        holder.txt_book_name.setText(resourceVO.getResourceName());
        holder.txt_book_publishing.setText(resourceVO.getResourcePublishing());
        holder.txt_book_author.setText(resourceVO.getResourceAuthor());
        return convertView;
    }

    private class ViewHolder {
        TextView txt_book_name;
        TextView txt_book_publishing;
        TextView txt_book_author;
    }
}
