/*
 * Holds one cached video record: course, term, chapter and subsection identity, the local resource
 * path and size, playback flags and the owning user. VideoedVODao fills it through the 20-argument
 * constructor in column order and reads it back through the getters. Primitive fields default to 0
 * and are stored in NOT NULL columns. The object-typed fields may be null and map to NULL.
 */
package com.greendao;

/**
 * 已缓存的视频
 */
public class VideoedVO {
    /**
     * Row key. It stays null until VideoedVODao inserts the record and copies the assigned row id
     * back.
     */
    private Long id;
    /**
     * int rather than Integer, so it is always stored and is 0 when never set.
     */
    private int courseId;
    private String courseName;
    /**
     * Kept as a String even though courseId is an int, and stored in a TEXT column.
     */
    private String termId;
    private String termName;
    private int chapterId;
    private String chapterName;
    private int resourceId;
    /**
     * The length is held as text exactly as given; nothing here parses it.
     */
    private String vedioTimeLength;
    private String resourcePath;
    private String subsectionName;
    private int subsectionId;
    /**
     * A long, so values beyond the int range fit. It is always written and is 0 when unset.
     */
    private long allsize;
    private String img;
    /**
     * Boxed Boolean with three states (null, false or true), which the DAO stores as NULL, 0 or 1.
     */
    private Boolean ischecked;
    private int AllowAdjust; // 是否允许拖动
    private String userResource; // 资源id/用户名
    /**
     * Boxed, so a record without a user keeps USER_ID NULL instead of 0.
     */
    private Long userId;
    private String userName;
    private long startTime; // 上次播放位置（秒）

    /**
     * Parameter order is the column order 0 to 19 that VideoedVODao.readEntity passes by position.
     * Several neighbours share a type, so a reorder would silently mix values.
     */
    public VideoedVO(Long id, int courseId, String courseName, String termId, String termName, int chapterId, String chapterName, int resourceId, String vedioTimeLength, String resourcePath, String subsectionName, int subsectionId, long allsize, String img, Boolean ischecked, int AllowAdjust, String userResource, Long userId, String userName, long startTime) {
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
        this.allsize = allsize;
        this.img = img;
        this.ischecked = ischecked;
        this.AllowAdjust = AllowAdjust;
        this.userResource = userResource;
        this.userId = userId;
        this.userName = userName;
        this.startTime = startTime;
    }

    /**
     * Leaves every primitive at 0 and every object field null. Such a record can still be inserted
     * because the NOT NULL columns receive those zeros.
     */
    public VideoedVO() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTermId() {
        return this.termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getTermName() {
        return this.termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public int getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getResourceId() {
        return this.resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getVedioTimeLength() {
        return this.vedioTimeLength;
    }

    public void setVedioTimeLength(String vedioTimeLength) {
        this.vedioTimeLength = vedioTimeLength;
    }

    public String getResourcePath() {
        return this.resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getSubsectionName() {
        return this.subsectionName;
    }

    public void setSubsectionName(String subsectionName) {
        this.subsectionName = subsectionName;
    }

    public int getSubsectionId() {
        return this.subsectionId;
    }

    public void setSubsectionId(int subsectionId) {
        this.subsectionId = subsectionId;
    }

    public long getAllsize() {
        return this.allsize;
    }

    public void setAllsize(long allsize) {
        this.allsize = allsize;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Boolean getIschecked() {
        return this.ischecked;
    }

    public void setIschecked(Boolean ischecked) {
        this.ischecked = ischecked;
    }

    public int getAllowAdjust() {
        return this.AllowAdjust;
    }

    public void setAllowAdjust(int AllowAdjust) {
        this.AllowAdjust = AllowAdjust;
    }

    public String getUserResource() {
        return this.userResource;
    }

    public void setUserResource(String userResource) {
        this.userResource = userResource;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
