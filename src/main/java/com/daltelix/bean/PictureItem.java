/*
 * Plain mutable holder of five text fields, filled one by one through setters and read back
 * through getters. Nothing is checked or derived, and each field stays null until its setter is
 * called.
 */
package com.daltelix.bean;

/**
 * One wallpaper or one category of the wallpaper API, as WallpaperAdapter shows it.
 */
public class PictureItem {
    private String thumb;
    private String preview;
    private String img;
    private String id;
    private String title;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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
}
