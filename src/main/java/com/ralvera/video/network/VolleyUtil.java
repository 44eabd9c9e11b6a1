/*
 * Sends HTTP requests to the app's server in two ways: string and JSON requests go through a
 * shared Volley queue, and multipart form posts and file uploads go through a new OkHttp client
 * per call. Every request except postJson appends a jid query value, taken from
 * ApiConfig.REGISTRATION_ID or, when that is empty, from the push agent's registration id. String
 * results reach an HttpCallback on the main thread through onSuccess or onError, and a success
 * whose JSON has state "login" clears the saved user info. init must run before any Volley
 * request, and postJson also needs setHttpJsonObject first.
 */
package com.ralvera.video.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.ralvera.video.application.NurApplication;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.interfaces.HttpJsonObject;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.network.progerass.OKHttpThreadCallback;
import com.ralvera.video.network.progerass.OKHttpUICallback;
import com.ralvera.video.network.progerass.ProgressBody;
import com.ralvera.video.utils.NurSaveData;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyUtil {
    /**
     * Shared by every VolleyUtil instance and null until init runs, so post, postJson, getRequest
     * and removeRequest all depend on init having been called.
     */
    private static RequestQueue requestQueue; //请求队列
    private static final String TAGG = "-------";
    /**
     * Main-thread handler that onSuccess and onError post to, so HttpCallback methods run on the
     * UI thread even when OkHttp calls back on a worker thread.
     */
    private Handler handler;
    /**
     * Application context, used for the push agent lookup and for clearing saved user info.
     */
    private Context context;
    /**
     * Also bound to the main looper; postFile hands it to the progress body and the OkHttp
     * callback so upload progress and results arrive on the UI thread.
     */
    private final Handler okHttpHandler ;

    private VolleyUtil() {
        this.handler = new Handler(Looper.getMainLooper());
        this.context = NurApplication.getInstance().context;
        this.okHttpHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Builds a new VolleyUtil on each call; all instances share the static queue and the static
     * JSON listener.
     */
    public static VolleyUtil getInstance() {
        return InstanceHolder.newInstance();
    }

    private static final class InstanceHolder {

        public static VolleyUtil newInstance() {
            return new VolleyUtil();
        }
    }

    /**
     * One receiver for every postJson result; it is read when a response arrives, so a later
     * setHttpJsonObject also takes over requests still in flight.
     */
    private static HttpJsonObject httpJsonObject;

    public static void setHttpJsonObject(HttpJsonObject httpJsonObject) {
        VolleyUtil.httpJsonObject = httpJsonObject;
    }

    /**
     * Creates the static Volley queue; calling it again replaces the queue, and requests already
     * added stay on the old one.
     */
    public void init(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }


    /**
     * Multipart upload of the map fields plus one file. Progress and results go to callback
     * through okHttpHandler.
     */
    public void postFile(String path, Map<String, String> map, File file, String fileName, final OKHttpUICallback callback) {

        Log.d("----------", path + map.toString());
        // Stays empty when there is no context, so the URL then ends with "jid=" and nothing after
        // it.
        String jid = "";
        if (context != null) {
            if (!ApiConfig.REGISTRATION_ID.isEmpty()) {
                jid = ApiConfig.REGISTRATION_ID;
            } else {
                jid = PushAgent.getInstance(context).getRegistrationId();
            }
        }
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);
        for (String key : map.keySet()) {
            multipartBody.addFormDataPart(key, map.get(key));
        }
        // The file becomes one part whose form name is fileName and whose filename is the file's
        // own name, sent as raw octet-stream bytes.
        multipartBody.addFormDataPart(fileName, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        MultipartBody requestBody = multipartBody.build();

        // This appends jid to the query string, starting one when path has none.
        Request request = new Request.Builder()
                .url(path + (path.contains("?") ? "&jid=" : "?jid=") + jid)
                .post(new ProgressBody.ProgressRequestBody(requestBody, callback, okHttpHandler))
                .build();

        // A new client per upload with a 5-second connect limit; enqueue returns at once, and the
        // result reaches callback through OKHttpThreadCallback on okHttpHandler.
        new OkHttpClient()
                .newBuilder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request).enqueue(new OKHttpThreadCallback(okHttpHandler, callback, false));

    }


    /**
     * Sends the map as a multipart form through OkHttp and reports through the same onSuccess and
     * onError path as the Volley methods, but never calls onStart. The URL always gets "&jid="
     * appended, so path must already carry a query string.
     */
    @SuppressWarnings("unchecked")
    public void requestPostBySyn(String path, Map<String, String> map, HttpCallback callback) {
        String jid = "";
        if (context != null) {
            if (!ApiConfig.REGISTRATION_ID.isEmpty()) {
                jid = ApiConfig.REGISTRATION_ID;
            } else {
                jid = PushAgent.getInstance(context).getRegistrationId();
            }
        }
        Log.d("sss", "path-->" + path + "-----" + map.toString() + "&jid=" + jid);
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);
        for (String key : map.keySet()) {
            multipartBody.addFormDataPart(key, map.get(key));
        }
        MultipartBody requestBody = multipartBody.build();
        Request request = new Request.Builder()
                .url(path + "&jid=" + jid)
                .post(requestBody)
                .build();

        // The call is enqueued, so this method returns before any response arrives.
        new OkHttpClient()
                .newBuilder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The exception message is passed on as is and can be null.
                onError(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // OkHttp calls onResponse for any HTTP status, so error pages also reach onSuccess
                // as text; string() reads the whole body on this worker thread before the main
                // handler takes over.
                onSuccess(callback, response.body().string());
            }
        });
    }

    /**
     * * 发起POST请求
     *
     * @param path     请求路径
     * @param map      请求参数
     * @param callback 请求响应回调
     */
    @SuppressWarnings("unchecked")
    public void post(String path, final Map<String, String> map, final HttpCallback callback) {
        String jid;
        if (context != null) {
            if (!ApiConfig.REGISTRATION_ID.isEmpty()) {
                jid = ApiConfig.REGISTRATION_ID;
            } else {
                jid = PushAgent.getInstance(context).getRegistrationId();
            }
        } else {
            jid = "";
        }
        Log.d("sss", "path-->" + path + "-----" + map.toString() + "&jid=" + jid);
        // onStart runs synchronously on the calling thread, before the request is even queued.
        onStart(callback);

        // As in requestPostBySyn, jid is joined with "&", so path must already hold a query
        // string; the raw Listener casts the response back to String.
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, path + "&jid=" + jid, new Response.Listener() {
            public void handleResponse(String result) {
                onSuccess(callback, result);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String msg = VolleyErrorHelper.getMessage(error, NurApplication.getInstance().getContext());
                onError(callback, msg);
            }

        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-agent", "Volley");
                return headers;
            }

            // Volley form-encodes these entries into the POST body when it sends the request.
            @Override
            protected Map<String, String> getParams() {
                return map;
            }

        };

        // Tagged with the path so removeRequest(path) cancels it, together with any other request
        // carrying the same tag.
        request.setTag(path);
        System.out.println(request);
        // 20-second timeout with zero retries, so a timeout goes straight to the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        //添加请求至RequestQueue

        requestQueue.add(request);
    }

    /**
     * Posts the map as a JSON body and reports to the static httpJsonObject rather than to a
     * per-call callback; no jid is added and no start hook runs.
     */
    public void postJson(String path, final Map<String, String> map) {
        Log.e("VolleyUtil", "path-->" + path);

        // Every value is a String, so numbers are sent as JSON strings, for example {"page":"2"}.
        JSONObject jsonObject = new JSONObject(map);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, path, jsonObject
                , new Response.Listener() {
            public void handleResponse(JSONObject response) {
                httpJsonObject.success(response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((JSONObject) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                httpJsonObject.onError(error);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        jsonObjectRequest.setTag(path);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        //添加请求至RequestQueue
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * * 发起GET请求
     *
     * @param path     请求路径
     * @param key      get拼接参数
     * @param callback 请求响应回调
     */
    public void getRequest(String path, final String key, final HttpCallback callback) {

        String jid;
        if (!ApiConfig.REGISTRATION_ID.isEmpty()) {
            jid = ApiConfig.REGISTRATION_ID;
        } else {
            jid = PushAgent.getInstance(context).getRegistrationId();
        }
        // Writes the resolved id back to ApiConfig.REGISTRATION_ID, so later calls in every method
        // reuse it instead of asking the push agent.
        ApiConfig.REGISTRATION_ID = jid;

        Log.e("-------", "path-->" + path + key + "&jid=" + jid);
        onStart(callback);
        // The URL is path + key + "&jid=" + id; for example path "api/list?" with key "page=2"
        // gives "api/list?page=2&jid=<id>".
        StringRequest request = new StringRequest(path + key + "&jid=" + jid, new Response.Listener() {

            public void handleResponse(String result) {
                onSuccess(callback, result);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String msg = VolleyErrorHelper.getMessage(error, NurApplication.getInstance().getContext());
                onError(callback, msg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/x-javascript");
                return headers;
            }

        };

        // Same 20-second, no-retry policy as post.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        //添加请求至RequestQueue

        requestQueue.add(request);
    }

    /**
     * Runs on the caller's thread, unlike onSuccess and onError, which post to the main handler.
     */
    private void onStart(HttpCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * Passes the raw text to the callback first, then checks it: if it parses as JSON with state
     * equal to "login", the saved user info is cleared.
     */
    private void onSuccess(final HttpCallback callback, final String result) {
        if (callback != null) {
            handler.post(new Runnable() {
                public void run() {
                    callback.onSuccess(result);
                    JSONObject resultJsonObject = getJson(result);

                    try {
                        // Non-JSON text makes getJson return null and a missing state key makes
                        // getString throw; both land in the catch, so only a stack trace is
                        // printed and nothing is cleared.
                        if (resultJsonObject.getString("state").equals("login")) {
                            NurSaveData.clearUserInfo(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * A null callback drops the error; otherwise msg reaches it on the main thread.
     */
    private void onError(final HttpCallback callback, final String msg) {
        if (callback != null) {
            handler.post(new Runnable() {
                public void run() {
                    callback.onError(msg);
                }
            });
        }
    }

    /**
     * 取消请求
     */
    public void removeRequest(String tag) {
        // Cancels every queued or running Volley request whose tag equals tag; post and postJson
        // tag their requests with their path.
        requestQueue.cancelAll(tag);
    }

    /**
     * 根据提供的Model类型利用Gson进行Json解析
     */

    public <T> T getModel(Class<T> model, String string) {
        // A new Gson per call; Gson throws JsonSyntaxException when the text does not fit model.
        Gson gson = new Gson();
        return gson.fromJson(string, model);
    }

    /**
     * 转json
     */

    public JSONObject getJson(String result) {
        // Returns null instead of throwing when result is not valid JSON, so callers must check
        // for null.
        JSONObject out = null;
        try {
            out = new JSONObject(result);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return out;
    }


    /**
     * Error listener that does nothing with the error it receives.
     */
    public static class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }


}
