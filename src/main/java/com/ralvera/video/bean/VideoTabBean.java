/*
 * Carries a flat set of string values and a list of TitleListBean items, exposed only through
 * plain getters and setters that do no parsing, checking or copying.
 */
package com.ralvera.video.bean;

import java.util.List;

public class VideoTabBean {

    private String md5_id;
    private String upload_web_url;
    /**
     * Held as a string, so any size comparison must parse it first and handle a null or
     * non-numeric value.
     */
    private String upload_max_size;
    private String addVideoContract;
    private String protocol_video_warning;
    private String protocol_video_url;
    private String state;
    private String title;
    /**
     * Kept separate from up_time; setting one leaves the other unchanged.
     */
    private String uptime;
    private String up_time;
    private String access_token;
    private List<TitleListBean> list;

    public String getMd5_id() {
        return md5_id;
    }

    public void setMd5_id(String md5_id) {
        this.md5_id = md5_id;
    }

    public String getUpload_web_url() {
        return upload_web_url;
    }

    public void setUpload_web_url(String upload_web_url) {
        this.upload_web_url = upload_web_url;
    }

    public String getUpload_max_size() {
        return upload_max_size;
    }

    public void setUpload_max_size(String upload_max_size) {
        this.upload_max_size = upload_max_size;
    }

    public String getAddVideoContract() {
        return addVideoContract;
    }

    public void setAddVideoContract(String addVideoContract) {
        this.addVideoContract = addVideoContract;
    }

    public String getProtocol_video_warning() {
        return protocol_video_warning;
    }

    public void setProtocol_video_warning(String protocol_video_warning) {
        this.protocol_video_warning = protocol_video_warning;
    }

    public String getProtocol_video_url() {
        return protocol_video_url;
    }

    public void setProtocol_video_url(String protocol_video_url) {
        this.protocol_video_url = protocol_video_url;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getUp_time() {
        return up_time;
    }

    public void setUp_time(String up_time) {
        this.up_time = up_time;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this bean; null until
     * setList is called or the field is filled.
     */
    public List<TitleListBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's reference rather than a copy, so later edits to that list show through
     * getList.
     */
    public void setList(List<TitleListBean> list) {
        this.list = list;
    }


}
