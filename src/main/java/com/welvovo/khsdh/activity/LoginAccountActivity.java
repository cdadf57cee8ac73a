/*
 * Sends the account and password from two fields to the server through ApiClient, as a login or as
 * a registration, and both ask for the loading dialog. A successful login stores the returned
 * token in CommonInterceptor, which adds it to later requests, and then closes the screen. A
 * successful registration only toasts the server's message and leaves the screen open for the
 * login.
 */
package com.welvovo.khsdh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.welvovo.khsdh.g.ToastUtils;
import com.welvovo.khsdh.g.u.ApiClient;
import com.welvovo.khsdh.g.u.Callback;
import com.welvovo.wangl.ApiResponse;
import com.welvovo.wangl.CommonInterceptor;
import com.welvovo.wangl.DataResponse;
import com.welvovo.wangl.common.dto.RegisterUserDto;
import com.welvovo.wangl.common.vo.LoginVO;
import com.xykj.awsjdt.R;

/**
 * Logs in or registers an account; ApiClient opens it when a login has expired. The server
 * refuses empty fields and wrong passwords, and ApiClient shows its message.
 */
public class LoginAccountActivity extends Activity {

    private EditText etAccount;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_account);
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
        findViewById(R.id.btn_register).setOnClickListener(v -> register());
    }

    /**
     * Read afresh on each click, so both buttons send what the fields hold at that moment, empty
     * strings included; checking them is left to the server.
     */
    private RegisterUserDto getUserDto() {
        return new RegisterUserDto(etAccount.getText().toString(), etPassword.getText().toString());
    }

    private void login() {
        // requestData suits the login because its answer carries a LoginVO payload. The
        // wrong-password test shows that a failed login never reaches onSuccess, so the screen
        // stays open.
        ApiClient.requestData(this, true, ApiClient.getApiService().login(getUserDto()), new Callback<DataResponse<LoginVO>>() {
            @Override
            public void onSuccess(DataResponse<LoginVO> response) {
                // The token is stored before finish, so the screen that opened this one can repeat
                // its request already logged in.
                CommonInterceptor.setToken(response.getData().getToken());
                finish();
            }
        });
    }

    private void register() {
        // The registration answer has no payload, so the plain request with an ApiResponse
        // callback serves.
        ApiClient.request(this, true, ApiClient.getApiService().register(getUserDto()), new Callback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }
}
