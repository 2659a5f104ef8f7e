/*
 * Launches the app through its launcher intent, prints the text of every visible TextView in the
 * window, and saves a PNG image of the whole window. startApp from the base class returns only
 * once the home module list has rows. The test then runs the main looper for two more seconds,
 * walks the decor view tree, and draws that same view into a bitmap. The native graphics mode
 * makes the drawing produce real pixels.
 */
package com.telvatra.ymdsz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvatra.ymdsz.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动命令：像 Android 一样从桌面启动入口打开应用，等首页模块出现后打印屏幕文字并截图到 target/home.png。
 * mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestCase {

	@Test
	public void start() throws Exception {
		Activity home = startApp();
		// Gives callbacks that arrive after the home list first fills time to change the screen
		// before it is printed and drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View root = home.getWindow().getDecorView();
		print(root);
		// The bitmap matches the decor view's laid-out size. createBitmap rejects a zero width or
		// height, so this relies on setup() having measured and laid out the window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, so the run must start from the
		// project root with an existing target directory.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/home.png");
	}

	private static void print(View view) {
		// A hidden view ends the walk for its whole subtree, so text in hidden containers is never
		// printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
