/*
 * Gson sets the three fields by reflection, matching their names to JSON keys.
 */
package cn.fenlerio.river.mode;

/**
 * 新闻或通知的一条（标题、图片、网页地址），由 Gson 从 findPoliciesRegulations 的列表生成。
 */
public class Polices {
    private String title;
    private String picurl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getUrl() {
        return url;
    }
}
