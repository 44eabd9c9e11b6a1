package com.ralvera.video.bean;

/**
 * The extras of a push message.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class JpushBean {

    private String msg_type;

    public String getMsg_type() {
        return msg_type;
    }
}
