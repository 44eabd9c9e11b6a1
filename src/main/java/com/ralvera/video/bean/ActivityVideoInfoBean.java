/*
 * Holds one video's details, mostly as strings plus a nested InfoBean and an untyped list, and
 * builds instances from JSON response text using org.json and Gson together. The keyed parsers
 * first parse the whole text as a JSONObject and read the string stored under the given key. They
 * then pass that inner JSON text to Gson, which fills fields by matching JSON names to field
 * names. A JSONException is printed and becomes a null result, so callers must check for null.
 * RelatedListBean.fromVideoInfo copies most of these fields into a list entry.
 */
package com.ralvera.video.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVideoInfoBean {

    /**
     * Gson matches each JSON key to the field with exactly the same name, since no field carries a
     * naming annotation, so renaming a field stops it being filled from the response.
     */
    private String views;
    private String thumb;
    private String duration;
    private String duration_time;
    /**
     * Gson fills updatetime and update_time independently, each only from its own exact key, and
     * nothing here keeps the two in step; the same holds for duration and duration_time.
     */
    private String updatetime;
    private String update_time;
    /**
     * Gson builds this as an InfoBean object, so the JSON value under info must be an object; a
     * plain string there makes Gson throw.
     */
    private InfoBean info;
    private String bahanum;
    private String hand;
    private String collection;
    private String pay_status;
    private String vertical;
    private String comment_write;
    private String share_url;
    private String wxthumb;
    private String video_url;
    private String collection_status;
    private String like_status;
    /**
     * The wildcard element type gives Gson no concrete class, so elements arrive as generic maps,
     * lists, strings or doubles rather than beans.
     */
    private List<?> video_url_list;
    private String follow_status;
    private String width;
    private String height;
    private String title;
    private String content;
    private String menbe;
    private String id;
    private String vinfo;

    /**
     * Expects str to be a JSON object whose value under key is itself JSON text, e.g.
     * {"data":"{\"id\":\"7\"}"} with key "data" yields a bean whose id is "7". A missing key or
     * malformed outer text throws JSONException, which is printed and gives null. A Gson syntax
     * error is a runtime exception and is not caught here.
     */
    public static ActivityVideoInfoBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ActivityVideoInfoBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only after the catch, so null here means the outer parse or the key lookup
        // failed.
        return null;
    }

    public static ActivityVideoInfoBean objectFromData(String str) {

        return null;
    }

    public static List<ActivityVideoInfoBean> arrayVideoinfoBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<ActivityVideoInfoBean>>() {
        }.getType();

        return null;
    }

    /**
     * Uses the same two-step parse as the keyed objectFromData, but the text under key must be a
     * JSON array, e.g. "[{\"id\":\"1\"},{\"id\":\"2\"}]" yields two beans.
     */
    public static List<ActivityVideoInfoBean> arrayVideoinfoBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            // The empty anonymous subclass records ArrayList<ActivityVideoInfoBean> as a runtime
            // Type; passing a bare class would lose the element type to erasure, and Gson would
            // produce maps instead of beans.
            Type listType = new TypeToken<ArrayList<ActivityVideoInfoBean>>() {}.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the JSONException path reaches this line, so a null result and a printed stack
        // trace go together.
        return null;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMenbe() {
        return menbe;
    }

    public void setMenbe(String menbe) {
        this.menbe = menbe;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration_time() {
        return duration_time;
    }

    public void setDuration_time(String duration_time) {
        this.duration_time = duration_time;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getBahanum() {
        return bahanum;
    }

    public void setBahanum(String bahanum) {
        this.bahanum = bahanum;
    }

    public String getHand() {
        return hand;
    }

    public void setHand(String hand) {
        this.hand = hand;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getVertical() {
        return vertical;
    }

    public void setVertical(String vertical) {
        this.vertical = vertical;
    }

    public String getComment_write() {
        return comment_write;
    }

    public void setComment_write(String comment_write) {
        this.comment_write = comment_write;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getWxthumb() {
        return wxthumb;
    }

    public void setWxthumb(String wxthumb) {
        this.wxthumb = wxthumb;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getCollection_status() {
        return collection_status;
    }

    public void setCollection_status(String collection_status) {
        this.collection_status = collection_status;
    }

    public String getLike_status() {
        return like_status;
    }

    public void setLike_status(String like_status) {
        this.like_status = like_status;
    }

    public List<?> getVideo_url_list() {
        return video_url_list;
    }

    public void setVideo_url_list(List<?> video_url_list) {
        this.video_url_list = video_url_list;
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
