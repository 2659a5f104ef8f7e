/*
 * Splash screen that plays a start animation and, when it ends, makes sure a platform record
 * exists in the local database, then opens MainActivity with platform id "1". onCreate only builds
 * the view when this activity is the task root; otherwise it finishes at once, so launching again
 * does not stack a second splash over a running task.
 */
package com.telvatra.ymdsz.activitys;

import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telvatra.ymdsz.R;
import com.greendao.PlatformVO;

public class AppStart extends BaseActivity {

	private static final String TAG = AppStart.class.getSimpleName();
	private ImageView imageView;
	private Bundle bundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If another activity is already below this one in the task, this instance closes without
		// building its view, starting the animation or touching the database.
		if (!isTaskRoot()) {
			finish();
		} else {
			// Making it full screen
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setContentView(R.layout.activity_app_start);
			imageView = (ImageView) findViewById(R.id.welcome_image);
			initAnimation();
		}
	}

	@Override
	protected void loadData() {
	}

	private void initAnimation() {
		/** 加载启动动画 */
		Animation alphaAnimation = AnimationUtils.loadAnimation(this,
				R.anim.app_start_anim);
		/** 设置动画的播放监听 */
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				jump();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		imageView.startAnimation(alphaAnimation);

		// This call runs right after the animation is started, not when it ends, so it happens
		// while the splash is showing and before jump().
		app.dbManager.changeVideoAndCoursePause();
	}
	
	private void jump() {
		// When isPlatformboo() is false, a default record is inserted and initPlatform() is called
		// so app state reflects the new row before MainActivity reads it.
		if(!app.isPlatformboo()){
			//不存在本地就插入数据
			PlatformVO vo = new PlatformVO();
			vo.setId("1");
			vo.setIntro("示例平台\n");
			vo.setName("示例平台");
			vo.setName_en("ymdsz");
			vo.setIcon("");
			app.dbManager.insertPlatform(vo);
			//数据插入成功后重新取一次
			app.initPlatform();
		}
		bundle.putString("id", "1");
		openActivity(MainActivity.class, bundle);
		killActivity(this);
	}
	

	@Override
	public void finish() {
		super.finish();
		// Because finish() is overridden, this slide transition also plays on the early exit in
		// onCreate.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void destroy() {
		app.appVolley.cancelAll(TAG);
	}

}
