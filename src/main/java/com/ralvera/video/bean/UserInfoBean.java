package com.ralvera.video.bean;

/**
 * Reply of the profile of the logged-in user.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class UserInfoBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String face;
        private String name;
        private String sex_txt;
        private String birthdate;
        private String city_txt;
        private String signtext;
        private String bind_phone;

        public String getFace() {
            return face;
        }

        public String getName() {
            return name;
        }

        public String getSex_txt() {
            return sex_txt;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public String getCity_txt() {
            return city_txt;
        }

        public String getSigntext() {
            return signtext;
        }

        public String getBind_phone() {
            return bind_phone;
        }
    }
}
