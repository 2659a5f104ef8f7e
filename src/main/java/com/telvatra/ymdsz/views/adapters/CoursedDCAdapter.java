/*
 * Shows one row per cached term: a cover loaded with Glide, the course and term names, and a file
 * count with total size. Each list entry is one representative CoursedVO. The count and size do
 * not come from the adapter's list; every bind queries the database through AppContext for all
 * cached records with that term id and sums them. The figures therefore follow the database even
 * if the list held here is stale.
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
import com.telvatra.fiflibrary.utils.FileUtil;
import com.greendao.CoursedVO;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.app.AppContext;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已缓存的资料，每行一个学期：封面、课程名、学期名、文件数和总大小
 */
public class CoursedDCAdapter extends BaseAdapter {

    private ArrayList<CoursedVO> arrayList;
    private Context mContext;

    public CoursedDCAdapter(ArrayList<CoursedVO> arrayList, Context mContext) {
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_dc_course, null, false);
            holder.img_dc_course = (ImageView) convertView.findViewById(R.id.img_dc_course);
            holder.txt_dc_course_name = (TextView) convertView.findViewById(R.id.txt_dc_course_name);
            holder.txt_dc_term_name = (TextView) convertView.findViewById(R.id.txt_dc_term_name);
            holder.txt_dc_count = (TextView) convertView.findViewById(R.id.txt_dc_count);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CoursedVO coursedVO = arrayList.get(position);
        // Glide shows the placeholder until the cover loads. Calling into() on a recycled
        // ImageView replaces any earlier request for that view, so an old cover cannot land on the
        // wrong row.
        Glide.with(mContext)
                .load(coursedVO.getImg())
                .centerCrop()
                .placeholder(R.drawable.icon_course_default)
                .into(holder.img_dc_course);
        holder.txt_dc_course_name.setText(coursedVO.getCourseName());
        holder.txt_dc_term_name.setText(coursedVO.getTermName());

        // 与详情页（CoursedDCActivity）一致：按学期查询，显示个数和总大小
        List<CoursedVO> list = AppContext.getInstance().dbManager.queryCoursedWithTermId(coursedVO.getTermId());
        // The sum is a long accumulator. For example, three records of 1048576 bytes each sum to
        // 3145728. An empty result leaves 0, and the text then starts with a count of 0.
        long allsize = 0;
        for (int i = 0; i < list.size(); i++) {
            allsize += list.get(i).getAllsize();
        }
        // The text is the count, the fixed 个文件 label with two spaces, then the formatted total,
        // e.g. 3 followed by the label and the formatted size of 3145728.
        holder.txt_dc_count.setText(list.size() + "个文件  " + FileUtil.getFileSize(allsize));
        return convertView;
    }

    private class ViewHolder {
        ImageView img_dc_course;
        TextView txt_dc_course_name;
        TextView txt_dc_term_name;
        TextView txt_dc_count;
    }
}
