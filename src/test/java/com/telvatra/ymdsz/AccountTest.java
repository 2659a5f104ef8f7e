/*
 * Robolectric tests that drive the account screens end to end against StubServer: logging in,
 * registering and resetting a password with an emailed code, the personal centre, platform choice,
 * profile settings, school search, token expiry and the error paths. Each test sets text and calls
 * performClick on real activity views. It then checks toasts, the next started intent,
 * AppContext's login state and the rows StubServer keeps in its store. Server answers arrive
 * asynchronously, so each result is awaited with waitFor on a condition. The private helpers at
 * the end chain screens together, for example centre() logs in and opens the personal centre, and
 * settings() waits for the loaded profile.
 */
package com.telvatra.ymdsz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.greendao.SearchWordVO;
import com.telvatra.ymdsz.activitys.CheckCodeActivity;
import com.telvatra.ymdsz.activitys.ChoicePlatformActivity;
import com.telvatra.ymdsz.activitys.CourseDCActivity;
import com.telvatra.ymdsz.activitys.FillActivity;
import com.telvatra.ymdsz.activitys.ForgetActivity;
import com.telvatra.ymdsz.activitys.LoginActivity;
import com.telvatra.ymdsz.activitys.MainActivity;
import com.telvatra.ymdsz.activitys.MyCourseActivity;
import com.telvatra.ymdsz.activitys.MyMessageActivity;
import com.telvatra.ymdsz.activitys.PersonalCenterActivity;
import com.telvatra.ymdsz.activitys.PersonalSettingsActivity;
import com.telvatra.ymdsz.activitys.RegisterActivity;
import com.telvatra.ymdsz.activitys.SchoolSearchActivity;
import com.telvatra.ymdsz.activitys.VideoDCActivity;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.views.widgets.TimerButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestCase {

	@Test
	public void loginChecksLoadsProfileAndRemembersName() {
		AppContext app = AppContext.getInstance();
		// The token is set before the app starts so that it is sent to the server after login; the
		// devices table is checked once login finishes.
		app.setProperty("device_token", "dev-1");
		MainActivity home = startApp();
		home.findViewById(R.id.img_topbar_head).performClick();
		LoginActivity login = next();
		assertTrue(login.findViewById(R.id.register_text).isShown());
		((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
		// A short user name is refused on the device with the register_username_limit toast,
		// before any request is made.
		type(login, R.id.login_phone, "stu01");
		type(login, R.id.login_password, "123456");
		click(login, R.id.login_but);
		assertEquals(login.getString(R.string.register_username_limit), latestToast());
		type(login, R.id.login_phone, "student01");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// Removing the active network makes the next click fail with the no-network toast; the
		// saved NetworkInfo is put back afterwards so the real login can go through.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(login, R.id.login_but);
		assertEquals(login.getString(R.string.info_nonet), latestToast());
		shadowOf(cm).setActiveNetworkInfo(net);
		click(login, R.id.login_but);
		waitFor("profile", login::isFinishing);
		assertEquals("张三", app.getUserModel().getChineseName());
		app.setUser(null); // 如同重启：从数据库重建登录用户
		// Passing here shows the logged-in user was stored in the database, not only held in
		// memory.
		assertEquals("student01", app.getUserModel().getUserName());
		waitFor("device token", () -> !StubServer.store().table("devices").isEmpty());
		// The device upload runs in the background, hence the wait; the row is tied to user id 1,
		// the account logged in here.
		assertEquals(1L, StubServer.store().table("devices").get(0).get("userId"));

		app.Logout();
		home.findViewById(R.id.img_topbar_head).performClick();
		// After logout, opening the login screen again shows the remembered user name.
		assertEquals("student01", text(next(), R.id.login_phone));
	}

	@Test
	public void registerWithEmailCodeThenLogIn() {
		RegisterActivity register = registerScreen("new01@example.com");
		type(register, R.id.username_edit, "newuser01");
		type(register, R.id.password_edit, "abc12345");
		// A mismatched repeat password is caught before any request, with the
		// forget_repassword_hint toast.
		type(register, R.id.repassword_edit, "abc1234");
		click(register, R.id.register_button);
		assertEquals(register.getString(R.string.forget_repassword_hint), latestToast());
		type(register, R.id.repassword_edit, "abc12345");
		click(register, R.id.register_button);
		waitFor("registered", register::isFinishing);
		// The new account is stored with the email given on the code screen, not one typed on this
		// page.
		assertEquals("new01@example.com", StubServer.store().find("users", "userName", "newuser01").get("email"));
		login("newuser01", "abc12345");
		assertEquals("newuser01", AppContext.getInstance().getUserModel().getUserName());
	}

	@Test
	public void forgottenPasswordIsReset() {
		CheckCodeActivity check = checkCodeScreen(R.id.forget_text, "student02@example.com");
		click(check, R.id.next_button);
		waitFor("forget screen", () -> nextIs(ForgetActivity.class));
		ForgetActivity forget = next();
		type(forget, R.id.password_edit, "654321");
		type(forget, R.id.re_password_edit, "654320");
		click(forget, R.id.forget_button);
		// The reset screen compares both fields itself and shows its own mismatch toast.
		assertEquals("密码不一致！", latestToast());
		type(forget, R.id.re_password_edit, "654321");
		click(forget, R.id.forget_button);
		waitFor("reset", forget::isFinishing);
		// The stored password for user 2 changes, and logging in with it succeeds.
		assertEquals("654321", StubServer.store().find("users", "id", 2).get("passWord"));
		login("student02", "654321");
	}

	@Test
	public void personalCentreOpensRowsAndLogsOut() {
		MainActivity home = login("student01", "123456");
		home.findViewById(R.id.img_topbar_head).performClick();
		PersonalCenterActivity centre = next();
		assertEquals("张三", text(centre, R.id.txt_user_name));
		assertTrue(text(centre, R.id.txt_version).startsWith("版本号"));
		// rows and screens are parallel arrays: clicking rows[i] must start screens[i], and
		// nextIntent pops each intent so every check sees only the newest one.
		int[] rows = {R.id.rlayout_my_message, R.id.rlayout_my_course, R.id.rlayout_cache_video,
				R.id.rlayout_cache_file, R.id.rlayout_personal_setting};
		Class<?>[] screens = {MyMessageActivity.class, MyCourseActivity.class, VideoDCActivity.class,
				CourseDCActivity.class, PersonalSettingsActivity.class};
		for (int i = 0; i < rows.length; i++) {
			click(centre, rows[i]);
			assertEquals(screens[i].getName(), nextIntent().getComponent().getClassName());
		}
		// The version text opens a web page with ACTION_VIEW rather than one of the app's own
		// activities.
		click(centre, R.id.txt_version);
		Intent view = nextIntent();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://school.example/pages/mobiledown.jsp", view.getDataString());

		// A stored search word lets the test show that logout also empties the search history.
		SearchWordVO word = new SearchWordVO();
		word.setWord("Java");
		AppContext.getInstance().dbManager.insertSearchWord(word);
		click(centre, R.id.btn_log_out);
		// btn_sure confirms the logout dialog; logout then finishes the centre, clears the user
		// and clears the login state.
		click(centre, R.id.btn_sure);
		assertTrue(centre.isFinishing());
		assertEquals(centre.getString(R.string.logout_success), latestToast());
		assertFalse(AppContext.getInstance().isLogin());
		assertNull(AppContext.getInstance().getUserModel());
		assertTrue(AppContext.getInstance().dbManager.querySearchWord().isEmpty());
		home.findViewById(R.id.img_topbar_head).performClick();
		assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void choosingPlatformReplacesStoredOne() {
		startApp();
		// Going home without picking keeps the default platform with id 5, and exactly one
		// platform row stays stored.
		click(choicePlatform(), R.id.btn_goto_home);
		assertPlatform("5");
		assertEquals("推荐课程", firstModule(next()));

		ChoicePlatformActivity choice = choicePlatform();
		GridView grid = choice.findViewById(R.id.gridview);
		waitFor("platforms", () -> grid.getChildCount() == 2);
		assertEquals("示例平台", text(grid.getChildAt(0), R.id.txt_platform_name));
		// Picking the first grid entry replaces the stored platform rather than adding one, so
		// assertPlatform still finds a single row, and the home screen shows different modules.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertPlatform("1");
		assertEquals("精品课程", firstModule(next()));
	}

	@Test
	public void settingsSaveFieldsChoicesAndAvatar() throws Exception {
		PersonalCenterActivity centre = centre();
		PersonalSettingsActivity settings = settings(centre);
		assertEquals("示例大学", text(settings, R.id.txt_school));
		// An edited name must reach the store, the settings row and the personal centre, which is
		// still open underneath.
		click(settings, R.id.rlayout_name);
		FillActivity fill = next();
		type(fill, R.id.edt_name, "张小三");
		click(fill, R.id.img_topbar_right);
		waitFor("name saved", fill::isFinishing);
		assertEquals("张小三", student01().get("chineseName"));
		assertEquals("张小三", text(settings, R.id.txt_name));
		assertEquals("张小三", text(centre, R.id.txt_user_name));

		click(settings, R.id.rlayout_major);
		FillActivity majors = next();
		ListView list = majors.findViewById(R.id.list_major);
		waitFor("majors", () -> list.getChildCount() == 3);
		// List row 1 is the second major, stored as professionId 2.
		list.performItemClick(list.getChildAt(1), 1, 1);
		click(majors, R.id.img_topbar_right);
		waitFor("major saved", majors::isFinishing);
		assertEquals(2L, student01().get("professionId"));
		assertEquals("软件工程", text(settings, R.id.txt_major));

		click(settings, R.id.rlayout_sex);
		// Chooser rows map to ids one higher: row 1 gives sex '2', and row 5 gives gradeId 6.
		choose(settings, 1);
		waitFor("sex saved", () -> "女".equals(text(settings, R.id.txt_sex)));
		assertEquals("2", student01().get("sex"));
		click(settings, R.id.rlayout_grade);
		choose(settings, 5);
		waitFor("grade saved", () -> "2024级".equals(text(settings, R.id.txt_grade)));
		assertEquals(6L, student01().get("gradeId"));

		click(settings, R.id.rlayout_head);
		// A three-byte file is written to the cache and returned as the result of the intent
		// started by the head row. The upload then gives an image URL containing avatar_1_, which
		// must equal the stored picturePath.
		File picked = new File(settings.getCacheDir(), "picked.png");
		Files.write(picked.toPath(), new byte[]{1, 2, 3});
		shadowOf(settings).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		waitFor("avatar", () -> String.valueOf(AppContext.getInstance().getUserModel().getImgUrl()).contains("avatar_1_"));
		assertEquals(AppContext.getInstance().getUserModel().getImgUrl(), student01().get("picturePath"));
	}

	@Test
	public void emailGetsEmailKeyboardAndMajorsRetryAfterNoNetwork() {
		PersonalSettingsActivity settings = settings(centre());
		click(settings, R.id.rlayout_email);
		FillActivity email = next();
		// The email field of the shared fill screen must use the email-address keyboard variation.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
				((TextView) email.findViewById(R.id.edt_name)).getInputType());

		// 没有网络时打开专业列表：显示“加载失败，点击重试”，联网后点它载入专业
		ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		click(settings, R.id.rlayout_major);
		FillActivity majors = next();
		ListView list = majors.findViewById(R.id.list_major);
		// The retry text is found as the fourth child of the list's parent, so a change in that
		// layout's child order breaks this lookup.
		TextView error = (TextView) ((ViewGroup) list.getParent()).getChildAt(3);
		assertEquals("加载失败，点击重试", error.getText().toString());
		assertTrue(error.isShown());
		shadowOf(cm).setActiveNetworkInfo(net);
		// Clicking the retry text after the network returns loads the three majors.
		error.performClick();
		waitFor("majors", () -> list.getChildCount() == 3);
	}

	@Test
	public void schoolSearchListsProvincesFiltersSchoolsAndSaves() {
		PersonalSettingsActivity settings = settings(centre());
		click(settings, R.id.rlayout_school);
		SchoolSearchActivity search = next();
		RecyclerView areas = search.findViewById(R.id.recycler_area);
		// The twelve rows mix letter headers and provinces: position 0 is the A header and
		// position 1 its first province.
		waitFor("provinces", () -> shown(areas, 12));
		assertEquals("A", text(areas.getChildAt(0), R.id.txt_item_head));
		assertEquals("安徽", text(areas.getChildAt(1), R.id.txt_item_area));
		// Toasts are reset so the final count covers only what happens during the search.
		ShadowToast.reset();
		areas.findViewHolderForAdapterPosition(2).itemView.performClick(); // 字母 B 的标题
		areas.findViewHolderForAdapterPosition(3).itemView.performClick(); // 北京
		// Clicking a letter header loads nothing, while clicking the province loads its six
		// schools.
		waitFor("schools", () -> shown(areas, 6));
		type(search, R.id.edt_content, "京华");
		click(search, R.id.img_right);
		// The keyword and the search button narrow the list to the one matching school.
		waitFor("filtered", () -> shown(areas, 1));
		assertEquals("京华示例大学", text(areas.getChildAt(0), R.id.txt_item_area));
		areas.findViewHolderForAdapterPosition(0).itemView.performClick();
		waitFor("school saved", search::isFinishing);
		assertEquals(3L, student01().get("schoolId"));
		waitFor("school shown", () -> "京华示例大学".equals(text(settings, R.id.txt_school)));
		assertEquals(search.getString(R.string.personal_save), latestToast());
		// Exactly one toast, the save message, appears between the header click and the save.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void expiredTokenLogsInAgainAndScreenGetsItsData() {
		PersonalSettingsActivity settings = settings(centre());
		String oldToken = AppContext.getInstance().getToken();
		// After the tokens expire, the provinces still load only if the app logs in again with a
		// fresh token, which the last assertion checks.
		StubServer.store().expireTokens();
		click(settings, R.id.rlayout_school);
		SchoolSearchActivity search = next();
		RecyclerView areas = search.findViewById(R.id.recycler_area);
		waitFor("provinces", () -> shown(areas, 12));
		assertNotEquals(oldToken, AppContext.getInstance().getToken());
	}

	// ---- 出错的路径 ----

	@Test
	public void wrongPasswordShowsServerMessage() {
		startApp().findViewById(R.id.img_topbar_head).performClick();
		LoginActivity login = next();
		type(login, R.id.login_phone, "student01");
		type(login, R.id.login_password, "654321");
		click(login, R.id.login_but);
		// The server's error text is shown, the button is usable again and the screen stays open.
		waitFor("answer", () -> "用户名或密码错误".equals(latestToast()));
		assertTrue(login.findViewById(R.id.login_but).isEnabled());
		assertFalse(login.isFinishing());
		assertFalse(AppContext.getInstance().isLogin());
	}

	@Test
	public void failedProfileLoadLetsUserLogInAgain() {
		student01().put("height", Double.NaN); // 个人信息转不成 JSON：接口回 500
		startApp().findViewById(R.id.img_topbar_head).performClick();
		LoginActivity login = next();
		type(login, R.id.login_phone, "student01");
		type(login, R.id.login_password, "123456");
		click(login, R.id.login_but);
		waitFor("answer", () -> "网络异常".equals(latestToast()));
		assertTrue(login.findViewById(R.id.login_but).isEnabled());
		// Once the profile can be serialised again, a second click must complete the login.
		student01().remove("height");
		click(login, R.id.login_but);
		waitFor("profile", login::isFinishing);
		assertEquals("张三", AppContext.getInstance().getUserModel().getChineseName());
	}

	@Test
	public void registerRefusesWrongCodeAndTakenName() {
		checkCodeScreen(R.id.register_text, "student01@example.com");
		// An email that is already in use is refused at the code step.
		waitFor("taken email", () -> "该邮箱已被注册".equals(latestToast()));

		RegisterActivity register = registerScreen("new02@example.com");
		// The user count is taken before the attempt and compared afterwards to show that nothing
		// was added.
		int users = StubServer.store().table("users").size();
		type(register, R.id.username_edit, "student01");
		type(register, R.id.password_edit, "abc12345");
		type(register, R.id.repassword_edit, "abc12345");
		click(register, R.id.register_button);
		waitFor("answer", () -> "用户名已存在".equals(latestToast()));
		assertFalse(register.isFinishing());
		assertEquals(users, StubServer.store().table("users").size());
	}

	@Test
	public void expiredTokenWithFailedLoginOpensLogin() {
		PersonalCenterActivity centre = centre();
		// Changing the stored password makes the silent re-login after token expiry fail.
		student01().put("passWord", "changed1");
		StubServer.store().expireTokens();
		click(centre, R.id.rlayout_personal_setting);
		// This pops the start of the settings screen, so the wait looks at the login screen
		// started after the failure.
		next();
		waitFor("login screen", () -> nextIs(LoginActivity.class));
		assertFalse(AppContext.getInstance().isLogin());
		assertNull(AppContext.getInstance().getUserModel());
	}

	// ---- 帮助方法 ----

	/** 从首页头像进登录页，点注册或忘记密码，填邮箱并取验证码 */
	private static CheckCodeActivity checkCodeScreen(int link, String email) {
		// Toasts are cleared so the mail wait reacts only to the toast from this code request.
		ShadowToast.reset();
		startApp().findViewById(R.id.img_topbar_head).performClick();
		LoginActivity login = next();
		click(login, link);
		CheckCodeActivity check = next();
		type(check, R.id.email_edit, email);
		click(check, R.id.time_button);
		waitFor("mail", () -> latestToast() != null);
		String code = "";
		// The code is read from the outbox mail sent to this address; when there are several, the
		// last one wins.
		for (Map<String, Object> mail : StubServer.store().outbox) {
			if (mail.get("email").equals(email)) {
				code = (String) mail.get("code");
			}
		}
		((TimerButton) check.findViewById(R.id.time_button)).clearTimer(); // 倒计时的 Timer 线程会活过本测试
		type(check, R.id.code_edit, code);
		return check;
	}

	/** 注册：错误的验证码被拒，正确的打开注册页 */
	private static RegisterActivity registerScreen(String email) {
		CheckCodeActivity check = checkCodeScreen(R.id.register_text, email);
		String code = text(check, R.id.code_edit);
		// The wrong code is any value different from the real one: a real 000000 is answered with
		// 111111, and anything else with 000000.
		type(check, R.id.code_edit, "000000".equals(code) ? "111111" : "000000");
		click(check, R.id.next_button);
		waitFor("wrong code", () -> "验证码错误".equals(latestToast()));
		type(check, R.id.code_edit, code);
		click(check, R.id.next_button);
		waitFor("register screen", () -> nextIs(RegisterActivity.class));
		RegisterActivity register = next();
		assertEquals(email, text(register, R.id.email_edit));
		return register;
	}

	private static PersonalCenterActivity centre() {
		login("student01", "123456").findViewById(R.id.img_topbar_head).performClick();
		return next();
	}

	private static PersonalSettingsActivity settings(PersonalCenterActivity centre) {
		click(centre, R.id.rlayout_personal_setting);
		PersonalSettingsActivity settings = next();
		waitFor("profile", () -> "张三".equals(text(settings, R.id.txt_name)));
		return settings;
	}

	private static boolean shown(RecyclerView list, int rows) {
		// A list counts as shown only when the adapter has the expected rows, children exist and
		// no layout is pending, so the child views match the data.
		return list.getAdapter().getItemCount() == rows && list.getChildCount() > 0 && !list.isLayoutRequested();
	}

	private static Map<String, Object> student01() {
		return StubServer.store().find("users", "id", 1);
	}

	/** 在弹出的选择框里点第 row 行 */
	private static void choose(Activity activity, int row) {
		// Waits until the chooser dialog's list exists and has more children than row.
		waitFor("dialog", () -> activity.findViewById(R.id.list_dialog_choose) != null
				&& ((ListView) activity.findViewById(R.id.list_dialog_choose)).getChildCount() > row);
		ListView list = activity.findViewById(R.id.list_dialog_choose);
		list.performItemClick(list.getChildAt(row), row, row);
	}

	private static ChoicePlatformActivity choicePlatform() {
		// The activity is built directly and driven through setup, so its lifecycle runs before
		// the test touches it.
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ChoicePlatformActivity.class.getName());
		return Robolectric.buildActivity(ChoicePlatformActivity.class, intent).setup().get();
	}

	private static void assertPlatform(String id) {
		assertEquals(1, AppContext.getInstance().dbManager.queryPlatform().size());
		assertEquals(id, AppContext.getInstance().getPlatformVO().getId());
	}

	private static String firstModule(MainActivity home) {
		ListView list = home.findViewById(R.id.lv_swipe_listview);
		waitFor("home modules", () -> list.getChildCount() > 0);
		return text(list.getChildAt(0), R.id.txt_module_name);
	}

	private static boolean nextIs(Class<?> screen) {
		// This peeks without consuming, unlike nextIntent, so the same start can still be taken
		// afterwards.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		return intent != null && screen.getName().equals(intent.getComponent().getClassName());
	}

	private static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		// The search covers the whole window's decor view, not just the content view.
		activity.getWindow().getDecorView().findViewById(id).performClick();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
