/*
 * Exercises the home tab (LoanFragment) against the local server. The helpers read views, click
 * and then idle the main looper, and take the next started activity. They also check the latest
 * AlertDialog and press its positive button. relogin() changes the second user's result on the
 * server and logs in again, because result is read only at login; tests then call home.initView()
 * to redraw from the new data. The tests cover how result sets labels and actions, articles and
 * banner, opening a step, withdrawing, the contact buttons and a network failure.
 */
package loan.kmmob.com.loan2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import loan.kmmob.com.loan2.AppTest;
import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.bean.ConfigBean;
import loan.kmmob.com.loan2.dao.ArticleDao;
import loan.kmmob.com.loan2.dao.ConfigDao;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.until.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
    /**
     * Set by each test from start(); every helper reads through it, so they only work after that.
     */
    LoanFragment home;

    View view(int id) {
        return home.getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** A click, then the main looper runs, as ButterKnife takes one click per looper turn. */
    void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent started() {
        // A start can follow a network reply, so the test waits until one is queued.
        // getNextStartedActivity then removes it, so each started() uses up exactly one start.
        waitFor(() -> shadowOf(home.getActivity()).peekNextStartedActivity() != null);
        return shadowOf(home.getActivity()).getNextStartedActivity();
    }

    void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), started().getComponent().getClassName());
    }

    AlertDialog dialog(String title, String message) {
        // getLatestDialog is the last dialog shown; isShowing fails if it was already dismissed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    void press(AlertDialog dialog) {
        // An AlertDialog button click goes through a handler message, so the looper must run
        // before its action and any start happen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String clipboard() {
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    /**
     * The server is changed before the login because the login reply carries result into the
     * stored user.
     */
    void relogin(int result) {
        server.user("13800000002").addProperty("result", result);
        UserDao.getInstance().loginOut();
        login("13800000002", "654321");
    }

    @Test
    public void resultCodeSetsAmountLabelAndAction() {
        home = start();
        assertEquals("暂无额度", text(R.id.tv_ed));
        // With no login the start button sends the user to LoginActivity.
        click(R.id.bt_start);
        assertStarted(LoginActivity.class);

        login("13800000001", "123456");
        // initView redraws from the current login. Without it, the view keeps what it showed when
        // logged out.
        home.initView();
        assertEquals("点击开户", text(R.id.bt_start));
        // User 13800000001 gets the plain message icon. User 13800000002, whose has_new_message is
        // 1, gets main_message_new below.
        assertEquals(R.drawable.main_message, shadowOf(view(R.id.img_message).getBackground()).getCreatedFromResId());

        relogin(100);
        home.initView();
        assertEquals("点击提现", text(R.id.bt_start));
        // That user's credit_money is 1500.2, shown as ￥1501.
        assertEquals("￥1501", text(R.id.tv_ed));
        assertEquals(R.drawable.main_message_new, shadowOf(view(R.id.img_message).getBackground()).getCreatedFromResId());

        // Each row is a result code, the button label, the dialog title and the dialog text. 999
        // is a code outside the others and gets a general contact-support dialog.
        String[][] cases = {
                {"110", "申请审核中", "审核中", "您的贷款申请已经提交，我们将第一时间处理，请耐心等待，审核结果将会以短信形式通知您。"},
                {"210", "联系客服", "系统提示", "您的贷款申请已经审核通过，请联系微信号 kf800801 进行放款。"},
                {"241", "还款中", "账单提醒", "您存在未完成的账单，请等待完成后再次操作，如有疑议，请联系客服。"},
                {"310", "重新填写", "审核失败", "您的资料审核未通过，请重新填写。"},
                {"410", "申请被拒绝", "审核失败", "您的资料不符合我们的审核标准，请勿再次提交，如有异议，请在“我的”页面联系客服。"},
                {"510", "重新填写", "资料过期", "您的资料已过期，请重新填写。"},
                {"999", "联系客服", "系统提示", "您的资料状态异常，请联系客服解决。"}};
        for (String[] c : cases) {
            relogin(Integer.parseInt(c[0]));
            home.initView();
            assertEquals(c[1], text(R.id.bt_start));
            assertEquals("￥1501", text(R.id.tv_ed));
            click(R.id.bt_start);
            // In these states the click opens a dialog, not a screen. Pressing its button runs
            // that state's action.
            press(dialog(c[2], c[3]));
        }
        // The first start queued by those presses is a QQ chat with the user's qq, kf800801.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=kf800801", started().getDataString());
        // Code 210's action copies the WeChat id to the clipboard and toasts, instead of starting
        // anything.
        relogin(210);
        home.initView();
        click(R.id.bt_start);
        press(dialog("系统提示", "您的贷款申请已经审核通过，请联系微信号 kf800801 进行放款。"));
        assertEquals("kf800801", clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // The config must be fetched again and awaited before initView can see is_uploading 1.
        server.db.getAsJsonObject("config").addProperty("is_uploading", 1);
        ConfigDao.getInstance().getConfig(null);
        waitFor(() -> ConfigDao.getInstance().isUpLoad());
        home.initView();
        // With is_uploading 1 the amounts are blank, the info block is hidden and the three extra
        // views are shown.
        assertEquals("", text(R.id.tv_ed));
        assertEquals("", text(R.id.tv_tx_ed));
        assertEquals("点击申请", text(R.id.bt_start));
        assertEquals(View.INVISIBLE, view(R.id.ll_main_info).getVisibility());
        for (int id : new int[]{R.id.f_publish, R.id.bt_f_start, R.id.bt_f_luntan}) {
            assertEquals(View.VISIBLE, view(id).getVisibility());
        }
    }

    @Test
    public void articlesFillTheListAndTheBanner() {
        home = start();
        // The data file has two articles. Banner child 0 opens WebActivity with BASE_URL +
        // "/pub/article/" + ID and the article's title.
        assertEquals(2, ((RecyclerView) view(R.id.lv_article)).getAdapter().getItemCount());
        ViewGroup banner = (ViewGroup) view(R.id.banner);
        banner.getChildAt(0).performClick();
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Config.BASE_URL + "/pub/article/1", web.getStringExtra("url"));
        assertEquals("如何提高借款额度", web.getStringExtra("title"));

        JsonArray articles = server.db.getAsJsonArray("articles");
        JsonObject third = articles.get(0).getAsJsonObject().deepCopy();
        third.addProperty("ID", 3);
        third.addProperty("title", "第三篇");
        articles.add(third);
        // Hiding the tab and showing it again makes the fragment fetch the articles again, which
        // the waitFor on three items confirms.
        home.getFragmentManager().beginTransaction().hide(home).commitNow();
        home.getFragmentManager().beginTransaction().show(home).commitNow();
        waitFor(() -> ArticleDao.getInstance().getArticle().size() == 3);
        // Running the main looper 6 seconds ahead lets the banner's delayed work run. Afterwards
        // its first child opens the added article.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        banner.getChildAt(0).performClick();
        assertEquals("第三篇", started().getStringExtra("title"));
    }

    @Test
    public void applyOpensTheNextStepOrFetchesTheConfig() {
        login("13800000001", "123456");
        home = start();
        // With result 0 the button opens the first pending step's screen, InfoActivity.
        click(R.id.bt_start);
        assertStarted(InfoActivity.class);

        // is_uploading 1 in the current config routes the same click to InfoActivityF.
        ConfigDao.getInstance().getConfigs().setIs_uploading(1);
        click(R.id.bt_start);
        assertStarted(InfoActivityF.class);

        // With no config instance, the click toasts, fetches the config behind the progress
        // dialog, closes it and starts nothing; the user has to click again.
        ConfigDao.configDao = null;
        click(R.id.bt_start);
        assertEquals("配置更新中", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ConfigDao.getInstance().isConfig());
        assertFalse(home.pd.isShowing());
        assertNull(shadowOf(home.getActivity()).getNextStartedActivity());
    }

    @Test
    public void withdrawFetchesTheMoneyConfigThenOpens() {
        login("13800000002", "654321");
        home = start();
        view(R.id.bt_start).performClick();
        // With result 100 the click first fetches the money config behind the progress dialog.
        assertTrue(home.pd.isShowing());
        waitFor(() -> !home.pd.isShowing());
        assertNull(shadowOf(home.getActivity()).getNextStartedActivity());
        // No start follows at once when the dialog closes. The withdraw screen opens only after
        // about 200 ms more of main looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertStarted(GetMoneyActivity.class);

        // The view is not redrawn, so the button still acts as withdraw while the login now
        // carries 110. The click then ends in a toast asking to reopen the app.
        relogin(110);
        click(R.id.bt_start);
        assertEquals("您的数据已变更,需要重新打开应用", ShadowToast.getTextOfLatestToast());
        // Once logged out, the same button goes to LoginActivity.
        UserDao.getInstance().loginOut();
        click(R.id.bt_start);
        assertStarted(LoginActivity.class);
    }

    @Test
    public void contactAndNavigationButtons() {
        home = start();
        // All four buttons need a login. Once logged in they open the screens at the same index in
        // screens.
        int[] buttons = {R.id.img_message, R.id.ll_zixun, R.id.bt_f_luntan, R.id.bt_f_start};
        for (int id : buttons) {
            click(id);
            assertStarted(LoginActivity.class);
        }
        login("13800000001", "123456");
        Class<?>[] screens = {MessageActivity.class, ArticleActivity.class, WebActivity.class, InfoActivityF.class};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertStarted(screens[i]);
        }

        // The default kf_type opens a QQ chat with the config's number, 800800.
        click(R.id.ll_qq);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800800", started().getDataString());
        ConfigBean config = ConfigDao.getInstance().getConfigs();
        // Kf_type "2" shows the number as a WeChat dialog; pressing its button copies it to the
        // clipboard.
        config.setKf_type("2");
        click(R.id.ll_qq);
        press(dialog("系统提示", "请联系微信号 800800 。"));
        assertEquals("800800", clipboard());
        // Kf_type "3" shows only the bare number. The dialog is left open, and the next click
        // replaces it.
        config.setKf_type("3");
        click(R.id.ll_qq);
        dialog("系统提示", "800800");
        // is_uploading 1 makes the same button open a chat with 123456789 instead.
        config.setIs_uploading(1);
        click(R.id.ll_qq);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", started().getDataString());

        // Without CALL_PHONE the click asks for it, which Robolectric records as a started
        // REQUEST_PERMISSIONS intent. After the grant, a click starts ACTION_CALL directly.
        click(R.id.ll_phone);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home.getActivity()).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(R.id.ll_phone);
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
        // With no config, the phone button fetches it behind the progress dialog and starts
        // nothing.
        ConfigDao.configDao = null;
        view(R.id.ll_phone).performClick();
        assertTrue(home.pd.isShowing());
        waitFor(() -> ConfigDao.getInstance().isConfig());
        assertNull(shadowOf(home.getActivity()).getNextStartedActivity());
    }

    @Test
    public void networkFailureClosesTheDialogAndToasts() {
        home = start();
        // The server is stopped and the config cleared, so the click must reach the network. The
        // failure closes the dialog and toasts.
        server.stop();
        ConfigDao.configDao = null;
        view(R.id.ll_phone).performClick();
        assertTrue(home.pd.isShowing());
        waitFor(() -> "网络出错".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(home.pd.isShowing());
    }
}
