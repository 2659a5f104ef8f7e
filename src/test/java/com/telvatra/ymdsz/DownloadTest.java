package com.telvatra.ymdsz;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvatra.ymdsz.activitys.MyCourseActivity;
import com.telvatra.ymdsz.activitys.PersonalCenterActivity;
import com.telvatra.ymdsz.activitys.VideoActivity;
import com.telvatra.ymdsz.downloadcenter.service.DownService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestCase {
	private ServiceController<DownService> host;
	private int startId;

	@Before
	public void host() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 100));
		Application app = RuntimeEnvironment.getApplication();
		host = Robolectric.buildService(DownService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownService.class),
				host.get().onBind(null));
	}

	@After
	public void stop() {
		host.destroy();
	}

	/** 宿主的部分：把应用发出的 startService 交给 DownService */
	private void serve() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			host.withIntent(intent).startCommand(0, ++startId);
		}
	}

	private VideoActivity openJava() {
		java.util.List<java.util.Map<String, Object>> enrolments = stubserver.StubServer.store().table("enrolments");
		enrolments.add(enrolments.remove(0));
		login("student01", "123456").findViewById(R.id.img_topbar_head).performClick();
		PersonalCenterActivity centre = next();
		centre.findViewById(R.id.rlayout_my_course).performClick();
		MyCourseActivity courses = next();
		ListView list = courses.findViewById(R.id.list_course_underway);
		waitFor("my courses", () -> list.getChildCount() > 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println("COURSE " + i + " " + dump(list.getChildAt(i)));
		}
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		VideoActivity page = next();
		until("chapter list", () -> page.findViewById(R.id.recycler_pinned) != null
				&& ((RecyclerView) page.findViewById(R.id.recycler_pinned)).getChildCount() > 0
				&& ((RecyclerView) page.findViewById(R.id.recycler_pinned)).getAdapter().getItemCount() > 1);
		RecyclerView r = page.findViewById(R.id.recycler_pinned);
		System.out.println("RV " + r.getChildCount() + " " + r.getAdapter().getItemCount() + " " + r.getHeight());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return page;
	}

	/** 等条件成立，其间主线程的时钟也往前走 */
	private static void until(String what, java.util.function.BooleanSupplier condition) {
		waitFor(what, () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return condition.getAsBoolean();
		});
	}

	private static String dump(View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(dump(((android.view.ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	@Test
	public void queuesVideo() {
		VideoActivity page = openJava();
		RecyclerView rows = page.findViewById(R.id.recycler_pinned);
		for (int i = 0; i < rows.getChildCount(); i++) {
			System.out.println("ROW " + i + " " + dump(rows.getChildAt(i)));
		}
		rows.scrollToPosition(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_video_states).performClick();
		page.getWindow().getDecorView().findViewById(R.id.definition).performClick();
		System.out.println("TOAST " + latestToast());
		serve();
		until("done", () -> "下载完成  1.1 Java简介".equals(latestToast()));
		System.out.println("TOAST " + latestToast());
	}
}
