/*
 * Holds one search history entry: the searched text, which can be set and read, and the time of
 * the search, which is only set.
 */
package com.ralvera.video.bean;

import java.util.Date;

/**
 * One entry of the search history.
 */
public class SearchHistoryBean {

    private String searchTitle;
    private Date searchDate;

    public String getSearchTitle() {
        return searchTitle;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    public void setSearchDate(Date searchDate) {
        this.searchDate = searchDate;
    }
}
