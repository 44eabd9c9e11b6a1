/*
 * Single-method callback interface: onComplate takes no arguments and returns nothing.
 */
package com.ralvera.video.interfaces;

public interface ComplateListener {
    void onComplate();
}
