/*
 * Fills a grid with course cards from a list of IndexCourseModel objects: name, seat and progress
 * text, an image loaded by Glide, and two badges for credit and certificate. getView reuses row
 * views through a ViewHolder kept as the view's tag, then binds every shown field again from the
 * model at that position. Tapping a card starts EnterClassActivity with the course id and both
 * flags when AppContext reports a login, and LoginActivity otherwise.
 */
package com.telvatra.ymdsz.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.activitys.EnterClassActivity;
import com.telvatra.ymdsz.activitys.LoginActivity;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.models.IndexCourseModel;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class ResourceGridAdapter extends BaseAdapter{
    /**
     * Raw list: getView casts each element to IndexCourseModel, so it must hold only that type.
     */
    private ArrayList arrayList;
    private Context context;
    private final String TAG="ResourceGridAdapter";
    public ResourceGridAdapter(ArrayList arrayList,Context context){
        this.arrayList = arrayList;
        this.context = context;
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
    @SuppressLint("WrongConstant")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // Only a new row is inflated, looked up and tagged. AutoUtils.autoSize scales that fresh
        // view once, and a recycled row already carries its holder and scaled sizes.
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_resource,null,false);
            viewHolder.txt_resource_name= (TextView) convertView.findViewById(R.id.txt_resource_name);
            viewHolder.rlayout_root=(AutoLinearLayout)convertView.findViewById(R.id.rlayout_root);
            viewHolder.resource_seat=(TextView) convertView.findViewById(R.id.seat);
            viewHolder.resource_progress=(TextView) convertView.findViewById(R.id.progress);
            viewHolder.star=(RatingBar) convertView.findViewById(R.id.star);
            viewHolder.xuefen= (ImageView) convertView.findViewById(R.id.xuefen);
            viewHolder.zhengshu= (ImageView) convertView.findViewById(R.id.zhengshu);
            viewHolder.xuezhengLayout= (LinearLayout) convertView.findViewById(R.id.xuezheng_layout);
            viewHolder.imageView= (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final IndexCourseModel indexCourseModel= (IndexCourseModel) arrayList.get(position);
        viewHolder.txt_resource_name.setText(indexCourseModel.getCourseName());
        viewHolder.resource_seat.setText(indexCourseModel.getSeat());
        viewHolder.resource_progress.setText(indexCourseModel.getProgress());

        // Both flags are compared with the literals "0" and "1", so neither may be null. xuefen
        // follows the credit flag and zhengshu the certificate flag.
        String certificate=indexCourseModel.getIsCertificate();
        String credit=indexCourseModel.getIsCredit();
        // There are three cases. Both "0" hides the badge row. Both "1" shows both icons, with a
        // 10-pixel right margin on the credit icon. Any other pair shows the row and hides each
        // icon whose flag is "0". E.g. certificate "1" with credit "0" gives a visible row with
        // only zhengshu.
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

        // The course image is center-cropped into the card. Loading into the same ImageView
        // replaces any Glide request left over from the row's earlier use.
        Glide.with(context)
                .load(indexCourseModel.getImg())
                .centerCrop()
                .into(viewHolder.imageView);


        // The listener is set again on each bind and holds the final model, so a recycled card
        // opens the course it now shows.
        viewHolder.rlayout_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked when the card is tapped, not when it is bound, so a login made
                // after the grid was drawn takes effect.
                if (AppContext.getInstance().isLogin()){
                    Intent intent = new Intent(context, EnterClassActivity.class);
                    // The extras carry the course id and the raw certificate and credit flag
                    // strings under these keys.
                    intent.putExtra("courseId",indexCourseModel.getId());
                    intent.putExtra("certificate",indexCourseModel.getIsCertificate());
                    intent.putExtra("credit",indexCourseModel.getIsCredit());
                    Log.e(TAG, "onClick : "+indexCourseModel.toString());
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder{
        TextView txt_resource_name;
        ImageView imageView;
        TextView resource_seat;
        TextView resource_progress;
        RatingBar star;
        ImageView xuefen;
        ImageView zhengshu;
        LinearLayout xuezhengLayout;
        AutoLinearLayout rlayout_root;
    }
}
