/*
 * Mutable holder of three advert strings, set one by one through setters. Nothing is checked, and
 * a field stays null until set.
 */
package com.ralvera.video.bean;

/**
 * The advert of a video (RelatedListBean.elan), filled by JsonUtil.
 */
public class ElanBean {

    private String url;
    private String downUrl;
    private String tel;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
