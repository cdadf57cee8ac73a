/*
 * Exercises ApiClient and BaseObserver under Robolectric in five cases: a successful call, a
 * transport failure, an offline device, a server error with toasts off, and the message chosen for
 * each error type. Calls go either to the server TestServer starts or, through closedPort, to a
 * port where nothing answers. The callback records what it receives in events, and each test idles
 * the main looper until onFinish arrives before reading what came before it.
 */
package com.welvovo.khsdh.g.u;

import static com.welvovo.khsdh.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.welvovo.khsdh.TestServer;
import com.welvovo.wangl.BaseDto;
import com.welvovo.wangl.DataResponse;
import com.welvovo.wangl.common.dto.RegisterUserDto;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private Activity activity;
    /** What the callback got, in order: the response, the ApiException, then "finish". */
    private final List<Object> events = new ArrayList<>();
    /**
     * Same Retrofit setup as ApiClient, but aimed at port 1 on the loopback, so its calls fail in
     * transport.
     */
    private ApiService closedPort;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // A plain activity is enough as the context that dialogs and toasts need.
        activity = Robolectric.setupActivity(Activity.class);
        closedPort = ApiClient.retrofit.newBuilder().baseUrl("http://127.0.0.1:1").build().create(ApiService.class);
    }

    /**
     * errorToast becomes the answer of isErrorToastEnabled, so a test can turn off ApiClient's
     * error toast.
     */
    private <T> Callback<T> callback(boolean errorToast) {
        return new Callback<T>() {
            @Override
            public void onSuccess(T response) {
                events.add(response);
            }

            @Override
            public void onError(ApiException apiException) {
                events.add(apiException);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }

            @Override
            public boolean isErrorToastEnabled() {
                return errorToast;
            }
        };
    }

    @Test
    public void configsAnswerTheServersMapUnderTheLoadingDialog() throws Exception {
        ApiClient.requestData(activity, true, ApiClient.getApiService().configs(new BaseDto()), callback(true));
        // Read right after the call, while the request is still running, so this is the loading
        // dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        await(() -> events.contains("finish"));
        // The first event is the response itself, cast back to its payload type.
        Map<?, ?> configs = ((DataResponse<Map<?, ?>>) events.get(0)).getData();
        assertEquals("1.0.0", configs.get("version"));
        // The loading dialog is already closed by the time onFinish is recorded.
        assertFalse(loading.isShowing());
    }

    @Test
    public void transportFailureGivesItsToastAndCode404() throws Exception {
        ApiClient.requestData(activity, true, closedPort.configs(new BaseDto()), callback(true));
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> events.contains("finish"));
        ApiException error = (ApiException) events.get(0);
        // A transport failure comes back as code 404 with a fixed message. Toasts are on here, so
        // the same text is toasted.
        assertEquals(404, error.getCode());
        assertEquals("网络出错，请重试", error.getMessage());
        assertEquals("网络出错，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
    }

    @Test
    public void offlineShowsOneNetworkDialogThatOpensTheSettings() throws Exception {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // No loading dialog is asked for, so the only dialog that can appear is the one for the
        // missing network.
        ApiClient.requestData(activity, false, closedPort.configs(new BaseDto()), callback(true));
        ApiClient.requestData(activity, false, closedPort.configs(new BaseDto()), callback(true));
        // Four events: onError and onFinish for each of the two calls.
        await(() -> events.size() == 4);
        assertEquals("网络未连接", ((ApiException) events.get(0)).getMessage());
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        // Two offline calls still produce only one network dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button starts the wireless settings screen, the intent
        // NetworkUtils.openNetworkSettings builds.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void serverErrorWithToastsOffReachesOnErrorThenOnFinish() throws Exception {
        // An empty account and password make the server answer 400 with its own message.
        ApiClient.request(activity, false, ApiClient.getApiService().register(new RegisterUserDto("", "")), callback(false));
        await(() -> events.contains("finish"));
        ApiException error = (ApiException) events.get(0);
        assertEquals(400, error.getCode());
        assertEquals("账号和密码不能为空", error.getMessage());
        // Only onError and onFinish arrive; a failed answer never reaches onSuccess.
        assertEquals(2, events.size());
        // With isErrorToastEnabled false, no toast is shown at all.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void errorMessagesFollowTheErrorType() {
        // Built only to call getErrorMessage directly; its callbacks are never used.
        BaseObserver<Object> observer = new BaseObserver<Object>(activity, false) {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
            }
        };
        // Timeouts, HTTP status errors, and parse and JSON errors each map to their own text; any
        // other exception gets the fallback text checked last.
        assertEquals("连接超时，请重试", observer.getErrorMessage(new SocketTimeoutException()));
        HttpException http = new HttpException(Response.error(500, ResponseBody.create(null, "")));
        assertEquals("网络请求出错，请重试", observer.getErrorMessage(http));
        assertEquals("数据解析错误", observer.getErrorMessage(new ParseException("", 0)));
        assertEquals("数据解析错误", observer.getErrorMessage(new JSONException("")));
        assertEquals("连接失败，请重试,", observer.getErrorMessage(new IllegalStateException()));
    }
}
