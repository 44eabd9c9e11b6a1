/*
 * Callback interface with two no-argument methods, click and stopAndStart.
 */
package com.ralvera.video.interfaces;

public interface Onclick {
    void click();

    void stopAndStart();
}
