/*
 * Callback interface that receives a single int position through onItemClick.
 */
package com.ralvera.video.interfaces;

public interface OnItemClickListener {

    void onItemClick(int position);
}
