package com.telvatra.ymdsz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvatra.ymdsz.activitys.DiscussWebViewActivity;
import com.telvatra.ymdsz.activitys.NoteActivity;
import com.telvatra.ymdsz.activitys.NoteDetailActivity;
import com.telvatra.ymdsz.activitys.SendDiscussActivity;
import com.telvatra.ymdsz.activitys.VideoActivity;
import com.telvatra.ymdsz.utils.AndroidJavaScript;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotesDiscussTest extends AppTestCase {
	private static Activity centre;

	@Before
	public void decoder() {
		// 设备解码器（宿主的部分）：每个视频 100 秒，准备 100 毫秒
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 100));
	}

	private static List<Map<String, Object>> table(String name) {
		return StubServer.store().table(name);
	}

	/** 登录 → 个人中心 → 我的课程 → 学期 termId 的视频页（该学期排到列表第一行），再点笔记或讨论 tab */
	private static VideoActivity open(String user, long termId, int tab) {
		long uid = user.equals("student02") ? 2 : 1;
		table("enrolments").removeIf(r -> r.get("userId").equals(uid) && r.get("termId").equals(termId));
		table("enrolments").add(new HashMap<>(Map.of("id", 99L, "userId", uid, "termId", termId, "courseId", termId)));
		login(user, "123456").findViewById(R.id.img_topbar_head).performClick();
		centre = next();
		centre.findViewById(R.id.rlayout_my_course).performClick();
		Activity courses = next();
		ListView list = courses.findViewById(R.id.list_course_underway);
		waitFor("my courses", () -> list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		VideoActivity page = next();
		waitFor("chapters", () -> page.findViewById(R.id.recycler_pinned) != null
				&& ((RecyclerView) page.findViewById(R.id.recycler_pinned)).getChildCount() > 0);
		page.findViewById(tab).performClick();
		settle();
		return page;
	}

	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static ListView list(Activity a, int id) {
		waitFor("list", () -> a.findViewById(id) != null && ((ListView) a.findViewById(id)).getCount() > 0);
		settle();
		return a.findViewById(id);
	}

	/** 第 i 行（列表的适配器重新画出的） */
	private static View row(ListView l, int i) {
		return l.getAdapter().getView(i, null, l);
	}

	private static String text(ListView l, int i, int id) {
		return ((TextView) row(l, i).findViewById(id)).getText().toString();
	}

	private static List<String> texts(ListView l, int id) {
		List<String> all = new ArrayList<>();
		for (int i = 0; i < l.getCount(); i++) {
			all.add(text(l, i, id));
		}
		return all;
	}

	private static void click(ListView l, int i) {
		l.performItemClick(l.getChildAt(i - l.getFirstVisiblePosition()), i, l.getItemIdAtPosition(i));
	}

	private static String time(long ms, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	/** 滑到列表底（行比这个小屏上的列表高，所以最后再滑一段） */
	private static void scrollToEnd(ListView l) {
		l.setSelection(l.getCount() - 1);
		settle();
		l.scrollListBy(l.getHeight());
		settle();
	}

	/** 手指按在 v 上从 y0 滑到 y1 */
	private static void drag(View v, int y0, int y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		for (int y = y0; y != y1; y += Integer.signum(y1 - y0) * 20) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y1, 0));
	}

	/** 回到列表顶，往下拉 */
	private static void pull(ListView l) {
		l.setSelection(0);
		settle();
		drag((View) l.getParent(), 5, 805);
		settle();
	}

	/** 点 button 打开板块选择框，点名为 name 的一行 */
	private static void choose(Activity a, int button, String name) {
		a.findViewById(button).performClick();
		settle();
		ListView d = a.getWindow().getDecorView().findViewById(R.id.discuss_listview);
		int i = texts(d, R.id.txt_module_name).indexOf(name);
		click(d, i);
		settle();
	}

	private static boolean shown(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.stream().anyMatch(View::isShown);
	}

	private static Object note(long id, String key) {
		Map<String, Object> row = StubServer.store().find("notes", "id", id);
		return row == null ? null : row.get(key);
	}

	private static boolean starred(long noteId) {
		return table("noteStars").stream().anyMatch(r -> r.get("userId").equals(1L) && r.get("noteId").equals(noteId));
	}

	/** 工作 1：本小节看得到的笔记新的在前，每页 10 条，加载更多，下拉刷新；每行时间、内容、星；换小节重新加载 */
	@Test
	public void notesList() {
		VideoActivity page = open("student01", 1, R.id.video_note);
		ListView l = list(page, R.id.note_list);
		assertEquals(10, l.getCount());
		assertEquals("李四的公开笔记：注意大小写敏感。", text(l, 0, R.id.note_content));
		assertEquals(time(1728432600000L, "yyyy-MM-dd HH:mm:ss"), text(l, 0, R.id.note_time));
		assertTrue(((ToggleButton) row(l, 1).findViewById(R.id.note_star)).isChecked());
		scrollToEnd(l);
		waitFor("page 2", () -> l.getCount() == 14);
		assertEquals("Java由Sun公司于1995年发布。", text(l, 13, R.id.note_content));
		pull(l);
		waitFor("refresh", () -> l.getCount() == 10);
		page.findViewById(R.id.video_class).performClick();
		settle();
		RecyclerView rows = page.findViewById(R.id.recycler_pinned);
		rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.video_class_chapter_content_middle_txt).performClick();
		page.findViewById(R.id.video_note).performClick();
		waitFor("section 1.2", () -> l.getCount() == 1);
		assertEquals("配置JAVA_HOME环境变量。", text(l, 0, R.id.note_content));
	}

	/** 工作 2：写笔记：今天的时间、字数，空内容提示，存到本课程学期小节，列表重新加载 */
	@Test
	public void writeNote() {
		VideoActivity page = open("student01", 1, R.id.video_note);
		ListView l = list(page, R.id.note_list);
		page.findViewById(R.id.note_btn).performClick();
		NoteActivity write = next();
		String shownTime = ((TextView) write.findViewById(R.id.show_time)).getText().toString();
		assertTrue(shownTime, shownTime.matches("今天  (上午|下午)\\d\\d:\\d\\d"));
		assertEquals(Integer.parseInt(shownTime.substring(6, 8)) < 12, shownTime.contains("上午"));
		write.findViewById(R.id.btn_cancel_note).performClick();
		assertEquals("内容不能为空", latestToast());
		((EditText) write.findViewById(R.id.insert_note)).setText("新的笔记");
		assertEquals("4", ((TextView) write.findViewById(R.id.show_count)).getText().toString());
		write.findViewById(R.id.btn_cancel_note).performClick();
		waitFor("saved", write::isFinishing);
		assertEquals("笔记保存成功", latestToast());
		Map<String, Object> saved = table("notes").get(table("notes").size() - 1);
		assertEquals(List.of(1L, 1L, 1L, 1L, "新的笔记"), List.of(saved.get("userId"), saved.get("courseId"),
				saved.get("termId"), saved.get("subsectionId"), saved.get("content")));
		waitFor("reload", () -> l.getCount() > 0 && "新的笔记".equals(text(l, 0, R.id.note_content)));
	}

	/** 工作 3：笔记详情：载入自己的笔记，改了保存，应答之后才关闭（宿主随即销毁它），列表显示新内容 */
	@Test
	public void editOwnNote() {
		VideoActivity page = open("student01", 1, R.id.video_note);
		ListView l = list(page, R.id.note_list);
		click(l, 1);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<NoteDetailActivity> c = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup();
		NoteDetailActivity detail = c.get();
		EditText content = detail.findViewById(R.id.note_detail_content);
		waitFor("note", () -> content.length() > 0);
		assertEquals("复习：第一节的重点。", content.getText().toString());
		assertEquals(time(1728388800000L, "yyyy-MM-dd HH:mm:ss"),
				((TextView) detail.findViewById(R.id.note_detail_middle_view)).getText().toString());
		assertTrue(content.isEnabled());
		content.setText("改过的笔记");
		detail.findViewById(R.id.img_topbar_right).performClick();
		waitFor("closed", detail::isFinishing);
		c.pause().stop().destroy();
		waitFor("saved", () -> "保存成功！".equals(latestToast()));
		assertEquals("改过的笔记", note(12, "content"));
		waitFor("reload", () -> l.getCount() == 10 && "改过的笔记".equals(text(l, 1, R.id.note_content)));
	}

	/** 工作 4：列表和详情里加星、取消星：服务器记下，重画的行和重新加载的列表都显示 */
	@Test
	public void starNotes() {
		VideoActivity page = open("student01", 1, R.id.video_note);
		ListView l = list(page, R.id.note_list);
		ToggleButton star = l.getChildAt(0).findViewById(R.id.note_star);
		assertFalse(star.isChecked());
		star.performClick();
		waitFor("star", () -> starred(14));
		assertTrue(((ToggleButton) row(l, 0).findViewById(R.id.note_star)).isChecked());
		click(l, 1);
		NoteDetailActivity detail = next();
		ToggleButton detailStar = detail.findViewById(R.id.collection_check);
		waitFor("note", () -> detailStar.isChecked());
		detailStar.performClick();
		waitFor("unstar", () -> !starred(12));
		detail.findViewById(R.id.img_topbar_left).performClick();
		assertTrue(detail.isFinishing());
		waitFor("reload", () -> l.getCount() == 10 && !((ToggleButton) row(l, 1).findViewById(R.id.note_star)).isChecked());
	}

	/** 工作 5：删自己的笔记：行消失而列表不出错，服务器删除；删掉最后一条显示空页 */
	@Test
	public void deleteNotes() {
		table("notes").removeIf(r -> !List.of(11L, 12L).contains(r.get("id")));
		VideoActivity page = open("student01", 1, R.id.video_note);
		ListView l = list(page, R.id.note_list);
		l.getChildAt(0).findViewById(R.id.note_delete).performClick();
		drag(l, 100, 20);
		settle();
		waitFor("deleted", () -> "笔记删除成功".equals(latestToast()));
		assertNull(note(12, "content"));
		assertEquals(1, l.getChildCount());
		assertEquals("字符串要用双引号。", ((TextView) l.getChildAt(0).findViewById(R.id.note_content)).getText().toString());
		l.getChildAt(0).findViewById(R.id.note_delete).performClick();
		waitFor("empty page", () -> shown(page, "暂无数据"));
		assertNull(note(11, "content"));
	}

	/** 工作 6：讨论区：第一个板块本小节的帖子，每行标题、作者（匿名）、时间、浏览和回复数；分页、下拉刷新；换板块、我的收藏 */
	@Test
	public void discussionList() {
		VideoActivity page = open("student01", 1, R.id.video_discuss);
		ListView l = list(page, R.id.discuss_list);
		assertEquals(10, l.getCount());
		assertEquals(List.of("第一节讨论 12", "张三", time(1728399600000L, "yyyy-MM-dd HH:mm"), "浏览 33", "回复 2"),
				List.of(text(l, 0, R.id.txt_discuss_title), text(l, 0, R.id.txt_discuss_name), text(l, 0, R.id.txt_discuss_time),
						text(l, 0, R.id.txt_discuss_show_num), text(l, 0, R.id.txt_discuss_thread_num)));
		assertEquals("匿名用户", text(l, 8, R.id.txt_discuss_name));
		scrollToEnd(l);
		waitFor("page 2", () -> l.getCount() == 12);
		pull(l);
		waitFor("refresh", () -> l.getCount() == 10);
		choose(page, R.id.discuss_left_img, "答疑区");
		waitFor("board 2", () -> texts(l, R.id.txt_discuss_title).equals(List.of("main方法能否重载？", "JDK安装失败怎么办？")));
		assertEquals("匿名用户", text(l, 0, R.id.txt_discuss_name));
		choose(page, R.id.discuss_left_img, "我的收藏");
		waitFor("starred", () -> texts(l, R.id.txt_discuss_title).equals(List.of("JDK安装失败怎么办？", "第一节讨论 2")));
	}

	/** 工作 7：发帖：选板块，填主题和内容，匿名；服务器存下，讨论列表重新加载 */
	@Test
	public void newPost() {
		VideoActivity page = open("student01", 1, R.id.video_discuss);
		ListView l = list(page, R.id.discuss_list);
		page.findViewById(R.id.discuss_right_txt).performClick();
		SendDiscussActivity send = next();
		choose(send, R.id.choose_plate_btn, "课程讨论区");
		assertEquals("课程讨论区", ((TextView) send.findViewById(R.id.choose_plate)).getText().toString());
		((EditText) send.findViewById(R.id.posting_title)).setText("新帖子");
		((EditText) send.findViewById(R.id.posting_info)).setText("帖子内容");
		send.findViewById(R.id.isAnonymous_check).performClick();
		send.findViewById(R.id.img_topbar_right).performClick();
		waitFor("sent", send::isFinishing);
		assertEquals("发帖成功", latestToast());
		Map<String, Object> post = table("posts").get(table("posts").size() - 1);
		assertEquals(List.of(1L, 1L, 1L, 1L, "新帖子", "帖子内容"), List.of(post.get("plateId"), post.get("subsectionId"),
				post.get("userId"), post.get("isAnonymous"), post.get("title"), post.get("content")));
		waitFor("reload", () -> l.getCount() > 0 && "新帖子".equals(text(l, 0, R.id.txt_discuss_title)));
		assertEquals("匿名用户", text(l, 0, R.id.txt_discuss_name));
	}

	private static WebView web(Activity a) {
		settle();
		ViewGroup container = (ViewGroup) ((ViewGroup) a.findViewById(R.id.rl_web)).getChildAt(0);
		return (WebView) container.getChildAt(0);
	}

	/** 工作 8：讨论行和讨论消息打开帖子网页（服务器按帖子生成），网页的返回关闭它 */
	@Test
	public void openPost() throws Exception {
		VideoActivity page = open("student01", 1, R.id.video_discuss);
		ListView l = list(page, R.id.discuss_list);
		click(l, 0);
		DiscussWebViewActivity post = next();
		String url = shadowOf(web(post)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://app-server.example:8088/mobile/discuss/postDetail.html?id=12&courseId=1&termId=1&token="));
		String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("第一节讨论 12") && html.contains("同意楼主的看法。"));
		((AndroidJavaScript) shadowOf(web(post)).getJavascriptInterface("moocAndroid")).toBack();
		assertTrue(post.isFinishing());
		centre.findViewById(R.id.rlayout_my_message).performClick();
		Activity messages = next();
		ListView m = list(messages, R.id.list_message);
		click(m, 2);
		url = shadowOf(web(next())).getLastLoadedUrl();
		assertTrue(url, url.contains("postDetail.html?id=12&courseId=1&termId=1&token="));
	}

	/** 谁能看、改、删笔记：自己的（含不公开的）和别人公开的看得到；只有自己的有删除键、能编辑 */
	@Test
	public void whoMaySeeEditDeleteNotes() {
		VideoActivity page = open("student02", 1, R.id.video_note);
		ListView l = list(page, R.id.note_list);
		scrollToEnd(l);
		waitFor("page 2", () -> l.getCount() == 11);
		List<String> contents = texts(l, R.id.note_content);
		assertTrue(contents.contains("李四的私有笔记，别人看不到。"));
		assertFalse(contents.contains("Java由Sun公司于1995年发布。"));
		assertEquals(View.VISIBLE, row(l, contents.indexOf("李四的私有笔记，别人看不到。")).findViewById(R.id.note_delete).getVisibility());
		int other = contents.indexOf("复习：第一节的重点。");
		assertEquals(View.GONE, row(l, other).findViewById(R.id.note_delete).getVisibility());
		l.setSelection(0);
		settle();
		click(l, other);
		NoteDetailActivity detail = next();
		EditText content = detail.findViewById(R.id.note_detail_content);
		waitFor("note", () -> content.length() > 0);
		assertFalse(content.isEnabled());
		assertEquals(View.GONE, detail.findViewById(R.id.img_topbar_right).getVisibility());
	}

	/** 发帖必须有板块、主题和内容 */
	@Test
	public void postNeedsBoardTitleAndContent() {
		VideoActivity page = open("student01", 1, R.id.video_discuss);
		list(page, R.id.discuss_list);
		page.findViewById(R.id.discuss_right_txt).performClick();
		SendDiscussActivity send = next();
		((EditText) send.findViewById(R.id.posting_title)).setText("主题");
		((EditText) send.findViewById(R.id.posting_info)).setText("内容");
		send.findViewById(R.id.img_topbar_right).performClick();
		assertEquals("请选择板块！", latestToast());
		choose(send, R.id.choose_plate_btn, "答疑区");
		((EditText) send.findViewById(R.id.posting_title)).setText(" ");
		send.findViewById(R.id.img_topbar_right).performClick();
		assertEquals("主题不能为空！", latestToast());
		((EditText) send.findViewById(R.id.posting_title)).setText("主题");
		((EditText) send.findViewById(R.id.posting_info)).setText("");
		send.findViewById(R.id.img_topbar_right).performClick();
		assertEquals("内容不能为空！", latestToast());
		settle();
		assertEquals(16, table("posts").size());
		assertFalse(send.isFinishing());
	}

	/** 没有小节的课程：笔记页为空，写笔记提示“当前没有小节课程” */
	@Test
	public void noSectionNoNote() {
		table("sections").removeIf(r -> r.get("termId").equals(2L));
		VideoActivity page = open("student01", 2, R.id.video_note);
		waitFor("empty page", () -> shown(page, "暂无数据"));
		page.findViewById(R.id.note_btn).performClick();
		assertEquals("当前没有小节课程", latestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
