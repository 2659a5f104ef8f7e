/*
 * Fills a list with search results from SearchResourceVO objects, one row per result. Each row
 * shows the course image and name, the teacher's photo, name and job title, seat and schedule
 * text, and credit and certificate badges. Rows are reused through a ViewHolder kept in the view's
 * tag, and each bind sets every field again from the result at that position. Rows get no click
 * handling here.
 */
package com.telvatra.ymdsz.views.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.models.SearchResourceVO;
import com.telvatra.ymdsz.utils.GlideCircleTransform;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class SearchNetListAdapter extends BaseAdapter {
    private static final String TAG = "SearchNetListAdapter";

    /**
     * getCount and getItem read this list directly, so it must not be null. getItemId returns the
     * position itself.
     */
    private ArrayList<SearchResourceVO> arrayList;
    private Context mContext;

    public SearchNetListAdapter(ArrayList<SearchResourceVO> arrayList, Context mContext){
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

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // A new row is inflated, its views are looked up into a holder and tagged, and
        // AutoUtils.autoSize scales it once. Recycled rows skip all of this.
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_search_net,null,false);
            viewHolder.search_net_left_image= (ImageView) convertView.findViewById(R.id.search_net_left_image);
            viewHolder.search_item_course_txt= (TextView) convertView.findViewById(R.id.search_item_course_txt);
            viewHolder.search_item_net_head= (ImageView) convertView.findViewById(R.id.search_item_net_head);
            viewHolder.search_item_net_author= (TextView) convertView.findViewById(R.id.search_item_net_author);
            viewHolder.search_item_net_named= (TextView) convertView.findViewById(R.id.search_item_net_named);
            viewHolder.search_item_net_seat= (TextView) convertView.findViewById(R.id.search_item_net_seat);
            viewHolder.search_item_progress=(TextView) convertView.findViewById(R.id.search_item_progress);
            viewHolder.xuefen= (ImageView) convertView.findViewById(R.id.xuefen);
            viewHolder.zhengshu= (ImageView) convertView.findViewById(R.id.zhengshu);
            viewHolder.xuezhengLayout= (LinearLayout) convertView.findViewById(R.id.xuezheng_layout);

            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // getItem returns the element at this position, so this reads the same object as
        // arrayList.get(position).
        SearchResourceVO searchResourceVO= (SearchResourceVO) getItem(position);
        // The course image is center-cropped into the row, and a default course icon shows until
        // it arrives.
        Glide.with(mContext)
                .load(searchResourceVO.getCourseImg())
                .centerCrop()
                .placeholder(R.drawable.icon_course_default)
                .into(viewHolder.search_net_left_image);
        viewHolder.search_item_course_txt.setText(searchResourceVO.getCourseName());
        // GlideCircleTransform draws the teacher photo as a circle. If the photo fails to load, a
        // default head icon takes its place.
        Glide.with(mContext)
                .load(searchResourceVO.getTeacherPicPath())
                .error(R.drawable.icon_head)
                .transform(new GlideCircleTransform(mContext))
                .into(viewHolder.search_item_net_head);
        viewHolder.search_item_net_author.setText(searchResourceVO.getChineseName());
        viewHolder.search_item_net_named.setText(searchResourceVO.getJobTitleName());
        viewHolder.search_item_net_seat.setText(searchResourceVO.getCourseSeat());
        viewHolder.search_item_progress.setText(searchResourceVO.getCourseSchedule());
        // equals is called on both flags, so neither may be null.
        String certificate=searchResourceVO.getIsCertificate();
        String credit=searchResourceVO.getIsCredit();
        // Both "0" hides the badge row. Both "1" shows both icons and gives the credit icon a
        // 10-pixel right margin. A mixed pair shows the row and hides each icon whose flag is "0".
        // E.g. certificate "0" with credit "1" shows only xuefen.
        if(certificate.equals("0")&&credit.equals("0")){
            viewHolder.xuezhengLayout.setVisibility(View.GONE);
        }else if(certificate.equals("1")&&credit.equals("1")){
            viewHolder.xuezhengLayout.setVisibility(View.VISIBLE);
            viewHolder.xuefen.setVisibility(View.VISIBLE);
            viewHolder.zhengshu.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0,0,10,0);
            viewHolder.xuefen.setLayoutParams(lp);
        }else {
            viewHolder.xuezhengLayout.setVisibility(View.VISIBLE);
            if (credit.equals("0")){
                viewHolder.xuefen.setVisibility(View.GONE);
            }else {
                viewHolder.xuefen.setVisibility(View.VISIBLE);
            }
            if (certificate.equals("0")){
                viewHolder.zhengshu.setVisibility(View.GONE);
            }else {
                viewHolder.zhengshu.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }


    private class ViewHolder{
        ImageView search_net_left_image;
        TextView search_item_course_txt;
        ImageView search_item_net_head;
        TextView search_item_net_author;
        TextView search_item_net_named;
        TextView search_item_net_seat;
        TextView search_item_progress;
        ImageView xuefen;
        ImageView zhengshu;
        LinearLayout xuezhengLayout;
        AutoLinearLayout layout_root;

    }
}
