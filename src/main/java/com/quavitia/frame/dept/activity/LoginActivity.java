/*
 * Checks the two inputs, signs the request with the send time and a key, and calls the login
 * action. On a JSON object reply it stores the user name, password, user id, send time, sign and
 * an MD5 of the password, then marks the login in AppManager and moves to MainActivity. Any other
 * reply, and any failure, is shown as a toast.
 */
package com.quavitia.frame.dept.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.is.utils.Md5Utils;
import com.quavitia.frame.dept.R;
import com.quavitia.frame.dept.action.BaseAction;
import com.quavitia.frame.dept.action.UserAction;
import com.quavitia.frame.dept.app.AppManager;
import com.quavitia.frame.dept.bean.LoginBean;
import com.quavitia.frame.dept.network.VolleyHttpCallback;
import com.quavitia.frame.dept.utils.DateUtil;
import com.quavitia.frame.dept.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with user name and password, saves what the other screens read and opens MainActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdtUserName;
    private EditText mEdtPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEdtUserName = findViewById(R.id.login_edt_username);
        mEdtPassword = findViewById(R.id.login_edt_password);
        findViewById(R.id.login_btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the user name is trimmed; the password is used exactly as typed, spaces included.
        final String userName = mEdtUserName.getText().toString().trim();
        final String password = mEdtPassword.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sign = MD5(sendTime + private_key) in upper case, the rule the login API checks
        final String sendTime = DateUtil.stringDateUtil();
        final String sign = Md5Utils.getMd5(sendTime + BaseAction.private_key).toUpperCase();
        UserAction.getInstance().loginAction(this, userName, password, sendTime, sign, new VolleyHttpCallback(this) {
            @Override
            public void onResponse(String response) {
                // code 1 gives the user as a JSON object, code 2 a plain status text
                try {
                    // The object is built only to test the shape of the reply; a non-JSON body is
                    // shown to the user as it is, and nothing is saved.
                    new JSONObject(response);
                } catch (JSONException e) {
                    Toast.makeText(LoginActivity.this, response, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Gson maps the same text onto LoginBean, whose user id is saved both in prefs and
                // as the employee number.
                LoginBean bean = new Gson().fromJson(response, LoginBean.class);
                SpUtils.putString(LoginActivity.this, "UserName", userName);
                SpUtils.putString(LoginActivity.this, "PassWord", password);
                SpUtils.putString(LoginActivity.this, "UserId", bean.getUserId());
                SpUtils.putString(LoginActivity.this, "SendTime", sendTime);
                SpUtils.putString(LoginActivity.this, "Sign", sign);
                // Lowercase hex, unlike the upper-cased sign.
                SpUtils.putString(LoginActivity.this, "md5Password", Md5Utils.getMd5(password));
                // The raw reply is kept along with the logged-in flag.
                AppManager.getInstance().saveLogin(true, response);
                AppManager.getInstance().saveEmpNo(bean.getUserId());
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing removes the login screen, so back from MainActivity does not return to
                // it.
                finish();
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(LoginActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
