/*
 * A login form. The button checks the fields and hands them to UserDao.login, with this activity
 * as the view. The DoInView callbacks, run on the main thread, then either close the screen or
 * show a toast.
 */
package loan.kmmob.com.loan2.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.until.ToastUtil;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.module.BaseActivity;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements BackRest.DoInView {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, because the bound views come from that layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.bt_login)
    public void onClick() {
        // The phone is trimmed, but the password is sent exactly as typed.
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString();
        // If either field is empty, a toast asks for phone and password and nothing is sent.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入手机号和密码");
            return;
        }
        UserDao.getInstance().login(this, phone, password);
    }

    @Override
    public void netDone(String mark, int code, Object arg) {
        // The mark is not checked, since login is the only request this screen sends. Code 0 means
        // the user has already been saved.
        if (code == 0) {
            finish();
        } else {
            // arg is the server's message; a null message shows as "null".
            ToastUtil.show("" + arg);
        }
    }

    @Override
    public void netFail(Call call) {
        // Shows a network-error toast and keeps the form open for another try.
        ToastUtil.show("网络出错");
    }
}
