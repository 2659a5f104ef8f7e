/*
 * Tests downloading through the real DownService, with lesson videos and section files queued from
 * the course video page and the download centre screens checked as they follow each download. Each
 * test builds the service in a Robolectric controller and routes the app's bind calls to it.
 * serve() then hands over every pending start request, so nothing downloads until a test calls it.
 * Progress is read from toasts, row texts, the local database and the stub server's store. Every
 * wait advances the main looper in 20 ms steps, which lets posted callbacks and delayed tasks run.
 */
package com.telvatra.ymdsz;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.greendao.VideoedVO;
import com.ralviria.media.widget.MediaPlayerView;
import com.telvatra.fiflibrary.app.AppConstants;
import com.telvatra.fiflibrary.utils.FileUtil;
import com.telvatra.ymdsz.activitys.VideoDCActivity;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.downloadcenter.service.DownService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 下载：视频与资料加入队列、DownService 依次下载、下载中心（进度、暂停、继续、删除、播放与打开）、失败与重启 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestCase {
	/**
	 * Downloaded videos are saved under VIDEO as resource id plus user name, with no extension
	 * (101 for student01 gives "101student01"). Files are saved under FILE the same way, plus
	 * ".pdf".
	 */
	private static final String VIDEO = AppConstants.VIDEO_DOWNLOAD_PATH, FILE = AppConstants.FILE_DOWNLOAD_PATH;
	/**
	 * Shadows of every MediaPlayer the app creates, in creation order; the playback test reads the
	 * last one.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private ServiceController<DownService> host;
	/**
	 * Counts up across the whole test, so each startCommand gets a new, increasing start id.
	 */
	private int startId;
	/**
	 * Set by openJava and reused by later steps that return to the personal centre or the course
	 * list.
	 */
	private Activity centre, courses;

	@Before
	public void host() {
		// 宿主的部分：挂载的存储卡（下载目录先清空）、解码器、绑定 DownService 时交出它的 Binder
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileUtil.delete(new File(VIDEO));
		FileUtil.delete(new File(FILE));
		// Every media source reports a 100000 ms duration and a 100 ms preparation delay, so
		// players can prepare and play without real media.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 100));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		host = Robolectric.buildService(DownService.class).create();
		// Binding to DownService yields the binder of the same instance that serve() starts, so
		// the app's bound calls and its start requests reach one service.
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), DownService.class), host.get().onBind(null));
	}

	@After
	public void stop() {
		host.destroy();
	}

	/** 宿主的部分：把应用 startService 的请求依次交给 DownService */
	private void serve() {
		Intent intent;
		// Robolectric only records startService calls, so queued downloads begin only when the
		// loop replays them; requests started during a command are picked up by the same loop.
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			host.withIntent(intent).startCommand(0, ++startId);
		}
	}

	/** 宿主的部分：存储卡剩余 blocks 块（每块 4KB） */
	private static void free(int blocks) {
		// The total block count is twice the free count. At 4096 bytes per block, free(256) gives
		// 1048576 bytes, shown as "1.00MB", and free(512) gives "2.00MB".
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void until(String what, BooleanSupplier condition) {
		// Advancing the looper before each check is what lets the condition ever turn true, since
		// the app's work and the service's callbacks are posted to the main thread.
		waitFor(what, () -> {
			idle(20);
			return condition.getAsBoolean();
		});
	}

	private static void done(String name) {
		// The completion toast has two spaces between the label and the name, so the comparison
		// must keep them.
		until(name, () -> ("下载完成  " + name).equals(latestToast()));
	}

	/** student01 登录 → 个人中心 → 我的课程（第一门排成 Java 程序设计，学期 1）→ 视频页 */
	private Activity openJava() {
		// Moves the first enrolment row to the end of the stub table, which leaves the Java course
		// first in the list of courses in progress.
		StubServer.store().table("enrolments").add(StubServer.store().table("enrolments").remove(0));
		login("student01", "123456").findViewById(R.id.img_topbar_head).performClick();
		centre = next();
		centre.findViewById(R.id.rlayout_my_course).performClick();
		courses = next();
		return open(courses, R.id.list_course_underway, 0);
	}

	private static Activity open(Activity activity, int listId, int i) {
		tap(list(activity, listId), i);
		Activity page = next();
		// Waits until the video page has inflated its list and bound at least one row, because its
		// chapters arrive asynchronously.
		until("chapters", () -> page.findViewById(R.id.recycler_pinned) != null
				&& ((RecyclerView) page.findViewById(R.id.recycler_pinned)).getChildCount() > 0);
		return page;
	}

	/** 视频页第 i 行（先滚到它） */
	private static View row(Activity page, int i) {
		RecyclerView rows = page.findViewById(R.id.recycler_pinned);
		// findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
		// is scrolled into view and the looper advanced first.
		rows.scrollToPosition(i);
		idle(20);
		return rows.findViewHolderForAdapterPosition(i).itemView;
	}

	private static void chapter2(Activity page) {
		// Row 4 is the chapter 2 header. Once it expands, the adapter reaches 9 items, and
		// positions 5 to 7 then hold chapter 2 lessons.
		row(page, 4).performClick();
		until("chapter 2", () -> ((RecyclerView) page.findViewById(R.id.recycler_pinned)).getAdapter().getItemCount() == 9);
	}

	/** 点视频页第 i 行的下载图标，选“标清” */
	private static void queue(Activity page, int i) {
		row(page, i).findViewById(R.id.img_video_states).performClick();
		// The definition choice sits in a dialog on the same window, so it is looked up from the
		// decor view rather than the activity's content.
		page.getWindow().getDecorView().findViewById(R.id.definition).performClick();
		// One second lets the add-to-queue work finish and its toast appear before the caller
		// reads latestToast.
		idle(1000);
	}

	/** 视频页 1.1 行“⋮”菜单里的一项（课件或资料），点开后下载它列表里的第一个 */
	private static ListView queueFile(Activity page, int item, int listId) {
		row(page, 1).findViewById(R.id.img_right_content).performClick();
		// The item id picks which screen the popup opens: R.id.courseware for the courseware list,
		// R.id.data for the materials list.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		ListView list = list(next(), listId);
		until("file row", () -> list.getChildCount() > 0);
		list.getChildAt(0).findViewById(R.id.img_video_states).performClick();
		return list;
	}

	/** 下载中心（视频或资料）的“正在下载”页签：点第一门课 */
	private static Activity downloading(Activity centre, int entry, int tab, int listId) {
		centre.findViewById(entry).performClick();
		Activity dc = next();
		dc.findViewById(tab).performClick();
		tap(list(dc, listId), 0);
		return next();
	}

	/** 编辑 → 勾第一行 → 删除 → 确定 */
	private static void deleteFirst(Activity activity, ListView list, int checkBox) {
		activity.findViewById(R.id.img_topbar_right).performClick();
		list.getChildAt(0).findViewById(checkBox).performClick();
		activity.findViewById(R.id.but_delete_video).performClick();
		activity.getWindow().getDecorView().findViewById(R.id.ensure_btn).performClick();
	}

	/** 界面上正显示的、有这个 id 的列表 */
	private static ListView list(Activity activity, int id) {
		ListView[] found = new ListView[1];
		// A one-element array carries the result out of the lambda. Several screens and tabs reuse
		// the same list ids, so only a list that is shown counts.
		until("list", () -> (found[0] = find(activity.getWindow().getDecorView(), id)) != null);
		return found[0];
	}

	private static ListView find(View v, int id) {
		// The search is depth first and returns the first shown match. A hidden match is not
		// returned, but its children are still searched.
		if (v.getId() == id && v.isShown()) return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = find(((ViewGroup) v).getChildAt(i), id);
			if (found != null) return found;
		}
		return null;
	}

	private static void tap(ListView list, int i) {
		until("row " + i, () -> list.getChildCount() > i);
		// Waits until row i is bound, then clicks it with the adapter's item id, as a real tap on
		// that row would.
		list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
	}

	/** 看得见的文字，用空格连起来 */
	private static String text(View v) {
		// Hidden views add nothing, so texts from inactive tabs or gone views never leak into the
		// result.
		if (!v.isShown()) return "";
		// An empty TextView returns "", and its parent then drops it, so blanks never add extra
		// separators.
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		List<String> texts = new ArrayList<>();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = text(((ViewGroup) v).getChildAt(i));
			if (!t.isEmpty()) texts.add(t);
		}
		return String.join(" ", texts);
	}

	private static boolean empty(Activity activity) {
		return text(activity.getWindow().getDecorView()).contains("暂无数据");
	}

	private static List<String> rows(ListView list) {
		// Lets pending adapter updates reach the screen. Only the children currently attached are
		// read, not every item in the adapter.
		idle(100);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) rows.add(text(list.getChildAt(i)));
		return rows;
	}

	private static int icon(View row) {
		// Compares the drawable's source resource id, because state icons have no other readable
		// identity.
		return shadowOf(((ImageView) row.findViewById(R.id.img_video_states)).getDrawable()).getCreatedFromResId();
	}

	/** 下载到 path 的文件与服务器上的 name 相同（前 prefix.length 个字节换成 prefix） */
	private static void assertFile(String name, byte[] prefix, String path) throws IOException {
		byte[] served = StubServer.class.getResourceAsStream("/stubserver/files/" + name).readAllBytes();
		// An empty prefix leaves the served bytes unchanged and demands an exact copy. A 100-byte
		// prefix demands that those bytes come from the local partial file and the rest match the
		// server from offset 100 on.
		System.arraycopy(prefix, 0, served, 0, prefix.length);
		assertArrayEquals(served, Files.readAllBytes(new File(path).toPath()));
	}

	private static int state(int resourceId) {
		// Reads the first in-progress record for the resource. The tests pair state 4 with rows
		// shown as "暂停下载".
		return AppContext.getInstance().dbManager.queryVideoingResourceId(resourceId).get(0).getStates();
	}

	/** 已下载视频，按完成的先后 */
	private static List<Integer> downloaded() {
		List<Integer> ids = new ArrayList<>();
		// Resource ids in the order the query returns them; the ordering assertions rely on that
		// order.
		for (VideoedVO vo : AppContext.getInstance().dbManager.queryVideoed(-1)) ids.add(vo.getResourceId());
		return ids;
	}

	@Test
	public void queuesVideoAndMarksItsRowDownloaded() throws IOException {
		Activity page = openJava();
		// Row 3 is refused while the earlier lessons are unwatched, and only row 1 is then queued.
		row(page, 3).findViewById(R.id.img_video_states).performClick();
		assertEquals("因视频未按顺序观看，此视频暂时无法下载！", latestToast());
		queue(page, 1);
		assertEquals("加入成功", latestToast());
		serve();
		done("1.1 Java简介");
		// The saved file is named from resource 101 and the logged-in user.
		assertFile("java_1_1.mp4", new byte[0], VIDEO + "101student01");
		assertEquals(R.drawable.icon_downloaded, icon(row(page, 1)));
	}

	@Test
	public void videoFinishingAfterLogoutStillMovesToDownloaded() {
		Activity page = openJava();
		queue(page, 1);
		queue(page, 2);
		serve();
		// 下载进行中在个人中心退出登录，队列里还有下一个
		centre.findViewById(R.id.btn_log_out).performClick();
		centre.getWindow().getDecorView().findViewById(R.id.btn_sure).performClick();
		done("1.1 Java简介");
		VideoedVO vo = AppContext.getInstance().dbManager.queryVideoedResourceId(101).get(0);
		assertEquals("student01", vo.getUserName());
		// 256 is the full size recorded for the finished video.
		assertEquals(256, vo.getAllsize());
		done("1.2 开发环境搭建");
		assertEquals("student01", AppContext.getInstance().dbManager.queryVideoedResourceId(102).get(0).getUserName());
	}

	@Test
	public void queuesCoursewareAndCountsTheDownload() throws IOException {
		ListView list = queueFile(openJava(), R.id.courseware, R.id.list_courseware);
		assertEquals("加入成功", latestToast());
		serve();
		done("1.1 课件包");
		assertFile("java_1_1_courseware.pdf", new byte[0], FILE + "209student01.pdf");
		assertEquals(R.drawable.icon_downloaded, icon(list.getChildAt(0)));
		// The download count is updated on the server separately from the file transfer, so the
		// test polls the store instead of reading it once.
		until("count", () -> ((Number) StubServer.store().find("resources", "id", 209).get("downloadNum")).intValue() == 1);
	}

	@Test
	public void centreTabsKeepWorkingAfterTheirViewsAreRebuilt() {
		queue(openJava(), 1);
		Activity dc = null;
		// Opens the file centre first and the video centre last, each on its downloading tab, and
		// rebuilds that tab's views; dc ends as the video centre.
		for (int[] c : new int[][] {{R.id.rlayout_cache_file, R.id.but_courseing}, {R.id.rlayout_cache_video, R.id.but_videoing}}) {
			centre.findViewById(c[0]).performClick();
			dc = next();
			dc.findViewById(c[1]).performClick();
			idle(100);
			rebuildViews(dc);
		}
		// 重建后的页签仍收到下载完成的通知
		Activity videos = dc;
		assertEquals(asList("Java程序设计 2024年秋季学期 1个视频正在缓存"), rows(list(videos, R.id.videoed_list)));
		serve();
		done("1.1 Java简介");
		// The row must disappear on the rebuilt view, which shows the completion notice reached
		// the new views.
		until("moved", () -> empty(videos));
	}

	@Test
	public void videoCentreKeepsDownloadingTabAcrossRotation() {
		login("student01", "123456").findViewById(R.id.img_topbar_head).performClick();
		next().findViewById(R.id.rlayout_cache_video).performClick();
		// The centre is built from the started intent through a controller so that recreate() can
		// stand in for a rotation.
		ActivityController<VideoDCActivity> dc = Robolectric.buildActivity(VideoDCActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
		dc.get().findViewById(R.id.but_videoing).performClick();
		// 旋转屏幕
		Activity rotated = dc.recreate().get();
		assertTrue(rotated.findViewById(R.id.but_videoing).isSelected());
		assertFalse(rotated.findViewById(R.id.but_videoed).isSelected());
	}

	@Test
	public void videoCentrePlaysAndDeletesDownloadedVideo() {
		queue(openJava(), 1);
		serve();
		done("1.1 Java简介");
		// Sets the free space before the centre opens, because the centre reads it when it is
		// created.
		free(256);
		centre.findViewById(R.id.rlayout_cache_video).performClick();
		Activity dc = next();
		assertEquals("剩余空间 1.00MB", text(dc.findViewById(R.id.txt_sdcard_size)));
		ListView terms = list(dc, R.id.videoed_list);
		assertEquals(asList("Java程序设计 2024年秋季学期 1个视频  256B"), rows(terms));
		tap(terms, 0);
		Activity videos = next();
		ListView list = list(videos, R.id.videoed_list);
		assertEquals(asList("1.1 Java简介 256B"), rows(list));
		tap(list, 0);
		Activity video = next();
		until("playing", () -> players.get(players.size() - 1).isReallyPlaying());
		assertEquals(DataSource.toDataSource(VIDEO + "101student01"), players.get(players.size() - 1).getDataSource());
		assertEquals(12000, ((MediaPlayerView) video.findViewById(R.id.player_view)).getCurrentPosition(), 1000);

		// Free space changes before the delete, so the refreshed label must show the new value of
		// 2.00MB.
		free(512);
		deleteFirst(videos, list, R.id.video_ed_course_chechbox);
		until("deleted", () -> empty(videos));
		assertFalse(new File(VIDEO + "101student01").exists());
		// The course row in the centre also empties once its only video is deleted.
		assertTrue(empty(dc));
		assertEquals("剩余空间 2.00MB", text(dc.findViewById(R.id.txt_sdcard_size)));
	}

	@Test
	public void fileCentreFollowsDownloadThenOpensAndDeletesFile() {
		ListView material = queueFile(openJava(), R.id.data, R.id.list_course_material);
		centre.findViewById(R.id.rlayout_cache_file).performClick();
		Activity dc = next();
		dc.findViewById(R.id.but_courseing).performClick();
		ListView courses = list(dc, R.id.courseing_list);
		assertEquals(asList("Java程序设计 2024年秋季学期 1个文件正在缓存"), rows(courses));
		tap(courses, 0);
		Activity ing = next();
		assertEquals(asList("1.1 Java简介课件 等待下载 已缓存 0B"), rows(list(ing, R.id.videoed_list)));
		serve();
		done("1.1 Java简介课件");
		// Finishing moves the file out of both the downloading detail page and the centre's
		// downloading tab.
		until("moved", () -> empty(ing) && empty(dc));
		assertEquals(R.drawable.icon_downloaded, icon(material.getChildAt(0)));

		dc.findViewById(R.id.but_coursed).performClick();
		ListView terms = list(dc, R.id.videoed_list);
		assertEquals(asList("Java程序设计 2024年秋季学期 1个文件  67B"), rows(terms));
		tap(terms, 0);
		Activity files = next();
		ListView list = list(files, R.id.videoed_list);
		assertEquals(asList("1.1 Java简介课件 67B"), rows(list));
		tap(list, 0);
		Intent view = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// The data path can contain a doubled slash from how the URI is built, so it is collapsed
		// before comparing.
		assertEquals(FILE + "201student01.pdf", view.getData().getPath().replace("//", "/"));
		deleteFirst(files, list, R.id.video_ed_course_chechbox);
		until("deleted", () -> empty(files) && empty(dc));
		assertFalse(new File(FILE + "201student01.pdf").exists());
	}

	@Test
	public void restartPausesUnfinishedAndResumesFromPartialFile() throws IOException {
		queue(openJava(), 1);
		// 进程在下载前结束，留下 100 字节的 .tmp
		shadowOf(app()).clearStartedServices();
		byte[] part = new byte[100];
		Arrays.fill(part, (byte) 'x');
		new File(VIDEO).mkdirs();
		Files.write(new File(VIDEO + "101student01.tmp").toPath(), part);
		startApp().findViewById(R.id.img_topbar_head).performClick();
		// After the restart the unfinished video is paused, not resumed on its own.
		assertEquals(4, state(101));
		Activity ing = downloading(next(), R.id.rlayout_cache_video, R.id.but_videoing, R.id.videoed_list);
		ListView list = list(ing, R.id.videoed_list);
		assertEquals(asList("1.1 Java简介 暂停下载 已缓存 100B"), rows(list));
		tap(list, 0);
		serve();
		// 主线程一次只跑一个任务，看到进度那一刻
		long end = System.currentTimeMillis() + 10000;
		// idle-based waiting could run through the short-lived progress state straight to
		// completion, so tasks run one at a time until the full-progress text shows, with a
		// 10-second wall-clock limit.
		while (!text(list.getChildAt(0)).equals("1.1 Java简介 正在下载中 256B / 256B")) {
			assertTrue("progress", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		done("1.1 Java简介");
		// The first 100 bytes must be the 'x' filler, which shows the resume appended to the
		// partial file instead of starting over.
		assertFile("java_1_1.mp4", part, VIDEO + "101student01");
	}

	@Test
	public void queueRunsInOrderAndPausedVideoWaitsForResume() {
		Activity page = openJava();
		// Queues 1.2, then 1.1, then 2.1 (row 5), and pauses the second row, 1.1, before serving.
		queue(page, 2);
		queue(page, 1);
		chapter2(page);
		queue(page, 5);
		Activity ing = downloading(centre, R.id.rlayout_cache_video, R.id.but_videoing, R.id.videoed_list);
		ListView list = list(ing, R.id.videoed_list);
		tap(list, 1);
		assertEquals(asList("1.2 开发环境搭建 等待下载 已缓存 0B", "1.1 Java简介 暂停下载 已缓存 0B", "2.1 变量与常量 等待下载 已缓存 0B"), rows(list));
		serve();
		until("queue", () -> downloaded().size() == 2);
		// The queue skips the paused 1.1 and finishes the others in queue order; resuming 1.1 puts
		// it last.
		assertEquals(asList(102, 104), downloaded());
		assertEquals(asList("1.1 Java简介 暂停下载 已缓存 0B"), rows(list));
		assertEquals(4, state(101));
		tap(list, 0);
		serve();
		until("empty page", () -> empty(ing));
		assertEquals(asList(102, 104, 101), downloaded());
	}

	@Test
	public void failedDownloadsArePausedAndQueueGoesOn() {
		// Resource 201 now points at a file the server lacks, so the materials download fails; row
		// 7 is the lesson shown as having its video file missing.
		StubServer.store().find("resources", "id", 201).put("resourcePath", "https://server.example:8088/files/missing.pdf");
		Activity page = openJava();
		chapter2(page);
		queue(page, 7);
		queue(page, 5);
		queueFile(page, R.id.data, R.id.list_course_material);
		Activity videos = downloading(centre, R.id.rlayout_cache_video, R.id.but_videoing, R.id.videoed_list);
		serve();
		until("queue", () -> downloaded().contains(104)
				&& AppContext.getInstance().dbManager.queryCourseingResourceId(201).get(0).getStates() == 4);
		assertEquals(asList("2.3 类型转换（视频文件缺失） 暂停下载 已缓存 0B"), rows(list(videos, R.id.videoed_list)));
		assertEquals(4, state(106));

		Activity files = downloading(centre, R.id.rlayout_cache_file, R.id.but_courseing, R.id.courseing_list);
		ListView list = list(files, R.id.videoed_list);
		// Tapping the paused file row resumes it, and failing again pauses it with the error
		// toast.
		tap(list, 0);
		assertEquals(asList("1.1 Java简介课件 等待下载 已缓存 0B"), rows(list));
		serve();
		until("failure", () -> "文件下载失败,请重试".equals(latestToast()));
		assertEquals(asList("1.1 Java简介课件 暂停下载 已缓存 0B"), rows(list));
	}

	@Test
	public void deletingUnfinishedVideoRemovesPartialFileAndKeepsOneRowPerCourse() throws IOException {
		Activity page = openJava();
		queue(page, 1);
		queue(page, 2);
		// Switches the course list to its ended tab and queues row 1 of its second course. The
		// centre still shows a single course row, now counting all three videos.
		courses.findViewById(R.id.course_over).performClick();
		queue(open(courses, R.id.list_course_over, 1), 1);
		File part = new File(VIDEO + "101student01.tmp");
		part.getParentFile().mkdirs();
		// An empty .tmp for video 101 must be removed when its unfinished record is deleted.
		assertTrue(part.createNewFile());
		centre.findViewById(R.id.rlayout_cache_video).performClick();
		Activity dc = next();
		dc.findViewById(R.id.but_videoing).performClick();
		ListView rows = list(dc, R.id.videoed_list);
		assertEquals(asList("Java程序设计 2024年秋季学期 3个视频正在缓存"), rows(rows));
		tap(rows, 0);
		Activity ing = next();
		ListView list = list(ing, R.id.videoed_list);
		deleteFirst(ing, list, R.id.video_end_course_chechbox);
		assertEquals("删除成功", latestToast());
		assertFalse(part.exists());
		assertEquals(asList("1.2 开发环境搭建 等待下载 已缓存 0B", "1.1 课程介绍 等待下载 已缓存 0B"), rows(list));
		// The centre's course row drops to two videos without being reopened.
		assertEquals(asList("Java程序设计 2024年秋季学期 2个视频正在缓存"), rows(rows));
	}
}
