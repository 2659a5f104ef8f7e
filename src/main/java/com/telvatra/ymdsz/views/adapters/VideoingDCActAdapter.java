/*
 * Lists unfinished video downloads from VideoingVO objects. Each row shows the item's section
 * name, its download state and its size progress, with a checkbox for picking items. The
 * constructor fills each item's size once from its temp file on disk, and getView only reads the
 * models. The isshow flag switches the checkboxes on or off, and clicks on them write the choice
 * back into each item's ischecked field.
 */
package com.telvatra.ymdsz.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvatra.fiflibrary.app.AppConstants;
import com.telvatra.fiflibrary.utils.FileUtil;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.models.DownVO;
import com.greendao.VideoingVO;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class VideoingDCActAdapter extends BaseAdapter{

    private ArrayList<VideoingVO> arrayList;
    private Context mContext;
    /**
     * Whether checkboxes are shown. getView is the only reader, so after setIsshow the caller must
     * call notifyDataSetChanged for rows on screen to change.
     */
    private Boolean isshow=false;

    public Boolean getIsshow() {
        return isshow;
    }

    public void setIsshow(Boolean isshow) {
        this.isshow = isshow;
    }
    public VideoingDCActAdapter(ArrayList<VideoingVO> arrayList, Context mContext){
        this.arrayList = arrayList;
        this.mContext = mContext;
        // Each item's size comes from a temp file whose path is the download path, then the
        // resource id, then the user name, then ".tmp". This needs a user model in AppContext when
        // the adapter is built, and sizes are not read again later.
        for (int i=0;i<arrayList.size();i++){
            VideoingVO videoingVO = arrayList.get(i);
            videoingVO.setSize(FileUtil.getFileSize(AppConstants.VIDEO_DOWNLOAD_PATH + videoingVO.getResourceId() + AppContext.getInstance().getUserModel().getUserName() + ".tmp"));
        }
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
        ViewHolder viewHolder=null;
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_video_ing_inner,null,false);
            viewHolder.video_end_course_chechbox=(CheckBox)convertView.findViewById(R.id.video_end_course_chechbox);
            viewHolder.video_ing_course_txt=(TextView) convertView.findViewById(R.id.video_ing_course_txt);
            viewHolder.video_ing_state_txt=(TextView) convertView.findViewById(R.id.video_ing_state_txt);
            viewHolder.video_ing_size_txt=(TextView)convertView.findViewById(R.id.video_ing_size_txt);
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final VideoingVO videoingVO=arrayList.get(position);
        viewHolder.video_ing_course_txt.setText(videoingVO.getSubsectionName());
        // The box is set from the model before the listener is attached. setChecked does not fire
        // an OnClickListener, so binding never changes ischecked.
        viewHolder.video_end_course_chechbox.setChecked(videoingVO.getIschecked());
            if (isshow) {
                viewHolder.video_end_course_chechbox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.video_end_course_chechbox.setVisibility(View.GONE);
            }
        // After a click the box already holds its new state, which is stored in the item. The
        // choice therefore survives recycling and stays on the model for whoever reads it.
        viewHolder.video_end_course_chechbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb= (CheckBox) v;
                videoingVO.setIschecked(cb.isChecked());
            }
        });
        switch (videoingVO.getStates()){
            case DownVO.Downing:
                viewHolder.video_ing_state_txt.setText("正在下载中");
                break;
            case DownVO.Pause:
                viewHolder.video_ing_state_txt.setText("暂停下载");
                break;
            case DownVO.WaitDown:
                viewHolder.video_ing_state_txt.setText("等待下载");
                break;
        }

        // A total of 0 means the full size is not known, so only the cached amount is shown.
        // Otherwise the row reads downloaded / total, with both values formatted by
        // FileUtil.getFileSize.
        if(videoingVO.getAllsize()==0) {
            viewHolder.video_ing_size_txt.setText("已缓存 " + FileUtil.getFileSize(videoingVO.getSize()));
        }else{
            viewHolder.video_ing_size_txt.setText(FileUtil.getFileSize(videoingVO.getSize())+" / "+FileUtil.getFileSize(videoingVO.getAllsize()));
        }

        return convertView;
    }

    private class ViewHolder{
        private TextView video_ing_course_txt;
        private TextView video_ing_state_txt;
        private TextView video_ing_size_txt;
        private CheckBox video_end_course_chechbox;
    }
}
