/*
 * Keeps one lazily created instance, through the holder class, that shows a network-error dialog
 * whose confirm button opens the network settings. A new dialog is built only when none is
 * remembered or the remembered one is no longer showing, so repeated failures while offline don't
 * stack dialogs.
 */
package com.welvovo.khsdh.g.u;

import android.app.Dialog;
import android.content.Context;

import com.welvovo.khsdh.dialog.MessageDialog;

import java.lang.ref.WeakReference;

public class ErrorDialogManager {
    // Weak, so a finished activity's dialog doesn't keep the activity; a showing dialog stays
    // reachable through its window.
    private static WeakReference<Dialog> dialog;
    private ErrorDialogManager() {
        // Private constructor to prevent instantiation
    }

    /**
     * The JVM initializes this holder on the first call to getInstance, which makes creation lazy
     * and happen once.
     */
    private static class InstanceHolder {
        private static final ErrorDialogManager instance = new ErrorDialogManager();
    }

    public static final ErrorDialogManager getInstance() {
        return InstanceHolder.instance;
    }
    public void showNetworkError(Context context) {
        Dialog shown = dialog == null ? null : dialog.get();
        if (shown == null || !shown.isShowing()) {
            MessageDialog.Builder builder = new MessageDialog.Builder(context, "网络提示", "网络未连接，请连接网络后再试", "打开设置");
            builder.setNegativeText("取消");
            builder.setOnConfirmListener(new MessageDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    NetworkUtils.openNetworkSettings(context);
                }
            });
            dialog = new WeakReference<>(builder.create(false).getDialog());
        }
    }

}
