/*
 * Tests the section and term file lists, the courseware list with free space, chapter and term
 * homework lists, the homework web page with its JavaScript bridge, and the message list with its
 * paging and routing. Tests reach each screen as a user would: log in, open the personal centre,
 * open a course from My Courses, then use the per-row "more" popup or the bottom bar. They wait
 * with AppTestCase.waitFor and the main looper, edit the stub server's store to change what the
 * next load returns, and locate text with shows(), which requires an exact and visible match.
 */
package com.telvatra.ymdsz;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvatra.ymdsz.activitys.CourseFileActivity;
import com.telvatra.ymdsz.activitys.CourseWareActivity;
import com.telvatra.ymdsz.activitys.DiscussWebViewActivity;
import com.telvatra.ymdsz.activitys.HomeWorkWebViewActivity;
import com.telvatra.ymdsz.activitys.HomeworkListActivity;
import com.telvatra.ymdsz.activitys.MyCourseActivity;
import com.telvatra.ymdsz.activitys.MyMessageActivity;
import com.telvatra.ymdsz.activitys.NoticeInfoActivity;
import com.telvatra.ymdsz.activitys.PersonalCenterActivity;
import com.telvatra.ymdsz.activitys.TermHomeworkListActivity;
import com.telvatra.ymdsz.activitys.VideoActivity;
import com.telvatra.ymdsz.utils.AndroidJavaScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilesHomeworkTest extends AppTestCase {

	@Test
	public void sectionFilesListEachTabOrEmpty() {
		// Opens the materials screen from the popup on row 1 of the video page.
		CourseFileActivity files = fromPopup(videoRow(openCourse(), 1, R.id.img_right_content), R.id.data);
		ListView material = files.findViewById(R.id.list_course_material);
		waitFor("courseware tab", () -> material.getChildCount() == 1);
		assertTrue(shows(material, "1.1 Java简介课件") && shows(material, "0.01MB"));
		ImageView state = material.getChildAt(0).findViewById(R.id.img_video_states);
		// The download-pressed icon marks a file that has not yet been downloaded.
		assertEquals(R.drawable.icon_download_pressed, shadowOf(state.getDrawable()).getCreatedFromResId());
		click(files.findViewById(R.id.but_course_book));
		waitFor("empty textbook tab", () -> shows(files.getWindow().getDecorView(), "暂无数据"));
		click(files.findViewById(R.id.but_course_document));
		ListView documents = files.findViewById(R.id.list_course_document);
		waitFor("documents tab", () -> documents.getChildCount() == 1);
		assertTrue(shows(documents, "《Java语言规范摘录》") && shows(documents, "来源：Java语言规范"));
	}

	@Test
	public void sectionFileTabsReloadWhenTheirViewsAreRebuilt() {
		CourseFileActivity files = fromPopup(videoRow(openCourse(), 1, R.id.img_right_content), R.id.data);
		click(files.findViewById(R.id.but_course_book));
		click(files.findViewById(R.id.but_course_document));
		// 像回退栈或 ViewPager 那样销毁并重建三个页签的界面，碎片本身不销毁
		rebuildViews(files);
		ListView documents = files.findViewById(R.id.list_course_document);
		waitFor("documents tab", () -> documents.getChildCount() == 1);
	}

	@Test
	public void filesButtonListsTermFiles() {
		openCourse().findViewById(R.id.but_resources_file).performClick();
		CourseFileActivity files = next();
		click(files.findViewById(R.id.but_course_book));
		ListView books = files.findViewById(R.id.list_course_book);
		waitFor("term textbook", () -> books.getChildCount() == 1);
		assertTrue(shows(books, "《Java编程思想（示例版）》") && shows(books, "作者：刘晓燕"));
	}

	@Test
	public void coursewareListsSectionPackagesWithFreeSpace() {
		// 设备：SD 卡已挂载，剩 50 块 × 4096 字节
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 50 free blocks of 4096 bytes is 204800 bytes, shown as "可用 200.00KB"; 100 is the total
		// block count.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50, 50);
		CourseWareActivity ware = fromPopup(videoRow(openCourse(), 1, R.id.img_right_content), R.id.courseware);
		ListView list = ware.findViewById(R.id.list_courseware);
		waitFor("courseware", () -> list.getChildCount() == 1);
		assertTrue(shows(list, "1.1 课件包"));
		ImageView state = list.getChildAt(0).findViewById(R.id.img_video_states);
		assertEquals(R.drawable.icon_download_pressed, shadowOf(state.getDrawable()).getCreatedFromResId());
		assertEquals("可用 200.00KB", ((TextView) ware.findViewById(R.id.txt_sdcard_size)).getText().toString());
	}

	@Test
	public void chapterHomeworkListsRowsShowsNoticeAndRefreshes() throws Exception {
		// Row 4 is the chapter 2 header, whose own "more" icon opens the chapter's homework.
		HomeworkListActivity list = fromPopup(videoRow(openCourse(), 4, R.id.img_right_chapter), R.id.homework);
		RecyclerView rows = list.findViewById(R.id.homework_list_recycle);
		waitFor("chapter 2 homework", () -> rows.getChildCount() == 1);
		// The expected due time is formatted at runtime with the same pattern and default zone,
		// not written out as text.
		String due = new SimpleDateFormat("yyyy-MM-dd  HH:mm").format(1909065540000L);
		for (String text : new String[] {"第二章 作业：数据类型", "互评", due, "1/2", "4"}) {
			assertTrue(text, shows(rows, text));
		}
		rows.getChildAt(0).performClick();
		// A peer-review row starts no screen and shows a notice asking to do the review on a
		// computer.
		assertNull(startedIntent());
		assertTrue(shows(list.getWindow().getDecorView(), "请去电脑端完成互评。"));

		StubServer.store().find("homework", "id", 4).put("name", "第二章 作业（改）");
		// The store is edited before the pull, so only a real reload can show the new name.
		pull(list.findViewById(R.id.mSwipe));
		waitFor("refreshed", () -> shows(rows, "第二章 作业（改）"));
	}

	@Test
	public void termHomeworkFromBottomBarAndEmptyTerm() {
		VideoActivity video = openCourse();
		TermHomeworkListActivity term = termHomework(video);
		assertEquals(7, ((RecyclerView) term.findViewById(R.id.term_homework_list_recycle)).getAdapter().getItemCount());

		// Clearing the table makes the next term list load come back empty.
		StubServer.store().table("homework").clear();
		video.findViewById(R.id.btn_right).performClick();
		TermHomeworkListActivity empty = next();
		waitFor("empty term", () -> shows(empty.getWindow().getDecorView(), "暂无数据"));
	}

	@Test
	public void doHomeworkSubmitsAndListShowsNewStatus() throws Exception {
		HomeworkListActivity list = fromPopup(videoRow(openCourse(), 0, R.id.img_right_chapter), R.id.homework);
		RecyclerView rows = list.findViewById(R.id.homework_list_recycle);
		waitFor("chapter 1 homework", () -> rows.getChildCount() == 1 && shows(rows, "做作业"));
		rows.getChildAt(0).performClick();
		HomeWorkWebViewActivity page = next();
		WebView web = webView(page);
		String url = shadowOf(web).getLastLoadedUrl();
		// The answer id at the end of the query is left open.
		assertTrue(url, url.contains("/mobile/doHomework/doHomework.html?courseId=1&termId=1&homeworkid=1&userAnswerId="));
		assertTrue(http(url, null).contains("第一章 作业：Java概述"));
		AndroidJavaScript js = (AndroidJavaScript) shadowOf(web).getJavascriptInterface("moocAndroid");
		// Submits the way the page itself would, using the token the bridge hands to the page.
		assertTrue(http("https://app-server.example:8088/homework/submitHomework", "homeworkid=1&answer=JVM&token="
				+ js.getToken()).contains("提交成功"));
		js.toBack();
		assertTrue(page.isFinishing());
		assertEquals("1", shadowOf(page).getResultIntent().getStringExtra("status"));
		// Robolectric does not deliver activity results, so the finished page's result is passed
		// to the list by hand.
		shadowOf(list).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After submitting, the row shows the view label and its count changes to 1/3.
		waitFor("status after submit", () -> shows(rows, "查看") && shows(rows, "1/3"));
		assertEquals("JVM", StubServer.store().find("homeworkAnswers", "homeworkId", 1).get("answer"));
	}

	@Test
	public void statusLabelsAndTheirTaps() {
		TermHomeworkListActivity term = termHomework(openCourse());
		RecyclerView rows = term.findViewById(R.id.term_homework_list_recycle);
		String[] labels = {"做作业", "查看", "评分中", "互评", "教师批改", "自评", "评分中"};
		for (int i = 0; i < labels.length; i++) {
			// Expected labels by row position; two rows share "评分中".
			assertTrue(labels[i], shows(holder(rows, i), labels[i]));
		}
		holder(rows, 2).performClick();
		assertNull("评分中 opens nothing", startedIntent());
		holder(rows, 5).performClick();
		assertTrue(shows(term.getWindow().getDecorView(), "请去电脑端完成自评。"));
		holder(rows, 1).performClick();
		// The view label opens a screen with status "5", unlike the "1" a fresh submission
		// returns.
		Intent see = startedIntent();
		assertEquals("5", see.getStringExtra("status"));
	}

	@Test
	public void messagesNewestFirstAndNoticeDetail() {
		MyMessageActivity messages = myMessages();
		ListView list = messages.findViewById(R.id.list_message);
		// The first page holds 10 messages, newest first.
		assertEquals(10, list.getAdapter().getCount());
		assertTrue(shows(list.getChildAt(0), "作业即将截止：第一章 作业：Java概述"));
		NoticeInfoActivity notice = tapMessage(list, 4);
		View page = notice.getWindow().getDecorView();
		waitFor("notice", () -> shows(page, "直播答疑通知"));
		assertTrue(shows(page, "2024年秋季学期") && shows(page, "本周五晚上8点在线直播答疑。"));
		assertTrue(shows(page, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1728867600000L)));
	}

	@Test
	public void messageRoutingByType() {
		ListView list = myMessages().findViewById(R.id.list_message);
		TermHomeworkListActivity term = tapMessage(list, 0);
		RecyclerView rows = term.findViewById(R.id.term_homework_list_recycle);
		waitFor("term homework of message", () -> rows.getChildCount() > 0);
		HomeWorkWebViewActivity done = tapMessage(list, 1);
		String url = shadowOf(webView(done)).getLastLoadedUrl();
		assertTrue(url, url.contains("/mobile/doHomework/seeHomework.html?courseId=1&termId=1&homeworkid=7"));
		DiscussWebViewActivity discuss = tapMessage(list, 2);
		assertEquals("12", discuss.getIntent().getStringExtra("id"));
		// Passes the position as the item id; message types decide the route, and type 2 opens
		// nothing.
		list.performItemClick(list.getChildAt(8), 8, 8);
		assertNull("type 2 opens nothing", startedIntent());
	}

	@Test
	public void messagesLoadMoreUntilAllThenRefresh() throws Exception {
		MyMessageActivity messages = myMessages();
		ListView list = messages.findViewById(R.id.list_message);
		scrollToEnd(list);
		// Reaching the last row loads the second page, which brings the total to 13.
		waitFor("second page", () -> list.getAdapter().getCount() == 13);
		scrollToEnd(list);
		assertTrue(shows(list, "新公告：开课通知"));
		// Scrolling to the end again adds nothing, because the second page was the last.
		assertEquals("all loaded, no more pages", 13, list.getAdapter().getCount());
		pull(messages.findViewById(R.id.sryt_swipe_listview));
		// Refreshing drops the loaded pages and reloads the first page only, after which paging
		// works again.
		waitFor("first page again", () -> list.getAdapter().getCount() == 10);
		scrollToEnd(list);
		waitFor("second page after refresh", () -> list.getAdapter().getCount() == 13);
	}

	private static VideoActivity openCourse() {
		// 我的课程新报名的在前：把 Java 课（学期 1）排到第一
		List<Map<String, Object>> enrolments = StubServer.store().table("enrolments");
		// Newest enrolments come first, so moving the first row to the end puts the Java course
		// first.
		enrolments.add(enrolments.remove(0));
		personalCentre().findViewById(R.id.rlayout_my_course).performClick();
		MyCourseActivity courses = next();
		ListView list = courses.findViewById(R.id.list_course_underway);
		waitFor("my courses", () -> list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		VideoActivity video = next();
		waitFor("chapters", () -> video.findViewById(R.id.recycler_pinned) != null
				&& ((RecyclerView) video.findViewById(R.id.recycler_pinned)).getChildCount() > 0);
		return video;
	}

	private static PersonalCenterActivity personalCentre() {
		login("student01", "123456").findViewById(R.id.img_topbar_head).performClick();
		return next();
	}

	private static MyMessageActivity myMessages() {
		personalCentre().findViewById(R.id.rlayout_my_message).performClick();
		MyMessageActivity messages = next();
		ListView list = messages.findViewById(R.id.list_message);
		waitFor("messages", () -> list.getChildCount() > 0);
		return messages;
	}

	private static <T extends Activity> T tapMessage(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
		return next();
	}

	private static TermHomeworkListActivity termHomework(VideoActivity video) {
		video.findViewById(R.id.btn_right).performClick();
		TermHomeworkListActivity term = next();
		RecyclerView rows = term.findViewById(R.id.term_homework_list_recycle);
		waitFor("term homework", () -> rows.getChildCount() > 0);
		return term;
	}

	/** 视频页课时列表第 position 行里的“更多”图标 */
	private static View videoRow(VideoActivity video, int position, int moreId) {
		return holder(video.findViewById(R.id.recycler_pinned), position).findViewById(moreId);
	}

	private static View holder(RecyclerView rows, int position) {
		rows.scrollToPosition(position);
		// Scrolling only requests a layout; idling runs it so the holder exists.
		shadowOf(Looper.getMainLooper()).idle();
		return rows.findViewHolderForAdapterPosition(position).itemView;
	}

	/** 点“更多”，在弹出菜单里点一项，打开它启动的界面 */
	private static <T extends Activity> T fromPopup(View more, int entryId) {
		more.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entryId).performClick();
		return next();
	}

	private static Intent startedIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static WebView webView(Activity page) {
		shadowOf(Looper.getMainLooper()).idle();
		// The WebView is expected as the first child of the first child of rl_web.
		return (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.rl_web)).getChildAt(0)).getChildAt(0);
	}

	/** 下拉刷新：手势结束时 SwipeRefreshLayout 回调它的监听 */
	private static void pull(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
		// A private field read by reflection, because no public call or simulated touch fires the
		// refresh. A renamed field fails with ReflectiveOperationException.
		java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
		field.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) field.get(swipe)).onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void scrollToEnd(ListView list) {
		// Selecting the last adapter item brings the list to its end, which is what starts loading
		// the next page; one second lets that load finish.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** 像网页那样向替身服务器请求（GET，或带表单的 POST） */
	private static String http(String url, String form) throws Exception {
		URLConnection c = new URL(url).openConnection();
		if (form != null) {
			// Turning on output makes URLConnection send a POST with the form as its body; without
			// a form the request is a GET.
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** root 下有一个正在显示、文字恰为 text 的 TextView */
	private static boolean shows(View root, String text) {
		// The match is exact, so "1/2" does not match "1/23", and hidden views never count.
		if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shows(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
