/*
 * Process-wide application object that holds the database manager, the Volley queue and its
 * wrapper, the logged-in user and the current platform. onCreate runs first: it sets the static
 * instance, creates the database and the queue, then the VolleyManager, reads the saved platform
 * and creates the download folders. The user is kept in memory but is rebuilt lazily from the
 * database's login record, and updateUserInfo keeps both copies in step by copying only non-null
 * fields. Settings are stored as plain strings in one private SharedPreferences file.
 */
package com.telvatra.ymdsz.app;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.greendao.DBManager;
import com.greendao.PlatformVO;
import com.greendao.UserVO;
import com.telvatra.fiflibrary.app.AppConstants;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.ymdsz.managers.VolleyManager;
import com.telvatra.ymdsz.models.UserModel;
import com.telvatra.ymdsz.utils.EFileUtil;

import java.io.File;
import java.util.List;

/**
 * 全局应用程序类：数据库、网络请求队列、登录用户、当前平台和配置项
 */
public class AppContext extends Application {

	private static final String PREFS_NAME = "ymdsz_config";
	private static final String KEY_DEVICE_TOKEN = "device_token";

	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static AppContext instance;

	public DBManager dbManager;
	public RequestQueue appVolley;
	public VolleyManager volleyManager;

	/** 内存中的登录用户，未登录时为 null */
	private UserModel user;
	/** 当前平台 */
	private PlatformVO platformVO;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		dbManager = new DBManager(this);
		appVolley = Volley.newRequestQueue(this);
		// VolleyManager 的构造方法要用 getInstance()，必须在 instance 赋值之后创建
		volleyManager = new VolleyManager();
		// 读取本地保存的平台
		initPlatform();
		// 下载目录
		new File(AppConstants.VIDEO_DOWNLOAD_PATH).mkdirs();
		new File(AppConstants.FILE_DOWNLOAD_PATH).mkdirs();
	}

	/**
	 * 当前登录用户；进程重启后由数据库中的登录记录重建，未登录时为 null
	 */
	public UserModel getUserModel() {
		// Lazy rebuild: the first call after a restart copies the token, picture, Chinese name,
		// user name and id from the login record. With no record, user stays null and the next
		// call queries the database again.
		if (user == null) {
			UserVO userVO = dbManager.getLoginUser();
			if (userVO != null) {
				user = new UserModel();
				user.setToken(userVO.getToken());
				user.setImgUrl(userVO.getImgurl());
				user.setChineseName(userVO.getChinesename());
				user.setUserName(userVO.getUsername());
				user.setId(userVO.getUserId());
			}
		}
		return user;
	}

	public void setUser(UserModel user) {
		this.user = user;
	}

	/**
	 * 保存登录信息
	 */
	public void saveUserInfo(UserVO userVO) {
		dbManager.saveLoginedUser(userVO);
	}

	/**
	 * 更新登录信息：只把不为 null 的字段写入已保存的登录记录和内存中的用户
	 */
	public void updateUserInfo(UserVO userVO) {
		// Without a saved login record nothing is written, neither to the database nor to memory.
		UserVO loginUser = dbManager.getLoginUser();
		if (loginUser == null) {
			return;
		}
		if (userVO.getUsername() != null) {
			loginUser.setUsername(userVO.getUsername());
		}
		if (userVO.getPassword() != null) {
			loginUser.setPassword(userVO.getPassword());
		}
		if (userVO.getToken() != null) {
			loginUser.setToken(userVO.getToken());
		}
		if (userVO.getUserRole() != null) {
			loginUser.setUserRole(userVO.getUserRole());
		}
		if (userVO.getUserId() != null) {
			loginUser.setUserId(userVO.getUserId());
		}
		if (userVO.getChinesename() != null) {
			loginUser.setChinesename(userVO.getChinesename());
		}
		if (userVO.getImgurl() != null) {
			loginUser.setImgurl(userVO.getImgurl());
		}
		// Password and role reach only the database copy; the in-memory user below receives the
		// other five fields.
		dbManager.updateLoginedUser(loginUser);

		// A login record exists at this point, so getUserModel rebuilds the user from it when none
		// is held in memory.
		UserModel userModel = getUserModel();
		if (userVO.getUsername() != null) {
			userModel.setUserName(userVO.getUsername());
		}
		if (userVO.getToken() != null) {
			userModel.setToken(userVO.getToken());
		}
		if (userVO.getUserId() != null) {
			userModel.setId(userVO.getUserId());
		}
		if (userVO.getChinesename() != null) {
			userModel.setChineseName(userVO.getChinesename());
		}
		if (userVO.getImgurl() != null) {
			userModel.setImgUrl(userVO.getImgurl());
		}
	}

	/**
	 * 当前用户的 token，未登录时为 null
	 */
	public String getToken() {
		UserModel userModel = getUserModel();
		if (userModel == null) {
			return null;
		}
		return userModel.getToken();
	}

	public boolean isLogin() {
		return dbManager.isLogin();
	}

	/**
	 * 退出登录：清除登录记录和内存中的用户
	 */
	public void Logout() {
		// Both stores are cleared. Clearing only the record would leave getUserModel returning the
		// old in-memory user.
		dbManager.clearLoginMember();
		user = null;
	}

	/**
	 * 推送的设备 token，没有时为 null
	 */
	public String getDeviceToken() {
		return getProperty(KEY_DEVICE_TOKEN);
	}

	public void setProperty(String key, String value) {
		SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// apply writes to disk in the background, while later reads in this process see the new
		// value at once.
		editor.apply();
	}

	/**
	 * 读取配置项，没有时为 null
	 */
	public String getProperty(String key) {
		return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * 用外部应用打开文件（按后缀取 MIME 类型）
	 */
	public void openFile(File file) {
		String suffix = EFileUtil.parseSuffix(file.getName()).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
		if (type == null) {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Required because the activity is started from the application context rather than from
		// an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no installed app handles the type, a notice toast is shown instead of the
			// exception propagating.
			ToastUtil.showNoticeToast(this, "没有可以打开此文件的应用");
		}
	}

	/**
	 * 当前平台（AppStart 之后不为 null）
	 */
	public PlatformVO getPlatformVO() {
		return platformVO;
	}

	/**
	 * 本地是否已保存平台
	 */
	public boolean isPlatformboo() {
		// Queries the database on every call instead of checking platformVO.
		return dbManager.queryPlatform().size() > 0;
	}

	/**
	 * 从数据库重新读取平台（取最后保存的一条）
	 */
	public void initPlatform() {
		List<PlatformVO> list = dbManager.queryPlatform();
		if (list.size() > 0) {
			// With several saved platforms the last one in the list wins. With none, platformVO
			// keeps its previous value.
			platformVO = list.get(list.size() - 1);
		}
	}
}
