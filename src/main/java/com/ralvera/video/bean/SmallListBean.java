/*
 * Holds one video entry as Gson parses it: every JSON value is kept as a string, except thumb, a
 * list of strings, and info, a nested object. Fields with setters can be changed after parsing,
 * such as the like and collection status, share address, category id and info; the others are only
 * read.
 */
package com.ralvera.video.bean;

import java.util.List;

/**
 * One video of a list.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 * mineType and uiType are not from JSON: adapters write them.
 */
public class SmallListBean {

    private String id;
    /**
     * Gson fills this from a JSON array; like the other parsed fields it stays null when its key
     * is absent.
     */
    private List<String> thumb;
    private String title;
    /**
     * The status fields, vertical, views and duration_time arrive as strings, so code that treats
     * any of them as a number or flag has to parse it.
     */
    private String status;
    private String vertical;
    private String vindex;
    private String hand;
    private String views;
    private String duration_time;
    private String bahanum;
    private String like_status;
    private String collection_status;
    private String share_url;
    private String share_time;
    private String catId;
    private InfoBean info;
    /**
     * Gson creates the object through the implicit no-argument constructor, so these start as
     * empty strings and are not null unless something assigns null.
     */
    public String mineType = "";
    public String uiType = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getThumb() {
        return thumb;
    }

    public void setThumb(List<String> thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public String getVertical() {
        return vertical;
    }

    public String getVindex() {
        return vindex;
    }

    public String getHand() {
        return hand;
    }

    public void setHand(String hand) {
        this.hand = hand;
    }

    public String getViews() {
        return views;
    }

    public String getDuration_time() {
        return duration_time;
    }

    public String getBahanum() {
        return bahanum;
    }

    public void setBahanum(String bahanum) {
        this.bahanum = bahanum;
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

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_time() {
        return share_time;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }
}
