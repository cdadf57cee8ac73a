/*
 * Gives ToastUtils the application context at start, before any toast is shown.
 */
package com.welvovo.khsdh;

import android.app.Application;

import com.welvovo.khsdh.g.ToastUtils;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
    }
}
