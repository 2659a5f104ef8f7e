/*
 * Binds ResourceVO document records to rows that show the resource name, its content field and its
 * publishing field. This is the same recycling adapter as the textbook list, with a different
 * layout and fields. The list is stored by reference and read directly by getCount, getItem and
 * getView, with the position used as the item id. The owner refreshes the rows by editing that
 * list and calling notifyDataSetChanged.
 */
package com.telvatra.ymdsz.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.models.ResourceVO;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 课程文档列表：名称、来源、出版信息（前缀已由 CourseDocumentFragment 加好）
 */
public class CourseDocumentAdapter extends BaseAdapter {

    /**
     * Not copied, so any change the owner makes shows up on the next getView; a null list throws
     * in getCount.
     */
    private ArrayList<ResourceVO> arrayList;
    private Context mContext;

    public CourseDocumentAdapter(ArrayList<ResourceVO> arrayList, Context mContext) {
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
        // The ViewHolder is stored as the row tag so the three TextViews are looked up only once
        // per inflated row.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_course_document, null, false);
            holder.txt_document_name = (TextView) convertView.findViewById(R.id.txt_document_name);
            holder.txt_document_content = (TextView) convertView.findViewById(R.id.txt_document_content);
            holder.txt_document_publishing = (TextView) convertView.findViewById(R.id.txt_document_publishing);
            convertView.setTag(holder);
            // Screen-size scaling is applied only to freshly inflated rows; recycled rows arrive
            // already scaled.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The middle TextView shows getResourceContent, not a source field, and every field is
        // reset so a recycled row never shows stale text.
        ResourceVO resourceVO = arrayList.get(position);
        holder.txt_document_name.setText(resourceVO.getResourceName());
        holder.txt_document_content.setText(resourceVO.getResourceContent());
        holder.txt_document_publishing.setText(resourceVO.getResourcePublishing());
        return convertView;
    }

    private class ViewHolder {
        TextView txt_document_name;
        TextView txt_document_content;
        TextView txt_document_publishing;
    }
}
