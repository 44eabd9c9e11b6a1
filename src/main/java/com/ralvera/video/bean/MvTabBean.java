package com.ralvera.video.bean;

import java.util.List;

/**
 * Reply of the MV categories.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class MvTabBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends TitleListBean {
    }
}
