package com.ralvera.video.application;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.ralvera.video.R;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.widget.InitializeService;

/**
 * The application. It must be set up before ApiConfig is first read, because ApiConfig.NUR_SERVER
 * asks MoreUtils.getVersionCode() for this instance's context.
 */
public class NurApplication extends Application {

    private static NurApplication instance;
    public Context context;
    //视频缓存代理，第一次用时创建
    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        //Volley请求队列
        VolleyUtil.getInstance().init(this);
        //图片加载
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Fresco.initialize(this);
        FlowManager.init(this);
        //友盟、微信在子线程初始化
        InitializeService.start(this);
    }

    public static NurApplication getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }

    /**
     * An empty dialog: showing it takes the focus from the edit text, so the soft keyboard
     * closes. Callers show it and cancel it 200 ms later.
     */
    public Dialog hideKeyboardDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.no_border_dialog);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return dialog;
    }
}
