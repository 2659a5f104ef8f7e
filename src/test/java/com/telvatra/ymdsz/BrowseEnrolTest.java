package com.telvatra.ymdsz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.greendao.SearchWordVO;
import com.telvatra.ymdsz.activitys.CategoryActivity;
import com.telvatra.ymdsz.activitys.EnterClassActivity;
import com.telvatra.ymdsz.activitys.LoginActivity;
import com.telvatra.ymdsz.activitys.MainActivity;
import com.telvatra.ymdsz.activitys.MyCourseActivity;
import com.telvatra.ymdsz.activitys.PickTermActivity;
import com.telvatra.ymdsz.activitys.SearchActivity;
import com.telvatra.ymdsz.activitys.VideoActivity;
import com.telvatra.ymdsz.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 分类、搜索（含历史）、课程信息、选学期报名、我的课程
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseEnrolTest extends AppTestCase {

	/** 列表里已显示各行中 id 对应的文字 */
	private static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = list.getChildAt(i).findViewById(id);
			if (text != null) {
				texts.add(text.getText().toString());
			}
		}
		return texts;
	}

	private static void tap(ListView list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
	}

	/** 一行一行滚到第 position 行（行视图像手指滑动时一样被复用）并返回它 */
	private static View row(ListView list, int position) {
		for (int p = list.getFirstVisiblePosition() + 1; p <= position; p++) {
			list.setSelection(p);
			idle();
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 搜索页输入关键词并点搜索，等结果 */
	private static ListView search(SearchActivity search, String word) {
		TextView header = search.findViewById(R.id.search_list_header_txt);
		header.setText("…");
		((EditText) search.findViewById(R.id.edt_content)).setText(word);
		search.findViewById(R.id.img_right).performClick();
		ListView results = search.findViewById(R.id.list_search_net);
		waitFor("search " + word, () -> !header.getText().toString().equals("…") && results.isShown());
		return results;
	}

	/** 首页搜索课程，点第一条结果，打开课程信息 */
	private static EnterClassActivity openCourse(MainActivity home, String name) {
		home.findViewById(R.id.img_topbar_search).performClick();
		SearchActivity search = next();
		ListView results = search(search, name);
		tap(results, 1);
		EnterClassActivity course = next();
		waitFor("course info", () -> course.findViewById(R.id.listView).isShown());
		return course;
	}

	private static PickTermActivity openTerms(MainActivity home, String name) {
		openCourse(home, name).findViewById(R.id.enter_btn).performClick();
		return next();
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void categoryListsItsCoursesAndAllCourses() {
		MainActivity home = startApp();
		home.findViewById(R.id.but_home_bottom).performClick();
		CategoryActivity category = next();
		ListView list = category.findViewById(R.id.gridview);
		waitFor("categories", () -> list.isShown() && list.getChildCount() > 0);
		assertEquals(Arrays.asList("计算机", "数学", "外语", "历史", "全部"), texts(list, R.id.txt_category_name));

		tap(list, 1);
		SearchActivity math = next();
		TextView header = math.findViewById(R.id.search_list_header_txt);
		waitFor("category courses", () -> header.length() > 0);
		assertEquals("1条符合条件的结果", header.getText().toString());
		assertEquals(Arrays.asList("高等数学"), texts(math.findViewById(R.id.list_search_net), R.id.search_item_course_txt));

		tap(list, 4);
		SearchActivity all = next();
		TextView allHeader = all.findViewById(R.id.search_list_header_txt);
		waitFor("all courses", () -> allHeader.length() > 0);
		assertEquals("15条符合条件的结果", allHeader.getText().toString());

		category.findViewById(R.id.btn_cancel_category).performClick();
		assertTrue(category.isFinishing());
	}

	@Test
	public void keywordSearchShowsCountAndOpensCourseWhenLoggedIn() {
		MainActivity home = login("student01", "123456");
		home.findViewById(R.id.img_topbar_search).performClick();
		SearchActivity search = next();
		ListView results = search(search, "程序设计");
		assertEquals("9条符合条件的结果", ((TextView) search.findViewById(R.id.search_list_header_txt)).getText().toString());
		assertEquals("Java程序设计", texts(results, R.id.search_item_course_txt).get(0));
		View basics = row(results, 7);
		assertEquals("程序设计基础", ((TextView) basics.findViewById(R.id.search_item_course_txt)).getText().toString());
		assertTrue(basics.findViewById(R.id.xuefen).isShown() && basics.findViewById(R.id.zhengshu).isShown());

		search(search, "不存在的课");
		assertTrue(search.findViewById(R.id.no_result_layout).isShown());

		((EditText) search.findViewById(R.id.edt_content)).setText("");
		search.findViewById(R.id.img_right).performClick();
		assertEquals("不能为空", latestToast());

		search(search, "Java");
		tap(results, 1);
		Intent intent = started();
		assertEquals(EnterClassActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("courseId"));
	}

	@Test
	public void courseInfoShowsTheCourseAndEntersItsTerms() {
		MainActivity home = login("student01", "123456");
		EnterClassActivity course = openCourse(home, "Java程序设计");
		ListView list = course.findViewById(R.id.listView);
		View name = row(list, 1);
		assertEquals("Java程序设计", ((TextView) name.findViewById(R.id.className)).getText().toString());
		assertEquals("128", ((TextView) name.findViewById(R.id.classPerson_num)).getText().toString());
		assertTrue(name.findViewById(R.id.xuefen).isShown() && name.findViewById(R.id.zhengshu).isShown());
		assertEquals("课程时长:16周", ((TextView) row(list, 3).findViewById(R.id.class_loads)).getText().toString());
		assertEquals(Arrays.asList("王建国"), texts(row(list, 4).findViewById(R.id.listView), R.id.txt_teacher_name));
		assertTrue(((TextView) row(list, 7).findViewById(R.id.text_info)).getText().toString().contains("不需要"));

		course.findViewById(R.id.enter_btn).performClick();
		PickTermActivity terms = next();
		ListView termList = terms.findViewById(R.id.term_listView);
		idle();
		assertEquals(Arrays.asList("2024年秋季学期", "2023年秋季学期"), texts(termList, R.id.txt_term_name));
		// 已报名的学期直接进入学习
		tap(termList, 0);
		TextView button = terms.findViewById(R.id.btn_choice_term);
		assertEquals("学习", button.getText().toString());
		button.performClick();
		Intent intent = started();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("termId"));
	}

	@Test
	public void pickingATermEnrolsAndOpensTheVideoPage() {
		MainActivity home = login("newbie01", "123456");
		PickTermActivity terms = openTerms(home, "Java程序设计");
		ListView list = terms.findViewById(R.id.term_listView);
		TextView button = terms.findViewById(R.id.btn_choice_term);
		idle();
		tap(list, 1);
		assertFalse(button.isEnabled());
		tap(list, 0);
		assertEquals("报名", button.getText().toString());
		button.performClick();
		waitFor("sign up", terms::isFinishing);
		assertEquals("报名成功", latestToast());
		Intent intent = started();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("termId"));
		assertEquals("1", String.valueOf(StubServer.store().find("enrolments", "userId", 3).get("termId")));
	}

	@Test
	public void myCoursesListTabsOpenAndDelete() {
		MainActivity home = login("student01", "123456");
		home.findViewById(R.id.img_topbar_head).performClick();
		Activity personal = next();
		personal.findViewById(R.id.rlayout_my_course).performClick();
		MyCourseActivity mine = next();
		ListView underway = mine.findViewById(R.id.list_course_underway);
		waitFor("underway", () -> underway.isShown() && underway.getChildCount() > 0);
		assertEquals("移动应用程序开发", texts(underway, R.id.txt_name).get(0));
		View android = row(underway, 6);
		assertEquals("Android应用程序开发", ((TextView) android.findViewById(R.id.txt_name)).getText().toString());
		assertTrue(android.findViewById(R.id.xuefen).isShown() && android.findViewById(R.id.zhengshu).isShown());

		mine.findViewById(R.id.course_over).performClick();
		idle();
		ListView over = mine.findViewById(R.id.list_course_over);
		waitFor("over", () -> over.isShown() && over.getChildCount() > 0);
		assertEquals(Arrays.asList("C语言程序设计", "Java程序设计"), texts(over, R.id.txt_name));
		tap(over, 1);
		Intent intent = started();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("12", intent.getStringExtra("termId"));

		// 编辑：选中两门删除，列表空了就退出编辑
		mine.findViewById(R.id.img_topbar_right).performClick();
		tap(over, 0);
		tap(over, 1);
		mine.findViewById(R.id.txt_edit_bar_delete).performClick();
		mine.findViewById(R.id.btn_dialog_do).performClick();
		waitFor("deleted", () -> !over.isShown());
		assertEquals(11, StubServer.store().where("enrolments", "userId", 1).size());
		assertTrue(((View) over.getParent()).isEnabled());
		mine.onBackPressed();
		assertTrue(mine.isFinishing());
	}

	@Test
	public void historyIsNewestFirstTwentyAtMostAndARepeatedWordMovesUp() {
		for (int i = 1; i <= 20; i++) {
			AppContext.getInstance().dbManager.insertSearchWord(new SearchWordVO(null, "w" + i));
		}
		AppContext.getInstance().dbManager.insertSearchWord(new SearchWordVO(null, "Java"));
		MainActivity home = startApp();
		home.findViewById(R.id.img_topbar_search).performClick();
		SearchActivity search = next();
		ListView history = search.findViewById(R.id.list_local);
		idle();
		assertEquals(20, history.getCount());
		assertEquals(Arrays.asList("Java", "w20", "w19"), texts(history, R.id.txt_search_word).subList(0, 3));
		search(search, "w5");
		search.finish();

		home.findViewById(R.id.img_topbar_search).performClick();
		SearchActivity again = next();
		ListView history2 = again.findViewById(R.id.list_local);
		idle();
		List<String> words = new ArrayList<>();
		for (int i = 0; i < history2.getCount(); i++) {
			words.add(((SearchWordVO) history2.getItemAtPosition(i)).getWord());
		}
		assertEquals(Arrays.asList("w5", "Java", "w20"), words.subList(0, 3));
		assertEquals(20, words.size());
		assertEquals(words.indexOf("w5"), words.lastIndexOf("w5"));

		// 点历史再搜；未登录点结果去登录
		tap(history2, 1);
		TextView header = again.findViewById(R.id.search_list_header_txt);
		waitFor("history search", () -> header.length() > 0);
		assertEquals("1条符合条件的结果", header.getText().toString());
		ListView results = again.findViewById(R.id.list_search_net);
		idle();
		tap(results, 1);
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void loadMoreStopsAtTheLastPage() {
		MainActivity home = startApp();
		home.findViewById(R.id.but_home_bottom).performClick();
		CategoryActivity category = next();
		ListView list = category.findViewById(R.id.gridview);
		waitFor("categories", () -> list.isShown() && list.getChildCount() > 0);
		tap(list, 0);
		SearchActivity search = next();
		ListView results = search.findViewById(R.id.list_search_net);
		waitFor("page 1", () -> results.getCount() == 11);
		row(results, 10);
		waitFor("page 2", () -> results.getCount() == 13);
		// 之后服务器又多了课程，已到最后一页就不再加载
		Map<String, Object> course = StubServer.store().find("courses", "id", 1);
		for (long id = 100; id < 110; id++) {
			Map<String, Object> copy = new java.util.LinkedHashMap<>(course);
			copy.put("id", id);
			StubServer.store().table("courses").add(copy);
		}
		row(results, 12);
		long end = System.currentTimeMillis() + 1000;
		waitFor("a possible page 3", () -> System.currentTimeMillis() > end);
		assertEquals(13, results.getCount());
		assertEquals("12条符合条件的结果", ((TextView) search.findViewById(R.id.search_list_header_txt)).getText().toString());
	}

	@Test
	public void wrongCoursePasswordShowsTheErrorAndTheRightOneGoesOn() {
		MainActivity home = login("student01", "123456");
		EnterClassActivity course = openCourse(home, "高等数学");
		course.findViewById(R.id.enter_btn).performClick();
		EditText password = course.findViewById(R.id.etxt_password);
		password.setText("1234");
		course.findViewById(R.id.btn_password_submit).performClick();
		assertTrue(course.findViewById(R.id.txt_password_error).isShown());
		assertNull(started());
		password.setText("8888");
		course.findViewById(R.id.btn_password_submit).performClick();
		assertEquals(PickTermActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(course.isFinishing());
	}

	@Test
	public void pricedTermAndRefusedSignUpKeepTheButtonWorking() {
		MainActivity home = login("newbie01", "123456");
		PickTermActivity terms = openTerms(home, "大学英语");
		ListView list = terms.findViewById(R.id.term_listView);
		TextView button = terms.findViewById(R.id.btn_choice_term);
		idle();
		tap(list, 0);
		button.performClick();
		assertEquals("该学期需要购买，请购买后学习！", latestToast());

		tap(list, 2);
		// 另一台设备上已报了这个学期
		Map<String, Object> enrolment = new java.util.LinkedHashMap<>(StubServer.store().find("enrolments", "id", 14));
		enrolment.put("userId", 3L);
		enrolment.put("termId", 23L);
		StubServer.store().table("enrolments").add(enrolment);
		button.performClick();
		waitFor("refusal", () -> "您已报名该学期，请勿重复报名".equals(latestToast()));
		assertTrue(button.isEnabled());
		assertFalse(terms.isFinishing());
		ShadowToast.reset();
		button.performClick();
		waitFor("second refusal", () -> latestToast() != null);
	}
}
