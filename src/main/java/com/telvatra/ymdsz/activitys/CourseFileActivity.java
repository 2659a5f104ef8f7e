/*
 * Shows course materials in three tabs, each a fragment in one container, for a course passed in
 * through the launching Intent. onCreate takes a CourseFileVO extra or, failing that, builds one
 * from a VideoVO extra. initView then clicks the first tab. A tab click restyles all three buttons
 * and calls setSelect, which hides the existing fragments and then either adds the chosen one with
 * its data on first use or shows it again later, all in one transaction. The selected index is
 * kept in position, saved with the instance state and restored by clicking the matching button.
 */
package com.telvatra.ymdsz.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.fragments.CourseBookFragment;
import com.telvatra.ymdsz.fragments.CourseDocumentFragment;
import com.telvatra.ymdsz.fragments.CourseMaterialFragment;
import com.telvatra.ymdsz.models.CourseFileVO;
import com.telvatra.ymdsz.models.VideoVO;

/**
 * 课程资料
 */
public class CourseFileActivity extends BaseActivity implements BaseTopBarImp, View.OnClickListener {

    private static final String TAG = CourseFileActivity.class.getSimpleName();

    /**
     * Selected tab: 0 material, 1 book, 2 document.
     */
    private int position = 0;

    private BaseTopBar baseTopBar;

    private Button but_course_material, but_course_book, but_course_document;

    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;

    private CourseMaterialFragment courseMaterialFragment;
    private CourseBookFragment courseBookFragment;
    private CourseDocumentFragment courseDocumentFragment;

    private CourseFileVO courseFileVO;
    private VideoVO videoVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_file);

        Intent intent = getIntent();
        // The Parcelable extra takes priority; the VideoVO extra is used only when no CourseFileVO
        // came with the Intent.
        courseFileVO = intent.getParcelableExtra("CourseFileVO");
        videoVO = (VideoVO) intent.getSerializableExtra("VideoVO");
        // Only the course id, course and term names, term id and image are copied, so a
        // CourseFileVO built here has no chapter or subsection id set. The book and document cases
        // of setSelect call getters on courseFileVO, so they need one of the two extras to be
        // present.
        if (courseFileVO == null && videoVO != null) {
            courseFileVO = new CourseFileVO();

            //课程id
            courseFileVO.setCourseId(videoVO.getCourseId());
            //章节
            courseFileVO.setTermName(videoVO.getTermName());
            //课程名
            courseFileVO.setCourseName(videoVO.getCourseName());
            //章节id
            courseFileVO.setTermId(videoVO.getTermId());
            //课程图片
            courseFileVO.setImg(videoVO.getImg());

        }
        initView();
        loadData();
        // initView has already selected tab 0, so this call finds the material fragment created
        // and just hides and re-shows it.
        setSelect(0);
    }

    private void initView() {

        but_course_material = (Button) findViewById(R.id.but_course_material);
        but_course_material.setOnClickListener(this);

        but_course_book = (Button) findViewById(R.id.but_course_book);
        but_course_book.setOnClickListener(this);

        but_course_document = (Button) findViewById(R.id.but_course_document);
        but_course_document.setOnClickListener(this);

        baseTopBar = (BaseTopBar) findViewById(R.id.base_topbar);
        baseTopBar.setRightTextColor(this, R.color.black);
        baseTopBar.setBaseTopBarImp(this);
        baseTopBar.setRightText("");
        // Clicked last, after all three buttons and the top bar are set up. This runs setSelect(0)
        // once, before onCreate's own setSelect(0).
        but_course_material.performClick();

    }

    @Override
    protected void loadData() {


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // An absent key gives 0; values other than 1 or 2 restore the material tab.
        position = savedInstanceState.getInt("position");

        // 点对应的页签按钮，按钮的选中状态、颜色随碎片一起恢复
        (position == 2 ? but_course_document : position == 1 ? but_course_book : but_course_material).performClick();

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("position", position);
    }

    private void setSelect(int i) {

        // 记下当前页签，onSaveInstanceState 保存的就是它
        position = i;
        // The manager is fetched and a fresh transaction begun on every call; the two fields keep
        // only the latest ones.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);

        switch (i) {
            case 0://课件
                if (courseMaterialFragment == null) {

                    courseMaterialFragment = new CourseMaterialFragment();
                    // Data is handed over only when the fragment is created. Later selections show
                    // the same instance without passing data again, so later changes to
                    // courseFileVO are not forwarded.
                    courseMaterialFragment.setData(courseFileVO);
                    fragmentTransaction.add(R.id.frame_layout, courseMaterialFragment);
                } else {
                    fragmentTransaction.show(courseMaterialFragment);
                }
                break;
            case 1://课本
                if (courseBookFragment == null) {
                    courseBookFragment = new CourseBookFragment();
                    // String concatenation turns the chapter and subsection ids into text; the
                    // term id is passed as its getter returns it.
                    courseBookFragment.setData(courseFileVO.getChapterId()+"" ,courseFileVO.getSubsectionId()+"",
                            courseFileVO.getTermId());
                    fragmentTransaction.add(R.id.frame_layout, courseBookFragment);
                } else {
                    fragmentTransaction.show(courseBookFragment);
                }
                break;
            case 2://文档
                if (courseDocumentFragment == null) {
                    courseDocumentFragment = new CourseDocumentFragment();
                    courseDocumentFragment.setData(courseFileVO.getChapterId()+"" ,courseFileVO.getSubsectionId()+"",
                            courseFileVO.getTermId());
                    fragmentTransaction.add(R.id.frame_layout, courseDocumentFragment);
                } else {
                    fragmentTransaction.show(courseDocumentFragment);
                }
                break;

        }
        // The hides and the add or show are applied together by this single commit.
        fragmentTransaction.commit();
    }

    /**
     * Hides every created fragment and skips the null fields of tabs that were never opened.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (courseMaterialFragment != null) {
            fragmentTransaction.hide(courseMaterialFragment);
        }

        if (courseBookFragment != null) {
            fragmentTransaction.hide(courseBookFragment);
        }

        if (courseDocumentFragment != null) {
            fragmentTransaction.hide(courseDocumentFragment);
        }
    }

    @Override
    public void onClick(View v) {

        // Each case sets selection and text color on all three buttons before switching, so the
        // button row matches the fragment that setSelect shows.
        switch (v.getId()) {
            case R.id.but_course_book:

                but_course_material.setSelected(false);
                but_course_book.setSelected(true);

                but_course_material.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                but_course_book.setTextColor(ContextCompat.getColor(this, R.color.black_title));
                but_course_document.setTextColor(ContextCompat.getColor(this, R.color.gray_text));

                but_course_document.setSelected(false);

                setSelect(1);

                break;

            case R.id.but_course_document:

                but_course_material.setSelected(false);
                but_course_book.setSelected(false);
                but_course_document.setSelected(true);

                but_course_material.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                but_course_book.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                but_course_document.setTextColor(ContextCompat.getColor(this, R.color.black_title));

                setSelect(2);

                break;

            case R.id.but_course_material:

                but_course_material.setSelected(true);

                but_course_material.setTextColor(ContextCompat.getColor(this, R.color.black_title));
                but_course_book.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                but_course_document.setTextColor(ContextCompat.getColor(this, R.color.gray_text));

                but_course_book.setSelected(false);
                but_course_document.setSelected(false);

                setSelect(0);
                break;
        }
    }

    @Override
    public void left() {
        this.killActivity(this);
    }

    @Override
    public void right() {

    }

    @Override
    public void destroy() {
        // Cancels pending requests tagged with this class's simple name.
        app.appVolley.cancelAll(TAG);
    }
}
