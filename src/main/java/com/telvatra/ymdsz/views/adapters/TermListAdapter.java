/*
 * Shows a list of terms, each a TermModelPlus that wraps a TermModel and a selection flag. Each
 * bind colors the name by whether the term's schedule marks it as finished. It shows the flag as a
 * checked box on a gray background. The adapter only displays the flag and never changes it.
 */
package com.telvatra.ymdsz.views.adapters;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.models.TermModelPlus;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class TermListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<TermModelPlus> term_list;

    public TermListAdapter(Context mContext,ArrayList<TermModelPlus> term_list){
        this.mContext = mContext;
        this.term_list = term_list;
    }
    @Override
    public int getCount() {
        return term_list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // The row is inflated and scaled by AutoUtils.autoSize only when no recycled view is
        // given; otherwise the holder comes from the view's tag.
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pick_term,null,false);
            viewHolder.term_name=(TextView)convertView.findViewById(R.id.txt_term_name);
            viewHolder.checkBox=(CheckBox)convertView.findViewById(R.id.img_term_tag);
            viewHolder.item_relative=(AutoRelativeLayout)convertView.findViewById(R.id.item_relative);
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // A term whose schedule equals the finished label gets the disabled text color, and any
        // other term gets black. getSchedule must not be null. Both branches set a color, so a
        // recycled row never keeps the previous term's color.
        if (term_list.get(position).getTermModel().getSchedule().equals("已结课")){
            viewHolder.term_name.setTextColor(ActivityCompat.getColor(mContext, R.color.enable_false));
        }else {
            viewHolder.term_name.setTextColor(ActivityCompat.getColor(mContext, R.color.balck));
        }
        // Each branch sets both the background and the box, which resets any state a recycled row
        // carried.
        if (term_list.get(position).isFlag()){
            viewHolder.item_relative.setBackgroundColor(ActivityCompat.getColor(mContext,R.color.gray_background));
            viewHolder.checkBox.setChecked(true);
        }else {
            viewHolder.item_relative.setBackgroundColor(ActivityCompat.getColor(mContext,R.color.white));
            viewHolder.checkBox.setChecked(false);
        }
        viewHolder.term_name.setText(term_list.get(position).getTermModel().getTermName());
        return convertView;
    }

    private class ViewHolder{
        TextView  term_name;
        CheckBox checkBox;
        AutoRelativeLayout item_relative;
    }

}
