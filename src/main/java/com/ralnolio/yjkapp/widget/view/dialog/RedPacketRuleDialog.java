/*
 * Shows a rule page inside a dialog, using a title text, a WebView and a single OK button from the
 * red_packet_rule_dialog layout. Every constructor leads into the Context one, which inflates the
 * layout, wires the button and configures the WebView before any title, URL or button text is
 * applied. The Builder and makeDialog both hand their values to those setters. Clicking OK calls
 * the listener, if one is set, and then dismisses the dialog; tapping outside or pressing back
 * also cancels it.
 */
package com.ralnolio.yjkapp.widget.view.dialog;

import com.netease.nim.avchatkit.util.dialog.BaseDialog;

import com.netease.nim.avchatkit.util.dialog.BaseDialog;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.familyhealth.utils.StringUtils;

public class RedPacketRuleDialog extends BaseDialog implements View.OnClickListener
{
    private WebView webRule;
    private TextView mTitle;
    private Button mOkBtn;

    /**
     * Optional: onClick checks it for null, so a dialog without a listener just dismisses.
     */
    private onDialogListener mListener;

    private WebSettings mSettings;

    public RedPacketRuleDialog(Context context)
    {
        super(context);

        setContentView(R.layout.red_packet_rule_dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        this.mTitle = (TextView) findViewById(R.id.title);
        this.webRule = (WebView) findViewById(R.id.webRule);
        this.mOkBtn = (Button) findViewById(R.id.yes);

        this.mOkBtn.setOnClickListener(this);

        // Runs before the other constructors call setUrl, so the settings and both clients are in
        // place when the real page loads.
        getWebSet();//网页设置
        setDialogWidth(0.8);
    }

    private WebChromeClient chromeClient = new WebChromeClient()
    {
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
        }

        // Page titles overwrite the title view's text but leave its visibility alone, so a view
        // hidden by an empty setTitle stays hidden.
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);
            mTitle.setText(title);
        }
    };

    private WebViewClient client = new WebViewClient()
    {

        // Loads every followed link in this same WebView and returns true, so the navigation is
        // consumed here rather than handed to another app.
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            // 证书错误时不加载页面
            handler.cancel();
        }
    };

    /**
     * Enables JavaScript, multiple windows, pinch zoom without on-screen controls, a wide viewport
     * fitted to overview, DOM storage and geolocation. It pins the text at 100 percent, disables
     * the app cache, then attaches both clients.
     */
    private void getWebSet()
    {
        mSettings = this.webRule.getSettings();

        //支持JS的加载
        mSettings.setJavaScriptEnabled(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setSupportMultipleWindows(true);

        //设置是否有缩放控件
        mSettings.setBuiltInZoomControls(true);
        mSettings.setSupportZoom(true);
        mSettings.setDisplayZoomControls(false);

        // Mixed-content mode only exists from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21)
        {
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);

        //设置DOM存储
        mSettings.setDomStorageEnabled(true);
        //支持地理位置
        mSettings.setGeolocationEnabled(true);

        mSettings.setTextZoom(100);//设置文字大小
        mSettings.setAppCacheEnabled(false);

        //设置WebChromeClient，否则JS的Alert，Confirm等需要展示的UI会被拦截
        this.webRule.setWebViewClient(client);
        this.webRule.setWebChromeClient(chromeClient);

        this.webRule.loadUrl("");//载入网页
    }

    /**
     * The Builder fields are read as they are at this call; later changes to the builder do not
     * affect this dialog.
     */
    public RedPacketRuleDialog(Builder builder)
    {
        this(builder.context, builder.title, builder.url, builder.OKText);
        setDialogListener(builder.listener);
    }

    public RedPacketRuleDialog(Context context, String title, String url, String OKText)
    {
        this(context);
        setTitle(title);
        setUrl(url);
        setOkBtnText(OKText);
    }

    /**
     * Gives the same result as Builder; setting the listener after construction is enough because
     * it is only read on click.
     */
    public static RedPacketRuleDialog makeDialog(Context context, String title, String url, String okBtnText,
                                                 onDialogListener listener)
    {
        RedPacketRuleDialog tipsDialog = new RedPacketRuleDialog(context, title, url, okBtnText);
        tipsDialog.setDialogListener(listener);
        return tipsDialog;
    }

    public void setDialogListener(onDialogListener listener)
    {
        this.mListener = listener;
    }

    /**
     * This overload takes a String, so a String argument sets the in-layout title view, not the
     * window title. A title that StringUtils.isNullOrEmpty accepts hides the view instead of
     * leaving a blank gap.
     */
    public void setTitle(String title)
    {
        this.mTitle.setText(title);
        this.mTitle.setVisibility(StringUtils.isNullOrEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setUrl(String rulePath)
    {
        this.webRule.loadUrl(rulePath);
    }

    public void setOkBtnText(String text)
    {
        this.mOkBtn.setText(text);
    }

    @Override
    public void onClick(View v)
    {
        if (R.id.yes == v.getId())
        {
            // The listener runs before dismiss, so it still sees the dialog showing.
            if (mListener != null)
            {
                mListener.onOkClick();
            }
            dismiss();
        }
    }

    public interface onDialogListener
    {
        public void onOkClick();
    }

    public static class Builder
    {
        public Context context;
        public String title;
        public String url;
        public String OKText;
        public onDialogListener listener;

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder setContext(Context context)
        {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public Builder setUrl(String url)
        {
            this.url = url;
            return this;
        }

        public Builder setOKText(String OKText)
        {
            this.OKText = OKText;
            return this;
        }

        public Builder setListener(onDialogListener listener)
        {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog from the current field values; unset fields stay null and
         * are passed to the setters as null.
         */
        public RedPacketRuleDialog build()
        {
            return new RedPacketRuleDialog(this);
        }

    }
}
