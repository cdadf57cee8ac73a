package com.welvovo.khsdh.g;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts on the application context that App hands over at start.
 */
public class ToastUtils {

    private static Context context;

    public static void init(Context context) {
        ToastUtils.context = context.getApplicationContext();
    }

    public static void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
