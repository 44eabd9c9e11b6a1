package com.ralvera.video.bean;

/**
 * Reply of check_ver.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class VersionBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String down_url;
        private String ver_name;
        private String content;

        public String getDown_url() {
            return down_url;
        }

        public String getVer_name() {
            return ver_name;
        }

        public String getContent() {
            return content;
        }
    }
}
