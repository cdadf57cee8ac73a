/*
 * Builds one shared Retrofit client over OkHttp and runs requests through it with a common reply
 * protocol. A caller takes an Observable from ApiService and passes it to request or requestData
 * with a Callback. The call is subscribed on the IO scheduler and its results are delivered on the
 * main thread. A BaseObserver subclass then sorts the outcome: a success flag goes to onSuccess, a
 * failed flag becomes an ApiException, code 900 opens the login screen, and a transport or parsing
 * error becomes an ApiException with code 404.
 */
package com.welvovo.khsdh.g.u;

import android.content.Context;
import android.content.Intent;

import com.welvovo.khsdh.activity.LoginAccountActivity;
import com.welvovo.khsdh.g.ToastUtils;
import com.welvovo.wangl.ApiResponse;
import com.welvovo.wangl.CommonInterceptor;
import com.welvovo.wangl.DataResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {


    /**
     * Both fields are set once in the static initializer and are shared by every service created
     * here.
     */
    static OkHttpClient httpClient;
    static Retrofit retrofit;

    static {
        // Connect and read each time out after 10 seconds, and a timeout reaches BaseObserver as a
        // SocketTimeoutException.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS);
        builder.interceptors().clear();

        builder.addInterceptor(new CommonInterceptor());

        httpClient = builder.build();

        // The base URL comes from the api.base.url system property, with the default given here
        // used when the property is unset.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(System.getProperty("api.base.url", "https://api.app.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        retrofit = retrofitBuilder.build();

    }


    public static ApiService getApiService() {
        return createService(ApiService.class);
    }

    public static <T> T createService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

    public static void request(final Context context, boolean showLoading, Observable observable, final Callback<ApiResponse> callback) {

        // Both branches end with onFinish except the expired-login branch, which returns right
        // after opening the login screen, so the callback then gets neither onError nor onFinish.
        observable.compose(applySchedulers()).subscribe(new BaseObserver<ApiResponse>(context, showLoading) {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (apiResponse.success()) {
                    callback.onSuccess(apiResponse);
                } else {
                    if (handleLoginExpired(context, apiResponse.getCode())) return;

                    if (callback.isErrorToastEnabled()) {
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                    callback.onError(new ApiException(null, apiResponse.getCode(), apiResponse.getMessage()));
                }
                callback.onFinish();
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                // Every transport or parse failure is reported with code 404, whatever its cause,
                // and errorMsg has already been shown as a toast by BaseObserver.getErrorMessage.
                callback.onError(new ApiException(e, 404, errorMsg));
                callback.onFinish();
            }
        });
    }

    public static <T> void requestData(final Context context, boolean showLoading, Observable observable, final Callback<DataResponse<T>> callback) {

        observable.compose(applySchedulers()).subscribe(new BaseObserver<DataResponse<T>>(context, showLoading) {
            @Override
            public void onSuccess(DataResponse<T> apiResponse) {
                if (apiResponse.success()) {
                    callback.onSuccess(apiResponse);
                } else {
                    if (handleLoginExpired(context, apiResponse.getCode())) return;

                    if (callback.isErrorToastEnabled()) {
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                    callback.onError(new ApiException(null, apiResponse.getCode(), apiResponse.getMessage()));
                }
                callback.onFinish();
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                callback.onError(new ApiException(e, 404, errorMsg));
                callback.onFinish();
            }
        });
    }


    /**
     * Network work and disposal run on the IO scheduler and results arrive on the main thread,
     * which the callbacks rely on because they show toasts and dialogs and start activities.
     */
    public static ObservableTransformer applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns true only for code 900, after showing a toast and starting LoginAccountActivity from
     * the given context, and the caller then stops handling the reply.
     */
    private static boolean handleLoginExpired(Context context, int code) {
        if (code == 900) {
            ToastUtils.showToast("登录信息过期，请重新登录！");
            context.startActivity(new Intent(context, LoginAccountActivity.class));

            return true;
        }
        return false;
    }

}
