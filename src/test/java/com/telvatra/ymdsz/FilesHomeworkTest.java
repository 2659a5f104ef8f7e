package com.telvatra.ymdsz;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvatra.ymdsz.activitys.MainActivity;
import com.telvatra.ymdsz.activitys.MyCourseActivity;
import com.telvatra.ymdsz.activitys.PersonalCenterActivity;
import com.telvatra.ymdsz.activitys.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilesHomeworkTest extends AppTestCase {

	@Test
	public void explore() {
		VideoActivity video = openCourse();
		RecyclerView rows = video.findViewById(R.id.recycler_pinned);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View v = rows.getChildAt(i);
			System.out.println("ROW " + i + " " + rows.getChildViewHolder(v).getItemViewType() + " " + dump(v));
		}
	}

	static String dump(View v) {
		if (v instanceof android.widget.TextView) return "[" + ((android.widget.TextView) v).getText() + "]";
		StringBuilder b = new StringBuilder();
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(dump(((android.view.ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	private static VideoActivity openCourse() {
		MainActivity home = login("student01", "123456");
		home.findViewById(R.id.img_topbar_head).performClick();
		PersonalCenterActivity centre = next();
		centre.findViewById(R.id.rlayout_my_course).performClick();
		MyCourseActivity courses = next();
		ListView list = courses.findViewById(R.id.list_course_underway);
		waitFor("my courses", () -> list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		VideoActivity video = next();
		waitFor("chapters", () -> video.findViewById(R.id.recycler_pinned) != null
				&& ((RecyclerView) video.findViewById(R.id.recycler_pinned)).getChildCount() > 0);
		return video;
	}
}
