/*
 * Four strings for one advert. The no-argument constructor leaves them null, and the other sets
 * all four in code.
 */
package cn.fenlerio.river.mode;

/**
 * 首页轮播图的一条广告。
 */
public class SysWapAdv {
    private String id;
    private String name;
    private String url;
    private String picurl;

    public SysWapAdv(){}

    /**
     * Arguments are id, name, url, picurl; all are strings, so a swapped url and picurl still
     * compiles.
     */
    public SysWapAdv(String id, String name, String url, String picurl) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.picurl = picurl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPicurl() {
        return picurl;
    }
}
