/*
 * Robolectric tests for the course video page: chapter list, playback order, resume points and
 * saved progress, timed quiz pages, quality choice, lifecycle and the page's links. A create
 * listener records every ShadowMediaPlayer so player() is always the newest one; page() builds
 * VideoActivity from the intent the app started and keeps its controller in host, so tests can
 * pause, resume and destroy it. run() advances the main looper and returns true, so it can lead
 * the && conditions polled by waitFor. Row positions depend on which chapters are open: with only
 * chapter 1 open, row 0 is its header, rows 1 to 3 its sections, row 4 chapter 2 and row 5 chapter
 * 3.
 */
package com.telvatra.ymdsz;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.greendao.DBManager;
import com.greendao.VideoingVO;
import com.ralviria.media.widget.MediaPlayerView;
import com.telvatra.fiflibrary.app.AppConstants;
import com.telvatra.ymdsz.activitys.PersonalCenterActivity;
import com.telvatra.ymdsz.activitys.VideoActivity;
import com.telvatra.ymdsz.activitys.WebViewActivity;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.models.CourseFileVO;
import com.telvatra.ymdsz.utils.AndroidJavaScript;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 课程视频页：章节、播放、续播与进度、随堂练习、清晰度、生命周期、课堂页的链接 */
@RunWith(RobolectricTestRunner.class)
public class VideoPageTest extends AppTestCase {
	/**
	 * Prefix of the online video data sources that the tests expect.
	 */
	private static final String FILES = "https://server.example:8088/files/";
	/**
	 * Each test gets a new instance, so this list starts empty per test.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	/**
	 * Controller of the video page built in page(), used to drive its lifecycle.
	 */
	private ActivityController<VideoActivity> host;
	/**
	 * Kept from myCourses so a later step can open the cached-video list.
	 */
	private PersonalCenterActivity centre;

