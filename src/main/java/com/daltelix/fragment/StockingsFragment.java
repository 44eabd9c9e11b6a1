/*
 * Loads one page of vertical wallpapers sorted by popularity and adds them to the adapter from
 * BaseFragment. A progress dialog covers the wait and is dismissed on failure or after the reply
 * is handled. Reading the body happens on the OkHttp callback thread. Turning the JSON into
 * PictureItem objects and updating the adapter happen in runOnUiThread, so views are changed only
 * on the main thread.
 */
package com.daltelix.fragment;

import android.app.ProgressDialog;

import com.daltelix.BaseFragment;
import com.daltelix.bean.PictureItem;
import com.daltelix.util.HttpHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockingsFragment extends BaseFragment {


    @Override
    protected void loadData() {
        // A non-"category" type gives picture rows without titles, which open the full image in
        // ImgActivity.
        pageType="";
        progressDialog= ProgressDialog.show(getContext(),"提示","正在加载中");
        // Same request as the other picture pages except order=hot; at most 30 items from offset
        // 0.
        HttpHelper.request("http://service.aibizhi.adesk.com/v1/lightwp/vertical?adult=0&appid=YOUR_APP_ID&appver=5.1&appvercode=64&channel=ipicture&first=1&lan=zh-Hans-CN&limit=30&order=hot&skip=0&sys_model=iPhone&sys_name=iOS&sys_ver=12.1", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Consumes the body on the network thread so the main thread never waits on I/O.
                responseJson=response.body().string();
                // Skipped when the fragment has lost its activity, so nothing touches a detached
                // UI.
                if (getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            try {
                                // The items sit under res.vertical, and each must carry thumb,
                                // preview, img and id. Any missing key throws and stops the loop,
                                // but items added before it are kept.
                                JSONArray jsonArray = new JSONObject(responseJson)
                                        .getJSONObject("res").getJSONArray("vertical");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    PictureItem bean = new PictureItem();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    bean.setThumb(object.getString("thumb"));
                                    bean.setPreview(object.getString("preview"));
                                    bean.setImg(object.getString("img"));
                                    bean.setId(object.getString("id"));
                                    items.add(bean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Outside the try, so it also runs when the JSON could not be parsed,
                            // passing what was collected.
                            adapter.addItems(items, pageType);
                        }
                    });
                }

            }
        });

    }

}
