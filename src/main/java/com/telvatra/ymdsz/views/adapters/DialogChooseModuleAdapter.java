/*
 * Feeds plain String board names to a dialog list, one TextView row per name, with position as the
 * item id. The list is kept by reference, so the caller's edits appear after notifyDataSetChanged.
 */
package com.telvatra.ymdsz.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvatra.ymdsz.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 讨论区选择板块的弹框列表，每行一个板块名称
 */
public class DialogChooseModuleAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * getItem returns the String itself, so the dialog's click handler can read the chosen name
     * directly.
     */
    private List<String> list;

    public DialogChooseModuleAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The single TextView is cached in the row tag to skip findViewById on recycled rows.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_choose_module, null, false);
            holder.txt_module_name = (TextView) convertView.findViewById(R.id.txt_module_name);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is rewritten on every bind, so a recycled row never shows a previous board.
        holder.txt_module_name.setText(list.get(position));
        return convertView;
    }

    private class ViewHolder {
        TextView txt_module_name;
    }
}
