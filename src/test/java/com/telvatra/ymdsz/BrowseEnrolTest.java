/*
 * End-to-end tests that walk categories, keyword search and its history, course info, term choice
 * with sign-up, and the my-courses pages against the stub server's restored data. Helpers chain
 * into one another: openCategories feeds openCategory, openCourse uses search, and openTerms uses
 * openCourse. Each click that opens a screen is followed by next(). Network-backed results are
 * awaited with waitFor, while purely local UI updates need only idle(). In the result lists,
 * position 0 is a header row, so the first course is at position 1.
 */
package com.telvatra.ymdsz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 分类、搜索（含历史）、课程信息、选学期报名、我的课程
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseEnrolTest extends AppTestCase {

	/** 列表已显示的各行里 id 的文字 */
	private static List<String> texts(ListView list, int id) {
		// Looks only at attached child rows, not the whole adapter. Rows without the id, such as
		// the header, are skipped.
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(id) != null) {
				texts.add(text(list.getChildAt(i), id));
			}
		}
		return texts;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String header(Activity search) {
		return text(search.getWindow().getDecorView(), R.id.search_list_header_txt);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean bothBadges(View row) {
		return row.findViewById(R.id.xuefen).isShown() && row.findViewById(R.id.zhengshu).isShown();
	}

	private static void tap(ListView list, int position) {
		// performItemClick needs the row's view. Subtracting the first visible position turns an
		// adapter position into a child index, so the row must already be on screen.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
	}

	/** 一行一行滚到第 position 行（行视图像手指滑动时一样被复用）并返回它 */
	private static View row(ListView list, int position) {
		// Moves one row at a time and idles after each step so the ListView lays out and recycles
		// rows in between. A single jump would skip the view reuse these tests rely on.
		for (int p = list.getFirstVisiblePosition() + 1; p <= position; p++) {
			list.setSelection(p);
			idle();
		}
		// After setSelection(position) the target is normally the first child. The subtraction
		// also covers a list that is already scrolled past the start.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** 应用刚请求打开的界面应是 cls */
	private static Intent started(Class<?> cls) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Consumes the pending start request, so started and next must not both be used for the
		// same launch.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static CategoryActivity openCategories() {
		startApp().findViewById(R.id.but_home_bottom).performClick();
		CategoryActivity category = next();
		View list = category.findViewById(R.id.gridview);
		// Categories have loaded once the grid is shown and has rows. The cast means the view
		// under this id is a ListView.
		waitFor("categories", () -> list.isShown() && ((ListView) list).getChildCount() > 0);
		return category;
	}

	/** 分类页点第 position 个分类，等课程列表的结果数 */
	private static SearchActivity openCategory(CategoryActivity category, int position) {
		tap(category.findViewById(R.id.gridview), position);
		SearchActivity search = next();
		TextView header = search.findViewById(R.id.search_list_header_txt);
		// The header stays empty until the result count arrives from the server.
		waitFor("category courses", () -> header.length() > 0);
		return search;
	}

	/** 搜索页输入关键词点搜索，等结果 */
	private static ListView search(SearchActivity search, String word) {
		TextView header = search.findViewById(R.id.search_list_header_txt);
		// The placeholder lets the wait tell the new result header from the previous search's
		// header. The wait ends only once the header has changed and the result list is shown.
		header.setText("…");
		((EditText) search.findViewById(R.id.edt_content)).setText(word);
		search.findViewById(R.id.img_right).performClick();
		ListView results = search.findViewById(R.id.list_search_net);
		waitFor("search " + word, () -> !header.getText().toString().equals("…") && results.isShown());
		return results;
	}

	/** 首页搜索课程名，点第一条结果打开课程信息 */
	private static EnterClassActivity openCourse(MainActivity home, String name) {
		home.findViewById(R.id.img_topbar_search).performClick();
		// Position 1 is the first result below the header.
		tap(search(next(), name), 1);
		EnterClassActivity course = next();
		waitFor("course info", () -> course.findViewById(R.id.listView).isShown());
		return course;
	}

	private static PickTermActivity openTerms(MainActivity home, String name) {
		openCourse(home, name).findViewById(R.id.enter_btn).performClick();
		PickTermActivity terms = next();
		idle();
		return terms;
	}

	@Test
	public void categoryListsItsCoursesAndAllCourses() {
		CategoryActivity category = openCategories();
		assertEquals(asList("计算机", "数学", "外语", "历史", "全部"), texts(category.findViewById(R.id.gridview), R.id.txt_category_name));
		// Position 1 is 数学 in the five categories just checked, and position 4 is 全部.
		SearchActivity math = openCategory(category, 1);
		assertEquals("1条符合条件的结果", header(math));
		assertEquals(asList("高等数学"), texts(math.findViewById(R.id.list_search_net), R.id.search_item_course_txt));
		// 未登录点课程去登录
		tap(math.findViewById(R.id.list_search_net), 1);
		started(LoginActivity.class);
		SearchActivity all = openCategory(category, 4);
		assertEquals("15条符合条件的结果", header(all));
		category.findViewById(R.id.btn_cancel_category).performClick();
		assertTrue(category.isFinishing());
	}

	@Test
	public void keywordSearchShowsCountAndOpensCourseWhenLoggedIn() {
		MainActivity home = login("student01", "123456");
		home.findViewById(R.id.img_topbar_search).performClick();
		SearchActivity search = next();
		ListView results = search(search, "程序设计");
		assertEquals("9条符合条件的结果", header(search));
		assertEquals("Java程序设计", texts(results, R.id.search_item_course_txt).get(0));
		// Row 7 is off screen at first. Scrolling to it checks that a recycled row still shows
		// both badges.
		View basics = row(results, 7);
		assertEquals("程序设计基础", text(basics, R.id.search_item_course_txt));
		assertTrue(bothBadges(basics));

		search(search, "不存在的课");
		assertTrue(search.findViewById(R.id.no_result_layout).isShown());
		((EditText) search.findViewById(R.id.edt_content)).setText("");
		search.findViewById(R.id.img_right).performClick();
		assertEquals("不能为空", latestToast());

		tap(search(search, "Java"), 1);
		assertEquals("1", started(EnterClassActivity.class).getStringExtra("courseId"));
	}

	@Test
	public void searchingAHistoryWordDropsTheOldResultRows() {
		startApp().findViewById(R.id.img_topbar_search).performClick();
		SearchActivity search = next();
		ListView results = search(search, "程序设计");
		// 键盘弹出（根布局变矮）显示历史；服务器连不上时点一条历史再搜
		View root = search.findViewById(R.id.searchrootview);
		// Cutting the root to a quarter of its height mimics the keyboard opening, which brings up
		// the history list. The server is stopped so the history search fails.
		root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom() / 4);
		StubServer.stop();
		tap(search.findViewById(R.id.list_local), 0);
		idle();
		// 键盘收起后结果列表只剩表头，不再显示已清掉的旧结果
		assertTrue(results.isShown());
		// The single remaining child is the header, which shows the failed search cleared the old
		// rows.
		assertEquals(1, results.getChildCount());
	}

	@Test
	public void courseInfoShowsTheCourseAndEntersItsTerms() {
		EnterClassActivity course = openCourse(login("student01", "123456"), "Java程序设计");
		ListView list = course.findViewById(R.id.listView);
		// Rows of the info list: 1 is the name with its count and badges, 3 is the duration, 4
		// holds a nested teacher list, and 7 is the info text.
		View name = row(list, 1);
		assertEquals("Java程序设计", text(name, R.id.className));
		assertEquals("128", text(name, R.id.classPerson_num));
		assertTrue(bothBadges(name));
		assertEquals("课程时长:16周", text(row(list, 3), R.id.class_loads));
		assertEquals(asList("王建国"), texts(row(list, 4).findViewById(R.id.listView), R.id.txt_teacher_name));
		assertTrue(text(row(list, 7), R.id.text_info).contains("不需要"));

		course.findViewById(R.id.enter_btn).performClick();
		PickTermActivity terms = next();
		ListView termList = terms.findViewById(R.id.term_listView);
		idle();
		assertEquals(asList("2024年秋季学期", "2023年秋季学期"), texts(termList, R.id.txt_term_name));
		// 已报名的学期直接进入学习
		tap(termList, 0);
		TextView button = terms.findViewById(R.id.btn_choice_term);
		assertEquals("学习", button.getText().toString());
		button.performClick();
		assertEquals("1", started(VideoActivity.class).getStringExtra("termId"));
	}

	@Test
	public void pickingATermEnrolsAndOpensTheVideoPage() {
		PickTermActivity terms = openTerms(login("newbie01", "123456"), "Java程序设计");
		ListView list = terms.findViewById(R.id.term_listView);
		TextView button = terms.findViewById(R.id.btn_choice_term);
		// Tapping the second term leaves the button disabled. Tapping the first then enables it
		// with the sign-up label.
		tap(list, 1);
		assertFalse(button.isEnabled());
		tap(list, 0);
		assertEquals("报名", button.getText().toString());
		button.performClick();
		waitFor("sign up", terms::isFinishing);
		assertEquals("报名成功", latestToast());
		assertEquals("1", started(VideoActivity.class).getStringExtra("termId"));
		// Sign-up wrote an enrolment for userId 3 with termId 1 into the stub store.
		assertEquals("1", String.valueOf(StubServer.store().find("enrolments", "userId", 3).get("termId")));
	}

	@Test
	public void myCoursesListTabsOpenAndDelete() {
		MyCourseActivity mine = openMyCourses();
		ListView underway = mine.findViewById(R.id.list_course_underway);
		assertEquals("移动应用程序开发", texts(underway, R.id.txt_name).get(0));
		View android = row(underway, 6);
		assertEquals("Android应用程序开发", text(android, R.id.txt_name));
		assertTrue(bothBadges(android));

		mine.findViewById(R.id.course_over).performClick();
		idle();
		ListView over = mine.findViewById(R.id.list_course_over);
		waitFor("over", () -> over.isShown() && over.getChildCount() > 0);
		assertEquals(asList("C语言程序设计", "Java程序设计"), texts(over, R.id.txt_name));
		tap(over, 1);
		assertEquals("12", started(VideoActivity.class).getStringExtra("termId"));

		// 编辑：两门都选中删除，列表空了就退出编辑；没有选中项的“进行中”页也不出错
		mine.findViewById(R.id.img_topbar_right).performClick();
		tap(over, 0);
		tap(over, 1);
		Failures failures = new Failures();
		// The bus was reset before this test, so the counter sees only SubscriberExceptionEvents
		// raised while deleting.
		EventBus.getDefault().register(failures);
		mine.findViewById(R.id.txt_edit_bar_delete).performClick();
		mine.findViewById(R.id.btn_dialog_do).performClick();
		assertEquals(0, failures.count);
		waitFor("deleted", () -> !over.isShown());
		// The test expects 11 enrolments for user 1 to remain after both finished courses are
		// deleted.
		assertEquals(11, StubServer.store().where("enrolments", "userId", 1).size());
		// The list's parent must be enabled again once edit mode ends because the list emptied.
		assertTrue(((View) over.getParent()).isEnabled());
		mine.onBackPressed();
		assertTrue(mine.isFinishing());
	}

	/** 记下事件处理中抛出的异常 */
	public static class Failures {
		/**
		 * Package-private so the test can read it directly. onEvent must stay public for EventBus
		 * to find it as a handler.
		 */
		int count;

		public void onEvent(SubscriberExceptionEvent event) {
			count++;
		}
	}

	private static MyCourseActivity openMyCourses() {
		login("student01", "123456").findViewById(R.id.img_topbar_head).performClick();
		Activity personal = next();
		personal.findViewById(R.id.rlayout_my_course).performClick();
		MyCourseActivity mine = next();
		ListView underway = mine.findViewById(R.id.list_course_underway);
		waitFor("underway", () -> underway.isShown() && underway.getChildCount() > 0);
		return mine;
	}

	@Test
	public void myCoursePagesRebuiltForTheSameFragmentsListEachCourseOnce() {
		MyCourseActivity mine = openMyCourses();
		mine.findViewById(R.id.course_over).performClick();
		idle();
		waitFor("over", () -> mine.findViewById(R.id.list_course_over).isShown());
		// 两页的视图销毁后为同一实例重建（如放在 ViewPager 里）
		rebuildViews(mine);
		ListView over = mine.findViewById(R.id.list_course_over);
		waitFor("over again", over::isShown);
		// After the views are rebuilt on the same fragment instances, the counts (header plus 1
		// and 10 courses) show no course was added twice.
		assertEquals(2, over.getCount());
		mine.findViewById(R.id.course_underway).performClick();
		idle();
		ListView underway = mine.findViewById(R.id.list_course_underway);
		waitFor("underway again", underway::isShown);
		assertEquals(10, underway.getCount());
	}

	@Test
	public void retryAfterAFailedLoadMoreStartsAgainFromTheFirstPage() {
		MyCourseActivity mine = openMyCourses();
		ListView underway = mine.findViewById(R.id.list_course_underway);
		// 上拉加载第 2 页时连不上服务器，出错页点重试
		StubServer.stop();
		// Scrolling to row 9 triggers loading page 2 while the server is down, which brings up the
		// error page.
		row(underway, 9);
		View decor = mine.getWindow().getDecorView();
		waitFor("error page", () -> shownText(decor, "加载失败，点击重试") != null);
		StubServer.start();
		shownText(decor, "加载失败，点击重试").performClick();
		waitFor("courses again", underway::isShown);
		// 10 items (header plus first page) means the retry loaded the first page again, not page
		// 2 appended.
		assertEquals(10, underway.getCount());
	}

	/** view 里显示着文字 text 的视图，没有则为 null */
	private static View shownText(View view, String text) {
		// Depth-first search that returns the first match. isShown also checks ancestors, so text
		// inside hidden groups never matches.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shownText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** 搜索历史列表里的词，按显示顺序 */
	private static List<String> words(SearchActivity search) {
		ListView history = search.findViewById(R.id.list_local);
		List<String> words = new ArrayList<>();
		// Reads adapter items, so it sees every history word, even rows scrolled off screen. This
		// list has no header.
		for (int i = 0; i < history.getCount(); i++) {
			words.add(((SearchWordVO) history.getItemAtPosition(i)).getWord());
		}
		return words;
	}

	@Test
	public void historyIsNewestFirstTwentyAtMostAndARepeatedWordMovesUp() {
		// 21 words go in: w1 to w20, then Java. The list keeps only 20, newest first, so w1 drops
		// out.
		for (int i = 1; i <= 20; i++) {
			AppContext.getInstance().dbManager.insertSearchWord(new SearchWordVO(null, "w" + i));
		}
		AppContext.getInstance().dbManager.insertSearchWord(new SearchWordVO(null, "Java"));
		MainActivity home = startApp();
		home.findViewById(R.id.img_topbar_search).performClick();
		SearchActivity search = next();
		assertEquals(asList("Java", "w20", "w19"), words(search).subList(0, 3));
		assertEquals(20, words(search).size());
		search(search, "w5");
		search.finish();

		home.findViewById(R.id.img_topbar_search).performClick();
		SearchActivity again = next();
		List<String> words = words(again);
		assertEquals(asList("w5", "Java", "w20"), words.subList(0, 3));
		assertEquals(20, words.size());
		// Searching w5 again moves it to the top without creating a second entry.
		assertEquals(words.indexOf("w5"), words.lastIndexOf("w5"));

		// 点一条历史就再搜它
		idle();
		// Position 1 is Java (w5 is at 0), and searching it yields one result.
		tap(again.findViewById(R.id.list_local), 1);
		TextView header = again.findViewById(R.id.search_list_header_txt);
		waitFor("history search", () -> header.length() > 0);
		assertEquals("1条符合条件的结果", header.getText().toString());
	}

	@Test
	public void loadMoreStopsAtTheLastPage() {
		SearchActivity search = openCategory(openCategories(), 0);
		ListView results = search.findViewById(R.id.list_search_net);
		// 11 is the header plus a first page of 10. Page 2 adds the last two courses, giving 13.
		assertEquals(11, results.getCount());
		row(results, 10);
		waitFor("page 2", () -> results.getCount() == 13);
		// 之后服务器上又多了课程：已到最后一页，不再加载
		for (long id = 100; id < 110; id++) {
			// These ten courses go into category 1 after the last page has loaded, so a third
			// request could in principle find more.
			StubServer.store().table("courses").add(new HashMap<>(Map.of("id", id, "platformId", "1", "courseTypeId", 1L, "courseName", "新课" + id)));
		}
		row(results, 12);
		long end = System.currentTimeMillis() + 1000;
		// waitFor is used only as a timed loop here. It pumps the looper for one second so any
		// third-page request would have time to land.
		waitFor("a possible page 3", () -> System.currentTimeMillis() > end);
		assertEquals(13, results.getCount());
		// The header still reports the 12 results from the first load.
		assertEquals("12条符合条件的结果", header(search));
	}

	@Test
	public void wrongCoursePasswordShowsTheErrorAndTheRightOneGoesOn() {
		EnterClassActivity course = openCourse(login("student01", "123456"), "高等数学");
		course.findViewById(R.id.enter_btn).performClick();
		EditText password = course.findViewById(R.id.etxt_password);
		password.setText("1234");
		course.findViewById(R.id.btn_password_submit).performClick();
		assertTrue(course.findViewById(R.id.txt_password_error).isShown());
		// The wrong password only shows the error and opens nothing. 8888 then opens term
		// selection and closes course info.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		password.setText("8888");
		course.findViewById(R.id.btn_password_submit).performClick();
		started(PickTermActivity.class);
		assertTrue(course.isFinishing());
	}

	@Test
	public void pricedTermAndRefusedSignUpKeepTheButtonWorking() {
		PickTermActivity terms = openTerms(login("newbie01", "123456"), "大学英语");
		ListView list = terms.findViewById(R.id.term_listView);
		TextView button = terms.findViewById(R.id.btn_choice_term);
		tap(list, 0);
		button.performClick();
		assertEquals("该学期需要购买，请购买后学习！", latestToast());

		// The first term needs purchase, which only shows a toast. The third term (termId 23,
		// courseId 14) is then enrolled straight in the store to mimic a sign-up made on another
		// device.
		tap(list, 2);
		// 这个学期已在另一台设备上报过
		StubServer.store().table("enrolments").add(new HashMap<>(Map.of("id", 99L, "userId", 3L, "termId", 23L, "courseId", 14L, "learnedNum", 0L)));
		button.performClick();
		waitFor("refusal", () -> "您已报名该学期，请勿重复报名".equals(latestToast()));
		assertTrue(button.isEnabled());
		assertFalse(terms.isFinishing());
		// Clearing the shadow's toasts lets the wait detect a new one. That proves the
		// still-enabled button sends a second request.
		ShadowToast.reset();
		button.performClick();
		waitFor("second refusal", () -> latestToast() != null);
	}
}
