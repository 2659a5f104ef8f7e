/*
 * Lists homework entries for a RecyclerView, one row per HomeListBean showing the name, deadline,
 * submission counts and question count. The row's action text depends on the status code: 1 shows
 * a "do homework" label, 5 shows a "view" label, 0 or 4 show a grading label. Status 3 hides the
 * action text and shows the evaluation type instead. Deadlines are epoch milliseconds formatted by
 * formatTime.
 */
package com.telvatra.ymdsz.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.models.HomeworkListVO;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeworkListAdapter extends RecyclerView.Adapter<HomeworkListAdapter.ViewHolder> {

    private ArrayList<HomeworkListVO.DataBean.HomeListBean> arrayList;
    private Context context;

    public HomeworkListAdapter(Context context, ArrayList<HomeworkListVO.DataBean.HomeListBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_homework_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(HomeworkListAdapter.ViewHolder holder, int position) {
        holder.item_homework_txt.setText(arrayList.get(position).getName());

        int status = arrayList.get(position).getStatus();
        // The accent color is applied on every bind so that recycled rows start from the same
        // color.
        holder.check_txt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        // Each of the status values 1, 5, 0 and 4 hides the evaluation label and shows the action
        // text.
        if (status == 1) {
            holder.check_txt.setText("做作业");
            holder.item_evalType_txt.setVisibility(View.GONE);
            holder.check_txt.setVisibility(View.VISIBLE);
        } else if (status == 5) {
            holder.check_txt.setText("查看");
            holder.item_evalType_txt.setVisibility(View.GONE);
            holder.check_txt.setVisibility(View.VISIBLE);
        } else if (status == 0 || status == 4) {
            holder.item_evalType_txt.setVisibility(View.GONE);
            holder.check_txt.setVisibility(View.VISIBLE);
            holder.check_txt.setText("评分中");
        }
        holder.end_time_txt.setText(formatTime(String.valueOf(arrayList.get(position).getEndtime())));
        // Shows effective submissions over total submissions; 3 effective out of 10 gives "3/10".
        holder.submitted_txt.setText(arrayList.get(position).getEffectiveCommitNum() + "/" + arrayList.get(position).getCommitnum());
        // Appending "" turns the count into text so setText does not read it as a resource id.
        holder.question_num_txt.setText(arrayList.get(position).getQuesNum() + "");

        // Runs after the branches above, so status 3 always ends with the evaluation label visible
        // and the action text hidden.
        if (arrayList.get(position).getStatus() == 3) {
            holder.item_evalType_txt.setVisibility(View.VISIBLE);
            holder.check_txt.setVisibility(View.GONE);

            // 1 means teacher grading and 2 means peer review; every other value is shown as
            // self-assessment.
            if (arrayList.get(position).getEvalType() == 1) {
                holder.item_evalType_txt.setText("教师批改");
            } else if (arrayList.get(position).getEvalType() == 2) {
                holder.item_evalType_txt.setText("互评");

            } else {
                holder.item_evalType_txt.setText("自评");

            }

        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Expects epoch milliseconds as decimal text and formats them in the device's default time
     * zone and locale; "0" in UTC gives "1970-01-01  00:00", with the pattern's two spaces.
     * Non-numeric text makes Long.valueOf throw NumberFormatException.
     */
    private String formatTime(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        return sdr.format(new Date(Long.valueOf(time)));
    }


    public static class ViewHolder extends RecyclerView.ViewHolder   {
        TextView item_homework_txt;
        TextView item_evalType_txt;
        TextView end_time_txt;
        TextView submitted_txt;
        TextView question_num_txt;
        TextView check_txt;

        public ViewHolder(View itemView) {
            super(itemView);
            item_homework_txt = (TextView) itemView.findViewById(R.id.item_homework_txt);
            check_txt = (TextView) itemView.findViewById(R.id.check_txt);
            end_time_txt = (TextView) itemView.findViewById(R.id.end_time_txt);
            submitted_txt = (TextView) itemView.findViewById(R.id.submitted_txt);
            question_num_txt = (TextView) itemView.findViewById(R.id.question_num_txt);
            item_evalType_txt = (TextView) itemView.findViewById(R.id.item_evalType_txt);

            AutoUtils.autoSize(itemView);
        }


        /**
         * Returns the action label that onBindViewHolder last set on this row.
         */
        public String getText() {
            return (String) check_txt.getText();
        }


    }

}
