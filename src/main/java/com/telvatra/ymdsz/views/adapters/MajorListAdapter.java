/*
 * Supplies majors to a single-choice ListView. Each row is itself a MajorListView, so the list's
 * checked state drives the highlighting and this adapter only sets the major name. With no
 * ViewHolder, the recycled view is cast back to MajorListView and renamed.
 */
package com.telvatra.ymdsz.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.models.MajorVO;
import com.telvatra.ymdsz.views.widgets.MajorListView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 专业列表。每行是一个可选中的 MajorListView，选中状态由单选的 ListView 设置。
 */
public class MajorListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<MajorVO> arrayList;

    public MajorListAdapter(Context mContext, ArrayList<MajorVO> arrayList) {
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

    /**
     * The returned view is always a MajorListView, so convertView is assumed to be one; a foreign
     * view here would fail the cast.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MajorListView majorListView;
        if (convertView == null) {
            // 必须从布局创建，MajorListView 只在两个参数的构造方法里加载自己的子控件
            majorListView = (MajorListView) LayoutInflater.from(mContext).inflate(R.layout.item_major_choice, parent, false);
            AutoUtils.autoSize(majorListView);
        } else {
            majorListView = (MajorListView) convertView;
        }
        // Only the name is bound; the selected state is left to the ListView.
        majorListView.setName(arrayList.get(position).getMajorName());
        return majorListView;
    }
}
