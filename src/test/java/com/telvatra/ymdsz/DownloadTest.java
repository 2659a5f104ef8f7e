package com.telvatra.ymdsz;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.greendao.VideoingVO;
import com.telvatra.fiflibrary.app.AppConstants;
import com.telvatra.ymdsz.activitys.CourseDCActivity;
import com.telvatra.ymdsz.activitys.CourseFileActivity;
import com.telvatra.ymdsz.activitys.CourseWareActivity;
import com.telvatra.ymdsz.activitys.CoursedDCActivity;
import com.telvatra.ymdsz.activitys.CourseingDCActivity;
import com.telvatra.ymdsz.activitys.MyCourseActivity;
import com.telvatra.ymdsz.activitys.PersonalCenterActivity;
import com.telvatra.ymdsz.activitys.VideoActivity;
import com.telvatra.ymdsz.activitys.VideoDCActivity;
import com.telvatra.ymdsz.activitys.VideoedDCActivity;
import com.telvatra.ymdsz.activitys.VideoingDCActivity;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.downloadcenter.service.DownService;
import com.ralviria.media.widget.MediaPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 下载：视频与资料加入队列、DownService 依次下载、下载中心（暂停、继续、删除、播放与打开）、失败与重启 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestCase {
	private static final String FILES = "http://server.example:8088/files/";
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private ServiceController<DownService> host;
	private int startId;
	private PersonalCenterActivity centre;
	private MyCourseActivity courses;

	@Before
	public void host() {
		// 宿主的部分：解码器（每个视频 100 秒），以及绑定 DownService 时交出它的 Binder
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 100));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Application app = RuntimeEnvironment.getApplication();
		host = Robolectric.buildService(DownService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownService.class), host.get().onBind(null));
	}

	@After
	public void stop() {
		host.destroy();
	}

	/** 宿主的部分：把应用 startService 的请求依次交给 DownService */
	private void serve() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			host.withIntent(intent).startCommand(0, ++startId);
		}
	}

	private static void until(String what, BooleanSupplier condition) {
		waitFor(what, () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return condition.getAsBoolean();
		});
	}

	/** student01 登录 → 个人中心 → 我的课程（第一门排成 Java 程序设计，学期 1）→ 视频页 */
	private VideoActivity openJava() {
		StubServer.store().table("enrolments").add(StubServer.store().table("enrolments").remove(0));
		login("student01", "123456").findViewById(R.id.img_topbar_head).performClick();
		centre = next();
		centre.findViewById(R.id.rlayout_my_course).performClick();
		courses = next();
		return open(courses, R.id.list_course_underway, 0);
	}

	private static VideoActivity open(Activity activity, int listId, int i) {
		tap(list(activity, listId), i);
		VideoActivity page = next();
		until("chapters", () -> page.findViewById(R.id.recycler_pinned) != null
				&& ((RecyclerView) page.findViewById(R.id.recycler_pinned)).getChildCount() > 0);
		return page;
	}

	/** 视频页第 i 行（先滚到它） */
	private static View row(VideoActivity page, int i) {
		RecyclerView rows = page.findViewById(R.id.recycler_pinned);
		rows.scrollToPosition(i);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return rows.findViewHolderForAdapterPosition(i).itemView;
	}

	/** 点视频页第 i 行的下载图标，选“标清” */
	private static void queue(VideoActivity page, int i) {
		row(page, i).findViewById(R.id.img_video_states).performClick();
		page.getWindow().getDecorView().findViewById(R.id.definition).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** 视频页第 1 行（1.1）“⋮”菜单里的一项 */
	private static <T extends Activity> T menu(VideoActivity page, int item) {
		row(page, 1).findViewById(R.id.img_right_content).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		return next();
	}

	/** 界面上正显示的、有这个 id 的列表 */
	private static ListView list(Activity activity, int id) {
		ListView[] found = new ListView[1];
		until("list", () -> (found[0] = find(activity.getWindow().getDecorView(), id)) != null);
		return found[0];
	}

	private static ListView find(View v, int id) {
		if (v.getId() == id && v.isShown()) return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = find(((ViewGroup) v).getChildAt(i), id);
			if (found != null) return found;
		}
		return null;
	}

	private static void tap(ListView list, int i) {
		until("row " + i, () -> list.getChildCount() > i);
		list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
	}

	/** 看得见的文字，用空格连起来 */
	private static String text(View v) {
		if (!v.isShown()) return "";
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		List<String> texts = new ArrayList<>();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = text(((ViewGroup) v).getChildAt(i));
			if (!t.isEmpty()) texts.add(t);
		}
		return String.join(" ", texts);
	}

	private static List<String> rows(ListView list) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) rows.add(text(list.getChildAt(i)));
		return rows;
	}

	private static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.img_video_states)).getDrawable()).getCreatedFromResId();
	}

	private static byte[] served(String name) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/files/" + name)) {
			return in.readAllBytes();
		}
	}

	private static byte[] stored(String path) throws IOException {
		return Files.readAllBytes(new File(path).toPath());
	}

	private static int state(int resourceId) {
		return AppContext.getInstance().dbManager.queryVideoingResourceId(resourceId).get(0).getStates();
	}

	@Test
	public void queuesVideoAndMarksItsRowDownloaded() throws IOException {
		VideoActivity page = openJava();
		row(page, 3).findViewById(R.id.img_video_states).performClick();
		assertEquals("因视频未按顺序观看，此视频暂时无法下载！", latestToast());
		queue(page, 1);
		assertEquals("加入成功", latestToast());
		serve();
		until("download", () -> "下载完成  1.1 Java简介".equals(latestToast()));
		assertArrayEquals(served("java_1_1.mp4"), stored(AppConstants.VIDEO_DOWNLOAD_PATH + "101student01"));
		assertEquals(R.drawable.icon_downloaded, icon(row(page, 1)));
	}

	@Test
	public void queuesCoursewareAndCountsTheDownload() throws IOException {
		CourseWareActivity ware = menu(openJava(), R.id.courseware);
		ListView list = list(ware, R.id.list_courseware);
		until("row", () -> list.getChildCount() > 0);
		list.getChildAt(0).findViewById(R.id.img_video_states).performClick();
		assertEquals("加入成功", latestToast());
		serve();
		until("download", () -> "下载完成  1.1 课件包".equals(latestToast()));
		assertArrayEquals(served("java_1_1_courseware.pdf"), stored(AppConstants.FILE_DOWNLOAD_PATH + "209student01.pdf"));
		assertEquals(R.drawable.icon_downloaded, icon(list.getChildAt(0)));
		until("count", () -> ((Number) StubServer.store().find("resources", "id", 209).get("downloadNum")).intValue() == 1);
	}

	@Test
	public void videoCentrePlaysAndDeletesDownloadedVideo() {
		VideoActivity page = openJava();
		queue(page, 1);
		serve();
		until("download", () -> "下载完成  1.1 Java简介".equals(latestToast()));
		centre.findViewById(R.id.rlayout_cache_video).performClick();
		VideoDCActivity dc = next();
		assertTrue(text(dc.findViewById(R.id.txt_sdcard_size)).startsWith("剩余空间 "));
		ListView terms = list(dc, R.id.videoed_list);
		assertEquals(Arrays.asList("Java程序设计 2024年秋季学期 1个视频  256B"), rows(terms));
		tap(terms, 0);
		VideoedDCActivity videos = next();
		ListView list = list(videos, R.id.videoed_list);
		assertEquals(Arrays.asList("1.1 Java简介 256B"), rows(list));
		tap(list, 0);
		VideoActivity video = next();
		until("playing", () -> players.get(players.size() - 1).isReallyPlaying());
		assertEquals(DataSource.toDataSource(AppConstants.VIDEO_DOWNLOAD_PATH + "101student01"), players.get(players.size() - 1).getDataSource());
		assertEquals(12000, ((MediaPlayerView) video.findViewById(R.id.player_view)).getCurrentPosition(), 1000);

		videos.findViewById(R.id.img_topbar_right).performClick();
		list.getChildAt(0).findViewById(R.id.video_ed_course_chechbox).performClick();
		videos.findViewById(R.id.but_delete_video).performClick();
		videos.getWindow().getDecorView().findViewById(R.id.ensure_btn).performClick();
		until("deleted", () -> text(videos.getWindow().getDecorView()).contains("暂无数据"));
		assertFalse(new File(AppConstants.VIDEO_DOWNLOAD_PATH + "101student01").exists());
		assertTrue(text(dc.getWindow().getDecorView()).contains("暂无数据"));
	}
}
