package com.telvatra.ymdsz;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvatra.ymdsz.activitys.MyCourseActivity;
import com.telvatra.ymdsz.activitys.PersonalCenterActivity;
import com.telvatra.ymdsz.activitys.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPageTest extends AppTestCase {

	@Before
	public void decoder() {
		// 设备解码器（宿主的部分）：每个视频 100 秒，准备 100 毫秒
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 100));
	}

	/** 登录 → 个人中心 → 我的课程 → 第一门课（Java 程序设计，学期 1） */
	private VideoActivity openJava() {
		List<Map<String, Object>> enrolments = StubServer.store().table("enrolments");
		enrolments.add(enrolments.remove(0));
		login("student01", "123456").findViewById(R.id.img_topbar_head).performClick();
		PersonalCenterActivity centre = next();
		centre.findViewById(R.id.rlayout_my_course).performClick();
		MyCourseActivity courses = next();
		ListView list = courses.findViewById(R.id.list_course_underway);
		waitFor("my courses", () -> list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		VideoActivity page = next();
		org.robolectric.shadows.ShadowLog.stream = System.out;
		for (int k = 0; k < 20; k++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			try { Thread.sleep(100); } catch (InterruptedException e) { }
		}
		RecyclerView rows = page.findViewById(R.id.recycler_pinned);
		System.out.println("ROWS " + rows + " " + (rows == null ? "" : rows.getAdapter() + " " + rows.getChildCount() + " shown " + rows.isShown()));
		waitFor("chapter list", () -> rows != null && rows.getChildCount() > 0);
		return page;
	}

	@Test
	public void opensPage() {
		VideoActivity page = openJava();
		RecyclerView rows = page.findViewById(R.id.recycler_pinned);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView t = rows.getChildAt(i).findViewById(R.id.video_class_chapter_content_middle_txt);
			if (t == null) t = rows.getChildAt(i).findViewById(R.id.txt_left_chapter);
			System.out.println("ROW " + i + " " + t.getText());
		}
	}
}
