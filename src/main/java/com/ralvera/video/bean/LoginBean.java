/*
 * Read-only target for login replies: a title, the access token, the bind_phone flag and a nested
 * AccountBean with four strings. bind_phone is a primitive boolean, so it reads false when the key
 * is missing. A missing string or a missing account stays null.
 */
package com.ralvera.video.bean;

/**
 * Reply of login_sms, member_bind_mob and login_wechat.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class LoginBean {

    private String title;
    private String access_token;
    private boolean bind_phone;
    private AccountBean account;

    public String getTitle() {
        return title;
    }

    public String getAccess_token() {
        return access_token;
    }

    public boolean getBind_phone() {
        return bind_phone;
    }

    public AccountBean getAccount() {
        return account;
    }

    public static class AccountBean {
        private String userid;
        private String face;
        private String level_name;
        private String sex_txt;

        public String getUserid() {
            return userid;
        }

        public String getFace() {
            return face;
        }

        public String getLevel_name() {
            return level_name;
        }

        public String getSex_txt() {
            return sex_txt;
        }
    }
}
