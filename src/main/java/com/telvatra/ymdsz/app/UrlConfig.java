/*
 * Holds the server addresses the app calls, each made by appending a path to the common BaseURl
 * and grouped by screen. The groups cover login and passwords, the personal centre, notices,
 * notes, forum, resources, homework, the course centre and search, video, app update and
 * registration. The constants are plain strings that request code uses as they are. Most take
 * their parameters separately, while a few end in "?token=" so the caller appends the token value
 * directly. SUCCESS holds the success status as the string "200", so it must be compared with
 * equals against the server's returned code, not as a number and not with ==. HOMEWORK_SEE and
 * HOMEWORK_DO point at .html pages for a web view rather than at data endpoints.
 */
package com.telvatra.ymdsz.app;

public class UrlConfig {
    //公共
    public static final String SUCCESS = "200"; //Http请求返回码
    private static final String WYMOOC="YOUR_APP_KEY";
    /**
     * Every address below is fixed by concatenation at compile time, so changing this value moves
     * all of them together; it ends with a slash, so paths are appended without a leading one. The
     * homework page address in WebViewActivity writes the same host out on its own and does not
     * follow this value.
     */
    public static final String BaseURl = "https://app-server.example:8088/";

    //首页
    public static final String INDEX = BaseURl + "index/getIndex";

    //登录
    public static final String lOGIN = BaseURl + "user/login";

    //找回密码
    public static final String FORGET_PASSWORD = BaseURl + "user/validationEmail";

    //修改密码
    public static final String CHANGE_PASSWORD = BaseURl + "user/resetPassword";

    //个人中心
    public static final String PERSONAL_SETTING = BaseURl + "personal/queryPersonalInfo";

    //用户上传图片
    public static final String IMG = BaseURl + "personal/uploadPic";

    //个人中心，个人信息
    public static final String AREA = BaseURl + "personal/selectProvinces?token="; //省

    /**
     * Has no query part, unlike AREA and GRADE, so any parameters must be supplied by the caller.
     */
    public static final String SCHOOL = BaseURl + "personal/selectSchool"; //学校

    public static final String MAJOR = BaseURl + "personal/selectMajor"; //专业

    /**
     * Like AREA, it ends in "?token=", so the token is appended straight after it and must already
     * be in a form fit for a query string.
     */
    public static final String GRADE = BaseURl + "personal/selectGrade?token="; //年级

    public static final String CHECK_CODE = BaseURl + "user/validationCode"; //校验验证码
    public static final String CHANGE_PERSONAL_SETTING = BaseURl + "personal/updatePersonalInfo"; //修改个人信息

    //公告与消息
    public static final String NOTICEINFO = BaseURl + "personal/queryNoticeInfo"; //获取公告详情
    public static final String MESSAGE = BaseURl + "personal/queryMyPush";

    //个人中心   我的笔记
    public static final String NOTELIST = BaseURl + "note/selectNoteList"; //获取个人笔记列表
    public static final String DELECT_NOTE = BaseURl + "note/deleteNote"; //删除个人笔记
    public static final String MESSAGE_NOTE = BaseURl + "note/selectNote"; //消息获取的笔记
    public static final String COLLECTION_NOTE = BaseURl + "note/insertNoteCollection"; //收藏笔记(消息)
    public static final String UNCOLLECTION_NOTE = BaseURl + "note/cancelNoteCollection"; //取消收藏笔记(消息)
    public static final String NOTEINSERT = BaseURl + "note/insertNote"; //创建个人笔记
    public static final String NOTEUPDATE = BaseURl + "note/updateNote"; //修改个人笔记

    //个人中心   我的论坛
    public static final String DISCUSS_CHOOSE_PLATE = BaseURl + "post/selectPlateList"; //论坛栏目选择
    public static final String POSTINT_INSERT = BaseURl + "post/insertPost"; //论坛发帖
    public static final String DISCUSS_LIST = BaseURl + "post/selectPostList"; //论坛列表获取

    //个人中心   我的资源
    public static final String COLLECTION = BaseURl + "resource/queryUserCollectList"; //我的资源-列表-收藏资源列表
    /**
     * One address serves both collecting and uncollecting, so the operation is chosen by the
     * parameters sent, not by the path.
     */
    public static final String SEND_COLLECTION = BaseURl + "resource/sysCollectOperation"; //收藏资源，取消收藏资源
    public static final String SEND_GOOD = BaseURl + "resource/sysPraiseOperation"; //赞资源，取消赞

    //个人中心   我的作业
    public static final String HOMEWORK_LIST = BaseURl + "homework/queryHomeworkList"; //查看我的作业
    public static final String TERM_HOMEWORK_LIST = BaseURl + "homework/queryTermHomeworkList"; //我的作业列表
    /**
     * These two are web pages, not data endpoints, and their query parameters are added by the
     * caller before loading.
     */
    public static final String HOMEWORK_SEE = BaseURl + "mobile/doHomework/seeHomework.html"; //查看我的作业 web
    public static final String HOMEWORK_DO = BaseURl + "mobile/doHomework/doHomework.html"; //做作业 web

    //课程资源
    public static final String RESOURCELIST = BaseURl + "courseResource/getResourceList"; //获取资源列表
    public static final String COURSE_NUMBER = BaseURl + "courseResource/addDownloadNum"; //下载或查看 计数

    //课程中心
    public static final String CATEGORY = BaseURl + "course/getCourseType";  //全部分类
    public static final String DCATEGORY = BaseURl + "course/getCourseType1";  //默认分类
    /**
     * The ".do" suffix is part of this path, unlike its neighbours, and must be kept.
     */
    public static final String HOME_PAGE = BaseURl + "course/getIndexV3.do"; //首页分页
    public static final String CLASS_INFO = BaseURl + "course/getCourseInfo"; //课程信息

    //课程搜索
    public static final String SEARCHWORD = BaseURl + "course/searchCourseByCourseName"; //搜索词
    public static final String MATERIL_INFO = BaseURl + "index/getResourceInfo"; //课程资料详情
    public static final String CLASS_DETAILS = BaseURl + "course/getCourseDetail"; //课程详情
    public static final String MYCOURSE = BaseURl + "course/getMyCourseList"; //我的课程
    public static final String DELETE_MYCOURSE = BaseURl + "course/cancelApply"; //删除我的课程
    public static final String PLATFORM = BaseURl + "platfrom/selectPlatfromAll"; //平台列表
    public static final String ENTER_TERM = BaseURl + "/course/signCourse"; //报名课程
    public static final String COMMENT = BaseURl + "courseComment/addComment"; //发表课程评论
    public static final String SELECT_TIME = BaseURl + "train/selectTime"; //查询选择的时段以及年份

    //video
    public static final String VEDIO = BaseURl + "courseResource/queryVideoList"; //视频资源列表
    public static final String VIDEO_SUB = BaseURl + "courseResource/querySubsectionList"; //视频资源章节的子节信息
    public static final String VIDEO_PROGRESS = BaseURl + "courseResource/manageRelateVideoUser"; //视频观看子节信息定位保存


    //更新app
    public static final String UpdateURL = BaseURl + "certificate/androidVersion"; //升级接口
    public static final String DEVICETOKEN = BaseURl + "user/addDevice"; //保存在服务器设备号

    //注册
    public static final String REGISTER= BaseURl+"user/register";
}
