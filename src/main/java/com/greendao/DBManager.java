/*
 * Wraps one greenDAO session over the local SQLite database and gives the app its stored data:
 * platform rows, search history, the single logged-in user, and the two-stage bookkeeping for
 * downloaded videos and course files. A download starts as an "-ing" row and, when it finishes, is
 * moved to an "-ed" row. That move records the file size from disk, shows a toast, and either
 * posts an event (videos) or reports the download to a server (files). Most queries scope rows to
 * the username from getLoginUser(), so what they return depends on the user table at call time.
 * Deleting a download row also deletes its file, named resource id followed by a username, under
 * the download directory; methods that show toasts need a Looper thread.
 */
package com.greendao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telvatra.fiflibrary.app.AppConstants;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.FileUtil;
import com.telvatra.fiflibrary.utils.LogUtil;
import com.telvatra.fiflibrary.utils.StringUtils;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.DownVO;
import com.telvatra.ymdsz.utils.EFileUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class DBManager {
	private static final String TAG="greendao";
	private static final String dbName = "ymdsz";  //数据库的name
	/**
	 * Fixed primary key for the one login row; saveLoginedUser always inserts under it and
	 * getLoginUser loads it back by it.
	 */
	private static final long LOGIN_USER_ID=1;

	private DaoSession daoSession;
	private MoocSQLiteOpenHelper openHelper;
	private Context context;
	/** 使用的数据库 **/
	private PlatformVODao platformVODao;
	private CoursedVODao coursedVODao;
	private CourseingVODao courseingVODao;
	private VideoedVODao videoedVODao;
	private VideoingVODao videoingVODao;
	private SearchWordVODao searchWordVODao;

	/**
	 * The context is kept only for toasts. Every DAO is fetched once here from the same session,
	 * so all later methods share it and need no setup call.
	 */
	public DBManager(Context constext) {
		this.context = constext;
		//初始化数据库信息
		openHelper = new MoocSQLiteOpenHelper(constext, dbName, null);
		//得到可用数据库
		SQLiteDatabase db = openHelper.getReadableDatabase();
		//得到DaoMaster
		DaoMaster daoMaster = new DaoMaster(db);
		//得到DaoSession
		daoSession = daoMaster.newSession();

		searchWordVODao = daoSession.getSearchWordVODao();
		platformVODao = daoSession.getPlatformVODao();
		videoingVODao = daoSession.getVideoingVODao();
		videoedVODao = daoSession.getVideoedVODao();
		courseingVODao = daoSession.getCourseingVODao();
		coursedVODao = daoSession.getCoursedVODao();
	}

	public void insertPlatform(PlatformVO platformVO) {
		platformVODao.insert(platformVO);
	}

	public List<PlatformVO> queryPlatform() {
		QueryBuilder<PlatformVO> qb = platformVODao.queryBuilder();
		return qb.list();
	}

	public void deletePlatform() {
		platformVODao.deleteAll();
	}

	public void updatePlatform(PlatformVO platformVO) {
		platformVODao.update(platformVO);
	}

	/** 保存搜索记录 **/
	public void insertSearchWord(SearchWordVO searchWordVO) {
		LogUtil.debug(TAG,"插入一条搜索数据");
		searchWordVODao.insert(searchWordVO);
	}

	/** 删除搜索记录 **/
	public void deleteSearchWord(SearchWordVO searchWordVO) {
		LogUtil.debug(TAG,"删除一条搜索数据");
		searchWordVODao.delete(searchWordVO);
	}

	public void updateSearchWord(SearchWordVO searchWordVO) {
		LogUtil.debug(TAG,"更新一条搜索数据");
		searchWordVODao.update(searchWordVO);
	}

	public void deleteSearchAll() {
		LogUtil.debug(TAG,"删除所有搜索数据");
		searchWordVODao.deleteAll();
	}

	/** 读取前20搜索记录 **/
	public List<SearchWordVO> querySearchWord() {
		QueryBuilder<SearchWordVO> qb = searchWordVODao.queryBuilder();
		// Highest ids come first, capped at 20; with 25 rows holding ids 1 to 25, ids 25 down to 6
		// are returned.
		qb.orderDesc(SearchWordVODao.Properties.Id).limit(20);
		return qb.list();
	}

	public List<SearchWordVO> querySearchWord(String word) {
		QueryBuilder<SearchWordVO> qb = searchWordVODao.queryBuilder();
		// Every returned row has the given word, so the ascending order by word changes nothing,
		// and the list size is the count of rows with that word.
		qb.where(SearchWordVODao.Properties.Word.eq(word)).orderAsc(SearchWordVODao.Properties.Word);
		return qb.list();
	}

	public boolean isLogin() {
		//判断登录的表中是否有数据，如果有的话就是登录过，否则就是没有登录过
		return daoSession.getUserVODao().count() == 1;
	}

	/**
	 * 保存登录信息
	 * 因为同一时间在一台设备上登录的用户只可能是一个，所以只保存一条
	 * 那么在登录表中主键为1
	 */
	public boolean saveLoginedUser(UserVO userVO) {
		// Emptying the table first lets the insert under key 1 succeed without a key clash and
		// leaves exactly one row, which is what isLogin requires.
		clearLoginMember();
		userVO.setId(LOGIN_USER_ID);
		daoSession.getUserVODao().insert(userVO);
		return true;
	}

	/**
	 * 更新登录用户信息
	 */
	public boolean updateLoginedUser(UserVO userVO) {
		// Forces key 1 so the update targets the single login row whatever id the caller's object
		// carried.
		userVO.setId(LOGIN_USER_ID);
		daoSession.getUserVODao().update(userVO);
		return true;
	}

	/**
	 * 清除登录用户会话信息
	 */
	public boolean clearLoginMember() {
		//清除所有登录信息
		daoSession.getUserVODao().deleteAll();
		return true;
	}

	public UserVO getLoginUser() {
		//有登录用户
		if (isLogin()) {
			// Two queries per call: a count via isLogin, then a load by the fixed key.
			return daoSession.getUserVODao().load(LOGIN_USER_ID);
		}
		return null;
	}


	/**
	 * 加入一条下载中的视频，已存在时只提示
	 */
	@SuppressLint("WrongConstant")
	public void insertVideoing(VideoingVO video) {
		// The duplicate check is per user when someone is logged in, so the same resource id is
		// still inserted for a different username. The list is never null, because
		// queryVideoingResourceId starts from an empty list.
		List<VideoingVO> videoingVOs = queryVideoingResourceId(video.getResourceId());
		if (videoingVOs.size() != 0){
			Toast.makeText(context, "已加入",Toast.LENGTH_SHORT).show();
			return;
		}
		LogUtil.debug(TAG,"增加一条视频下载数据");
		videoingVODao.insert(video);
		Toast.makeText(context, "加入成功",Toast.LENGTH_SHORT).show();

	}

	public List<VideoingVO> queryVideoingCourseId(int courseId) {
		//1.获取querybuilder对象
		QueryBuilder<VideoingVO> qb = videoingVODao.queryBuilder();

		UserVO user = getLoginUser();
		//2.添加查询条件where
		if (user != null){
			// A courseId of -1 means no course filter; with no user and -1 there is no where
			// clause and every row is returned.
			if (courseId != -1){
				qb.where(qb.and(VideoingVODao.Properties.CourseId.eq(courseId),VideoingVODao.Properties.UserName.eq(user.getUsername())));
	        }else{
	        	qb.where(VideoingVODao.Properties.UserName.eq(user.getUsername()));
			}

		}else {
	        if (courseId != -1){
		        qb.where(VideoingVODao.Properties.CourseId.eq(courseId));
	        }
		}
		//3.执行查询，返回值为集合类型
		List<VideoingVO> list = null;
		// A failure is silently swallowed and the method then returns null, so callers must
		// null-check, as changeVideoAndCoursePause does.
		try {
			list = qb.list();
		}catch (Exception e){
		}
		return list;
	}

	public List<VideoingVO> queryVideoingResourceId(int resourceId) {
		UserVO user = getLoginUser();

		// This empty list is what comes back when the query throws, so callers such as
		// insertVideoing and deleteAndInsertVideoVO can call size() safely.
		List<VideoingVO> videoingVOs = new ArrayList<>();

		QueryBuilder<VideoingVO> queryBuilder = videoingVODao.queryBuilder();
		if (user != null){
			if (resourceId != -1){
				queryBuilder.where(queryBuilder.and(VideoingVODao.Properties.ResourceId.eq(resourceId),VideoingVODao.Properties.UserName.eq(user.getUsername())));
			}else{
				queryBuilder.where(VideoingVODao.Properties.UserName.eq(user.getUsername()));
			}

		}else {
			if (resourceId != -1){
				queryBuilder.where(VideoingVODao.Properties.ResourceId.eq(resourceId));
			}
		}

		try {
			videoingVOs = queryBuilder.list();
		} catch (Exception e) {
			LogUtil.error("DBManager","database query exception");
		}

		return videoingVOs;
	}

	/**
	 * 完成的视频，增删
	 * @param resourceId
	 */

	@SuppressLint("WrongConstant")
	public void deleteAndInsertVideoVO(int resourceId) {

		// Only the first matching row is moved; if two rows matched, the second stays in the
		// downloading table.
		List<VideoingVO> vList = queryVideoingResourceId(resourceId);
		if (vList.size() != 0){
			VideoingVO videoingVO = vList.get(0);
			VideoedVO videoedVO = new VideoedVO();

			videoedVO.setCourseId(videoingVO.getCourseId());
			videoedVO.setCourseName(videoingVO.getCourseName());
			videoedVO.setTermId(videoingVO.getTermId());
			videoedVO.setAllowAdjust(videoingVO.getAllowAdjust());
			videoedVO.setStartTime(videoingVO.getStartTime());
			videoedVO.setTermName(videoingVO.getTermName());
			videoedVO.setImg(videoingVO.getImg());
			videoedVO.setChapterId(videoingVO.getChapterId());
			videoedVO.setChapterName(videoingVO.getChapterName());
			videoedVO.setIschecked(false);
			// The size is read from the path built from resource id then username; resource 42 for
			// user "amy" gives the download path plus "42amy".
			long allsize = FileUtil.getFileSize(AppConstants.VIDEO_DOWNLOAD_PATH + videoingVO.getResourceId() + videoingVO.getUserName());
			videoedVO.setAllsize(allsize);
			videoedVO.setResourceId(videoingVO.getResourceId());
			videoedVO.setVedioTimeLength(videoingVO.getVedioTimeLength());
			videoedVO.setResourcePath(videoingVO.getResourcePath());
			videoedVO.setSubsectionName(videoingVO.getSubsectionName());
			videoedVO.setSubsectionId(videoingVO.getSubsectionId());
			// 下载中的记录属于谁，完成的记录就属于谁（下载结束时可能已退出登录）
			videoedVO.setUserResource(videoingVO.getUserResource());
			videoedVO.setUserId(videoingVO.getUserId());
			videoedVO.setUserName(videoingVO.getUserName());

			LogUtil.debug(TAG,"删除一条视频下载数据");
			// The downloading row is deleted before the finished row is inserted; the toast and
			// event follow only after both writes return.
			videoingVODao.delete(videoingVO);
			LogUtil.debug(TAG,"增加一条视频下载完成数据");
			videoedVODao.insert(videoedVO);
			Toast.makeText(context, "下载完成  "+videoedVO.getSubsectionName(),Toast.LENGTH_SHORT).show();
			// Subscribers get the resource id, so they can tell which download finished.
			EventBus.getDefault().post(new BaseEvents(MEventsConfig.VIDEO_DOWNLOAD_SUCCESS,videoingVO.getResourceId()));
		}

	}

	/** 读取完成的视频记录 **/
	public List<VideoedVO> queryVideoed(int courseId) {
		QueryBuilder<VideoedVO> qb = videoedVODao.queryBuilder();
		String username = null;
		// getLoginUser runs twice here, and each call queries the user table again.
		if(getLoginUser()!=null){
			username = getLoginUser().getUsername();
		}
		List<VideoedVO> list = new ArrayList<VideoedVO>();
		// Same scoping as the downloading queries: logged in filters by username, and courseId -1
		// drops the course filter.
		if (username != null){
			VideoedVODao.Properties.UserName.eq(username) ;
			if (courseId != -1){
				qb.where(qb.and(VideoedVODao.Properties.CourseId.eq(courseId),VideoedVODao.Properties.UserName.eq(username)));
			}else {
				qb.where(VideoedVODao.Properties.UserName.eq(username));
			}
		}else {
			if (courseId != -1){
				qb.where(VideoedVODao.Properties.CourseId.eq(courseId));
			}
		}
		try {
			list  = qb.list();
		} catch (SQLException e) {
			LogUtil.error("DBManager",e.getMessage());

		}
		return  list;
	}

	/**
	 * 根据termId查询已下载的视频
	 * @param termId 课程id<=>termId
	 */
	public List<VideoedVO> queryVideoedWithTermId(String termId){
		QueryBuilder<VideoedVO> qb = videoedVODao.queryBuilder();
		String username = null;
		if(getLoginUser()!=null){
			username = getLoginUser().getUsername();
		}
		List<VideoedVO> list = new ArrayList<VideoedVO>();
		if (username != null){
			VideoedVODao.Properties.UserName.eq(username) ;
			// A null or empty termId means no term filter, so a logged-in user gets all their
			// finished videos.
			if (termId != null && !StringUtils.isEmpty(termId)){
				qb.where(qb.and(VideoedVODao.Properties.TermId.eq(termId),VideoedVODao.Properties.UserName.eq(username)));
			}else {
				qb.where(VideoedVODao.Properties.UserName.eq(username));
			}
		}else {
			if (termId != null && !StringUtils.isEmpty(termId)){
				qb.where(VideoedVODao.Properties.TermId.eq(termId));
			}
		}
		try {
			list  = qb.list();
		} catch (SQLException e) {
			LogUtil.error("DBManager",e.getMessage());

		}
		return  list;
	}

	public List<VideoedVO> queryVideoedResourceId(int resourceId) {

		List<VideoedVO> videoedVOs = new ArrayList<>();

		QueryBuilder<VideoedVO> queryBuilder = videoedVODao.queryBuilder();
		UserVO user = getLoginUser();
		if (user != null){
			// greenDAO ANDs several conditions in one where call. Unlike the other resource
			// queries, -1 is not a wildcard here and is matched literally.
			queryBuilder.where(VideoedVODao.Properties.ResourceId.eq(resourceId), VideoedVODao.Properties.UserName.eq(user.getUsername()));
		}else {
			queryBuilder.where(VideoedVODao.Properties.ResourceId.eq(resourceId));
		}
		try {
			videoedVOs = queryBuilder.list();
		} catch (Exception e) {
			LogUtil.error("DBManager","database query exception");
		}
		return videoedVOs;
	}

	public void deleteVideoedVO(VideoedVO videoedVO) {

		LogUtil.debug(TAG,"删除视频文件" + videoedVO.getResourceId());
		// The file name uses the username from AppContext's current user model, not the record's
		// own username field; only that one file is deleted before the row.
		File file = new File(AppConstants.VIDEO_DOWNLOAD_PATH + videoedVO.getResourceId() + AppContext.getInstance().getUserModel().getUserName());
		FileUtil.delete(file);

		LogUtil.debug(TAG,"删除视频数据" + videoedVO.getResourceId());

		videoedVODao.delete(videoedVO);
	}
	public void deleteVideoingVO(VideoingVO videoingVO) {

		LogUtil.debug(TAG,"删除视频文件" + videoingVO.getResourceId());
		File file = new File(AppConstants.VIDEO_DOWNLOAD_PATH + videoingVO.getResourceId() + AppContext.getInstance().getUserModel().getUserName());
		FileUtil.delete(file);
		// 未下完的部分在 .tmp 里
		FileUtil.delete(new File(file.getPath() + ".tmp"));
		LogUtil.debug(TAG,"删除视频文件" + videoingVO.getResourceId());

		// The row is removed after both file deletions, the finished file name and its ".tmp"
		// partial.
		videoingVODao.delete(videoingVO);
	}



	/**
	 * 加入一条下载中的资料，已存在时只提示
	 */
	@SuppressLint("WrongConstant")
	public void insertCourseingVO(CourseingVO courseing) {
		// An already-present resource for the same user only triggers the "已加入" toast and nothing
		// is written.
		List<CourseingVO> coursesInfo = queryCourseingResourceId(courseing.getResourceId());
		if (coursesInfo != null && coursesInfo.size() != 0){
			Toast.makeText(context, "已加入",Toast.LENGTH_SHORT).show();
		}else {
			LogUtil.debug(TAG,"增加一条资料数据" + courseing.getResourceId());
			courseingVODao.insert(courseing);
			Toast.makeText(context, "加入成功",Toast.LENGTH_SHORT).show();

		}
	}

	public List<CourseingVO> queryCourseingCourseId(int courseId) {
		//1.获取querybuilder对象
		QueryBuilder<CourseingVO> qb = courseingVODao.queryBuilder();

		UserVO user = getLoginUser();
		//2.添加查询条件where
		if (user != null){
			// courseId -1 again means "all courses"; changeVideoAndCoursePause uses it to fetch
			// every downloading file row.
			if (courseId != -1){
				qb.where(qb.and(CourseingVODao.Properties.CourseId.eq(courseId),CourseingVODao.Properties.UserName.eq(user.getUsername())));
			}else{
				qb.where(CourseingVODao.Properties.UserName.eq(user.getUsername()));
			}

		}else {
			if (courseId != -1){
				qb.where(CourseingVODao.Properties.CourseId.eq(courseId));

			}
		}
		//3.执行查询，返回值为集合类型
		List<CourseingVO> list = null;
		// As with the video version, a failure leaves the result null.
		try {
			list = qb.list();
		}catch (Exception e){

		}

		return list;
	}

	public List<CourseingVO> queryCourseingResourceId(int resourceId) {

		QueryBuilder<CourseingVO> queryBuilder = courseingVODao.queryBuilder();

		List<CourseingVO> coursesInfo = new ArrayList<>();
		String username = null;
		// Username is read through getLoginUser, so a logged-out state makes the query unscoped by
		// user.
		if(getLoginUser()!=null){
			username = getLoginUser().getUsername();
		}
		if (username != null){
			VideoedVODao.Properties.UserName.eq(username) ;
			// resourceId -1 returns every downloading file row for the user instead of one
			// resource.
			if (resourceId != -1){
				queryBuilder.where(queryBuilder.and(CourseingVODao.Properties.ResourceId.eq(resourceId),CourseingVODao.Properties.UserName.eq(username)));
			}else {
				queryBuilder.where(CourseingVODao.Properties.UserName.eq(username));
			}
		}else {
			if (resourceId != -1){
				queryBuilder.where(CourseingVODao.Properties.ResourceId.eq(resourceId));
			}
		}

		try {
			coursesInfo = queryBuilder.list();
		} catch (SQLException e) {
			LogUtil.error("DBManager",e.getMessage());
		}

		return coursesInfo;
	}

	@SuppressLint("WrongConstant")
	public void deleteAndInsertCoursedVO(int resourceId) {

		// The list is never null, because the query falls back to an empty list on SQLException.
		List<CourseingVO> cList = queryCourseingResourceId(resourceId);

		if (cList.size() != 0){
			CourseingVO courseingVO = cList.get(0);

			CoursedVO coursedVO = new CoursedVO();

			coursedVO.setCourseId(courseingVO.getCourseId());
			coursedVO.setCourseName(courseingVO.getCourseName());
			coursedVO.setTermId(courseingVO.getTermId());
			coursedVO.setTermName(courseingVO.getTermName());
			coursedVO.setImg(courseingVO.getImg());
			coursedVO.setResourceType(courseingVO.getResourceType());
			coursedVO.setResourceId(courseingVO.getResourceId());
			coursedVO.setResourceName(courseingVO.getResourceName());
			coursedVO.setResourceTypeId(courseingVO.getResourceTypeId());
			coursedVO.setResourcePath(courseingVO.getResourcePath());
			// Ownership fields are copied from the downloading row, not read from the current
			// login.
			coursedVO.setUserResource(courseingVO.getUserRescourse());
			coursedVO.setUserName(courseingVO.getUserName());
			coursedVO.setIschecked(false);
			// The size path is download path, resource id, username, then a dot and whatever
			// EFileUtil.parseSuffix returns for the resource path.
			String suffix = "." + EFileUtil.parseSuffix(courseingVO.getResourcePath());
			long allSize = FileUtil.getFileSize(AppConstants.FILE_DOWNLOAD_PATH
					+ coursedVO.getResourceId()
					+ courseingVO.getUserName()
					+ suffix);
			coursedVO.setAllsize(allSize);

			LogUtil.debug(TAG,"删除一条下载中资料数据 " + courseingVO.getResourceId());
			// The downloading row is deleted before the finished row is inserted, so the resource
			// is never in both tables after this returns.
			courseingVODao.delete(courseingVO);
			LogUtil.debug(TAG,"增加一条下载完成资料数据 "+courseingVO.getResourceId());

			coursedVODao.insert(coursedVO);
			Toast.makeText(context, "下载完成  " + coursedVO.getResourceName(),Toast.LENGTH_SHORT).show();
			// Form fields sent to the server: resource id, the app's current token, and the term
			// id, all as strings.
			Map<String, String> map = new HashMap<>();
			map.put("resourceId", String.valueOf(courseingVO.getResourceId()));
			map.put("token", String.valueOf(AppContext.getInstance().getToken()));
            map.put("termId",String.valueOf(courseingVO.getTermId()));


			// The request is only sent after the local move has completed; whatever the server
			// answers, the local rows stay as written.
			AppContext.getInstance().volleyManager.stringPostRequest("greendao", "https://download-stats.example:8088/courseResource/addDownloadNum", map, new com.android.volley.Response.Listener<String>() {
				@Override
				public void onResponse(String s) {
					try {
						JSONObject object = new JSONObject(s);
						// Only a status field equal to "200" is logged as success. A missing
						// status key throws JSONException, which is caught and printed, so no
						// response can undo the local change.
						if (object.getString("status").equals("200")){
							LogUtil.debug(TAG,"更新成功" );
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}, new com.android.volley.Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// Network errors are only logged; there is no retry.
					LogUtil.debug(TAG,volleyError.getMessage());
				}
			});
		}

	}

	public List<CoursedVO> queryCoursed(int courseId) {
		String username = null;
		if(getLoginUser()!=null){
			username = getLoginUser().getUsername();
		}
		List<CoursedVO> list= new ArrayList<CoursedVO> ();
		QueryBuilder<CoursedVO> qb = coursedVODao.queryBuilder();
		if (username!=null){
			// courseId -1 drops the course filter; with no login, -1 returns every finished file
			// row.
			if (courseId != -1){
				qb.where(qb.and(CoursedVODao.Properties.CourseId.eq(courseId),CoursedVODao.Properties.UserName.eq(username)));
			}else {
				qb.where(CoursedVODao.Properties.UserName.eq(username));
			}
		}else{
			if (courseId != -1){
				qb.where(CoursedVODao.Properties.CourseId.eq(courseId));
			}
		}

		try {
			list  = qb.list();
		} catch (SQLException e) {
			LogUtil.error("DBManager",e.getMessage());
		}
		return  list;
	}

	public List<CoursedVO> queryCoursedWithTermId(String termId) {
	    String username = null;
		if(getLoginUser()!=null){
			username = getLoginUser().getUsername();
		}
		QueryBuilder<CoursedVO> qb = coursedVODao.queryBuilder();
		List<CoursedVO> list = new ArrayList<CoursedVO>();
		if (username != null){
			// A null or empty termId falls back to the user-only filter, or to no filter at all
			// when logged out.
			if (termId != null && !StringUtils.isEmpty(termId)){
				qb.where(qb.and(CoursedVODao.Properties.TermId.eq(termId),CoursedVODao.Properties.UserName.eq(username)));

			}else {
				qb.where(CoursedVODao.Properties.UserName.eq(username));
			}
		}else {
			if (termId != null && !StringUtils.isEmpty(termId)){
				qb.where(CoursedVODao.Properties.TermId.eq(termId));
			}
		}

		try {
			list  = qb.list();
		} catch (SQLException e) {
			LogUtil.error("DBManager",e.getMessage());
		}
		return  list;
	}


	public List<CoursedVO> queryCoursedResourceId(int resourceId) {
       List<CoursedVO> list = new ArrayList<>();
		String username = null;
		if(getLoginUser()!=null){
			username = getLoginUser().getUsername();
		}

		QueryBuilder<CoursedVO> qb = coursedVODao.queryBuilder();
		if (username!=null){
			// resourceId -1 lists all of the user's finished files rather than one resource.
			if (resourceId != -1){
				qb.where(qb.and(CoursedVODao.Properties.ResourceId.eq(resourceId),CoursedVODao.Properties.UserName.eq(username)));

			}else {
				qb.where(CoursedVODao.Properties.UserName.eq(username));

			}
		}else {
			if (resourceId != -1){
				qb.where(CoursedVODao.Properties.ResourceId.eq(resourceId));
			}
		}

		try {
			list  = qb.list();
		} catch (SQLException e) {
			LogUtil.error("DBManager",e.getMessage());

		}
		return  list;
	}

	public void deleteCoursedVO(CoursedVO coursedVO) {

		LogUtil.debug(TAG,"删除资源文件 " + coursedVO.getResourceId());
		// The file name is download path, resource id, current app username, then the record's
		// resource type appended directly.
		File file = new File(AppConstants.FILE_DOWNLOAD_PATH + coursedVO.getResourceId() + AppContext.getInstance().getUserModel().getUserName() + coursedVO.getResourceType());

		FileUtil.delete(file);
		LogUtil.debug(TAG,"删除一条已下载完成资料数据 " +coursedVO.getResourceId());

		coursedVODao.delete(coursedVO);
	}
	public void deleteCourseingVO(CourseingVO courseingVO) {

		LogUtil.debug(TAG,"删除资源文件 " + courseingVO.getResourceId());
		File file = new File(AppConstants.FILE_DOWNLOAD_PATH + courseingVO.getResourceId() + AppContext.getInstance().getUserModel().getUserName() + courseingVO.getResourceType());
		FileUtil.delete(file);
		// Also removes the ".tmp" partial file next to the target, the same as deleteVideoingVO.
		FileUtil.delete(new File(file.getPath() + ".tmp"));

		LogUtil.debug(TAG,"删除一条下载中资料数据 " +courseingVO.getResourceId());
		courseingVODao.delete(courseingVO);
	}

	/**
	 * 修改正在下载的状态为暂停
	 */
	public void changeVideoAndCoursePause(){
		// With -1 and a logged-in user, only that user's rows are paused; when logged out, every
		// downloading row is.
		List<VideoingVO> videoList = queryVideoingCourseId(-1);
		if (videoList != null){
			for (int i=0;i < videoList.size();i++) {
				VideoingVO videoingVO = videoList.get(i);
				// Only rows not already paused are written, so repeated calls make no extra
				// updates.
				if (videoingVO.getStates() != DownVO.Pause){
					videoingVO.setStates(DownVO.Pause);
					updateVideoingVO(videoingVO);
				}
			}
		}

		// Files are handled after videos, with the same null guard, because queryCourseingCourseId
		// returns null on failure.
		List<CourseingVO> courseList = queryCourseingCourseId(-1);
		if (courseList != null){
			for (int i=0;i< courseList.size();i++) {
				CourseingVO course = courseList.get(i);
				if (course.getStates() != DownVO.Pause){
					course.setStates(DownVO.Pause);
					updateCourseingVO(course);
				}
			}
		}

	}

	public void updateVideoedVO(VideoedVO videoedVO) {

		LogUtil.debug(TAG,"更新已缓存视频 " + videoedVO.getResourceId());

		// The update matches the row by its key, so the object must come from one of the queries
		// above.
		videoedVODao.update(videoedVO);
	}

	public void updateVideoingVO(VideoingVO videoingVO) {

		LogUtil.debug(TAG,"更新下载中视频状态 " + videoingVO.getResourceId());

		videoingVODao.update(videoingVO);
	}

	public void updateCourseingVO(CourseingVO courseingVO) {
		LogUtil.debug(TAG,"更新下载中的资源状态 " + courseingVO.getResourceId());

		courseingVODao.update(courseingVO);
	}

	public void deleteUserRelated(){

		// Clears all four download tables for every user, not just the logged-in one. Files on
		// disk are left in place because no FileUtil.delete runs here.
		videoedVODao.deleteAll();
		videoingVODao.deleteAll();
		coursedVODao.deleteAll();
		courseingVODao.deleteAll();

	}


}
