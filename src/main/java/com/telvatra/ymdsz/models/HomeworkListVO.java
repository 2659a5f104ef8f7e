/*
 * Nests the homework item type two levels deep, as DataBean and then HomeListBean, so the class
 * names follow the data.homeList path of the reply. Only HomeListBean has fields, and Gson fills
 * them by name. The status and evalType fields decide what is shown for each item.
 */
package com.telvatra.ymdsz.models;

/**
 * homework/queryHomeworkList 应答里 data.homeList 的一项，即 HomeListBean；外面两层只是它的名字。
 */
public class HomeworkListVO {

    /**
     * Has no fields of its own; it only scopes HomeListBean.
     */
    public static class DataBean {

        /**
         * 一项作业。status：1 做作业，5 查看，0/4 评分中，3 显示批改方式 evalType；endtime 是毫秒时间戳。
         */
        public static class HomeListBean {

            private int homeworkid;
            private String name;
            private int courseid;
            private int termid;
            /**
             * The underscore keeps the field name equal to its key for Gson; only a setter is
             * present.
             */
            private int relate_homework_chapterId;
            /**
             * Milliseconds since the epoch, so compare it with System.currentTimeMillis() rather
             * than with seconds; it is a long because such values exceed the int range.
             */
            private long endtime;
            private int quesNum;
            private int commitnum;
            private int effectiveCommitNum;
            /**
             * Values outside those listed in the class comment are stored unchanged; this class
             * does no checks.
             */
            private int status;
            private int evalType;
            /**
             * A String, while the other ids in this item are ints.
             */
            private String userAnswerId;

            public int getHomeworkid() {
                return homeworkid;
            }

            public void setHomeworkid(int homeworkid) {
                this.homeworkid = homeworkid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCourseid() {
                return courseid;
            }

            public void setCourseid(int courseid) {
                this.courseid = courseid;
            }

            public int getTermid() {
                return termid;
            }

            public void setTermid(int termid) {
                this.termid = termid;
            }

            public void setRelate_homework_chapterId(int relate_homework_chapterId) {
                this.relate_homework_chapterId = relate_homework_chapterId;
            }

            public long getEndtime() {
                return endtime;
            }

            public void setEndtime(long endtime) {
                this.endtime = endtime;
            }

            public int getQuesNum() {
                return quesNum;
            }

            public void setQuesNum(int quesNum) {
                this.quesNum = quesNum;
            }

            public int getCommitnum() {
                return commitnum;
            }

            public void setCommitnum(int commitnum) {
                this.commitnum = commitnum;
            }

            public int getEffectiveCommitNum() {
                return effectiveCommitNum;
            }

            public void setEffectiveCommitNum(int effectiveCommitNum) {
                this.effectiveCommitNum = effectiveCommitNum;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getEvalType() {
                return evalType;
            }

            public void setEvalType(int evalType) {
                this.evalType = evalType;
            }

            public String getUserAnswerId() {
                return userAnswerId;
            }

            public void setUserAnswerId(String userAnswerId) {
                this.userAnswerId = userAnswerId;
            }
        }
    }
}
