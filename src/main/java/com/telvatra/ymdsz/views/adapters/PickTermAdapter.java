/*
 * Shows a list of terms with one checkbox each and lets at most one term be picked at a time. The
 * choice lives in the isSelected map, keyed by row position, and getView reads it to set each box.
 * A click rewrites the whole map, refreshes the list, keeps the picked term in beSelectedData and
 * posts a CHANGE_STATUS event on the default EventBus.
 */
package com.telvatra.ymdsz.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.events.EventsConfig;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.models.TermModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PickTermAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<TermModel> term_list;
    /**
     * Checked state per row position, filled from outside this class. It must hold a value for
     * every position before any box is clicked, because the click handler unboxes get(position).
     */
    public Map<Integer,Boolean> isSelected;
    /**
     * Holds the term picked by the last click, so it has either one entry or none.
     */
    public List<TermModel> beSelectedData=new ArrayList<>();

    public PickTermAdapter(Context mContext,ArrayList<TermModel> term_list){
        this.mContext = mContext;
        this.term_list = term_list;
        if (term_list!=null){
            if (term_list.size()==0){
            }
        }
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
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_pickterm_item,null,false);
            viewHolder.term_name=(TextView)convertView.findViewById(R.id.term_name);
            viewHolder.checkBox=(CheckBox)convertView.findViewById(R.id.checkBox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // A new listener is set on every bind, so a recycled row acts on the position it now
        // shows.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked=false;
                if (!isSelected.get(position)) {
                    checked = true;
                } else {
                    checked = false;
                }
                // Clearing every entry before setting this one keeps the choice single. E.g. with
                // map {0:true, 1:false}, a click on row 1 makes checked true, turns both entries
                // false, then sets row 1 true, and beSelectedData holds term 1. A second click on
                // row 1 leaves every row false.
                for (Integer p:isSelected.keySet()){
                    isSelected.put(p,false);
                }
                isSelected.put(position,checked);
                notifyDataSetChanged();
                beSelectedData.clear();
                if (checked) {
                    beSelectedData.add(term_list.get(position));
                    // CHANGE_STATUS carries the picked term's id. It carries 0 when the click
                    // unchecked the row and nothing is picked.
                    EventBus.getDefault().post(new BaseEvents(EventsConfig.CHANGE_STATUS, Integer.valueOf(term_list.get(position).getId())));
                } else {
                    EventBus.getDefault().post(new BaseEvents(EventsConfig.CHANGE_STATUS, Integer.valueOf(0)));
                }
            }
        });
        viewHolder.term_name.setText(term_list.get(position).getTermName());
        // The box follows the map, so a recycled row does not keep another row's check.
        viewHolder.checkBox.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
        return convertView;
    }

    private class ViewHolder{
        TextView  term_name;
        CheckBox checkBox;
    }
}
