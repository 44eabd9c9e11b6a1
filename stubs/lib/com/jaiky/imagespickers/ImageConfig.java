package com.jaiky.imagespickers;

import java.util.ArrayList;

/**
 * Stand-in for Android-ImagesPickers 1.0 (com.jaiky.imagespickers), which no registry serves: what
 * ImageSelector.open is to pick. The image loader and the colours serve the library's own grid, which
 * the system's picker replaces, so the builder takes them without effect.
 */
public class ImageConfig {
    boolean mutiSelect;
    int maxSize = 9;
    ArrayList<String> pathList = new ArrayList<>();
    String filePath = "/temp/pictures";
    boolean showCamera;
    int requestCode;

    public static class Builder {
        private final ImageConfig config;

        public Builder(ImageLoader imageLoader) {
            config = new ImageConfig();
        }

        public Builder steepToolBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder mutiSelect() {
            config.mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        /** Images already chosen; they stay in the selection handed back. */
        public Builder pathList(ArrayList<String> pathList) {
            config.pathList = pathList;
            return this;
        }

        /** Folder, under external storage, for photos taken with the camera. */
        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public Builder showCamera() {
            config.showCamera = true;
            return this;
        }

        public Builder requestCode(int requestCode) {
            config.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}
