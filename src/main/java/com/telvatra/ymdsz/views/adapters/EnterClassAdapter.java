/*
 * Builds a fixed eight-row course detail page from one ClassInfoModelNew plus a TermModel. Each
 * row position maps to its own layout: cover image, name and badges, short introduction, term
 * load, teacher list, then three titled HTML sections. getView inflates a new view on every call
 * and keeps it in the shared view field, which is what it returns. The credit and certificate
 * flags arrive as "1"/"0" strings from the constructor and only affect the name row.
 */
package com.telvatra.ymdsz.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.models.ClassInfoModelNew;
import com.telvatra.ymdsz.models.CourseTeacherBean;
import com.telvatra.ymdsz.models.TermModel;
import com.telvatra.ymdsz.views.widgets.CustomListView;
import com.telvatra.ymdsz.views.widgets.NoOOBHtmlTextView;

import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class EnterClassAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ClassInfoModelNew model;
    /**
     * Holds the view built by the latest getView call; every position overwrites it before it is
     * returned.
     */
    private View view;
    private Context mContext;
    private TermModel termModel;
    /**
     * Replaced with a fresh TeacherAdapter whenever position 4 is built, so it always belongs to
     * the most recent teacher row.
     */
    private TeacherAdapter adapter;
    private String mCredit;//课程是否含学分 1为含 0为不含
    private String mCertificate;//是否有证书 1为含  0为不含

    public EnterClassAdapter(Context mContext, ClassInfoModelNew model, TermModel termModel, String mCredit, String mCertificate) {
        inflater = LayoutInflater.from(mContext);
        this.model = model;
        this.mContext = mContext;
        this.termModel = termModel;
        this.mCredit = mCredit;
        this.mCertificate = mCertificate;
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of switch cases (positions 0 to 7); a position with no
        // case would return whatever view the field still held.
        return 8;
    }

    @Override
    public Object getItem(int position) {
        // Rows are addressed only by position, so no item object or stable id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored because each position has its own layout; inflating with a null
        // parent means the XML root's layout params are not applied.
        switch (position) {
            case 0:
                view = inflater.inflate(R.layout.layout_course_details_head, null);
                ImageView imageView = view.findViewById(R.id.imageView);
                // Glide fetches the course cover asynchronously and center-crops it into the
                // header image.
                Glide.with(mContext).load(model.getCourseImg()).centerCrop().into(imageView);
                break;
            case 1:
                view = inflater.inflate(R.layout.class_name_layout, null);
                TextView proccess = view.findViewById(R.id.classProccess);
                TextView className = view.findViewById(R.id.className);
                TextView classNum = view.findViewById(R.id.classPerson_num);
                classNum.setText(String.valueOf(model.getCourseSeat()));
                className.setText(model.getCourseName());
                proccess.setText(model.getCourseSchedule());
                ImageView credit = view.findViewById(R.id.xuefen);
                ImageView certificate = view.findViewById(R.id.zhengshu);
                LinearLayout llcredit = view.findViewById(R.id.xuezheng_layout);
                // Both flags must be non-null. "0"/"0" hides the badge row, "1"/"1" shows both
                // badges with spacing, and any other pair, such as "1"/"0", shows the row and
                // hides each badge whose flag is "0".
                if (mCredit.equals("0") && mCertificate.equals("0")) {
                    llcredit.setVisibility(View.GONE);
                } else {
                    if (mCredit.equals("1") && mCertificate.equals("1")) {
                        llcredit.setVisibility(View.VISIBLE);
                        // Replacing the credit badge's params with wrap_content plus a 10-pixel
                        // right margin separates the two badges; the badges' visibilities are left
                        // as the layout defines them.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 0, 10, 0);
                        credit.setLayoutParams(lp);
                    } else {
                        llcredit.setVisibility(View.VISIBLE);
                        if (mCredit.equals("0")) {
                            credit.setVisibility(View.GONE);
                        }else  {
                            credit.setVisibility(View.VISIBLE);
                        }
                        if (mCertificate.equals("0")) {
                            certificate.setVisibility(View.GONE);
                        }else {
                            certificate.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 2:
                view = inflater.inflate(R.layout.class_short_introduce, null);
                HtmlTextView text_infoation = view.findViewById(R.id.text_info);
                // The short introduction goes through setText, so it is shown as plain text rather
                // than parsed as HTML like positions 5 to 7.
                text_infoation.setText(model.getShortIntroduction());
                break;
            case 3:
                view = inflater.inflate(R.layout.class_info_layout, null);
                TextView classLoad = view.findViewById(R.id.class_loads);
                TextView classTime = view.findViewById(R.id.class_time);
                // The week count goes into class_loads and the per-week hours into class_time;
                // weekNum 12 gives "课程时长:12周".
                classLoad.setText("课程时长:" + termModel.getWeekNum() + "周");
                classTime.setText("课程负载:" + termModel.getWeekTime() + "课时/周");
                break;
            case 4:
                view = inflater.inflate(R.layout.class_teacher_layout, null);
                CustomListView listView = view.findViewById(R.id.listView);
                ArrayList<CourseTeacherBean> teacherList = model.getTeacherList();
                // The teacher list sits in a CustomListView nested inside this row and gets its
                // own adapter over the model's list.
                adapter = new TeacherAdapter(mContext, teacherList);
                listView.setAdapter(adapter);
                break;
            case 5:
                view = inflater.inflate(R.layout.class_introduce, null);
                TextView teacherInfo = view.findViewById(R.id.type);
                teacherInfo.setText(mContext.getResources().getString(R.string.teacher_information));
                NoOOBHtmlTextView textView = view.findViewById(R.id.text_info);
                // HtmlHttpImageGetter loads images referenced by the HTML over HTTP into this text
                // view; this row uses NoOOBHtmlTextView while positions 6 and 7 use plain
                // HtmlTextView.
                textView.setHtml(model.getIntroduction(), new HtmlHttpImageGetter(textView, null, true));
                break;
            case 6:
                // Positions 5, 6 and 7 share one layout and differ only in the title text and
                // which model field supplies the HTML.
                view = inflater.inflate(R.layout.class_introduce, null);
                TextView teacherPlan = view.findViewById(R.id.type);
                teacherPlan.setText(mContext.getResources().getString(R.string.teacher_plan));
                HtmlTextView textViewPlan = view.findViewById(R.id.text_info);
                textViewPlan.setHtml(model.getTeachsign(), new HtmlHttpImageGetter(textViewPlan, null, true));
                break;
            case 7:
                view = inflater.inflate(R.layout.class_introduce, null);
                TextView Q = view.findViewById(R.id.type);
                Q.setText("Q&A");
                HtmlTextView textViewQ = view.findViewById(R.id.text_info);
                textViewQ.setHtml(model.getQa(), new HtmlHttpImageGetter(textViewQ, null, true));
                view.setPadding(0, 0, 0, 200);//设置这个最后一项有margin的效果
                break;
        }

        return view;
    }


}
