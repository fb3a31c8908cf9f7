/*
 * Full-screen WebView that opens the page URL passed in the LINK extra, with JavaScript, DOM
 * storage and the app cache on and zoom off. Back navigation, by the system back key or by tapping
 * the ac_banner view, first steps back through the WebView history. It starts MainActivity and
 * finishes only once no history is left. onDestroy tears the WebView down. isReplaceImage is a
 * separate path that fetches the HTML with Jsoup, strips inline style attributes and prepends a
 * rule that makes images fit the width.
 */
package com.prirato.huahuo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.prirato.huahuo.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 描述:Banner-------Activity
 */
public class BannerActivity extends BaseActivity implements View.OnClickListener{

    Activity mBannerAc ;
    private LinearLayout bannerBackui;


    private WebView webview_banner;

    WebSettings mWebSettings;
    private static boolean isExit = false;


    private long exitTime = 0;

    String mBannerlink;
    String mBannerName;


    @Override
    protected int getLayoutId() {
        mBannerAc = this;
        return R.layout.activity_banner;
    }

    /**
     * Reads the banner extras, binds the views and configures the WebView. The StrictMode thread
     * policy set first only logs disk and network access on this thread, in every build type.
     */
    @Override
    protected void setSubView() {
        //检测磁盘读写操作
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()   // or .detectAll() for all detectable problems
                .penaltyLog()
                .build());
        // penaltyDeath ends the process when a SQLite object or Closeable leaks, so this policy is
        // set only in a debuggable build.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }

        // The activity must be started with extras, because getExtras returns null otherwise and
        // the getString calls then throw. LINK is the page to load, and BannerName is kept in
        // mBannerName.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mBannerlink = bundle.getString("LINK");
        mBannerName = bundle.getString("BannerName");

        bannerBackui = this.findViewById(R.id.ac_banner);
        webview_banner = findViewById(R.id.webview_link);


        bannerBackui.setOnClickListener(this);

        webviewSet();
    }

    @Override
    protected void initEvent() {

    }


    /**
     * 描述:webviewSet
     */
    private void webviewSet() {

        mWebSettings = webview_banner.getSettings();

        mWebSettings.setDomStorageEnabled(true); //设置适应Html5 的一些方法
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true); //设置允许JS弹窗
        mWebSettings.setJavaScriptEnabled(true); //设置允许与JS互动
        mWebSettings.setSupportZoom(false);//不支持放大缩小
        mWebSettings.setBuiltInZoomControls(false);//不支持缩放
        mWebSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        mWebSettings.setLoadWithOverviewMode(true);

        mWebSettings.setAppCacheEnabled(true); //设置缓存
        mWebSettings.setDomStorageEnabled(true);//设置DOM存储

        //如果想控制页面行为，就必须得设置WebViewClient,当然也可以shouldOverrideUrlLoading中传入新的URL时进行单独处理。
        webview_banner.loadUrl(mBannerlink);
        // A WebView holds one WebViewClient at a time, so the logging client set after the chrome
        // client takes the place of this one.
        webview_banner.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webview_banner.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Formats the progress as a percentage string; for example, 45 gives 45%.
                if (newProgress < 100) {
                    String progress = newProgress+"%";

                }else if(newProgress == 100){
                    String progress = newProgress+"%";

                }
            }
        });

        webview_banner.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("开始加载了","开始加载了");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("结束加载了","结束加载了");
            }
        });

    }


    /**
     * 用html标签给图片添加样式，使图片填充整个width
     * @param webView
     * @param HH_URL
     */
    public void isReplaceImage(final WebView webView, final String HH_URL) {
        // Prepended to every result, so images are capped at the view width and keep their aspect
        // ratio even when the fetch fails.
        String imgStyle = "<style> img{ max-width:100%; height:auto;} </style>";

        String html = null;
        try {
            // Jsoup fetches and parses the page synchronously, blocking the calling thread. Any
            // failure is printed and leaves html null.
            Document doc = Jsoup.connect(HH_URL).get();
            html = doc.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null or empty HTML becomes an empty string, so the WebView then receives only the style
        // block.
        if ( StringUtils.isEmpty(html))
        {
            html = "";
        }
        else
        {
            html = replaceImgStyle(html);
        }

        html = imgStyle + html;

        // Passing the page URL as the base URL lets relative links and image paths in the fetched
        // HTML resolve against the original site.
        webView.loadDataWithBaseURL(HH_URL, html, "text/html", "UTF-8", null);

    }


    /**
     * 描述:去掉加载的图片的宽度和高度
     * @param html
     * @return
     */
    private String replaceImgStyle(String html) {
        // Matches every double-quoted style attribute on any tag, not only img. For example, <img
        // style="width:300px" src="a.png"> becomes <img  src="a.png">. Single-quoted style
        // attributes are not matched.
        String reg = "style=\"([^\"]+)\"";
        Pattern p_style = Pattern.compile(reg);
        Matcher m_style = p_style.matcher(html);
        html = m_style.replaceAll(""); // 去掉style属性

        return html;
    }

    /**
     * 描述:页面销毁时释放WebView
     */
    @Override
    public void onDestroy() {

        // Clears the content and history, detaches the WebView from its parent and then destroys
        // it, since a WebView should be out of the view tree before destroy. The field is nulled
        // so a second pass skips this block.
        if (webview_banner != null) {//加载null内容
            webview_banner.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview_banner.clearHistory();

            ((ViewGroup) webview_banner.getParent()).removeView(webview_banner);
            webview_banner.destroy();
            webview_banner = null;
        }
        super.onDestroy();
    }


    /**
     * 描述:回退
     */
    @Override
    public void onBackPressed() {
        // Steps back one page in the WebView history while there is one. From the first page it
        // starts MainActivity and finishes, without calling super.
        if(webview_banner.canGoBack()){
            webview_banner.goBack();

        }else{
            Intent intent = new Intent(mBannerAc, MainActivity.class);
            startActivity(intent);
            mBannerAc.finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Only ac_banner is handled; any other id falls through the switch.
        switch(view.getId()){
            case R.id.ac_banner:{
                backMain();   //返回主页面
                break;
            }

        }
    }

    /**
     * 描述:返回主界面
     */
    private void backMain() {
        // Same rule as the back key: web history first, then MainActivity.
        if(webview_banner.canGoBack()) {
            webview_banner.goBack();

        }else{
            Intent intent = new Intent(mBannerAc, MainActivity.class);
            startActivity(intent);
            mBannerAc.finish();
        }
    }
}
