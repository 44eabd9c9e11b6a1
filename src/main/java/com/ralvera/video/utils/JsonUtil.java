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

        // Entries are added in order: the videoinfo entry first when isVideo, then related_list
        // items in order.
        ArrayList gsonBeans = new ArrayList<RelatedListBean>();

        try {
            if (isVideo) {
                JSONObject videoinfo = jsonObject.getJSONObject("videoinfo");
                videoListInfo(gsonBeans, videoinfo);
            }
            JSONArray related_list = jsonObject.getJSONArray("related_list");
            for (int i = 0; i < related_list.length(); i++) {
                JSONObject data = related_list.getJSONObject(i);
                videoListInfo(gsonBeans, data);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return gsonBeans;

    }

    private void videoListInfo(ArrayList gsonBeans, JSONObject data) throws JSONException {
        RelatedListBean gsonBean = new RelatedListBean();
        InfoBean infoBean = new InfoBean();
        ElanBean elanBean = new ElanBean();

        // Every field read with getString or getJSONObject is required. A missing one throws and
        // aborts the whole list.
        gsonBean.setTitle(data.getString("title"));
        gsonBean.setBahanum(data.getString("bahanum"));
        gsonBean.setCollection(data.getString("collection"));
        gsonBean.setDuration(data.getString("duration"));
        gsonBean.setHand(data.getString("hand"));
        gsonBean.setId(data.getString("id"));
        gsonBean.setCollection_status(data.getString("collection_status"));

        JSONObject info = data.getJSONObject("info");
        infoBean.setUserid(info.getString("userid"));
        infoBean.setName(info.getString("name"));
        infoBean.setFace(info.getString("face"));

        gsonBean.setInfo(infoBean);

        gsonBean.setUpdate_time(data.getString("update_time"));
        try {
            //截取第一张图片
            List<String> strings = Collections.singletonList((String) data.getJSONArray("thumb").get(0));
            gsonBean.setThumb(strings);
        } catch (Exception e) {
            //thumb不是数组时直接取字符串
            List<String> strings = Collections.singletonList(data.getString("thumb"));
            gsonBean.setThumb(strings);

        }

        gsonBean.setVertical(data.getString("vertical"));
        gsonBean.setShare_url(data.getString("share_url"));
        gsonBean.setLike_status(data.getString("like_status"));
        gsonBean.setViews(data.getString("views"));
        gsonBean.setWxthumb(data.getString("wxthumb"));
        gsonBean.setHeight(data.getString("height"));
        gsonBean.setWidth(data.getString("width"));
        gsonBean.setVinfo(data.getString("vinfo"));
        gsonBean.setFollow_status(data.getString("follow_status"));
        gsonBean.setVindex(data.getString("vindex"));

        try {
            // elan is optional. setElan runs only if downUrl, url and tel are all present.
            JSONObject elan = data.getJSONObject("elan");
            elanBean.setDownUrl(elan.getString("downUrl"));
            elanBean.setUrl(elan.getString("url"));
            elanBean.setTel(elan.getString("tel"));
            gsonBean.setElan(elanBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gsonBeans.add(gsonBean);
    }


}
