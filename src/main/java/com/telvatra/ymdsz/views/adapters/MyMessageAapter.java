/*
 * Renders a list of push messages, each row showing the creation time, content text and term name.
 * Rows reuse their child views through a ViewHolder kept in the view's tag. A "more" arrow is
 * shown only for certain business types.
 */
package com.telvatra.ymdsz.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.models.MessageModel;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyMessageAapter extends BaseAdapter {
    private ArrayList<MessageModel> arrayList;
    private Context mContext;

    public MyMessageAapter(ArrayList<MessageModel> arrayList, Context context) {
        this.arrayList = arrayList;
        this.mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Children are looked up once when a row is first inflated; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_mymessage, null, false);
            holder.txt_item_time = (TextView) convertView.findViewById(R.id.txt_item_time);
            holder.txt_item_content =  convertView.findViewById(R.id.txt_item_content);
            holder.img_item_more =  convertView.findViewById(R.id.item_img_more);
            holder.txt_item_term =  convertView.findViewById(R.id.txt_item_term);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder =(ViewHolder) convertView.getTag();
        }


        MessageModel messageModel = arrayList.get(position);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // createDate must be epoch milliseconds as decimal text; SimpleDateFormat.format accepts
        // the resulting Long as a time value, so "0" in UTC gives "1970-01-01 00:00:00".
        holder.txt_item_time.setText(sdf.format(Long.valueOf(messageModel.getCreateDate())));
        holder.txt_item_content.setText(messageModel.getPushContent());
        holder.txt_item_term.setText(messageModel.getTermName());
        // Must be non-null, since it is compared with equals below.
        String type = arrayList.get(position).getBusinessType();


        // Types "1", "3", "4" and "5" show the arrow and every other type hides it; setting
        // visibility in every branch resets recycled rows.
        if (type.equals("1") || type.equals("3")) {
            holder.img_item_more.setVisibility(View.VISIBLE);
        } else if (type.equals("4")) {
            holder.img_item_more.setVisibility(View.VISIBLE);
        } else if (type.equals("5")) {
            holder.img_item_more.setVisibility(View.VISIBLE);
        } else {
            holder.img_item_more.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView txt_item_time;
        TextView txt_item_content;
        TextView txt_item_term;

        ImageView img_item_more;
    }
}
