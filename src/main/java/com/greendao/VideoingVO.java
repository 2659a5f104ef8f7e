/*
 * Holds one record of a video being cached for a user: where it sits in a course (course, term,
 * chapter, subsection), the resource it comes from, byte counts, its state and type, and the
 * owning user. It is a plain bean with getters, setters, a full constructor and an empty one, and
 * the session registers it as the entity handled by VideoingVODao.
 */
package com.greendao;

/**
 * 正在缓存
 *
 */
public class VideoingVO {
    /**
     * Long rather than long, so an object made by the empty constructor has a null id until one is
     * set.
     */
    private Long id;
    private int courseId;
    private String courseName;
    /**
     * Unlike the other ids here, termId is a String.
     */
    private String termId;
    private String termName;
    private int chapterId;
    private String chapterName;
    private int resourceId;
    private String vedioTimeLength;
    private String resourcePath;
    private String subsectionName;
    private int subsectionId;
    private long size;
    private long allsize;
    /**
     * With the empty constructor this starts at 0, which the comment maps to continue, not to
     * paused or waiting.
     */
    private int states;// 0-继续 1-暂停 2-等待
    private String img;
    /**
     * A Boolean wrapper that is null until set; code that unboxes getIschecked() into a boolean
     * throws NullPointerException while it is null.
     */
    private Boolean ischecked;
    /**
     * Defaults to 0, the server-video case, when the empty constructor is used.
     */
    private int videotype;// 视频类型 0:服务器视频 1:微课 2:点播 3:直播
    private int AllowAdjust; // 是否允许拖动
    private String userResource; // 功能权限字段
    /**
     * Long like id, so it may be null when no user has been assigned.
     */
    private Long userId; // 数据库用户id
    private String userName; // 学生姓名
    private long startTime; // 优先级判断字段

    public int getSubsectionId() {
        return subsectionId;
    }

    public void setSubsectionId(int subsectionId) {
        this.subsectionId = subsectionId;
    }

    public String getSubsectionName() {
        return subsectionName;
    }

    public void setSubsectionName(String subsectionName) {
        this.subsectionName = subsectionName;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getVedioTimeLength() {
        return vedioTimeLength;
    }

    public void setVedioTimeLength(String vedioTimeLength) {
        this.vedioTimeLength = vedioTimeLength;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public long getAllsize() {
        return allsize;
    }

    public void setAllsize(long allsize) {
        this.allsize = allsize;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Boolean getIschecked() {
        return ischecked;
    }

    public void setIschecked(Boolean ischecked) {
        this.ischecked = ischecked;
    }

    public int getVideotype() {
        return this.videotype;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserResource() {
        return this.userResource;
    }

    public void setUserResource(String userResource) {
        this.userResource = userResource;
    }

    public int getAllowAdjust() {
        return this.AllowAdjust;
    }

    public void setAllowAdjust(int AllowAdjust) {
        this.AllowAdjust = AllowAdjust;
    }

    /**
     * Returns the stored value as long, whichever setter overload filled it, so an int passed to
     * setStartTime comes back with the same value.
     */
    public long getStartTime() {
        return this.startTime;
    }

    /**
     * Overload for int arguments: setStartTime(5) with an int literal picks this method and stores
     * 5L by widening, while a long argument goes to the overload below.
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Takes all 23 fields in declaration order; several neighbours share a type (courseName,
     * termId and termName are all String, size and allsize are both long), so a swapped argument
     * still compiles and lands in the wrong field.
     */
    public VideoingVO(Long id, int courseId, String courseName, String termId, String termName, int chapterId,
            String chapterName, int resourceId, String vedioTimeLength, String resourcePath, String subsectionName,
            int subsectionId, long size, long allsize, int states, String img, Boolean ischecked, int videotype, int AllowAdjust
            , String userResource, Long userId, String userName, long startTime
            ) {
        this.id = id;
        this.courseId = courseId;
        this.courseName = courseName;
        this.termId = termId;
        this.termName = termName;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.resourceId = resourceId;
        this.vedioTimeLength = vedioTimeLength;
        this.resourcePath = resourcePath;
        this.subsectionName = subsectionName;
        this.subsectionId = subsectionId;
        this.size = size;
        this.allsize = allsize;
        this.states = states;
        this.img = img;
        this.ischecked = ischecked;
        this.videotype = videotype;
        this.AllowAdjust = AllowAdjust;
        this.userResource = userResource;
        this.userId = userId;
        this.userName = userName;
        this.startTime = startTime;
    }


    /**
     * Leaves every field at its Java default: int and long fields 0, wrapper and String fields
     * null.
     */
    public VideoingVO() {
    }

    
}
