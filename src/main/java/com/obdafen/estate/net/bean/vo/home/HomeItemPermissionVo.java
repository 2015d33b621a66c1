/*
 * Holds one home-screen entry: a title, content text, an int icon, an image URL, a class name and
 * a VISIBLE flag. Every setter returns this, so an entry can be built in one chained expression
 * such as new HomeItemPermissionVo().setTitle(t).setIcon(i).setClassName(c).
 */
package com.obdafen.estate.net.bean.vo.home;

public class HomeItemPermissionVo {
    public String title;
    public String content;
    public int icon;
    private String className;
    private String imgUrl;
    /**
     * VISIBLE starts true and has no getter or setter, so callers read and write the field
     * directly; title, content and icon are public too.
     */
    public boolean VISIBLE = true;

    public int getIcon() {
        return icon;
    }

    public HomeItemPermissionVo setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public HomeItemPermissionVo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public HomeItemPermissionVo setContent(String content) {
        this.content = content;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public HomeItemPermissionVo setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public String getClassName() {
        return className;
    }

    public HomeItemPermissionVo setClassName(String className) {
        this.className = className;
        return this;
    }
}