	@Before
	public void decoder() throws Exception {
		// 宿主的部分（设备的解码器）：每个视频 100 秒，准备 100 毫秒
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 100));
		// Records every player shadow as it is created.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** 登录 student01 → 个人中心 → 我的课程 → 第一门（排成 Java 程序设计，学期 1） */
	private void myCourses() {
		List<Map<String, Object>> enrolments = StubServer.store().table("enrolments");
		// Moves the first enrolment to the end of the list.
		enrolments.add(enrolments.remove(0));
		login("student01", "123456").findViewById(R.id.img_topbar_head).performClick();
		centre = next();
		centre.findViewById(R.id.rlayout_my_course).performClick();
		// The explicit type argument lets next()'s result be used directly for findViewById.
		first(AppTestCase.<Activity>next().findViewById(R.id.list_course_underway));
	}

	private static void first(ListView list) {
		waitFor("list", () -> list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
	}

	private VideoActivity openJava() {
		myCourses();
		return page();
	}

	/** 打开应用请求的视频页，等视频播起来 */
	private VideoActivity page() {
		// Built here instead of through next() so host can drive the page's lifecycle.
		host = Robolectric.buildActivity(VideoActivity.class, started()).setup();
		// Polls in 20 ms looper steps until the chapter rows exist and the player is really
		// playing.
		waitFor("video", () -> run(20) && rows() != null && rows().getChildCount() > 0 && player().isReallyPlaying());
		return host.get();
	}

	/**
	 * Always returns true so it can sit in && chains.
	 */
	private static boolean run(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		return true;
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private ShadowMediaPlayer player() {
		// Newest player; throws when none has been created.
		return players.get(players.size() - 1);
	}

	private void assertPlays(String file) {
		assertEquals(DataSource.toDataSource(file), player().getDataSource());
	}

	private MediaPlayerView playerView() {
		return host.get().findViewById(R.id.player_view);
	}

	private int second() {
		// Whole seconds by integer division: 12999 ms gives 12.
		return playerView().getCurrentPosition() / 1000;
	}

	private RecyclerView rows() {
		return host.get().findViewById(R.id.recycler_pinned);
	}

	/** 滚到第 i 行并取它 */
	private View row(int i) {
		rows().scrollToPosition(i);
		run(20);
		// The holder exists only after scrolling and a short run.
		return rows().findViewHolderForAdapterPosition(i).itemView;
	}

	private void tap(int i) {
		row(i).findViewById(R.id.video_class_chapter_content_middle_txt).performClick();
		// 400 ms covers the 100 ms preparation delay set in decoder().
		run(400);
	}

	/** 打开第二章（表头在第 4 行），等列表有 count 行 */
	private void openChapter2(int count) {
		// With chapter 1 open, row 4 is chapter 2's header.
		row(4).performClick();
		waitFor("chapter 2", () -> run(20) && rows().getAdapter().getItemCount() == count);
		run(400);
	}

	private String titles(int from, int to) {
		List<String> titles = new ArrayList<>();
		for (int i = from; i < to; i++) {
			// The first TextView in depth-first order is taken as the row's title.
			TextView text = find(row(i), v -> v instanceof TextView);
			titles.add(text.getText().toString());
		}
		return titles.toString();
	}

	private boolean highlighted(int i) {
		return row(i).findViewById(R.id.current_play).getVisibility() == View.VISIBLE;
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Predicate<View> what) {
		if (what.test(view)) {
			return (T) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), what);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Predicate<View> text(String text) {
		return v -> v instanceof TextView && text.contentEquals(((TextView) v).getText());
	}

	/** 播放器控制条上显示着的按钮 */
	private View control(String text) {
		// Only shown views match, so a hidden button counts as absent and null is returned.
		return find(playerView(), text(text).and(View::isShown));
	}

	/** 服务器记下的 student01 观看进度 */
	private static long progress(long resourceId, String field) {
		// Sums the field over all student01 records for the resource; with no record the sum is 0.
		return StubServer.store().where("videoProgress", "userId", 1).stream()
				.filter(r -> (long) r.get("resourceId") == resourceId).mapToLong(r -> (long) r.get(field)).sum();
	}

	/** 应用打开的下一个界面，须是 screen */
	private static Intent opened(String screen) {
		Intent intent = started();
		// Consumes the next started intent and fails if it is for another screen.
		assertTrue(intent.getComponent().getClassName().endsWith("." + screen));
		return intent;
	}

	private static void popup(int id) {
		// Clicks an item in the most recently shown popup window.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	private boolean seekable() {
		return find(playerView(), v -> v instanceof SeekBar).isEnabled();
	}

	private Intent nextQuiz() {
		// peekNextStartedActivity does not consume the intent, so started() can return it
		// afterward.
		waitFor("quiz", () -> run(100) && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return started();
	}

	@Test
	public void opensChapterListAndPlaysFirstVideoAfterRetry() {
		// The server is stopped only after the course is chosen, so only the video page's loads
		// fail.
		myCourses();
		StubServer.stop();
		host = Robolectric.buildActivity(VideoActivity.class, started()).setup();
		View error = find(host.get().getWindow().getDecorView(), text("加载失败，点击重试"));
		waitFor("error view", () -> run(20) && error.isShown());
		StubServer.start();
		error.performClick();
		waitFor("video", () -> run(20) && rows() != null && rows().getChildCount() > 0 && player().isReallyPlaying());
		// Chapter 1 open with its three sections, chapters 2 and 3 closed.
		assertEquals("[第一章 Java语言概述, 1.1 Java简介, 1.2 开发环境搭建, 1.3 第一个Java程序, 第二章 基本数据类型, 第三章 流程控制]",
				titles(0, 6));
		assertEquals("Java程序设计", ((TextView) host.get().findViewById(R.id.class_smallcourse_text)).getText().toString());
		assertPlays(FILES + "java_1_1.mp4");
		// Row 1 (section 1.1) is marked as playing.
		assertTrue(highlighted(1));
	}

	/** 课程还没有章：显示“加载失败，点击重试”，不崩溃 */
	@Test
	public void courseWithoutChaptersShowsErrorView() {
		StubServer.store().table("chapters").removeIf(r -> r.get("termId").equals(1L));
		myCourses();
		host = Robolectric.buildActivity(VideoActivity.class, started()).setup();
		View error = find(host.get().getWindow().getDecorView(), text("加载失败，点击重试"));
		waitFor("error view", () -> run(20) && error.isShown());
	}

	@Test
	public void chapterLoadsOnceAndSectionsPlayInOrder() {
		openJava();
		// Clicking the loaded chapter 1 header leaves the six rows unchanged, since row 5 is still
		// chapter 3's header below.
		row(0).performClick();
		// 先播第三章的 3.1（第 6 行），再打开第二章：它的三节插在上面，3.1 移到第 9 行
		row(5).performClick();
		// Chapter 3's two sections are added, giving 8 rows.
		waitFor("chapter 3", () -> run(20) && rows().getAdapter().getItemCount() == 8);
		tap(6);
		assertPlays(FILES + "java_3_1.mp4");
		// Chapter 2's header is clicked here and again in openChapter2, and the list must still
		// end at 11 rows, so its three sections are added only once.
		row(4).performClick();
		openChapter2(11);
		assertEquals("[1.3 第一个Java程序, 第二章 基本数据类型, 2.1 变量与常量, 2.2 阅读材料：数据类型表, 2.3 类型转换（视频文件缺失）, 第三章 流程控制]",
				titles(3, 9));
		// 3.1 moved from row 6 to row 9 and stays marked; chapter 1's section 1.1 is no longer
		// marked.
		assertTrue(highlighted(9));
		assertFalse(highlighted(1));
		// Row 6 is the reading material, which has no playable resource, so the player stays on
		// 3.1.
		tap(6);
		assertEquals("没有可播放的资源", latestToast());
		assertPlays(FILES + "java_3_1.mp4");
		tap(5);
		assertPlays(FILES + "java_2_1.mp4");
		assertTrue(highlighted(5));
		// Row 3 is 1.3; it may not start before 1.2 is finished.
		tap(3);
		assertEquals("请按顺序播放", latestToast());
		assertPlays(FILES + "java_2_1.mp4");
	}

	@Test
	public void progressIsSavedAtTheEndAndUnlocksNextSection() {
		openJava();
		// Section 1.2 resumes at 40 s of 100 s, so 61 s of playing (40 + 61 = 101) runs past its
		// end.
		tap(2);
		run(61000);
		// Taps 1.3 repeatedly because it unlocks only after the server has recorded the end.
		waitFor("1.3 unlocked", () -> {
			tap(3);
			return player().getDataSource().equals(DataSource.toDataSource(FILES + "java_1_3.mp4"));
		});
		// The finished record allows seeking and resets the start time to 0.
		assertEquals(1, progress(102, "allowAdjust"));
		assertEquals(0, progress(102, "startTime"));
	}

	@Test
	public void quizOpensExercisePageAndBackGoesOn() throws Exception {
		openJava();
		// The quiz opens by itself while 1.1 plays.
		Intent quiz = nextQuiz();
		assertTrue(quiz.getComponent().getClassName().endsWith(".WebViewActivity"));
		assertEquals(3, quiz.getIntExtra("type", 0));
		// Pauses the video page as a screen opening on top would.
		host.pause();
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, quiz).setup().get();
		run(10);
		WebView view = find(web.getWindow().getDecorView(), v -> v instanceof WebView);
		String url = shadowOf(view).getLastLoadedUrl();
		// Quiz page for resource 101 at second 20.
		assertEquals("https://app-server.example:8088/mobile/doHomework/doExercise.html?courseId=1&termId=1&resourceId=101&time=20", url);
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("Java源文件的扩展名是什么？"));
		}
		AndroidJavaScript js = (AndroidJavaScript) shadowOf(view).getJavascriptInterface("moocAndroid");
		assertEquals(AppContext.getInstance().getToken(), js.getToken());
		assertTrue(js.getUserInfo().contains("student01"));
		// The bridge's back action finishes the quiz screen, and resuming the video page restarts
		// playback.
		js.toBack();
		assertTrue(web.isFinishing());
		host.resume();
		assertTrue(player().isReallyPlaying());
	}

	@Test
	public void pausesWithScreenAndPageAndLeavingStopsAll() {
		VideoActivity page = openJava();
		// Fakes the task list with the video page as the top activity before the screen
		// broadcasts.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = page.getComponentName();
		shadowOf((ActivityManager) page.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		page.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		run(10);
		assertFalse(player().isReallyPlaying());
		page.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		run(10);
		assertTrue(player().isReallyPlaying());
		host.pause();
		assertFalse(player().isReallyPlaying());
		host.resume();
		assertTrue(player().isReallyPlaying());

		control("全屏").performClick();
		// Full screen is play mode 0; the first back returns to mode 1 without finishing the page,
		// the second finishes it.
		assertEquals(0, playerView().getPlayMode());
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, playerView().getPlayMode());
		assertFalse(page.isFinishing());
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		host.pause().stop().destroy();
		// Destroying the page leaves the player in END.
		assertEquals(ShadowMediaPlayer.State.END, player().getState());
		// 页面走后主线程上不再有它的计时（随堂练习的每秒检查）
		run(3000);
		// No task is left scheduled on the main looper.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void moreMenusOpenHomeworkCoursewareAndTermHomework() {
		VideoActivity page = openJava();
		row(0).findViewById(R.id.img_right_chapter).performClick();
		popup(R.id.homework);
		// The chapter menu opens homework for chapter 1.
		assertEquals("1", opened("HomeworkListActivity").getStringExtra("chapterId"));
		row(1).findViewById(R.id.img_right_content).performClick();
		popup(R.id.courseware);
		CourseFileVO ware = opened("CourseWareActivity").getParcelableExtra("CourseFileVO");
		assertEquals("Java程序设计", ware.getCourseName());
		assertEquals(1, ware.getSubsectionId());
		page.findViewById(R.id.btn_right).performClick();
		// The page's right button opens term homework for term 1.
		assertEquals("1", opened("TermHomeworkListActivity").<CourseFileVO>getParcelableExtra("CourseFileVO").getTermId());
	}

	@Test
	public void resumePointOnlineAndOfDownloadedVideoStoredLocally() {
		openJava();
		// 1.1 resumes at 12 s and may be sought; 1.2 resumes at 40 s and may not until finished.
		assertEquals(12, second());
		assertTrue(seekable());
		tap(2);
		assertEquals(40, second());
		assertFalse(seekable());
		host.pause().stop().destroy();

		// 1.2 已下载完（下载中的记录移入已下载），本地记着看到第 30 秒；从“缓存视频”打开
		VideoingVO row = new VideoingVO();
		row.setCourseId(1);
		row.setTermId("1");
		row.setResourceId(102);
		row.setStartTime(30);
		row.setUserName("student01");
		AppContext.getInstance().dbManager.insertVideoing(row);
		// Moves the downloading record for 102 into the downloaded table.
		AppContext.getInstance().dbManager.deleteAndInsertVideoVO(102);
		centre.findViewById(R.id.rlayout_cache_video).performClick();
		// Two screens in a row each list downloads under videoed_list, and the first row of each
		// is opened.
		first(AppTestCase.<Activity>next().findViewById(R.id.videoed_list));
		first(AppTestCase.<Activity>next().findViewById(R.id.videoed_list));
		page();
		// The local file is the download path followed by the resource id and user name.
		assertPlays(AppConstants.VIDEO_DOWNLOAD_PATH + "102student01");
		assertEquals(30, second());
		assertFalse(seekable());
		// 30 + 71 = 101 s, past the 100 s end.
		run(71000);
		// 看完后本地续播位置为 0，重启后的应用（新的 DBManager）从数据库读到的也是
		waitFor("start time", () -> run(20)
				&& AppContext.getInstance().dbManager.queryVideoedResourceId(102).get(0).getStartTime() == 0);
		// A new DBManager reads the database afresh, so the 0 was written to it and not only kept
		// in memory.
		assertEquals(0, new DBManager(RuntimeEnvironment.getApplication()).queryVideoedResourceId(102).get(0).getStartTime());
		assertEquals(1, progress(102, "allowAdjust"));
	}

	@Test
	public void quizTimesFollowThePlayingVideoAndOpenOncePerSecond() {
		openJava();
		// Nine rows: the six rows plus chapter 2's three sections.
		openChapter2(9);
		// Row 5 is 2.1, resource 104, whose quiz is due at second 10.
		tap(5);
		Intent quiz = nextQuiz();
		assertEquals("104", quiz.getStringExtra("resourceId"));
		assertEquals("10", quiz.getStringExtra("time"));
		host.pause();
		host.resume();
		// After a pause and resume, 1.5 s of looper time must not open the same quiz again.
		run(1500);
		assertNull(started());
	}

	@Test
	public void qualityChoiceOffersThePlayingSectionsQualitiesAndKeepsPosition() {
		openJava();
		tap(2);
		// The current quality button opens the choices for 1.2, which offer only the low quality
		// besides it.
		control("标清").performClick();
		assertNull(control("超清"));
		assertNull(control("高清"));
		control("流畅").performClick();
		run(300);
		assertPlays(FILES + "java_1_2_low.mp4");
		// The switch keeps the 40 s position.
		assertEquals(40, second());
	}
}
