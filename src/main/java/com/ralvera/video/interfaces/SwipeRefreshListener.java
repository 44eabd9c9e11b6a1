/*
 * Callback interface with two no-argument methods, onRefresh and onLoadMore.
 */
package com.ralvera.video.interfaces;

public interface SwipeRefreshListener {
    void onRefresh();

    void onLoadMore();
}
