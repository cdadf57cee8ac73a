/*
 * Web view in which each constructor passes its context through getFixedContext before handing it
 * to WebView. On API levels 21 and 22 that substitutes a context built from an empty
 * Configuration. On other API levels the caller's context is used unchanged. getFixedContext must
 * be static because it is evaluated inside the super constructor call.
 */
package com.welvovo.khsdh.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that is created with a fresh configuration context on Android 5.0 and 5.1.
 */
public class LollipopFixedWebView extends WebView {
    
    public LollipopFixedWebView(final Context context) {
        super(getFixedContext(context));
    }
    
    public LollipopFixedWebView(final Context context, final AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }
    
    public LollipopFixedWebView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(getFixedContext(context), attrs, defStyle);
    }
    
    /**
     * TargetApi only silences lint; WebView's four-argument style-resource constructor exists from
     * API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LollipopFixedWebView(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        super(getFixedContext(context), attrs, defStyle, defStyleRes);
    }
    
    public LollipopFixedWebView(final Context context, final AttributeSet attrs, final int defStyle, final boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyle, privateBrowsing);
    }
    
    public static Context getFixedContext(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // Android Lollipop 5.0 & 5.1
            // A new Configuration carries default values rather than copying the current one, and
            // only these two API levels take this branch.
            return context
                    .createConfigurationContext(new Configuration());
        }
        return context;
    }
    
}
