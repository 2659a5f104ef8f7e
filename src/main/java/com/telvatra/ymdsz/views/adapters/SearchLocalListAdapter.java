/*
 * Shows the locally stored search history, one SearchWordVO word per row, using the usual holder
 * recycling with position as the item id. The list is held by reference; clearing or adding words
 * takes effect after notifyDataSetChanged.
 */
package com.telvatra.ymdsz.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.greendao.SearchWordVO;
import com.telvatra.ymdsz.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 本地搜索历史，每行一个搜索词
 */
public class SearchLocalListAdapter extends BaseAdapter {

    /**
     * The records are shown in list order; this adapter neither sorts nor removes duplicates.
     */
    private ArrayList<SearchWordVO> arrayList;
    private Context mContext;

    public SearchLocalListAdapter(ArrayList<SearchWordVO> arrayList, Context mContext) {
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
        // Only one TextView is cached, and the view tag carries it between recycles.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_search_local, null, false);
            holder.txt_search_word = (TextView) convertView.findViewById(R.id.txt_search_word);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the word is displayed; every other SearchWordVO field is ignored here.
        holder.txt_search_word.setText(arrayList.get(position).getWord());
        return convertView;
    }

    private class ViewHolder {
        TextView txt_search_word;
    }
}
