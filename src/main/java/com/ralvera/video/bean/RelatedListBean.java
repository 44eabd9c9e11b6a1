/*
 * Holds one entry of a related-video list: mostly string fields, a nested InfoBean and ElanBean,
 * and thumb and poster as string lists. Apart from plain getters and setters, the only logic is
 * fromVideoInfo, which converts an ActivityVideoInfoBean into an entry so a single fetched video
 * can sit among list items. The converter does not copy type, top_txt, vindex, poster, elan,
 * content or updatetime, so these stay null on a converted entry. Code that reads any of these
 * fields must allow for null.
 */
package com.ralvera.video.bean;

import java.util.Collections;
import java.util.List;

public class RelatedListBean {

    private String vinfo;
    private String width;
    private String height;
    private String id;
    private InfoBean info;
    private String updatetime;
    private String duration;
    private String share_url;
    private String wxthumb;
    private String like_status;
    private String collection_status;
    private String menbe;
    private String pay_status;
    private String video_url;
    private String comment_write;
    private String top_txt;
    private String vertical;
    private String type;
    private String title;
    private String bahanum;
    private String vindex;
    private String views;
    private String duration_time;
    private String update_time;
    private String hand;
    private String collection;
    private String content;
    private ElanBean elan;
    private String follow_status;

    /**
     * This is a list, whereas ActivityVideoInfoBean keeps thumb as a single string; fromVideoInfo
     * bridges the two by wrapping that string.
     */
    private List<String> thumb;
    private List<String> poster;

    /**
     * Copies values one field at a time through getters and setters, so a field added to both
     * beans is not carried over unless a line is added here. A null bean throws
     * NullPointerException at the first getter call. Each setter touches a separate field, so the
     * order of the calls has no effect on the result.
     */
    public static RelatedListBean fromVideoInfo(ActivityVideoInfoBean bean){
       RelatedListBean listBean = new RelatedListBean();

        listBean.setTitle(bean.getTitle());
        listBean.setBahanum(bean.getBahanum());
        listBean.setCollection(bean.getCollection());
        listBean.setComment_write(bean.getComment_write());
        listBean.setDuration(bean.getDuration());
        listBean.setDuration_time(bean.getDuration_time());
        listBean.setHand(bean.getHand());
        listBean.setId(bean.getId());
        listBean.setCollection_status(bean.getCollection_status());
        // Only the reference is copied, so the source bean and this entry share the same InfoBean,
        // and a change made through one is seen through the other.
        listBean.setInfo(bean.getInfo());
        listBean.setUpdate_time(bean.getUpdate_time());
        // Collections.singletonList returns an immutable one-element list, so adding to or
        // removing from getThumb() on a converted entry throws UnsupportedOperationException. A
        // null source thumb becomes a list that holds one null, not an empty list, so callers
        // checking only isEmpty() will still see an element.
        listBean.setThumb(Collections.singletonList(bean.getThumb()));

        listBean.setVertical(bean.getVertical());
        listBean.setVideo_url(bean.getVideo_url());
        listBean.setShare_url(bean.getShare_url());
        listBean.setLike_status(bean.getLike_status());
        listBean.setViews(bean.getViews());
        listBean.setWxthumb(bean.getWxthumb());
        listBean.setMenbe(bean.getMenbe());
        listBean.setPay_status(bean.getPay_status());
        // Width and height are copied as raw strings with no parsing, so any non-numeric value
        // from the source passes through unchanged.
        listBean.setHeight(bean.getHeight());
        listBean.setWidth(bean.getWidth());
        listBean.setVinfo(bean.getVinfo());
        listBean.setFollow_status(bean.getFollow_status());

        // The returned entry is new, but it is not independent of the source, because the InfoBean
        // reference is shared.
        return listBean;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVertical() {
        return vertical;
    }

    public void setVertical(String vertical) {
        this.vertical = vertical;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBahanum() {
        return bahanum;
    }

    public void setBahanum(String bahanum) {
        this.bahanum = bahanum;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getHand() {
        return hand;
    }

    public void setHand(String hand) {
        this.hand = hand;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTop_txt() {
        return top_txt;
    }

    public void setTop_txt(String top_txt) {
        this.top_txt = top_txt;
    }

    public String getVindex() {
        return vindex;
    }

    public void setVindex(String vindex) {
        this.vindex = vindex;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getDuration_time() {
        return duration_time;
    }

    public void setDuration_time(String duration_time) {
        this.duration_time = duration_time;
    }

    public String getWxthumb() {
        return wxthumb;
    }

    public void setWxthumb(String wxthumb) {
        this.wxthumb = wxthumb;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getLike_status() {
        return like_status;
    }

    public void setLike_status(String like_status) {
        this.like_status = like_status;
    }

    public String getCollection_status() {
        return collection_status;
    }

    public void setCollection_status(String collection_status) {
        this.collection_status = collection_status;
    }

    public List<String> getThumb() {
        return thumb;
    }

    /**
     * Stores the caller's list itself without copying, so the list keeps its mutability; a list
     * from fromVideoInfo stays immutable.
     */
    public void setThumb(List<String> thumb) {
        this.thumb = thumb;
    }

    public List<String> getPoster() {
        return poster;
    }

    public void setPoster(List<String> poster) {
        this.poster = poster;
    }

    public String getMenbe() {
        return menbe;
    }

    public void setMenbe(String menbe) {
        this.menbe = menbe;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getComment_write() {
        return comment_write;
    }

    public void setComment_write(String comment_write) {
        this.comment_write = comment_write;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stays null on entries built by fromVideoInfo, because ActivityVideoInfoBean has no matching
     * field.
     */
    public ElanBean getElan() {
        return elan;
    }

    public void setElan(ElanBean elan) {
        this.elan = elan;
    }

    public String getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(String follow_status) {
        this.follow_status = follow_status;
    }

    public String getVinfo() {
        return vinfo;
    }

    public void setVinfo(String vinfo) {
        this.vinfo = vinfo;
    }
}
