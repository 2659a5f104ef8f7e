/*
 * Maps the whole notice reply. status and message describe the outcome, and the nested DataBean
 * carries the title, term name and content. Gson builds both levels by field name, so the field
 * names must match the JSON keys.
 */
package com.telvatra.ymdsz.models;

/**
 * personal/queryNoticeInfo 的整个应答，由 Gson 解析。公告内容在 data 里。
 */
public class NoticeInfoModel {

    /**
     * Kept as a String; the shown code does not fix which values mean success.
     */
    private String status;
    private String message;
    /**
     * Null when the reply has no data object, so check it before calling getData().getContent().
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String termName;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTermName() {
            return termName;
        }

        public void setTermName(String termName) {
            this.termName = termName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
