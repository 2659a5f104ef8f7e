/*
 * Pairs a MyCourseVO with a boolean flag; the constructor sets both, and the setters can replace
 * either later without any checks.
 */
package com.telvatra.ymdsz.models;

public class MyCourseVOPlus {
    private MyCourseVO myCourseVO;
    private boolean flag;

    public MyCourseVOPlus(MyCourseVO courseVO, boolean flag) {
        this.myCourseVO = courseVO;
        this.flag = flag;

    }

    public MyCourseVO getMyCourseVO() {
        return myCourseVO;
    }

    public void setMyCourseVO(MyCourseVO myCourseVO) {
        this.myCourseVO = myCourseVO;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
