/*
 * Read-only target for a user's profile reply. It holds eleven top-level strings and a nested
 * UserBean with face, name and sex. Counts such as views_count and fan_count arrive as strings, so
 * callers show them as they are or parse them first. A key missing from the reply leaves its field
 * null, and a missing user object makes getUser return null.
 */
package com.ralvera.video.bean;

/**
 * Reply of home_count_statis: a user and his counts.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class HorizontalVideoUserInfoBean {

    private String state;
    private String title;
    private UserBean user;
    private String views_count;
    private String hand_count;
    private String video_count;
    private String follow_count;
    private String fan_count;
    private String city_txt;
    private String follow_status;
    private String age_txt;
    private String sign_txt;

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public UserBean getUser() {
        return user;
    }

    public String getViews_count() {
        return views_count;
    }

    public String getHand_count() {
        return hand_count;
    }

    public String getVideo_count() {
        return video_count;
    }

    public String getFollow_count() {
        return follow_count;
    }

    public String getFan_count() {
        return fan_count;
    }

    public String getCity_txt() {
        return city_txt;
    }

    public String getFollow_status() {
        return follow_status;
    }

    public String getAge_txt() {
        return age_txt;
    }

    public String getSign_txt() {
        return sign_txt;
    }

    /**
     * The class is static nested, so Gson can create it without an instance of the outer bean.
     */
    public static class UserBean {
        private String face;
        private String name;
        private String sex;

        public String getFace() {
            return face;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }
    }
}
