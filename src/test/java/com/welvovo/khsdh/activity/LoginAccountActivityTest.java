/*
 * Drives the login screen and the scenic-spot search end to end under Robolectric, against the
 * server that TestServer points ApiClient at. Each step fills the fields of a fresh activity,
 * clicks a button and waits for the loading dialog to close. It then checks the latest toast,
 * whether the screen is finishing, or the search result text. The token lives in a static field,
 * so setUp clears it and every test starts logged out.
 */
package com.welvovo.khsdh.activity;

import static com.welvovo.khsdh.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.welvovo.khsdh.TestServer;
import com.welvovo.wangl.CommonInterceptor;
import com.xykj.awsjdt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAccountActivityTest {

    @Before
    public void setUp() throws Exception {
        // Starts the server only on first use; later tests reuse the same one.
        TestServer.start();
        CommonInterceptor.setToken(null);
    }

    /**
     * Clicks the button and waits until the request's loading dialog is gone.
     */
    private static void click(Activity activity, int button) throws InterruptedException {
        activity.findViewById(button).performClick();
        // Relies on the click opening a loading dialog, which every request in both activities
        // asks for. Otherwise the latest dialog could be an older one that is already closed, and
        // the wait would end at once.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static LoginAccountActivity submit(String account, String password, int button) throws InterruptedException {
        // setupActivity takes the activity through create, start and resume, so the fields exist
        // before they are filled.
        LoginAccountActivity activity = Robolectric.setupActivity(LoginAccountActivity.class);
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        click(activity, button);
        return activity;
    }

    @Test
    public void registerThenLogInClosesTheScreen() throws Exception {
        submit("alice", "secret", R.id.btn_register);
        // The register callback toasts whatever message the server sent, so this is the server's
        // success text.
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // isFinishing becomes true because the login's onSuccess calls finish.
        assertTrue(submit("alice", "secret", R.id.btn_login).isFinishing());
    }

    @Test
    public void searchSendsToLoginFirstThenShowsTheMatchingSpots() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((EditText) main.findViewById(R.id.et_keyword)).setText("山");
        // No token has been sent yet. The next two asserts check the expired-login toast and that
        // the login screen was started.
        click(main, R.id.btn_search);
        assertEquals("登录信息过期，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginAccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        submit("bob", "secret", R.id.btn_register);
        // The login stores the static token, so the main screen, still open, sends it with its
        // next search.
        submit("bob", "secret", R.id.btn_login);
        click(main, R.id.btn_search);
        // The four matching names, each followed by a newline, the last one too.
        assertEquals("黄山风景区\n泰山\n华山\n峨眉山\n", ((TextView) main.findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndKeepsTheScreen() throws Exception {
        submit("carol", "secret", R.id.btn_register);
        // Registering first means the failure comes from the password alone.
        LoginAccountActivity activity = submit("carol", "wrong", R.id.btn_login);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // The failed login never reaches finish, so the screen stays open.
        assertFalse(activity.isFinishing());
    }
}
