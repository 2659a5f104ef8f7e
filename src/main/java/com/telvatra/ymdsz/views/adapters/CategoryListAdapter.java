/*
 * A ListView adapter that shows one category name per row, reading straight from the list it was
 * given. The list is not copied, so changes to it show up after notifyDataSetChanged.
 */
package com.telvatra.ymdsz.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.models.CategoryModelNew;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 课程分类列表，每行一个分类名称
 */
public class CategoryListAdapter extends BaseAdapter {

    private ArrayList<CategoryModelNew> arrayList;
    private Context mContext;

    public CategoryListAdapter(ArrayList<CategoryModelNew> arrayList, Context mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // arrayList must not be null; an empty list shows no rows.
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and sized only when no recycled view is offered; recycled rows keep
        // their holder in the tag, so findViewById and AutoUtils.autoSize run once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so layout params from the row's root element are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_category, null, false);
            holder.txt_category_name = (TextView) convertView.findViewById(R.id.txt_category_name);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, because a recycled row still shows the previous item's name.
        holder.txt_category_name.setText(arrayList.get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        TextView txt_category_name;
    }
}
