/*
 * Opens a web page in a WebView. The page is either a home address from resources or a payment
 * address whose query carries the client id and djNum, with djNum encrypted with AES/CBC and then
 * Base64- and URL-encoded. The address is built once per instance in a field initializer by the
 * static buildLoginUrl. That method reads the static useDefaultUrl flag and then clears it, so
 * setting the flag to 1 affects only the next launch. The back key walks the WebView history and
 * closes the page when the current address ends in index.html.
 */
package com.elsalix.framework;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.net.push.DjApiClient;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.dfcf.R;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HQRightAccessPage extends Activity {
    /**
     * When set to 1, the next instance opens dj_home_url. buildLoginUrl sets it back to 0 once it
     * has been used.
     */
    public static int useDefaultUrl = 0;
    /**
     * 这个地址是将用户信息携带到H5页面的url
     */
    final String url = buildLoginUrl();

    // 生成登录H5报明链接地址
    private static String buildLoginUrl() {
        String urlString;
        if (useDefaultUrl == 1) {
            urlString = CrashApplication.getInstance().getString(R.string.dj_home_url);
            useDefaultUrl = 0;
        } else {
            StringBuffer urlBuilder = new StringBuffer();
            // djNum is encrypted and used as the password query value.
            String djNum = DjApiClient.extraDjNum;
            String djNumEncoded = "";
            try {
                String sKey = "YOUR_AES_KEY_16B";
                // AES needs a 16-byte key here. Other lengths skip the encryption.
                if (sKey.length() != 16) {
                    System.out.print("Key长度不是16位");
                    djNumEncoded = null;
                } else {
                    byte[] raw = sKey.getBytes();
                    SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                    // Encrypts the UTF-8 bytes of djNum. NO_WRAP keeps the Base64 text on one
                    // line, so no newline gets into the URL.
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    IvParameterSpec iv = new IvParameterSpec(sKey.getBytes());
                    cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
                    byte[] encrypted = cipher.doFinal(djNum.getBytes("UTF-8"));
                    
                    djNumEncoded = 
                    		Base64.encodeToString(encrypted, Base64.NO_WRAP);
                }
                // Base64 output can contain '+', '/' and '=', which must be escaped inside a query
                // value.
                djNumEncoded = URLEncoder.encode(djNumEncoded);
            } catch (Exception e) {
                // On any exception djNumEncoded keeps the value it had at that point, and the URL
                // is still built.
                e.printStackTrace();
            }
            
            // The query is appended after the dj_pay_url resource in this order: userName,
            // password, an empty pNum, and productId.
            urlBuilder.append(CrashApplication.getInstance().getString(R.string.dj_pay_url));
            urlBuilder.append("userName=");
            urlBuilder.append(DjApiClient.clientId);
            urlBuilder.append("&");
            urlBuilder.append("password=");
            urlBuilder.append(djNumEncoded);
            urlBuilder.append("&");
            urlBuilder.append("pNum=");
            urlBuilder.append("");
            urlBuilder.append("&");
            urlBuilder.append("productId=");
            urlBuilder.append("10001");
            urlString = urlBuilder.toString();
        }
        return urlString;
    }

    WebView webView;
    Dialog loadingDialog;

    protected Handler handler = new HQRightAccessHandler(this) ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must run before setContentView, or the window feature can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity__fram_work);
        webView = (WebView) findViewById(R.id.toweb);
        Button homeButton = (Button) findViewById(R.id.home_page);

        WebSettings settings = webView.getSettings();
        // Script, zoom, file access and script-opened windows are enabled for the loaded page.
        // Wide viewport is turned off.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        homeButton.setOnClickListener(new HQRightAccessCloseListener(HQRightAccessPage.this));
        // Page loading inside this WebView is handled by HQRightAccessWebClient.
        webView.setWebViewClient(new HQRightAccessWebClient(this));

        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without adding any items.
        return true;
    }

    /**
     * 设置回退 覆盖默认的后退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when the WebView has history. String.valueOf turns a null address into "null", so
        // endsWith cannot fail. Without history, the default back handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (String.valueOf(webView.getUrl()).endsWith("index.html")) {
                finish();
            } else {
                webView.goBack(); // goBack() 表示返回webView的上一页面
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
