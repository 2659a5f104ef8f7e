/*
 * Builds the home screen as a vertical list of modules. Each row shows a module name and a nested
 * NoScrollGridView of that module's courses. The name list fixes the row order, and the map
 * supplies each module's course list, looked up by the same name string. Clicks on individual
 * courses are handled inside the per-row ResourceGridAdapter, not here.
 */
package com.telvatra.ymdsz.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.views.widgets.NoScrollGridView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页模块列表：每行一个模块，模块名称下面是它的课程格子（ResourceGridAdapter）。
 * 课程格子的点击由 ResourceGridAdapter 自己处理。
 */
public class HomeListAdapter extends BaseAdapter {

    /**
     * Row order and the keys used against hashMap; every name here is expected to have a matching
     * map entry.
     */
    private ArrayList<String> arrayList;         //模块名称，按服务器顺序
    private Context context;
    /**
     * This is a raw ArrayList, so element types are not checked here; whatever the map holds is
     * handed straight to ResourceGridAdapter.
     */
    private HashMap<String, ArrayList> hashMap;  //模块名称 -> 课程列表（IndexCourseModel）

    public HomeListAdapter(ArrayList<String> arrayList, Context context, HashMap<String, ArrayList> hashMap) {
        this.arrayList = arrayList;
        this.context = context;
        this.hashMap = hashMap;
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_home, null, false);
            viewHolder.txt_module_name = (TextView) convertView.findViewById(R.id.txt_module_name);
            viewHolder.grid_module = (NoScrollGridView) convertView.findViewById(R.id.grid_module);
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The name is both the displayed title and the key into hashMap; a name absent from the
        // map passes null to ResourceGridAdapter.
        String name = arrayList.get(position);
        viewHolder.txt_module_name.setText(name);
        // 每次绑定都换成本模块的课程，复用的行不会留下别的模块的格子
        viewHolder.grid_module.setAdapter(new ResourceGridAdapter(hashMap.get(name), context));
        return convertView;
    }

    private class ViewHolder {
        TextView txt_module_name;
        NoScrollGridView grid_module;
    }
}
