/*
 * Shows a web page from the "url" extra in a WebView, with share, call and back controls in the
 * header. JavaScript is on, and this activity is exposed to page scripts as "android"; getClient
 * only logs what it receives. The first page loads inside the view. Once any page has finished
 * loading, each further navigation is handed to the system as an ACTION_VIEW intent instead. The
 * hardware back key steps back through the WebView history before leaving the screen.
 */
package com.ralvera.video.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.widget.NurDialog;

public class WelcomeWebActivity extends BaseActivity{
    @BindView(R.id.welcome_webView)
    WebView webView;
    /**
     * Stays true until the first onPageFinished; it decides whether shouldOverrideUrlLoading keeps
     * a navigation inside the view.
     */
    private boolean isFirstLoad = true;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_web);
        ButterKnife.bind(this);
        webViewInfo();
    }
    @OnClick({R.id.welcomeTel,R.id.welcome_bak,R.id.welcomeShare})
    public void welcomeWebClick(View view){
        switch (view.getId()){
            case R.id.welcomeShare:
                // Share uses the "imageUrl", "title" and "url" extras from the launching intent.
                Intent intent = getIntent();
                NurDialog dialog = new NurDialog();
                dialog.getShare(this,intent.getStringExtra("imageUrl"),intent.getStringExtra("title")
                ,intent.getStringExtra("url"));
                break;
            case R.id.welcomeTel:
                String tel = getIntent().getStringExtra("tel");
                // Dials only when the number is non-empty; ACTION_DIAL opens the dialer with the
                // number filled in and does not place the call.
                if(!tel.isEmpty()){
                    Uri uri = Uri.parse("tel:"+tel);
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(dialIntent);
                }
                break;
            case R.id.welcome_bak:
                // Leaves the screen without stepping back through web history, unlike the hardware
                // back key.
                onBackPressed();
                break;
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void webViewInfo() {
        webView.loadUrl(getIntent().getStringExtra("url"));
        //将当前Activity与HTML里的“android”绑定起来
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置支持js
        // Network images are allowed to load along with the page.
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, where this setting exists, an HTTPS page may also load HTTP
            // resources.
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //LOAD_DEFAULT 默认的cache模式
        //LOAD_NO_CACHE 不使用cache缓存
        //LOAD_CACHE_ONLY 仅仅使用cache
        //LOAD_CACHE_ELSE_NETWORK 使用缓存优于无缓存
        //LOAD_DEFAULT 根据Cache-Control决定是否从网络上取数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存,只从网络获取数据.
        //是否支持缩放功能
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); //设置展示缩放工具
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("webtag","是否有上一个页面:"+webView.canGoBack());
        // Only the back key with history is consumed; other keys, and back with no history, go to
        // the default handling.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();//返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        //当WebView中的页面想要执行一个JavaScript警告框（alert）的时候，会回调该方法
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            //直接确认，不弹出对话框
            result.confirm();
            return true;
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is only logged, not shown.
            Log.i("webtag","网页标题:"+title);
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Set on every finished page but never set back to true, so after the first load all
            // navigations are sent outside.
            isFirstLoad =false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("webtag", "拦截url:" + url);
            // Example: a redirect during the first load stays in the view, while a link tapped
            // after it has finished opens in an outside app.
            if (!isFirstLoad){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                WelcomeWebActivity.this.startActivity(intent);
                return true;
            }
            // The default returns false, so the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };
    //让JavaScript可以调用的方法，上面必须添加 @JavascriptInterface
    @JavascriptInterface
    public void getClient(String str) {
        // Page scripts call this through the "android" object on a WebView background thread, not
        // the UI thread.
        Log.i("webtag", "html调用客户端:" + str);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
