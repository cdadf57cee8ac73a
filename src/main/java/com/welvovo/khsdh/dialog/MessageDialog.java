/*
 * Wraps an AlertDialog that is built through the nested Builder. The Builder constructor sets the
 * title, message and confirm button. Optional calls add the negative button and the confirm
 * listener, and create shows the dialog and returns the wrapper. The listener is read only when
 * the button is pressed, so it may be set any time before that.
 */
package com.welvovo.khsdh.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with a confirm button and an optional negative one that only closes it.
 */
public class MessageDialog {

    private final AlertDialog dialog;

    private MessageDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public static class Builder {

        private final AlertDialog.Builder builder;
        private OnConfirmListener onConfirmListener;

        public Builder(Context context, String title, String message, String confirmText) {
            builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(confirmText, (dialog, which) -> {
                        // Without a listener, confirm only closes the dialog, as AlertDialog
                        // buttons dismiss by default.
                        if (onConfirmListener != null) {
                            onConfirmListener.onConfirm();
                        }
                    });
        }

        public void setNegativeText(String negativeText) {
            builder.setNegativeButton(negativeText, null);
        }

        public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
            this.onConfirmListener = onConfirmListener;
        }

        /**
         * Builds the dialog and shows it.
         */
        public MessageDialog create(boolean cancelable) {
            // Each call builds and shows a new dialog from the same builder, so calling it twice
            // shows two dialogs.
            AlertDialog dialog = builder.setCancelable(cancelable).create();
            dialog.show();
            return new MessageDialog(dialog);
        }
    }
}
