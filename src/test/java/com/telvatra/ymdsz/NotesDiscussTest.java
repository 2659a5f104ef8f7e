/*
 * Robolectric tests that drive the course video page's notes and discussion tabs through the real
 * screens against the stub server, then check both what the screen shows and what the server's
 * in-memory tables hold. Most tests start with course() or open(), which seed an enrolment, log in
 * and walk personal centre, my courses and the first course, then wait for the chapter list before
 * clicking a tab. settle() advances the paused main looper so posted work runs, while waitFor
 * polls for answers that arrive from other threads. row() re-renders a row through the adapter, so
 * rows that are off screen or freshly changed can be read. The static centre is set by course()
 * and reused later to reach the message list.
 */
package com.telvatra.ymdsz;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.telvatra.ymdsz.activitys.NoteDetailActivity;
import com.telvatra.ymdsz.activitys.VideoActivity;
import com.telvatra.ymdsz.utils.AndroidJavaScript;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.*;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.stream.*;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotesDiscussTest extends AppTestCase {
	/**
	 * Personal centre screen opened by the last course() call; it is static because course() is
	 * static, and openPost goes back to it after leaving the course.
	 */
	private static Activity centre;

	/**
	 * Runs before each test so every MediaPlayer the video page creates gets media info; the
	 * second MediaInfo argument is the preparation delay in milliseconds.
	 */
	@Before
	public void decoder() {
		// 设备解码器（宿主的部分）：每个视频 100 秒
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 100));
	}

	private static List<Map<String, Object>> table(String name) {
		// Tests edit the returned list in place (removeIf, add) before opening pages, to shape
		// what the stub server answers.
		return StubServer.store().table(name);
	}

	/** 登录 → 个人中心 → 我的课程 → 点学期 termId（排到第一行） */
	private static void course(long user, long termId) {
		// Drops any earlier enrolment of this user in this term first, so repeated calls never
		// leave two matching rows.
		table("enrolments").removeIf(r -> r.get("userId").equals(user) && r.get("termId").equals(termId));
		// Copied into a HashMap because Map.of is immutable; courseId is set equal to termId, so
		// term 1 is course 1.
		table("enrolments").add(new HashMap<>(Map.of("id", 99L, "userId", user, "termId", termId, "courseId", termId)));
		// The user name is built as "student0" plus the id, so user 1 logs in as student01 and
		// user 2 as student02.
		login("student0" + user, "123456").findViewById(R.id.img_topbar_head).performClick();
		centre = next();
		centre.findViewById(R.id.rlayout_my_course).performClick();
		// list() waits until the underway list has rows before row 0 is clicked.
		click(list(next(), R.id.list_course_underway), 0);
	}

	/** 学期 termId 的视频页 → 笔记或讨论 tab */
	private static VideoActivity open(long user, long termId, int tab) {
		course(user, termId);
		VideoActivity page = next();
		// The tabs are clicked only after the chapter list has children;
		// notesTabOpenedBeforeSections shows that clicking earlier gives an empty notes page.
		waitFor("chapters", () -> page.findViewById(R.id.recycler_pinned) != null
				&& ((RecyclerView) page.findViewById(R.id.recycler_pinned)).getChildCount() > 0);
		page.findViewById(tab).performClick();
		// Lets the tab's fragment switch and its first request callbacks run before the caller
		// reads the page.
		settle();
		return page;
	}

	private static void settle() {
		// idleFor moves the main looper's clock forward one second and runs every task due in that
		// window, including delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static ListView list(Activity a, int id) {
		// Waits for the list to exist and for its adapter to hold an item, then settles so layout
		// creates child views; click() and getChildAt callers depend on those children.
		waitFor("list", () -> a.findViewById(id) != null && ((ListView) a.findViewById(id)).getCount() > 0);
		settle();
		return a.findViewById(id);
	}

	/** 适配器重画的第 i 行 */
	private static View row(ListView l, int i) {
		// Passing null as convertView makes the adapter build a fresh view from its current data,
		// so positions outside the visible children can be read too.
		return l.getAdapter().getView(i, null, l);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Returns the values in the order of keys so one List.of can be compared at once; a missing
	 * key yields null.
	 */
	private static List<Object> fields(Map<String, Object> row, String... keys) {
		return Stream.of(keys).map(row::get).collect(Collectors.toList());
	}

	private static List<String> texts(ListView l, int id) {
		// Walks every adapter position, not only the visible children.
		return IntStream.range(0, l.getAdapter().getCount()).mapToObj(i -> text(row(l, i), id)).collect(Collectors.toList());
	}

	private static boolean starShown(ListView l, int i) {
		return ((Checkable) row(l, i).findViewById(R.id.note_star)).isChecked();
	}

	private static void click(ListView l, int i) {
		// Child views are indexed from the first visible position: with first visible 3, position
		// 5 is child 2; callers scroll first (setSelection) when the row may be off screen.
		l.performItemClick(l.getChildAt(i - l.getFirstVisiblePosition()), i, l.getItemIdAtPosition(i));
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** 滑到底（这块小屏上行比列表高，最后再滑一段） */
	private static void scrollToEnd(ListView l) {
		// Each move is followed by settle() so layout and any load-more triggered by reaching the
		// end can run.
		l.setSelection(l.getCount() - 1);
		settle();
		l.scrollListBy(l.getHeight());
		settle();
	}

	private static void drag(View v, int y0, int y1) {
		// All events share one down time and event time, with x fixed at 50.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		// Steps 20 pixels toward y1 and stops only when y equals y1 exactly, so y1 - y0 must be a
		// multiple of 20: pull() uses 5 to 805 (40 moves), deleteNotes 100 to 20 (4 moves).
		for (int y = y0; y != y1; y += Integer.signum(y1 - y0) * 20) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y1, 0));
	}

	/** 回到顶往下拉；Robolectric 不绘制，刷新圈动画的结束（宿主绘制时做的）由这里通知 */
	private static void pull(ListView l) throws Exception {
		l.setSelection(0);
		settle();
		// The list's parent is taken as the pull-to-refresh container the gesture goes to.
		ViewGroup swipe = (ViewGroup) l.getParent();
		drag(swipe, 5, 805);
		// onAnimationEnd is protected on View, so it is reached by reflection and made accessible.
		Method end = View.class.getDeclaredMethod("onAnimationEnd");
		end.setAccessible(true);
		// Calls it on the container's other child, index 1 when the list is child 0 and index 0
		// otherwise.
		end.invoke(swipe.getChildAt(swipe.indexOfChild(l) == 0 ? 1 : 0));
		settle();
	}

	/** 打开板块选择框，点 name */
	private static void choose(Activity a, int button, String name) {
		a.findViewById(button).performClick();
		settle();
		// The chooser's list is looked up in the activity's own decor view.
		ListView d = a.getWindow().getDecorView().findViewById(R.id.discuss_listview);
		// indexOf gives -1 when name is not in the chooser, so name must be one of the listed
		// boards.
		click(d, texts(d, R.id.txt_module_name).indexOf(name));
		settle();
	}

	private static boolean shown(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case;
		// isShown then requires the view and all its ancestors to be visible.
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.stream().anyMatch(View::isShown);
	}

	/** 点显示着的“加载失败，点击重试” */
	private static void retry(Activity a) {
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, "加载失败，点击重试", View.FIND_VIEWS_WITH_TEXT);
		// get() throws when no matching view is shown, so the test fails at this call instead of
		// clicking nothing.
		found.stream().filter(View::isShown).findFirst().get().performClick();
	}

	private static Map<String, Object> note(long id) {
		// Returns null once the note is gone from the store, which deleteNotes relies on.
		return StubServer.store().find("notes", "id", id);
	}

	private static boolean starred(long noteId) {
		// Counts only stars by user 1, the student01 account most tests log in as.
		return StubServer.store().where("noteStars", "noteId", noteId).stream().anyMatch(r -> r.get("userId").equals(1L));
	}

	private static Map<String, Object> last(String name) {
		// The newest row is taken to be the last one in the table; an empty table throws.
		return table(name).get(table(name).size() - 1);
	}

	/** 1 笔记列表：看得到的新的在前、每页 10 条、加载更多、下拉刷新；行的时间、内容、星；换小节重新加载 */
	@Test
	public void notesList() throws Exception {
		// Student 1, term 1, notes tab.
		VideoActivity page = open(1, 1, R.id.video_note);
		ListView l = list(page, R.id.note_list);
		// The first page holds 10 notes.
		assertEquals(10, l.getCount());
		assertEquals("李四的公开笔记：注意大小写敏感。", text(row(l, 0), R.id.note_content));
		// The expected text is built with the same pattern and the JVM's default time zone, so no
		// zone is hard-coded.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1728432600000L), text(row(l, 0), R.id.note_time));
		assertTrue(starShown(l, 1));
		scrollToEnd(l);
		// Reaching the end loads page 2, which adds 4 notes for 14 in all.
		waitFor("page 2", () -> l.getCount() == 14);
		assertEquals("Java由Sun公司于1995年发布。", text(row(l, 13), R.id.note_content));
		pull(l);
		// Pull to refresh reloads from page 1, so the count drops back to 10.
		waitFor("refresh", () -> l.getCount() == 10);
		page.findViewById(R.id.video_class).performClick();
		RecyclerView rows = page.findViewById(R.id.recycler_pinned);
		// The holder at position 2 exists only after scrolling and settling;
		// findViewHolderForAdapterPosition returns null for rows not laid out.
		rows.scrollToPosition(2);
		settle();
		rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.video_class_chapter_content_middle_txt).performClick();
		page.findViewById(R.id.video_note).performClick();
		// After picking the section at class row 2 and returning to notes, the list must hold
		// exactly that section's one note.
		waitFor("section 1.2", () -> texts(l, R.id.note_content).equals(List.of("配置JAVA_HOME环境变量。")));
	}

	/** 2 写笔记：今天的时间、字数，空内容提示，存到本课程学期小节，列表重新加载 */
	@Test
	public void writeNote() {
		VideoActivity page = open(1, 1, R.id.video_note);
		ListView l = list(page, R.id.note_list);
		page.findViewById(R.id.note_btn).performClick();
		Activity write = next();
		String time = text(write, R.id.show_time);
		// Shows today with a morning or afternoon marker and a two-digit hour and minute.
		assertTrue(time, time.matches("今天  (上午|下午)\\d\\d:\\d\\d"));
		// Characters 6 and 7 are the hour digits; the morning marker must appear exactly when the
		// hour is below 12, so an afternoon time reads with hours 12 to 23.
		assertEquals(Integer.parseInt(time.substring(6, 8)) < 12, time.contains("上午"));
		// Saving with no content must only show a toast and keep the screen open.
		write.findViewById(R.id.btn_cancel_note).performClick();
		assertEquals("内容不能为空", latestToast());
		type(write, R.id.insert_note, "新的笔记");
		// Four characters typed gives a count of "4".
		assertEquals("4", text(write, R.id.show_count));
		write.findViewById(R.id.btn_cancel_note).performClick();
		// The screen finishes only after the server has answered the save.
		waitFor("saved", write::isFinishing);
		assertTrue(ShadowToast.showedToast("笔记保存成功"));
		// The note lands on user 1, course 1, term 1 and subsection 1, the section open by
		// default.
		assertEquals(List.of(1L, 1L, 1L, 1L, "新的笔记"), fields(last("notes"), "userId", "courseId", "termId", "subsectionId", "content"));
		// Waits for the reloaded list to put the new note first.
		waitFor("reload", () -> l.getCount() > 0 && text(row(l, 0), R.id.note_content).equals("新的笔记"));
	}

	/** 3 笔记详情：载入自己的笔记，改了保存；应答后才关闭（宿主随即销毁它），列表显示新内容 */
	@Test
	public void editOwnNote() {
		ListView l = list(open(1, 1, R.id.video_note), R.id.note_list);
		click(l, 1);
		// Built from the intent the app started with its own controller, so the test can later
		// drive pause, stop and destroy itself.
		ActivityController<NoteDetailActivity> c = Robolectric.buildActivity(NoteDetailActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		EditText content = c.get().findViewById(R.id.note_detail_content);
		waitFor("note", () -> content.length() > 0);
		assertEquals("复习：第一节的重点。", content.getText().toString());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1728388800000L), text(c.get(), R.id.note_detail_middle_view));
		content.setText("改过的笔记");
		c.get().findViewById(R.id.img_topbar_right).performClick();
		waitFor("closed", c.get()::isFinishing);
		// Destroys the detail screen right after it finishes, as the existing doc comment says the
		// host does; the save toast and list refresh must still follow.
		c.pause().stop().destroy();
		waitFor("saved", () -> ShadowToast.showedToast("保存成功！"));
		// Row 1 of the list is note 12.
		assertEquals("改过的笔记", note(12).get("content"));
		waitFor("reload", () -> l.getCount() == 10 && text(row(l, 1), R.id.note_content).equals("改过的笔记"));
	}

	/** 笔记详情载入失败：显示“加载失败，点击重试”，点了重新载入 */
	@Test
	public void noteDetailRetry() {
		ListView l = list(open(1, 1, R.id.video_note), R.id.note_list);
		// The server is stopped before the click so the detail screen's first load fails.
		StubServer.stop();
		click(l, 1);
		Activity detail = next();
		waitFor("error view", () -> shown(detail, "加载失败，点击重试"));
		// Restarted before the retry click so the second load can succeed.
		StubServer.start();
		retry(detail);
		EditText content = detail.findViewById(R.id.note_detail_content);
		waitFor("note", () -> content.length() > 0);
		assertEquals("复习：第一节的重点。", content.getText().toString());
	}

	/** 4 列表和详情里加星、取消星：服务器记下，重画的行和重新加载的列表都显示 */
	@Test
	public void starNotes() {
		ListView l = list(open(1, 1, R.id.video_note), R.id.note_list);
		assertFalse(starShown(l, 0));
		// Clicks the star in visible child 0 (note 14); starShown then re-renders row 0 from the
		// adapter to prove its data changed, not just the checkbox.
		l.getChildAt(0).findViewById(R.id.note_star).performClick();
		waitFor("star", () -> starred(14));
		assertTrue(starShown(l, 0));
		click(l, 1);
		Activity detail = next();
		Checkable star = detail.findViewById(R.id.collection_check);
		// Row 1 is note 12, which starts out starred, so the detail screen's check turns on once
		// the note loads.
		waitFor("note", star::isChecked);
		detail.findViewById(R.id.collection_check).performClick();
		waitFor("unstar", () -> !starred(12));
		detail.findViewById(R.id.img_topbar_left).performClick();
		assertTrue(detail.isFinishing());
		// Leaving the detail screen reloads the list, and row 1 must no longer be starred.
		waitFor("reload", () -> l.getCount() == 10 && !starShown(l, 1));
	}

	/** 5 删自己的笔记：行消失，马上滑动列表也不出错，服务器删除；删掉最后一条显示空页 */
	@Test
	public void deleteNotes() {
		// Keeps only notes 11 and 12, so the list starts with exactly two rows.
		table("notes").removeIf(r -> !List.of(11L, 12L).contains(r.get("id")));
		VideoActivity page = open(1, 1, R.id.video_note);
		ListView l = list(page, R.id.note_list);
		l.getChildAt(0).findViewById(R.id.note_delete).performClick();
		// Scrolls the list at once, before the delete answer arrives, to check that this does not
		// fail.
		drag(l, 100, 20);
		waitFor("deleted", () -> ShadowToast.showedToast("笔记删除成功"));
		settle();
		assertNull(note(12));
		// One visible child remains after note 12's row is removed.
		assertEquals(1, l.getChildCount());
		assertEquals("字符串要用双引号。", text(l.getChildAt(0), R.id.note_content));
		l.getChildAt(0).findViewById(R.id.note_delete).performClick();
		// Deleting the last note shows the empty page.
		waitFor("empty page", () -> shown(page, "暂无数据"));
		assertNull(note(11));
	}

	/** 6 讨论区：首个板块本小节的帖子，行的标题、作者（匿名）、时间、浏览和回复数；分页、下拉刷新；换板块、我的收藏 */
	@Test
	public void discussionList() throws Exception {
		VideoActivity page = open(1, 1, R.id.video_discuss);
		ListView l = list(page, R.id.discuss_list);
		View r = row(l, 0);
		// Title, author, time, view count and reply count of row 0, joined by spaces.
		assertEquals("第一节讨论 12 张三 " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(1728399600000L) + " 浏览 33 回复 2",
				text(r, R.id.txt_discuss_title) + " " + text(r, R.id.txt_discuss_name) + " " + text(r, R.id.txt_discuss_time)
						+ " " + text(r, R.id.txt_discuss_show_num) + " " + text(r, R.id.txt_discuss_thread_num));
		// Row 8 is an anonymous post, so the author shows the anonymous label.
		assertEquals("匿名用户", text(row(l, 8), R.id.txt_discuss_name));
		scrollToEnd(l);
		// Page 2 adds 2 posts for 12 in all; refresh goes back to the first 10.
		waitFor("page 2", () -> l.getCount() == 12);
		pull(l);
		waitFor("refresh", () -> l.getCount() == 10);
		choose(page, R.id.discuss_left_img, "答疑区");
		// The second board holds two posts, the first anonymous.
		waitFor("board 2", () -> texts(l, R.id.txt_discuss_name).equals(List.of("匿名用户", "李四")));
		choose(page, R.id.discuss_left_img, "我的收藏");
		// The starred-posts choice lists student01's two starred posts.
		waitFor("stars", () -> texts(l, R.id.txt_discuss_title).equals(List.of("JDK安装失败怎么办？", "第一节讨论 2")));
	}

	/** 讨论区载入失败后重试：先载入板块，列出首个板块的帖子，板块选择框里有板块 */
	@Test
	public void discussionRetryLoadsPlates() {
		// Opened on the class tab so the discussion tab's first load can be made to fail.
		VideoActivity page = open(1, 1, R.id.video_class);
		StubServer.stop();
		page.findViewById(R.id.video_discuss).performClick();
		waitFor("error view", () -> shown(page, "加载失败，点击重试"));
		StubServer.start();
		retry(page);
		// After the retry the first board's posts are listed.
		ListView l = list(page, R.id.discuss_list);
		assertEquals("第一节讨论 12", text(row(l, 0), R.id.txt_discuss_title));
		// Picking a board proves the chooser was filled by the retry.
		choose(page, R.id.discuss_left_img, "答疑区");
		waitFor("board 2", () -> texts(l, R.id.txt_discuss_name).equals(List.of("匿名用户", "李四")));
	}

	/** 7 发帖：选板块，填主题和内容，匿名；服务器存下，讨论列表重新加载 */
	@Test
	public void newPost() {
		VideoActivity page = open(1, 1, R.id.video_discuss);
		ListView l = list(page, R.id.discuss_list);
		page.findViewById(R.id.discuss_right_txt).performClick();
		Activity send = next();
		choose(send, R.id.choose_plate_btn, "课程讨论区");
		assertEquals("课程讨论区", text(send, R.id.choose_plate));
		type(send, R.id.posting_title, "新帖子");
		type(send, R.id.posting_info, "帖子内容");
		// Ticking the check makes the post anonymous, stored as isAnonymous 1.
		send.findViewById(R.id.isAnonymous_check).performClick();
		send.findViewById(R.id.img_topbar_right).performClick();
		waitFor("sent", send::isFinishing);
		assertTrue(ShadowToast.showedToast("发帖成功"));
		// Stored as board 1, subsection 1, user 1, anonymous, with the typed title and content.
		assertEquals(List.of(1L, 1L, 1L, 1L, "新帖子", "帖子内容"),
				fields(last("posts"), "plateId", "subsectionId", "userId", "isAnonymous", "title", "content"));
		waitFor("reload", () -> l.getCount() > 0 && text(row(l, 0), R.id.txt_discuss_title).equals("新帖子"));
		// The new post heads the reloaded list and shows the anonymous label.
		assertEquals("匿名用户", text(row(l, 0), R.id.txt_discuss_name));
	}

	private static WebView web(Activity a) {
		// Settles first so the WebView has been added; it is the first child of the first child of
		// rl_web.
		settle();
		return (WebView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.rl_web)).getChildAt(0)).getChildAt(0);
	}

	/** 8 讨论行和讨论消息打开帖子网页（服务器按帖子生成），网页的返回关闭它 */
	@Test
	public void openPost() throws Exception {
		click(list(open(1, 1, R.id.video_discuss), R.id.discuss_list), 0);
		Activity post = next();
		String url = shadowOf(web(post)).getLastLoadedUrl();
		// The post page is opened for post 12 in course 1, term 1, with the login token appended.
		assertTrue(url, url.startsWith("https://app-server.example:8088/mobile/discuss/postDetail.html?id=12&courseId=1&termId=1&token="));
		// Fetches the page from the stub server to check it was built for this post and its
		// replies.
		String html = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(html, html.contains("第一节讨论 12") && html.contains("同意楼主的看法。"));
		((AndroidJavaScript) shadowOf(web(post)).getJavascriptInterface("moocAndroid")).toBack();
		assertTrue(post.isFinishing());
		// Reuses the personal centre saved by course() to open the message list.
		centre.findViewById(R.id.rlayout_my_message).performClick();
		click(list(next(), R.id.list_message), 2);
		// Message row 2 opens the same post page.
		assertTrue(shadowOf(web(next())).getLastLoadedUrl().contains("postDetail.html?id=12&courseId=1&termId=1&token="));
	}

	/** 谁能看、改、删笔记：自己的（含不公开的）和别人公开的看得到；只有自己的能删、能改 */
	@Test
	public void whoMaySeeEditDeleteNotes() {
		// Logged in as user 2 this time.
		ListView l = list(open(2, 1, R.id.video_note), R.id.note_list);
		scrollToEnd(l);
		// Page 2 brings the total for user 2 to 11 notes.
		waitFor("page 2", () -> l.getCount() == 11);
		List<String> contents = texts(l, R.id.note_content);
		// This note is in student01's list in notesList but must not appear for user 2.
		assertFalse(contents.contains("Java由Sun公司于1995年发布。"));
		// User 2's own private note is listed and has its delete button.
		assertEquals(View.VISIBLE, row(l, contents.indexOf("李四的私有笔记，别人看不到。")).findViewById(R.id.note_delete).getVisibility());
		int other = contents.indexOf("复习：第一节的重点。");
		// Another user's public note is listed with delete hidden.
		assertEquals(View.GONE, row(l, other).findViewById(R.id.note_delete).getVisibility());
		// Brings the row on screen so click() finds a child at that position.
		l.setSelection(other);
		settle();
		click(l, other);
		Activity detail = next();
		EditText content = detail.findViewById(R.id.note_detail_content);
		waitFor("note", () -> content.length() > 0);
		// Another user's note opens read-only, with the save button hidden.
		assertFalse(content.isEnabled());
		assertEquals(View.GONE, detail.findViewById(R.id.img_topbar_right).getVisibility());
	}

	/** 发帖必须有板块、主题和内容 */
	@Test
	public void postNeedsBoardTitleAndContent() {
		list(open(1, 1, R.id.video_discuss), R.id.discuss_list).getRootView().findViewById(R.id.discuss_right_txt).performClick();
		Activity send = next();
		type(send, R.id.posting_title, "主题");
		type(send, R.id.posting_info, "内容");
		send.findViewById(R.id.img_topbar_right).performClick();
		assertEquals("请选择板块！", latestToast());
		choose(send, R.id.choose_plate_btn, "答疑区");
		// A title of a single space counts as empty.
		type(send, R.id.posting_title, " ");
		send.findViewById(R.id.img_topbar_right).performClick();
		assertEquals("主题不能为空！", latestToast());
		type(send, R.id.posting_title, "主题");
		type(send, R.id.posting_info, "");
		send.findViewById(R.id.img_topbar_right).performClick();
		assertEquals("内容不能为空！", latestToast());
		// Settles so any request sent would have reached the server; the post count stays 16, so
		// none of the three attempts was saved.
		settle();
		assertEquals(16, table("posts").size());
	}

	/** 没有小节的课程：笔记页为空，写笔记提示“当前没有小节课程” */
	@Test
	public void noSectionNoNote() {
		// Removes all sections of term 2, leaving that course with no section.
		table("sections").removeIf(r -> r.get("termId").equals(2L));
		VideoActivity page = open(1, 2, R.id.video_note);
		waitFor("empty page", () -> shown(page, "暂无数据"));
		page.findViewById(R.id.note_btn).performClick();
		assertEquals("当前没有小节课程", latestToast());
		// No write screen was started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** 只有一章、小节还没到时就点“笔记”：笔记页先为空；之后点小节，列出它的笔记 */
	@Test
	public void notesTabOpenedBeforeSections() {
		// Keeps only chapter 1 of term 1.
		table("chapters").removeIf(r -> r.get("termId").equals(1L) && !r.get("id").equals(1L));
		course(1, 1);
		VideoActivity page;
		// 视频页建好之前服务器不答，章列表不会先到
		synchronized (StubServer.store()) {
			page = next();
		}
		// 主线程一次只跑一个任务：章列表一到（下面的 tab 出现）就点“笔记”，小节列表还没处理
		View tab = page.findViewById(R.id.video_note);
		// Ten-second real-time deadline for the loop below.
		long end = System.currentTimeMillis() + 10000;
		// Runs one main-looper task at a time, so the loop stops right after the task that shows
		// the tab, before the section list's answer is handled; when idle it sleeps 5 ms to let
		// the network thread deliver.
		while (!tab.isShown()) {
			assertTrue("timed out waiting for chapters", System.currentTimeMillis() < end);
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				SystemClock.sleep(5);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		tab.performClick();
		// Runs only the pending fragment transaction, not other looper tasks, so the notes page is
		// checked before the sections arrive.
		page.getSupportFragmentManager().executePendingTransactions();
		assertTrue(shown(page, "暂无数据"));
		// 小节到了，页面回到课堂 tab
		waitFor("sections", () -> page.findViewById(R.id.recycler_pinned) != null
				&& ((RecyclerView) page.findViewById(R.id.recycler_pinned)).getAdapter().getItemCount() == 4);
		RecyclerView rows = page.findViewById(R.id.recycler_pinned);
		// Position 1 is section 1.1.
		rows.scrollToPosition(1);
		settle();
		rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_class_chapter_content_middle_txt).performClick();
		page.findViewById(R.id.video_note).performClick();
		ListView l = page.findViewById(R.id.note_list);
		// Section 1.1 has 10 notes on its first page.
		waitFor("notes of 1.1", () -> l.getCount() == 10);
	}

	/** 笔记和讨论页的视图重建而片段还在（如从返回栈回来）：不重复登记事件，重建后照常载入 */
	@Test
	public void tabViewsRecreated() {
		VideoActivity page = open(1, 1, R.id.video_note);
		page.findViewById(R.id.video_discuss).performClick();
		settle();
		rebuildViews(page);
		page.findViewById(R.id.video_note).performClick();
		// After the views are rebuilt the notes tab still loads its first page of 10.
		assertEquals(10, list(page, R.id.note_list).getCount());
	}
}
