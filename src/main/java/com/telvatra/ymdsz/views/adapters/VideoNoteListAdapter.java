/*
 * Lists notes from NoteListVO objects. Each row shows the creation time and content, a delete
 * button on notes whose isOneself is "1", and a star toggle. A click first changes the backing
 * list or the note itself. It then posts a NOTE_DELETE, NOTE_COLLECTION or NOTE_UNCOLLECTION event
 * with the note id on the default EventBus, and any further work is left to subscribers.
 */
package com.telvatra.ymdsz.views.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.NoteListVO;
import com.zhy.autolayout.utils.AutoUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VideoNoteListAdapter extends BaseAdapter{
    private static final String TAG = "VideoNoteListAdapter";

    private ArrayList<NoteListVO> arrayList;
    private Context  mContext;
    public VideoNoteListAdapter(ArrayList<NoteListVO> arrayList, Context mContext){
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_note,null,false);
            viewHolder.note_time= (TextView) convertView.findViewById(R.id.note_time);
            viewHolder.note_content= (TextView) convertView.findViewById(R.id.note_content);
            viewHolder.note_delete= (ImageView) convertView.findViewById(R.id.note_delete);
            viewHolder.note_star= (ToggleButton) convertView.findViewById(R.id.note_star);
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // The creation time is taken as milliseconds since the epoch and printed as year-month-day
        // hours:minutes:seconds in the device's default time zone. A new formatter is built on
        // each bind.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(Long.valueOf(arrayList.get(position).getCreateTime()));
        viewHolder.note_time.setText(sdf.format(date));
        viewHolder.note_content.setText(arrayList.get(position).getContent());

        // Only notes with isOneself "1" show the delete button and get a listener. For other notes
        // the button is hidden, so a listener left from the row's earlier use cannot be tapped.
        if (arrayList.get(position).getIsOneself().equals("1")){
            viewHolder.note_delete.setVisibility(View.VISIBLE);
            viewHolder.note_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read before the note is removed, because remove(position) shifts
                    // later notes down. The event is posted after the removal, so a subscriber
                    // that refreshes the list no longer sees the note. The adapter itself calls no
                    // refresh.
                    String noteId=arrayList.get(position).getId();
                    arrayList.remove(position);
                    EventBus.getDefault().post(new BaseEvents(MEventsConfig.NOTE_DELETE,noteId));
                }
            });
        }else {
            viewHolder.note_delete.setVisibility(View.GONE);
        }

        Log.e(TAG, "getView positon is : "+position+", getIsZan is : "+arrayList.get(position).getIsZan());
        // The toggle state comes from isZan on every bind, so a recycled row shows this note's
        // star rather than the previous note's.
        if (arrayList.get(position).getIsZan().equals("1")){
            viewHolder.note_star.setChecked(true);
        }else {
            viewHolder.note_star.setChecked(false);
        }
        final ViewHolder finalHolder = viewHolder;
        viewHolder.note_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //假设被点击按钮前是未选中，那么在点击后就是选中状态，反之亦反之
                String noteId=arrayList.get(position).getId();
                // NOTE_COLLECTION is posted when the click turned the star on, and NOTE_UNCOLLECTION
                // when it turned it off.
                if (finalHolder.note_star.isChecked()==true) {
                    // Writing isZan back to the model keeps the star as clicked when the row is
                    // bound again. E.g. with isZan "0", a tap leaves the toggle checked, isZan
                    // becomes "1" and NOTE_COLLECTION is posted.
                    arrayList.get(position).setIsZan("1");
                    EventBus.getDefault().post(new BaseEvents(MEventsConfig.NOTE_COLLECTION, noteId));
                    finalHolder.note_star.setChecked(true);
                } else {
                    arrayList.get(position).setIsZan("0");
                    EventBus.getDefault().post(new BaseEvents(MEventsConfig.NOTE_UNCOLLECTION, noteId));
                    finalHolder.note_star.setChecked(false);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder{
        TextView note_time;
        TextView note_content;
        ImageView note_delete;
        ToggleButton note_star;
    }
}
