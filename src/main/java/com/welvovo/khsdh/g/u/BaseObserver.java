/*
 * Adapts an RxJava Observer into two callbacks: onSuccess for each emitted item and onFailure for
 * an error, together with a user-facing message. onSubscribe keeps the Disposable and, when asked,
 * shows a cancelable loading dialog. onComplete and onError both dismiss that dialog and dispose
 * the subscription, so neither outlives the request.
 */
package com.welvovo.khsdh.g.u;

import android.content.Context;

import com.welvovo.khsdh.g.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {

    private Context context;

    private boolean showLoading;

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e, String errorMsg);


    private LoadingDialog loadingDialog;

    private Disposable disposable;

    public BaseObserver(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void disposeSafely() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onComplete() {
        dismissLoading();
        disposeSafely();
    }

    @Override
    public void onError(Throwable e) {
        // The message is built and shown as a toast before onFailure receives it, and onFailure
        // runs before the loading dialog is dismissed.
        String msg = getErrorMessage(e);
        onFailure(e, msg);
        dismissLoading();
        disposeSafely();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        if (showLoading) {
            loadingDialog = new LoadingDialog();
            loadingDialog.show(context, true);
        }
    }

    public String getErrorMessage(Throwable e) {
        String msg;
        // Connectivity is checked first, so while offline every error, of any type, gets the
        // offline message and the network dialog. SocketTimeoutException is tested before
        // IOException because it is a subclass of it.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorDialogManager.getInstance().showNetworkError(context);
            msg = "网络未连接";
        }else if (e instanceof SocketTimeoutException) {
            msg = "连接超时，请重试";
        } else if (e instanceof HttpException) {
            msg = "网络请求出错，请重试";
        } else if (e instanceof IOException) {
            msg = "网络出错，请重试";
        } else if (e instanceof ParseException || e instanceof JSONException) {
            msg = "数据解析错误";
        } else {
            msg = "连接失败，请重试,";
        }
        // This toast appears for every failure, regardless of Callback.isErrorToastEnabled, which
        // governs only server-reported errors.
        ToastUtils.showToast(msg);
        return msg;
    }
}
