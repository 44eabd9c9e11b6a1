/*
 * Parses a video-detail JSON response into a flat list of RelatedListBean objects, each holding
 * nested InfoBean author data and optional ElanBean data. getRelatedList can add the main
 * videoinfo object first, then adds each related_list entry in order, all through videoListInfo.
 * Parse errors are caught and printed, so callers always get a list.
 */
package com.ralvera.video.utils;

import com.ralvera.video.bean.ElanBean;
import com.ralvera.video.bean.InfoBean;
import com.ralvera.video.bean.RelatedListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描 述：JSONObject解析工具类
 */

public class JsonUtil {


    /**
     * @param jsonObject 全部JSONOBJ
     * @return 详情视频集合
     */
    public List getRelatedList(JSONObject jsonObject, boolean isVideo) {

        ArrayList beans = new ArrayList<RelatedListBean>();

        try {
            // When isVideo is true, the main video becomes element 0, ahead of the related items.
            if (isVideo) {
                JSONObject videoinfo = jsonObject.getJSONObject("videoinfo");
                videoListInfo(beans, videoinfo);
            }
            JSONArray related_list = jsonObject.getJSONArray("related_list");
            for (int i = 0; i < related_list.length(); i++) {
                JSONObject data = related_list.getJSONObject(i);
                videoListInfo(beans, data);
            }


        } catch (JSONException e) {
            // A missing or mistyped field stops parsing at that point and keeps the beans already
            // added, so the list can be partial or empty but is not null.
            e.printStackTrace();
        }

        return beans;

    }

    /**
     * Every field read here except thumb and elan is required: getString or getJSONObject throws
     * JSONException on a missing key, and then this bean is not added.
     */
    private void videoListInfo(ArrayList beans, JSONObject data) throws JSONException {
        RelatedListBean bean = new RelatedListBean();
        InfoBean infoBean = new InfoBean();
        ElanBean elanBean = new ElanBean();

        bean.setTitle(data.getString("title"));
        bean.setBahanum(data.getString("bahanum"));
        bean.setCollection(data.getString("collection"));
        bean.setDuration(data.getString("duration"));
        bean.setHand(data.getString("hand"));
        bean.setId(data.getString("id"));
        bean.setCollection_status(data.getString("collection_status"));

        JSONObject info = data.getJSONObject("info");
        infoBean.setUserid(info.getString("userid"));
        infoBean.setName(info.getString("name"));
        infoBean.setFace(info.getString("face"));

        bean.setInfo(infoBean);

        bean.setUpdate_time(data.getString("update_time"));
        try {
            //截取第一张图片
            List<String> strings = Collections.singletonList((String) data.getJSONArray("thumb").get(0));
            bean.setThumb(strings);
        } catch (Exception e) {
            //thumb不是数组时直接取字符串
            List<String> strings = Collections.singletonList(data.getString("thumb"));
            bean.setThumb(strings);

        }

        bean.setVertical(data.getString("vertical"));
        bean.setShare_url(data.getString("share_url"));
        bean.setLike_status(data.getString("like_status"));
        bean.setViews(data.getString("views"));
        bean.setWxthumb(data.getString("wxthumb"));
        bean.setHeight(data.getString("height"));
        bean.setWidth(data.getString("width"));
        bean.setVinfo(data.getString("vinfo"));
        bean.setFollow_status(data.getString("follow_status"));
        bean.setVindex(data.getString("vindex"));

        try {
            // elan is optional: if it or any of its three fields is missing, the error is only
            // printed, setElan is skipped, and the bean is still added.
            JSONObject elan = data.getJSONObject("elan");
            elanBean.setDownUrl(elan.getString("downUrl"));
            elanBean.setUrl(elan.getString("url"));
            elanBean.setTel(elan.getString("tel"));
            bean.setElan(elanBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Appends to the caller's list, so the output order follows the order of calls.
        beans.add(bean);
    }


}
