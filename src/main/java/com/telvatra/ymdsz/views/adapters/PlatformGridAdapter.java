/*
 * Feeds a platform picker grid with PlatformVO entries. Each cell shows the platform name and an
 * icon loaded by Glide with the default course drawable as placeholder. It uses the usual holder
 * recycling, with position as id and the list read by reference.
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
import com.greendao.PlatformVO;
import com.telvatra.ymdsz.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 平台选择的格子：平台图标和名称
 */
public class PlatformGridAdapter extends BaseAdapter {

    /**
     * The list is stored as given and read by every callback; a null list makes getCount throw.
     */
    private ArrayList<PlatformVO> arrayList;
    private Context mContext;

    public PlatformGridAdapter(ArrayList<PlatformVO> arrayList, Context mContext) {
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
        // The holder in the view tag keeps the icon and name views so recycled cells skip
        // findViewById.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_platform, null, false);
            holder.img_platform_icon = (ImageView) convertView.findViewById(R.id.img_platform_icon);
            holder.txt_platform_name = (TextView) convertView.findViewById(R.id.txt_platform_name);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlatformVO platformVO = arrayList.get(position);
        // The name is set before the image request, so text appears at once while the icon loads.
        holder.txt_platform_name.setText(platformVO.getName());
        // Unlike the course covers, there is no centerCrop here, so the icon keeps the ImageView's
        // own scale type. into() on a recycled view replaces its previous load.
        Glide.with(mContext)
                .load(platformVO.getIcon())
                .placeholder(R.drawable.icon_course_default)
                .into(holder.img_platform_icon);
        return convertView;
    }

    private class ViewHolder {
        ImageView img_platform_icon;
        TextView txt_platform_name;
    }
}
