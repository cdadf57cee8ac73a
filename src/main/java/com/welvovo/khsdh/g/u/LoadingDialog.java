/*
 * Wraps one ProgressDialog, created on the first show with that call's context and reused
 * afterwards. Later calls only reset its message and cancelability, and dismiss does nothing
 * before the first show.
 */
package com.welvovo.khsdh.g.u;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

    private ProgressDialog dialog = null;

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show(Context context, boolean cancelable) {
        if (null == dialog) {
            dialog = new ProgressDialog(context);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setIndeterminate(false);
        }
        dialog.setMessage("正在加载...");
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
