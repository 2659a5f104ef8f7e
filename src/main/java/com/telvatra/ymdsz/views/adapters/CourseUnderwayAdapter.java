/*
 * Shows the user's courses in a ListView, one MyCourseVOPlus per row. Each bind sets credit and
 * certificate badges from string flags. It also sets an edit checkbox, whose visibility follows
 * setupEdit and whose check follows the item's flag, and a gray background for flagged rows.
 * Images are loaded with Glide, and the study progress is shown with a larger font after the
 * slash. Changes made through setupEdit appear only after the list is refreshed.
 */
package com.telvatra.ymdsz.views.adapters;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.models.MyCourseVO;
import com.telvatra.ymdsz.models.MyCourseVOPlus;
import com.telvatra.ymdsz.utils.GlideCircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * <我的课程适配器>
 */

public class CourseUnderwayAdapter extends BaseAdapter {
    /**
     * Read by position on every bind; the adapter keeps the caller's list and never copies it.
     */
    private ArrayList<MyCourseVOPlus> arrayList;
    private Context mContext;
    /**
     * Read only in getView, so a change through setupEdit affects rows as they are next bound.
     */
    private boolean isEdit = false;
    private static final String TAG = "CourseUnderwayAdapter";

    public CourseUnderwayAdapter(ArrayList<MyCourseVOPlus> arrayList, Context mContext) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_course, null, false);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.course_left_image = (ImageView) convertView.findViewById(R.id.course_left_image);
            holder.txt_item_time = (TextView) convertView.findViewById(R.id.txt_item_time);
            holder.head_text = (TextView) convertView.findViewById(R.id.head_text);
            holder.course_head = (ImageView) convertView.findViewById(R.id.course_head);
            holder.course_teacher_name = (TextView) convertView.findViewById(R.id.course_teacher_name);
            holder.editTag = (CheckBox) convertView.findViewById(R.id.img_edit_tag);
            holder.txt_term_name = (TextView) convertView.findViewById(R.id.txt_term_name);
            holder.txt_studySchedule = (TextView) convertView.findViewById(R.id.txt_studySchedule);
            holder.xuefen = (ImageView)convertView.findViewById(R.id.xuefen);
            holder.zhengshu = (ImageView)convertView.findViewById(R.id.zhengshu);
            holder.xuezhengLayout = (LinearLayout)convertView.findViewById(R.id.xuezheng_layout);
            convertView.setTag(holder);
            /*根据屏幕大小初始化控件*/
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first character of the certificate value's string form is compared, e.g. "1.0"
        // becomes "1"; a null value or an empty string throws here.
        String zhengshu = arrayList.get(position).getMyCourseVO().getIsCertificate().toString().substring(0, 1);
        String xuefen = arrayList.get(position).getMyCourseVO().getIsCredit();
        // If both flags are 0, the badge area is hidden. If both are 1, both badges show, with a
        // right margin on the credit badge to space them. Any other mix shows only the badge whose
        // flag isn't 0.
        if (zhengshu.equals("0") && xuefen.equals("0")) {//证书0  学分0
            holder.xuezhengLayout.setVisibility(View.GONE);
        } else if (zhengshu.equals("1") && xuefen.equals("1")) {//证书1  学分1
            holder.xuezhengLayout.setVisibility(View.VISIBLE);
            holder.xuefen.setVisibility(View.VISIBLE);
            holder.zhengshu.setVisibility(View.VISIBLE);

            // Replaces the credit badge's layout params from XML with wrap-content size and a 10
            // px right margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 10, 0);
            holder.xuefen.setLayoutParams(layoutParams);
        } else {
            holder.xuezhengLayout.setVisibility(View.VISIBLE);
            if (xuefen.equals("0")) {
                holder.xuefen.setVisibility(View.GONE);
            } else {
                holder.xuefen.setVisibility(View.VISIBLE);
            }
            if (zhengshu.equals("0")) {
                holder.zhengshu.setVisibility(View.GONE);
            } else {
                holder.zhengshu.setVisibility(View.VISIBLE);
            }
        }

        // Visibility is set on every bind because rows are recycled and would otherwise keep the
        // state of the item they last showed.
        if (isEdit) {
            holder.editTag.setVisibility(View.VISIBLE);
        } else {
            holder.editTag.setVisibility(View.GONE);
        }

        // A flagged item shows as selected, with a gray background and a checked box; both
        // branches set both values so recycled rows reset.
        if (arrayList.get(position).isFlag()) {
            convertView.setBackgroundColor(ActivityCompat.getColor(mContext, R.color.gray_background));
            holder.editTag.setChecked(true);
        } else {
            convertView.setBackgroundColor(ActivityCompat.getColor(mContext, R.color.white));
            holder.editTag.setChecked(false);
        }

        if (arrayList.size() != 0) {
            // getItem returns Object, hence the cast back to MyCourseVOPlus.
            MyCourseVOPlus myCourseVOPlus = (MyCourseVOPlus) getItem(position);

            final MyCourseVO myCourseVO = myCourseVOPlus.getMyCourseVO();

            /**
             * 加载课程图片
             */
            Glide.with(mContext).load(myCourseVO.getCourseImg()).centerCrop()
                    .error(R.drawable.icon_course_default)
                    .into(holder.course_left_image);
            /**
             * 加载教师头像
             */
            Glide.with(mContext).load(myCourseVO.getTeacherPicPath()).centerCrop()
                    .transform(new GlideCircleTransform(mContext))
                    .placeholder(R.drawable.icon_head)
                    .into(holder.course_head);
            //展示教学班课程名称
            holder.txt_name.setText(myCourseVO.getCourseName());
            //展示教学班日程时间
            holder.txt_item_time.setText(myCourseVO.getCourseSchedule());
            //展示教学班日程座位名称
            holder.head_text.setText(myCourseVO.getCourseSeat());
            //教学班授课老师名称
            holder.course_teacher_name.setText(myCourseVO.getChineseName() + "    " + myCourseVO.getJobTitleName());
            //学期名称
            holder.txt_term_name.setText(myCourseVO.getTermName());

            String studySchedule = arrayList.get(position).getMyCourseVO().getStudySchedule();
            // The schedule string must not be null. Everything from the first '/' to the end gets
            // an absolute 38 px size, e.g. "3/10" enlarges "/10"; without a '/' the text keeps its
            // normal size.
            int findIndex = studySchedule.indexOf("/");
            // 设置完成进度改变字体大小
            holder.txt_studySchedule.setText(studySchedule);
            // Copies the text just set into a SpannableString so a span can be added, then sets it
            // back.
            Spannable span =new SpannableString(holder.txt_studySchedule.getText());
            //没有"/"时整段按原字号显示
            if (findIndex >= 0)
                span.setSpan(new AbsoluteSizeSpan(38), findIndex, studySchedule.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.txt_studySchedule.setText(span);
        }
        return convertView;
    }

    /**
     * Doesn't refresh rows itself; call notifyDataSetChanged afterward so the checkboxes appear or
     * hide.
     */
    public void setupEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    private class ViewHolder {
        TextView txt_name;//课程名称
        ImageView course_left_image;//课程图片
        TextView txt_item_time;//日程时间信息
        TextView head_text;//课程日程位置名称
        ImageView course_head;//教学班老师头像
        TextView course_teacher_name;//教学班老师名称
        CheckBox editTag;
        TextView txt_term_name;//课程学期的名称
        TextView txt_studySchedule;//完成进度数
        ImageView zhengshu;//证书
        ImageView xuefen;//学分
        LinearLayout xuezhengLayout;
    }
}
