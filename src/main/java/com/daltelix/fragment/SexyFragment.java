/*
 * Loads the list of wallpaper categories instead of pictures and shows them as titled rows.
 * Setting pageType to "category" before the request makes the adapter show each name and, on tap,
 * open MainActivity with the category id. The request, dialog and threading follow the same
 * pattern as the picture pages: the body is read on the network thread, then parsed on the UI
 * thread.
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

public class SexyFragment extends BaseFragment {


    @Override
    protected void loadData() {
        // Set before the request so that the later addItems call switches the adapter to titled
        // rows that open MainActivity.
        pageType="category";
        progressDialog= ProgressDialog.show(getContext(),"提示","正在加载中");
        // Unlike the picture pages, this query has no limit or skip, so it asks for the category
        // list in one request.
        HttpHelper.request("http://service.aibizhi.adesk.com/v1/lightwp/category?appid=YOUR_APP_ID&appver=5.1&appvercode=64&channel=ipicture&lan=zh-Hans-CN&sys_model=iPhone&sys_name=iOS&sys_ver=12.1", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Read here, while still on the OkHttp thread, so the UI thread only parses text.
                responseJson=response.body().string();
                if (getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            try {
                                // Expects {"res":{"category":[...]}}; elements need cover, name
                                // and id, otherwise getString throws and parsing stops at that
                                // element.
                                JSONArray jsonArray = new JSONObject(responseJson)
                                        .getJSONObject("res").getJSONArray("category");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    PictureItem bean = new PictureItem();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // The category's cover image becomes the thumb and name
                                    // becomes the title that onBindViewHolder shows; no img is
                                    // set, which is unneeded because category taps use only the
                                    // id.
                                    bean.setThumb(object.getString("cover"));
                                    bean.setTitle(object.getString("name"));
                                    bean.setId(object.getString("id"));
                                    items.add(bean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Reached whether or not parsing succeeded, handing over the rows
                            // collected up to any error.
                            adapter.addItems(items, pageType);
                        }
                    });
                }

            }
        });

    }

}
