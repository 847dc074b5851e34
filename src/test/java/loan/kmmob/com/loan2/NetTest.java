/*
 * Checks the app's network layer against the local BackendServer. Every API call must carry the
 * app's identifying headers and the current login token. The server's global codes must each end
 * in a toast: 503 for a too-old app version, 300 when the token no longer names a user, and 400
 * for a blocked account. The two account codes must also log out and start LoginActivity.
 * LoginActivity must check its fields before sending and store the fields the login reply returns.
 */
package loan.kmmob.com.loan2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.Headers;

import loan.kmmob.com.loan2.bean.UserData;
import loan.kmmob.com.loan2.dao.ConfigDao;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.ui.LoanFragment;
import loan.kmmob.com.loan2.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NetTest extends AppTest {

    @Test
    public void everyRequestCarriesTheAppHeaders() {
        // The login gives a token and start() shows the home tab, whose calls carry it.
        // lastHeaders is set only for API calls, not for article pages or icons, so it holds the
        // headers of the latest API request.
        login("13800000001", "123456");
        start();
        Headers h = server.lastHeaders;
        // The server compares this version with db min_version through older(). So "3.0" at the
        // next test counts as newer and gives 503, while "2.0" passes.
        assertEquals("2.6.1", h.getFirst("X-App-Version"));
        assertEquals("Android-" + Build.BRAND + ":" + Build.MODEL + ":" + Build.VERSION.RELEASE, h.getFirst("X-SYSTEM"));
        // The server puts a fresh random UUID in the token field at every login, so this match
        // shows that the token stored from the login reply is what gets sent.
        assertEquals(UserDao.getInstance().getUserData().getToken(), h.getFirst("X-Token"));
        // Any other X-APP-ID is refused with 401 before the version and signature checks.
        assertEquals("loan2", h.getFirst("X-APP-ID"));
        assertEquals("USER", h.getFirst("X-MODULE"));
        assertEquals("application/json", h.getFirst("Accept"));
    }

    @Test
    public void globalCodesLogOutOrToast() {
        Application app = RuntimeEnvironment.getApplication();
        // db is the server's live JSON, so the new minimum applies to the next request with no
        // restart; /pub/config then answers 503.
        server.db.addProperty("min_version", "3.0");
        // No listener is passed, yet the toast still appears, so the 503 handling does not depend
        // on a caller.
        ConfigDao.getInstance().getConfig(null);
        // The reply arrives asynchronously, so the test waits for the toast instead of asserting
        // at once.
        waitFor(() -> "当前应用版本太低".equals(ShadowToast.getTextOfLatestToast()));

        server.db.addProperty("min_version", "2.0");
        login("13800000001", "123456");
        LoanFragment home = start();
        // After this overwrite the app's stored token matches no user, so its next user call finds
        // nothing and gets code 300.
        server.user("13800000001").addProperty("token", "a later login elsewhere");
        // The click makes the home screen send a call that carries the now stale token.
        home.getView().findViewById(R.id.bt_start).performClick();
        waitFor(() -> "检测到该账户异地登陆".equals(ShadowToast.getTextOfLatestToast()));
        // Code 300 clears the login as well as toasting.
        assertFalse(UserDao.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // The server checks blocked after the password, so this correct password still gets code
        // 400.
        server.user("13800000002").addProperty("blocked", true);
        // The login is made with a null context. The test then finds LoginActivity among the
        // application's starts, not an activity's.
        UserDao.getInstance().login(null, "13800000002", "654321");
        waitFor(() -> "检测到该账户已被封锁".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginChecksFieldsAndKeepsTheUser() {
        // setup() runs the activity through create, start and resume, so its views and click
        // bindings exist.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The toast is checked with no waitFor, so it comes from a check of the empty fields made
        // before any request.
        activity.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after the looper ran

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000002");
        ((EditText) activity.findViewById(R.id.et_password)).setText("123456");
        activity.findViewById(R.id.bt_login).performClick();
        // A wrong password gives the server's code 1 and its message, and the user stays logged
        // out.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserDao.getInstance().isLogin());

        ((EditText) activity.findViewById(R.id.et_password)).setText("654321");
        activity.findViewById(R.id.bt_login).performClick();
        // On a successful login the activity finishes, so isFinishing marks that the reply has
        // been handled.
        waitFor(activity::isFinishing);
        UserData user = UserDao.getInstance().getUserData();
        // The server replaced this user's token at this login, so the stored token must equal the
        // one now in its record.
        assertEquals(server.user("13800000002").get("token").getAsString(), user.getToken());
        // These values come from the data file's entry for 13800000002. For example, credit 1500.2
        // appears on the home tab as ￥1501.
        assertEquals(100, user.getResult());
        assertEquals(1500.2, user.getCredit_money(), 0);
        assertEquals(1, user.getHas_new_message());
        assertEquals("kf800801", user.getQq());
        // loginOut alone ends the login state, with no server call needed for isLogin to turn
        // false.
        UserDao.getInstance().loginOut();
        assertFalse(UserDao.getInstance().isLogin());
    }
}
