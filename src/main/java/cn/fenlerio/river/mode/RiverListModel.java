/*
 * No setters or constructor, so the three private fields can only be filled by reflection.
 */
package cn.fenlerio.river.mode;

/**
 * 河长信息的一行：职务、姓名、备注。
 */
public class RiverListModel {
    private String post;
    private String name;
    private String remarks;

    public String getPost() {
        return post;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }
}
