/*
 * Holds one row of the COURSED_VO table: a course resource already cached on the device, with its
 * course and term labels, the file's type, name, path and owner fields, a nullable check flag and
 * a total byte count. CoursedVODao builds it either through the full constructor, passing values
 * in column order, or through the no-argument constructor followed by setters. It writes the
 * object back through the getters.
 */
package com.greendao;

/**
 * 已缓存的资料
 */
public class CoursedVO {
    /**
     * Null until the row is inserted, when CoursedVODao copies the SQLite row id in; a null id at
     * insert time lets the database choose the key.
     */
    private Long id;
    private int courseId;
    private String courseName;
    private String termId;
    private String termName;
    private String img;
    private String resourceType; // 文件后缀，带点，如 .pdf
    private int resourceId;
    private String resourceName;
    private int resourceTypeId;
    private String resourcePath;
    private String userResource; // 资源id/用户名
    private String userName;
    /**
     * Boxed so it can be null as well as true or false; it is stored as 1, 0 or NULL in a nullable
     * INTEGER column.
     */
    private Boolean ischecked;
    /**
     * Its column is NOT NULL, so every row carries a value, 0 when the setter was never called.
     */
    private long allsize;

    /**
     * Parameter order matches the table's columns 0 to 14, which CoursedVODao.readEntity relies on
     * when it passes cursor values by position. Reordering parameters without changing that call
     * would silently swap same-typed values such as termId and termName.
     */
    public CoursedVO(Long id, int courseId, String courseName, String termId, String termName, String img, String resourceType, int resourceId, String resourceName, int resourceTypeId, String resourcePath, String userResource, String userName, Boolean ischecked, long allsize) {
        this.id = id;
        this.courseId = courseId;
        this.courseName = courseName;
        this.termId = termId;
        this.termName = termName;
        this.img = img;
        this.resourceType = resourceType;
        this.resourceId = resourceId;
        this.resourceName = resourceName;
        this.resourceTypeId = resourceTypeId;
        this.resourcePath = resourcePath;
        this.userResource = userResource;
        this.userName = userName;
        this.ischecked = ischecked;
        this.allsize = allsize;
    }

    /**
     * Used by the setter-based readEntity overload, which fills every field after construction.
     */
    public CoursedVO() {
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

    public String getResourceType() {
        return this.resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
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

    public String getUserResource() {
        return this.userResource;
    }

    public void setUserResource(String userResource) {
        this.userResource = userResource;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Boolean getIschecked() {
        return this.ischecked;
    }

    public void setIschecked(Boolean ischecked) {
        this.ischecked = ischecked;
    }

    public long getAllsize() {
        return this.allsize;
    }

    public void setAllsize(long allsize) {
        this.allsize = allsize;
    }

}
