package com.ralvera.video.bean;

import java.util.List;

/**
 * The advert rows of the video lists, saved by the splash screen as {"category": [...]}.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class VideoIndexAdvertBean {

    private List<CategoryBean> category;

    public List<CategoryBean> getCategory() {
        return category;
    }

    public static class CategoryBean {
        private String catid;
        private String type;
        private String title;
        private String pic;
        private String play_url;
        private String url;
        private String tel;

        public String getCatid() {
            return catid;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getPlay_url() {
            return play_url;
        }

        public String getUrl() {
            return url;
        }

        public String getTel() {
            return tel;
        }
    }
}
