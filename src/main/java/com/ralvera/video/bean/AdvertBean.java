/*
 * Read-only target for the splash advert reply: a list of WelcomeBean entries whose values are all
 * kept as strings, exactly as sent. There are no setters, so only deserialization fills the
 * fields; a key missing from the reply leaves its field null.
 */
package com.ralvera.video.bean;

import java.util.List;

/**
 * Reply of the ads server: the splash adverts.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class AdvertBean {

    private List<WelcomeBean> welcome;

    public List<WelcomeBean> getWelcome() {
        return welcome;
    }

    /**
     * The class is static nested, so Gson can create it without an instance of AdvertBean.
     */
    public static class WelcomeBean {
        private String open_type;
        private String url;
        private String tel;
        private String pic;
        private String title;
        private String view_type;
        private String play_url;
        /**
         * load_time is a string like every other field, so callers have to parse it before using
         * it as a number.
         */
        private String load_time;

        public String getOpen_type() {
            return open_type;
        }

        public String getUrl() {
            return url;
        }

        public String getTel() {
            return tel;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getView_type() {
            return view_type;
        }

        public String getPlay_url() {
            return play_url;
        }

        public String getLoad_time() {
            return load_time;
        }
    }
}
