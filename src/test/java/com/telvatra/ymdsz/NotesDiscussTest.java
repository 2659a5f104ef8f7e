package com.telvatra.ymdsz;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvatra.ymdsz.activitys.MainActivity;
import com.telvatra.ymdsz.activitys.VideoActivity;
import com.telvatra.ymdsz.models.MyCourseVOPlus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NotesDiscussTest extends AppTestCase {

	private static ListView list(Activity a, int id) {
		ListView l = a.findViewById(id);
		l.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 1080, 4000);
		return l;
	}

	/** 登录 → 个人中心 → 我的课程 → Java（学期 1）的视频页，打开 tab（1 笔记，2 讨论） */
	private static VideoActivity openTab(String user, int tab) {
		// 学期 1 的选课排到“我的课程”第一页（列表新选的在前）
		java.util.List<java.util.Map<String, Object>> enrolments = stubserver.StubServer.store().table("enrolments");
		enrolments.add(enrolments.remove(0));
		MainActivity home = login(user, "123456");
		home.findViewById(R.id.img_topbar_head).performClick();
		Activity centre = next();
		centre.findViewById(R.id.rlayout_my_course).performClick();
		Activity courses = next();
		waitFor("my courses", () -> {
			ListView l = courses.findViewById(R.id.list_course_underway);
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0;
		});
		ListView l = list(courses, R.id.list_course_underway);
		int i = 0;
		while (!"1".equals(((MyCourseVOPlus) l.getAdapter().getItem(i)).getMyCourseVO().getTermId())) {
			i++;
		}
		l.performItemClick(l.getChildAt(i), i, l.getItemIdAtPosition(i));
		VideoActivity video = next();
		waitFor("chapters", () -> video.findViewById(R.id.recycler_pinned) != null && video.findViewById(R.id.recycler_pinned).isShown());
		video.findViewById(tab == 1 ? R.id.video_note : R.id.video_discuss).performClick();
		return video;
	}

	@Test
	public void notesList() {
		VideoActivity video = openTab("student01", 1);
		waitFor("notes", () -> video.findViewById(R.id.note_list) != null && ((ListView) video.findViewById(R.id.note_list)).getCount() > 0);
		ListView l = list(video, R.id.note_list);
		System.out.println("COUNT " + l.getCount());
		for (int i = 0; i < l.getChildCount(); i++) {
			System.out.println("ROW " + ((TextView) l.getChildAt(i).findViewById(R.id.note_content)).getText());
		}
	}
}
