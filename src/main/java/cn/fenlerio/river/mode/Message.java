/*
 * No setters or constructor: Gson fills the five private fields by reflection, so their names must
 * equal the JSON keys.
 */
package cn.fenlerio.river.mode;

/**
 * 消息中心的一条消息，由 Gson 从 myMessage 的列表生成。
 */
public class Message {
    private String id;
    private String reportId;
    private String title;
    private String content;
    private String createDate;

    public String getId() {
        return id;
    }

    public String getReportId() {
        return reportId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }
}
