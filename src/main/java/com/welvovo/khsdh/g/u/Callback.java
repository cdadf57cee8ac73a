package com.welvovo.khsdh.g.u;

public abstract class Callback<T> {

    public void onError(ApiException apiException) {
        // This method can be overridden by subclasses to handle errors.
    }
    public void onFinish() {
        // This method can be overridden by subclasses to perform actions after completion.
    }
    public abstract void onSuccess(T response);

    /**
     * Only gates toasts for server-reported errors; BaseObserver always shows the toast for
     * transport errors.
     */
    public boolean isErrorToastEnabled() {
        return true;
    }
}
