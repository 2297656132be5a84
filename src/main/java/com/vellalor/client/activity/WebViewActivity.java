/*
 * Opens the web page named in the "weburl" extra inside an in-app WebView, with the "tips" extra
 * as the top title. initWebView turns on JavaScript, DOM storage, geolocation and caching, and
 * installs a client that loads every followed link in this same view. The back key walks the
 * WebView's history first and closes the screen only when there is nothing left to go back to.
 */
package com.vellalor.client.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalor.client.R;
import com.vellalor.client.presenter.BaseActivity;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.web_toptv)
    TextView web_toptv;

    /**
     * This default is always overwritten in initDatas, and becomes null when the intent has no
     * "weburl" extra.
     */
    private String URL = "http://www.baidu.com";
    private String tips = "";
    private WebView webView;
    private String userid;

    @Override
    protected int bindLayout() {
        return R.layout.webview_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        URL = getIntent().getStringExtra("weburl");
        tips = getIntent().getStringExtra("tips");
        web_toptv.setText(tips);
        // Looked up directly rather than bound, and must be set before initWebView, which
        // dereferences it.
        webView = (WebView) findViewById(R.id.mWebView);
        initWebView();
        webView.loadUrl(URL);
    }


    @OnClick({R.id.web_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.web_back:
                finish();
                break;
        }
    }


    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // With zoom support off, pinch zoom is not offered even though built-in zoom controls are
        // enabled below.
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAppCacheEnabled(true);//是否使用缓存
        webSettings.setLoadsImagesAutomatically(true);//自动加载图片
        webSettings.setNeedInitialFocus(false); //当WebView调用requestFocus时为webview设置节点
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //根据cache-control决定是否从网络上取数据。
        webSettings.setDefaultFontSize(15);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();
        webView.loadUrl(URL);
        webView.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL here keeps navigation inside this WebView
            // instead of handing links to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                webView.loadUrl(url);
                //返回true
                return true;

            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView; only with no history left
        // does the activity handle it and finish.
        if (webView.canGoBack()) {
            webView.goBack();//返回上个页面
        } else {
            super.onBackPressed();//退出H5界面
        }

    }


}
