/*
 * Lists course resources in a ListView, each with a download-state icon worked out again on every
 * bind from the database. A finished record means downloaded, an in-progress record means
 * downloading or paused, and no record means not downloaded. The computed state is written back
 * into the ResourceVO. A tap on the icon of a not-downloaded or paused item marks it downloading
 * and passes the position to the CourseMaterialAdapterImp callback, which must be set beforehand.
 */
package com.telvatra.ymdsz.views.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.models.DownVO;
import com.telvatra.ymdsz.models.ResourceVO;
import com.greendao.CoursedVO;
import com.greendao.CourseingVO;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseMaterialAdapter extends BaseAdapter {

    /**
     * Public so callers can change the list directly, then call notifyDataSetChanged.
     */
    public ArrayList<ResourceVO> arrayList;
    private Context mContext;
    private CourseMaterialAdapterImp courseMaterialAdapterImp;


    public CourseMaterialAdapter(ArrayList<ResourceVO> arrayList, Context mContext) {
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
        ViewHolder holder;
        // A new row inflates the layout and caches its views in a ViewHolder kept as the tag; a
        // recycled row reads the holder back and skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_material, null, false);
            holder.img_video_states = (ImageView) convertView.findViewById(R.id.img_video_states);
            holder.video_class_chapter_content_middle_txt = (TextView) convertView.findViewById(R.id.video_class_chapter_content_middle_txt);
            holder.txt_resource_size = (TextView) convertView.findViewById(R.id.txt_resource_size);
            holder.img_edit_tag = (ImageView) convertView.findViewById(R.id.img_edit_tag);
            holder.txt_resourse_download_msg=(TextView)convertView.findViewById(R.id.txt_resourse_download_msg);
            convertView.setTag(holder);
            /*根据屏幕大小初始化控件*/
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ResourceVO resourceVO = arrayList.get(position);

        // 状态: 0 下载中, 1 已完成, 3 未下载, 4 暂停
        List<CoursedVO> coursedVOs = AppContext.getInstance().dbManager.queryCoursedResourceId(resourceVO.getId());
        // Finished records take priority: if any exist, the resource counts as downloaded whatever
        // its current state.
        if (coursedVOs.size() > 0) {
            resourceVO.setStates(DownVO.Downed);
            holder.img_video_states.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_downloaded));
        } else {
            List<CourseingVO> courseingVOList = AppContext.getInstance().dbManager.queryCourseingResourceId(resourceVO.getId());
            if (courseingVOList.size() > 0) {
                // An in-progress record alone doesn't mean active: only an item already marked
                // Downing keeps the animation, and any other state is shown as paused.
                if (resourceVO.getStates() == DownVO.Downing) {
                    resourceVO.setStates(DownVO.Downing);
                    holder.img_video_states.setImageResource(R.drawable.downloading);
                    // The cast needs R.drawable.downloading to be an animation-list drawable;
                    // start runs its frames.
                    AnimationDrawable animation = ((AnimationDrawable) holder.img_video_states.getDrawable());
                    animation.start();
                } else {
                    resourceVO.setStates(DownVO.Pause);
                    holder.img_video_states.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_download_pause));
                }
            } else {
                resourceVO.setStates(DownVO.Noraml);
                holder.img_video_states.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_download_pressed));
            }
        }

        holder.img_video_states.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only not-downloaded and paused items start a download. The state becomes Downing
                // before the callback, so a second tap gets the toast instead.
                if ((resourceVO.getStates() == DownVO.Noraml) || (resourceVO.getStates() == DownVO.Pause)) {
                    resourceVO.setStates(DownVO.Downing);
                    ((ImageView) v).setImageResource(R.drawable.downloading);
                    AnimationDrawable animation = ((AnimationDrawable) ((ImageView) v).getDrawable());
                    animation.start();
                    courseMaterialAdapterImp.onClickDown(v, position);
                } else {
                    Toast.makeText(mContext, "正在下载或者已经下载完成", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.video_class_chapter_content_middle_txt.setText(resourceVO.getResourceName());

        holder.txt_resource_size.setText(resourceVO.getResourceSize());

        return convertView;
    }

    private class ViewHolder {
        ImageView img_video_states;
        TextView video_class_chapter_content_middle_txt;
        TextView txt_resource_size;
        ImageView img_edit_tag;
        TextView txt_resourse_download_msg;
    }

    /**
     * 点击下载回调
     */
    public interface CourseMaterialAdapterImp {
        public void onClickDown(View v, int position);
    }

    public CourseMaterialAdapterImp getCourseMaterialAdapterImp() {
        return courseMaterialAdapterImp;
    }

    public void setCourseMaterialAdapterImp(CourseMaterialAdapterImp courseMaterialAdapterImp) {
        this.courseMaterialAdapterImp = courseMaterialAdapterImp;
    }
}
