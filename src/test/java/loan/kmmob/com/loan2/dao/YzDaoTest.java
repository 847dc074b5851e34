/*
 * Drives YzDao, the singleton behind the verification steps, partly against the local server. A
 * Screen plays the part of an activity: YzDao reports each result to it through netDone(mark,
 * code, arg) or netFail(call). reply() waits for the first entry with a given mark and takes it
 * out, so each call is paired with its own answer. steps() writes a step list straight into
 * YzDao's LYzConfig field, so the routing and progress checks need no server. The tests cover
 * fetching steps, picking a screen per step, filling steps, committing, the LMZX calls and the
 * progress data.
 */
package loan.kmmob.com.loan2.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.ContextWrapper;
import android.widget.TextView;

import com.bralavo.altsdk.net.BackRest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import loan.kmmob.com.loan2.AppTest;
import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.bean.ConfigBean;
import loan.kmmob.com.loan2.bean.YzConfig;
import loan.kmmob.com.loan2.ui.CommitActivity;
import loan.kmmob.com.loan2.ui.ContactActivity;
import loan.kmmob.com.loan2.ui.FaceActivity;
import loan.kmmob.com.loan2.ui.InfoActivity;
import loan.kmmob.com.loan2.ui.InfoActivityF;
import loan.kmmob.com.loan2.ui.LMZXMobileActivity;
import loan.kmmob.com.loan2.ui.LMZXTaoBaoActivity;
import loan.kmmob.com.loan2.ui.MobileActivity;
import loan.kmmob.com.loan2.ui.TbActivity;
import loan.kmmob.com.loan2.ui.ZmxyActivity;
import loan.kmmob.com.loan2.ui.widget.ProgressTip;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class YzDaoTest extends AppTest {
    /**
     * Results are added by whichever thread delivers them while reply() scans the list from the
     * test thread. A CopyOnWriteArrayList lets both happen without a
     * ConcurrentModificationException.
     */
    final List<Object[]> replies = new CopyOnWriteArrayList<>();

    /** A screen as YzDao sees it: a Context that takes replies. */
    class Screen extends ContextWrapper implements BackRest.DoInView {
        /**
         * It wraps the application context, so YzDao can use it wherever it needs a Context.
         */
        Screen() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void netDone(String mark, int code, Object arg) {
            replies.add(new Object[]{mark, code, arg});
        }

        @Override
        public void netFail(Call call) {
            // A failure is stored under the mark "fail" with code -1. As lmzxCallsReachTheServer
            // shows, a stopped server can still come back through netDone instead.
            replies.add(new Object[]{"fail", -1, call});
        }
    }

    final Screen screen = new Screen();
    final YzDao yz = YzDao.getInstance();

    /** The reply with this mark: {mark, code, arg}. */
    Object[] reply(String mark) {
        // Removing the match at the end matters: when the same mark is awaited twice, as with
        // "getyz", the second wait needs a new reply rather than finding the old one again.
        waitFor(() -> replies.stream().anyMatch(r -> r[0].equals(mark)));
        Object[] r = replies.stream().filter(x -> x[0].equals(mark)).findFirst().get();
        replies.remove(r);
        return r;
    }

    /**
     * It builds JSON in the lenient form Gson accepts, with unquoted keys and single quotes. For
     * example, steps("A,B", 1, 0) gives [{name:'A',result:1},{name:'B',result:0}]. split with -1
     * keeps empty names, so "X,,Y" has an empty middle step. results needs at least one entry per
     * name, or the loop runs past its end.
     */
    void steps(String names, int... results) {
        StringBuilder json = new StringBuilder("[");
        String[] n = names.split(",", -1);
        for (int i = 0; i < n.length; i++) {
            json.append(i > 0 ? "," : "").append("{name:'").append(n[i]).append("',result:").append(results[i]).append('}');
        }
        // Setting the field directly skips getYz. The type field is left out of the JSON, so every
        // step gets YzConfig's default type.
        yz.LYzConfig = new Gson().fromJson(json + "]", new TypeToken<List<YzConfig>>() { }.getType());
    }

    /**
     * Reads the server's copy of that user's steps in file order. Index 0 is the person step,
     * which upInfo with INFO_TYPE_PERSON marks.
     */
    JsonObject step(String phone, int index) {
        return server.user(phone).getAsJsonArray("steps").get(index).getAsJsonObject();
    }

    @Test
    public void getYzReplacesTheStepsOnCodeZeroOnly() {
        login("13800000001", "123456");
        yz.getYz(screen);
        // The second element is the server's JSON code, passed through to netDone unchanged.
        assertEquals(0, reply("getyz")[1]);
        assertEquals(6, yz.getYzConfig().size());
        // The data file gives the TAOBAO step type 1, which startAc maps to TbActivity rather than
        // LMZXTaoBaoActivity.
        assertEquals("VERIFY_TAOBAO", yz.getYzConfig().get(4).getName());
        assertEquals(1, yz.getYzConfig().get(4).getType());

        // Version 2.6.1 is older than 9, so the next call gets 503.
        server.db.addProperty("min_version", "9");
        yz.getYz(screen);
        assertEquals(503, reply("getyz")[1]);
        // A non-zero code leaves the earlier six steps in place instead of clearing them.
        assertEquals(6, yz.getYzConfig().size());
    }

    @Test
    public void routingPicksTheScreenOfTheNextStep() {
        String[] names = {"VERIFY_PERSON", "VERIFY_CONTACT", "VERIFY_FACE", "VERIFY_ZMXY", "VERIFY_TAOBAO", "VERIFY_MOBILE"};
        Class<?>[] type0 = {InfoActivity.class, ContactActivity.class, FaceActivity.class, ZmxyActivity.class, LMZXTaoBaoActivity.class, LMZXMobileActivity.class};
        Class<?>[] type1 = {InfoActivity.class, ContactActivity.class, FaceActivity.class, ZmxyActivity.class, TbActivity.class, MobileActivity.class};
        // Type 0 or 1 changes the screen only for TAOBAO and MOBILE (the LMZX screens or the app's
        // own); the other four steps map the same way for both.
        for (int i = 0; i < names.length; i++) {
            assertEquals(type0[i], yz.startAc(names[i], 0));
            assertEquals(type1[i], yz.startAc(names[i], 1));
        }
        // An unknown type or an unknown name gives null rather than a default screen.
        assertNull(yz.startAc("VERIFY_TAOBAO", 2));
        assertNull(yz.startAc("VERIFY_OTHER", 0));
        // A ConfigBean with is_uploading 1 switches the person step to InfoActivityF.
        ConfigDao.getInstance().configBean = new ConfigBean();
        ConfigDao.getInstance().configBean.setIs_uploading(1);
        assertEquals(InfoActivityF.class, yz.startAc("VERIFY_PERSON", 0));
        // Puts the static instance back to null, so this hand-made config does not carry into what
        // follows.
        ConfigDao.configDao = null;

        assertNull(yz.nextNecAc(false));
        steps("VERIFY_PERSON,VERIFY_CONTACT,VERIFY_FACE", 0, 0, 0);
        // WhereAreYou gives a step's index in the list, or -1 when no step has that name.
        assertEquals(1, yz.WhereAreYou("VERIFY_CONTACT"));
        assertEquals(-1, yz.WhereAreYou("VERIFY_OTHER"));
        // With false, the first step whose result is 0 is returned and left unchanged. That is why
        // the second call again gives InfoActivity.
        assertEquals(InfoActivity.class, yz.nextNecAc(false));
        assertEquals(InfoActivity.class, yz.nextNecAc(false));
        // With true, the pending step is first marked UP_SUCCESS, as the next line checks. The
        // screen of the following pending step, ContactActivity, is then returned.
        assertEquals(ContactActivity.class, yz.nextNecAc(true));
        assertEquals(YzDao.UP_SUCCESS, yz.getYzConfig().get(0).getResult());
        // Results 2 and 1 count as done, but 3 does not, so FACE at index 2 is the step to open.
        steps("VERIFY_PERSON,VERIFY_CONTACT,VERIFY_FACE", 2, 1, 3);
        assertEquals(FaceActivity.class, yz.nextNecAc(false));
        // Marking FACE done leaves nothing pending, so the commit screen comes next.
        assertEquals(CommitActivity.class, yz.nextNecAc(true));
        // With results 1, 2 and 4 nothing is left to open, and with false the call gives null
        // rather than CommitActivity.
        steps("VERIFY_PERSON,VERIFY_CONTACT,VERIFY_FACE", 1, 2, 4);
        assertNull(yz.nextNecAc(false));
        // The first pending step has an empty name, which matches no screen, so the result is
        // null.
        steps("VERIFY_PERSON,,VERIFY_FACE", 1, 0, 0);
        assertNull(yz.nextNecAc(false));

        Class<?>[] screens = {InfoActivity.class, InfoActivityF.class, ContactActivity.class, FaceActivity.class,
                ZmxyActivity.class, TbActivity.class, LMZXTaoBaoActivity.class, MobileActivity.class,
                LMZXMobileActivity.class, CommitActivity.class};
        // Each step screen must set its own title, so none shows the default app name.
        for (Class<?> s : screens) {
            android.app.Activity activity = Robolectric.buildActivity(s.asSubclass(android.app.Activity.class)).setup().get();
            assertNotEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        }
    }

    @Test
    public void fillSavesAndMarksTheSteps() {
        login("13800000001", "123456");
        HashMap<String, String> info = new HashMap<>();
        info.put("type", "INFO_TYPE_PERSON");
        info.put("name", "张三");
        // The server removes "INFO_TYPE_" from the type and saves the fields under
        // info.VERIFY_PERSON. It then sets that step's result to 1.
        yz.upInfo(screen, info);
        assertEquals(0, reply("upinfo")[1]);
        assertEquals("张三", server.user("13800000001").getAsJsonObject("info").getAsJsonObject("VERIFY_PERSON").get("name").getAsString());
        assertEquals(1, step("13800000001", 0).get("result").getAsInt());

        HashMap<String, String> contact = new HashMap<>();
        contact.put("type", "INFO_TYPE_CONTACT");
        contact.put("phone", "13900000000");
        yz.upContact(screen, contact);
        assertEquals(0, reply("upcontact")[1]);
        assertEquals(1, step("13800000001", 1).get("result").getAsInt());

        // A fill with no type makes the server mint a face token and return it as data, which
        // reaches the screen as arg.
        yz.upFace(screen);
        String faceToken = (String) reply("upface")[2];
        assertEquals(server.user("13800000001").get("face_token").getAsString(), faceToken);
        HashMap<String, String> face = new HashMap<>();
        face.put("type", "INFO_TYPE_FACE");
        face.put("face_token", faceToken);
        // The face fill must send back the token just given, or the server answers code 1.
        yz.upFaceId(screen, face);
        assertEquals("验证通过", reply("upfaceid")[2]);
        assertEquals(1, step("13800000001", 2).get("result").getAsInt());

        String token = UserDao.getInstance().getUserData().getToken();
        yz.getZmxy(screen);
        assertEquals(Config.BASE_URL + "/pub/auth/zmxy?token=" + token, reply("getzmxy")[2]);
        yz.getTb(screen);
        assertEquals(Config.BASE_URL + "/pub/auth/taobao?token=" + token, reply("gettb")[2]);
        yz.getMb(screen);
        assertEquals(Config.BASE_URL + "/pub/auth/mobile?token=" + token, reply("getmb")[2]);
    }

    @Test
    public void commitNeedsEveryStepAndPutsTheUserUnderReview() {
        login("13800000001", "123456");
        // The steps in the file are not all at 1 or 2, so commit gets code 1 and the user's result
        // stays 0.
        yz.commitAll(screen);
        assertEquals(1, reply("commit")[1]);
        assertEquals(0, server.user("13800000001").get("result").getAsInt());

        // Setting every step to 2 on the server is enough, because commit accepts either 1 or 2.
        for (JsonElement step : server.user("13800000001").getAsJsonArray("steps")) {
            step.getAsJsonObject().addProperty("result", 2);
        }
        yz.commitAll(screen);
        assertEquals(0, reply("commit")[1]);
        // The result is only read at login, so a fresh login is needed before the home tab can
        // show 110 as under review.
        UserDao.getInstance().loginOut();
        login("13800000001", "123456");
        assertEquals("申请审核中", ((TextView) start().getView().findViewById(R.id.bt_start)).getText().toString());
    }

    @Test
    public void lmzxCallsReachTheServer() {
        // No login is made: the server checks LMZX paths only against the app_id parameter, not
        // the headers. The screen sees 200 even though the body's code is 0.
        yz.sendLMZXToken(screen, "tk1", "13800000001", "mobile", "biz", "0");
        assertEquals(200, reply("sendlmzxtoken")[1]);
        assertEquals("tk1", server.db.getAsJsonArray("lmzx_tokens").get(0).getAsJsonObject().get("token").getAsString());
        // Config.APP_ID must equal the db's app_id, or the server records nothing and answers 401.
        yz.MobileResult(screen, "ok", Config.APP_ID, "tk1");
        assertEquals(200, reply("mobileresult")[1]);
        assertEquals("ok", server.db.getAsJsonArray("mobile_results").get(0).getAsJsonObject().get("result").getAsString());

        // With the server down, the LMZX call still ends in netDone, with code 111, not in
        // netFail.
        server.stop();
        yz.sendLMZXToken(screen, "tk2", "13800000001", "mobile", "biz", "0");
        assertEquals(111, reply("sendlmzxtoken")[1]);
    }

    @Test
    public void progressHasOneEntryPerKnownStep() {
        steps("VERIFY_PERSON,VERIFY_OTHER,VERIFY_MOBILE", 1, 0, 3);
        List<ProgressTip.One> ones = yz.getPtData().ones;
        assertEquals(2, ones.size());
        assertEquals(R.drawable.step_todo, ones.get(0).noId);
        assertEquals(R.drawable.step_done, ones.get(0).id);
        assertEquals("个人信息", ones.get(0).text);
        assertEquals(1, ones.get(0).result);
        assertEquals("手机认证", ones.get(1).text);
        assertEquals(3, ones.get(1).result);
    }
}
