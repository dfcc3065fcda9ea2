/*
 * Shows a web page inside the game's own activity as a WebView laid over the current content at a
 * given position and size, with a progress dialog while pages load. init must run first, because
 * both other methods post their work through the stored activity's UI thread. openAndroidView
 * records the page and geometry in static fields, then builds a full-screen LinearLayout that
 * holds the WebView. removeWebView detaches and destroys that same pair. Every field is static and
 * shared, so only one view is tracked at a time.
 */
package com.caltelix.game.seawar.sy185;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

 /**
 * 利用webView打开网页的帮助类
 *
 */
public class UIWebViewHelper {

    // 外部的Activity
    static Activity mActivity = null;

    // WebView
    static WebView m_webView = null;

    // Layout
    static LinearLayout layout = null;

    // webView的坐标、宽高
    static int x;
    static int y;
    static int width;
    static int height;

    // 网页地址
    static String webUrl = "";

    /**
     * 初始化webView
     */
    protected static void init() {
        // Takes the activity from BattleShip.instance, so init has to run after that field is
        // assigned.
        mActivity = BattleShip.instance;
    }
    
    /**
     * 加载中的窗口
     */
    static ProgressDialog dialog = null;

    /**
     * 加载网页
     * @param url 地址
     * @param _x x坐标
     * @param _y y坐标
     * @param _width 宽度
     * @param _height 高度
     */
    public static void openAndroidView(final String url, final int _x,
            final int _y, final int _width, final int _height) {
        // The arguments are copied into static fields because the runnable reads them later on the
        // UI thread; a second call before that runnable runs would replace them.
        x = _x;
        y = _y;
        width = _width;
        height = _height;
        webUrl = url;

        mActivity.runOnUiThread(new Runnable() {

            @SuppressWarnings("deprecation")
            @Override
            public void run() {

                // The dialog is shown before the page starts loading and is closed by
                // onPageFinished below.
                dialog = ProgressDialog.show(mActivity, null, "页面加载中，请稍后..");
                // 用LinearLayout建立一个画布:相当于定义初始容器对象，充满屏幕
                layout = new LinearLayout(mActivity);

                // The wrapper fills the window and is added on top of the existing content, so the
                // WebView's margins act as x and y measured from the window's top-left corner.
                mActivity.addContentView(layout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                m_webView = new WebView(mActivity);
                WebSettings webSetting = m_webView.getSettings();
                webSetting.setJavaScriptEnabled(true); // 设置html页面支持js脚本
                webSetting.setSupportZoom(true); // 页面支持手势变焦
                webSetting.setBuiltInZoomControls(true); // 页面变焦控件

                m_webView.loadUrl(webUrl);

                // 当加载时获得焦点
                m_webView.requestFocus();

                // 监听加载进度弹窗
                m_webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Clearing the field tells later navigations and removeWebView that no
                        // dialog is open.
                        if(dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                            String url) {
                        // Every link loads in this same WebView, and returning true keeps it from
                        // being handed to another app; any open dialog is replaced by a fresh one,
                        // so only one shows at a time.
                        view.loadUrl(url);
                        if(dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        dialog = ProgressDialog.show(mActivity, null, "页面加载中，请稍后..");
                        return true;
                    }
                });

                layout.addView(m_webView);

                // 设置坐标
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) m_webView
                        .getLayoutParams();
                // These layout params exist only after addView above, which is why the view is
                // added before this cast. Example: openAndroidView(url, 20, 40, 600, 400) gives a
                // 600x400 view 20 pixels from the left and 40 from the top.
                layoutParams.leftMargin = x;
                layoutParams.topMargin = y;
                layoutParams.width = width;
                layoutParams.height = height;
                m_webView.setLayoutParams(layoutParams);

                // 设置背景透明 
                m_webView.setBackgroundColor(Color.TRANSPARENT);
                // Caching is turned off, so each load fetches the page from the network.
                m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                m_webView.getSettings().setAppCacheEnabled(false);//是否使用缓存
            }
        });

    }
    
    /**
     * 删除webView
     */
    public static void removeWebView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ((ViewGroup) layout.getParent()).removeView(layout);
                layout.destroyDrawingCache();
                layout.removeView(m_webView);
                layout = null;
                m_webView.destroy();
                m_webView = null;
                
                // A dialog still open because the page never finished loading is closed here too.
                if(dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }
    
}
