/*
 * Holds one row of the COURSEING_VO table: a course resource still being cached. It has the same
 * course, term and file fields as CoursedVO, plus a user id, a state code, and a byte count kept
 * beside the total. CourseingVODao fills it through the constructor in column order or through
 * setters, and writes it back through the getters.
 */
package com.greendao;

/**
 * 正在缓存的资料
 */
public class CourseingVO {
    /**
     * Null until inserted, when CourseingVODao stores the SQLite row id here.
     */
    private Long id;
    private int courseId;
    private String courseName;
    private String termId;
    private String termName;
    private String img;
    private int resourceId;
    private String resourceName;
    private int resourceTypeId;
    private String resourcePath;
    private String resourceType; // 文件后缀，带点，如 .pdf
    /**
     * Spelled userRescourse here and USER_RESCOURSE in the table, unlike userResource in
     * CoursedVO, so code copying between the two types must map this field by name.
     */
    private String userRescourse; // 资源id/用户名
    private String userName;
    private String userId;
    /**
     * Boxed so it can also be null; it is stored as 1, 0 or NULL.
     */
    private Boolean ischecked;
    /**
     * Kept in a NOT NULL column, so an object from the no-argument constructor whose state is
     * never set is saved with 0.
     */
    private int states; // 0-下载中 2-等待 4-暂停
    /**
     * Stored as a long, like allsize, so values past an int's 2,147,483,647 limit still fit.
     */
    private long size;
    private long allsize;

    /**
     * Parameter order matches columns 0 to 17 as read by CourseingVODao.readEntity. resourceType
     * comes after resourcePath here, not after img as in CoursedVO, and adjacent String parameters
     * would swap silently if reordered.
     */
    public CourseingVO(Long id, int courseId, String courseName, String termId, String termName, String img, int resourceId, String resourceName, int resourceTypeId, String resourcePath, String resourceType, String userRescourse, String userName, String userId, Boolean ischecked, int states, long size, long allsize) {
        this.id = id;
        this.courseId = courseId;
        this.courseName = courseName;
        this.termId = termId;
        this.termName = termName;
        this.img = img;
        this.resourceId = resourceId;
        this.resourceName = resourceName;
        this.resourceTypeId = resourceTypeId;
        this.resourcePath = resourcePath;
        this.resourceType = resourceType;
        this.userRescourse = userRescourse;
        this.userName = userName;
        this.userId = userId;
        this.ischecked = ischecked;
        this.states = states;
        this.size = size;
        this.allsize = allsize;
    }

    /**
     * Used by the setter-based readEntity overload, which fills every field afterwards.
     */
    public CourseingVO() {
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

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getResourceId() {
        return this.resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return this.resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public int getResourceTypeId() {
        return this.resourceTypeId;
    }

    public void setResourceTypeId(int resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    public String getResourcePath() {
        return this.resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getResourceType() {
        return this.resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getUserRescourse() {
        return this.userRescourse;
    }

    public void setUserRescourse(String userRescourse) {
        this.userRescourse = userRescourse;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Boolean getIschecked() {
        return this.ischecked;
    }

    public void setIschecked(Boolean ischecked) {
        this.ischecked = ischecked;
    }

    public int getStates() {
        return this.states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getAllsize() {
        return this.allsize;
    }

    public void setAllsize(long allsize) {
        this.allsize = allsize;
    }

}
