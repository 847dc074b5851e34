/*
 * Keeps the verification steps the server requires, picks the screen for the next unfinished step,
 * and sends each step's data to the server. getYz loads the step list into LYzConfig, which
 * nextNecAc, WhereAreYou and getPtData then read from one shared instance obtained through
 * getInstance. nextNecAc remembers the step it chose in now, and a later call with isTurn true
 * marks that step as uploaded before choosing again. Every network method runs asynchronously and
 * reports back only through BackRest, passing a short tag string, the response code and sometimes
 * the response data.
 */
package loan.kmmob.com.loan2.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import loan.kmmob.com.loan2.bean.PTMember;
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
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 处理认证跳转逻辑
 */

public class YzDao {
    /**
     * Step result codes as stored in YzConfig.getResult: canFill treats NORMAL and CHECK_FAIL as
     * still open, and UP_SUCCESS, CHECK_SUCCESS and CHECK_REFUSE as closed.
     */
    public static final int NORMAL = 0;
    public static final int UP_SUCCESS = 1;
    public static final int CHECK_SUCCESS = 2;
    public static final int CHECK_FAIL = 3;
    public static final int CHECK_REFUSE = 4;


    /**
     * Starts empty and is replaced as a whole only when getYz gets code 0, so until then nextNecAc
     * returns null and getPtData returns no entries.
     */
    List<YzConfig> LYzConfig = new ArrayList<>();

    /**
     * Name of the step nextNecAc last opened; it stays null until nextNecAc first finds an open
     * step.
     */
    String now;

    public List<YzConfig> getYzConfig() {
        return LYzConfig;
    }

    public void getYz(final Object context) {

        SendCode send = new SendCode();
        send.setSign(send.data);

        AltRequest.getCall(Config.USER_CONFIG, send).enqueue(new MyNetCall<GetData<List<YzConfig>>>() {
            @Override
            public void onResponse(int code, GetData<List<YzConfig>> body) {
                // A non-zero code keeps the previous list, but the view is still told "getyz" with
                // that code, so callers must check the code before relying on the list.
                if (body.getCode() == 0) {
                    LYzConfig = body.getData();
                }
                BackRest.doInView(context, "getyz", body.getCode());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

        });
    }


    /**
     * Created lazily; getInstance is synchronized so two threads calling it at once cannot each
     * build an instance.
     */
    public static YzDao yzDao = null;

    public static synchronized YzDao getInstance() {
        if (null == yzDao) {
            yzDao = new YzDao();
        }
        return yzDao;
    }

    /**
     * Maps a step name to the Activity class that fills it; an unknown name, or a type other than
     * 0 or 1 for the Taobao and mobile steps, returns null, and a null name throws
     * NullPointerException from the string switch.
     */
    public Class startAc(String mark, int type) {

        Class tmp = null;
        switch (mark) {
            case "VERIFY_PERSON":
                // The personal-info step opens InfoActivityF when ConfigDao reports isUpLoad true,
                // otherwise InfoActivity.
                if (ConfigDao.getInstance().isUpLoad()) {
                    tmp = InfoActivityF.class;
                } else {
                    tmp = InfoActivity.class;
                }
                break;
            case "VERIFY_CONTACT":
                tmp = ContactActivity.class;
                break;
            case "VERIFY_FACE":
                tmp = FaceActivity.class;
                break;
            case "VERIFY_ZMXY":
                tmp = ZmxyActivity.class;
                break;
            case "VERIFY_TAOBAO":
                if (type == 0) {
                    tmp = LMZXTaoBaoActivity.class;
                } else if (type == 1) {
                    tmp = TbActivity.class;
                }
                break;
            case "VERIFY_MOBILE":
                if (type == 0) {
                    tmp = LMZXMobileActivity.class;
                } else if (type == 1) {
                    tmp = MobileActivity.class;
                }
                break;
        }
        return tmp;
    }


    /**
     * Returns the index of the first step with this name, so with duplicate names later ones are
     * never found, and -1 when none matches.
     */
    public int WhereAreYou(String mark) {
        int tmp = -1;
        for (int i = 0; i < LYzConfig.size(); i++) {
            if(LYzConfig.get(i).getName().equals(mark)){
                tmp = i;  //返回它的位置
                break;
            }
        }
        return tmp;
    }


    /**
     * Returns the Activity for the first open step, CommitActivity when every step is uploaded or
     * checked, or null when there are no steps or nothing can be filled.
     */
    public Class nextNecAc(boolean isTurn) {



        Log.e("总步骤数", "" + LYzConfig.size());

        if (LYzConfig.size() == 0) {
            return null;
        } else {

            int count = 0;

            // isTurn true means the step opened last time has been handled, so its result is set
            // to UP_SUCCESS here, in memory only and without any server call, and the search below
            // moves past it.
            if(!TextUtils.isEmpty(now) && hasStep(LYzConfig,now)&& isTurn){

                int i=indexOfStep(LYzConfig,now);

                if(i!=-1){
                    LYzConfig.get(i).setResult(UP_SUCCESS);
                }


            }

            // Counts steps that no longer need input; for results [UP_SUCCESS, CHECK_SUCCESS] the
            // count is 2, equal to the size, so CommitActivity is returned.
            for (YzConfig yzconfig : LYzConfig) {
                int verify = yzconfig.getResult();
                if (verify == YzDao.UP_SUCCESS || verify == YzDao.CHECK_SUCCESS) {
                    count++;
                }
            }
            Log.e("已经提交或者验证通过的步骤数", "" + count);
            if (count < LYzConfig.size()) {
                // Example: results [UP_SUCCESS, NORMAL, CHECK_FAIL] give count 1, below 3; index 0
                // fails canFill, index 1 passes, so now becomes its name and its Activity is
                // returned.
                for (int i = 0; i < LYzConfig.size(); i++) {
                    String sMark = LYzConfig.get(i).getName();
                    // The name comes from the list, so hasStep is true for it; an empty name is
                    // what reaches the else branch and ends the whole search with null instead of
                    // moving on.
                    if (hasStep(LYzConfig, sMark) && !TextUtils.isEmpty(sMark)) {
                        int result = LYzConfig.get(i).getResult();
                        if (canFill(result)) {
                            now=sMark;
                            Log.e("正在跳转到", sMark);
                            return startAc(sMark, LYzConfig.get(i).getType());
                        }
                    } else {
                        return null;
                    }
                }
            } else {
                return CommitActivity.class;
            }
        }
        // Reached when some steps are unfinished but none can be filled, for example
        // [CHECK_SUCCESS, CHECK_REFUSE]: the count is 1, below 2, yet canFill rejects both.
        return null;

    }

    /**
     * Linear name search; getName is called on each element, so a step with a null name throws
     * NullPointerException.
     */
    boolean hasStep(List<YzConfig> steps,String name){
        boolean found=false;
        for(YzConfig y:steps){
            if(y.getName().equals(name)){
                found=true;
                break;
            }
        }

        return found;
    }

    /**
     * Same search as WhereAreYou, but over the list it is given.
     */
    int indexOfStep(List<YzConfig> steps,String name){
        int i;
        for(i=0;i<steps.size();i++){
            if(steps.get(i).getName().equals(name)){
                return i;
            }
        }
        return -1;
    }


    /**
     * Any value outside the five result codes also returns false, so an unknown result is never
     * opened for filling.
     */
    boolean canFill(int result) {
        if (result == YzDao.UP_SUCCESS || result == YzDao.CHECK_SUCCESS || result == YzDao.CHECK_REFUSE) {
            return false;
        }
        if (result == YzDao.NORMAL || result == YzDao.CHECK_FAIL) {
            return true;
        }
        return false;
    }




    /**
     * 保存信息
     *
     * @param context
     * @param upInfo
     */
    public void upInfo(final Object context, Map upInfo) {

        // The map is cast to HashMap, so passing another Map type throws ClassCastException before
        // any request is made.
        SendCode send = new SendCode();
        send.data = (HashMap) upInfo;
        send.setSign(send.data);

        // Unlike getYz, this also overrides onResponseError and reports it through doFail with a
        // null call, so the view sees one failure path for transport and response errors.
        AltRequest.getCall(Config.USER_INFO_FILL, send).enqueue(new MyNetCall<GetData<Object>>() {
            @Override
            public void onResponse(int code, GetData<Object> body) {

                BackRest.doInView(context, "upinfo", body.getCode());

            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });
    }


    /**
     * Sends to the same endpoint and in the same way as upInfo; only the tag "upcontact" tells the
     * view which request finished.
     */
    public void upContact(final Object context, Map upInfo) {
        SendCode send = new SendCode();
        send.data = (HashMap) upInfo;
        send.setSign(send.data);

        AltRequest.getCall(Config.USER_INFO_FILL, send).enqueue(new MyNetCall<GetData<Object>>() {
            @Override
            public void onResponse(int code, GetData<Object> body) {
                BackRest.doInView(context, "upcontact", body.getCode());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });
    }

    public void upFace(final Object context) {

        // Sends no request body and forwards the returned string data with tag "upface".
        AltRequest.getCall(Config.USER_INFO_FILL, null).enqueue(new MyNetCall<GetData<String>>() {
            @Override
            public void onResponse(int code, GetData<String> body) {
                BackRest.doInView(context, "upface", body.getCode(), body.getData());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });
    }

    /**
     * Signs the given map like upInfo, then forwards the returned string with tag "upfaceid" so
     * the view can act on the server's verification result.
     */
    public void upFaceId(final Object context, Map upInfo) {
        SendCode send = new SendCode();
        send.data = (HashMap) upInfo;
        send.setSign(send.data);

        AltRequest.getCall(Config.USER_INFO_FILL, send).enqueue(new MyNetCall<GetData<String>>() {
            @Override
            public void onResponse(int code, GetData<String> body) {
                BackRest.doInView(context, "upfaceid", body.getCode(), body.getData());//后台返回验证

            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }

        });

    }


    public void getZmxy(final Object context) {
        SendCode send = new SendCode();
        // The type value selects which record the shared fill endpoint returns; getTb and getMb
        // below differ only in this value and their tag.
        send.dataPut("type", "INFO_TYPE_ZMXY");
        send.setSign(send.data);

        AltRequest.getCall(Config.USER_INFO_FILL, send).enqueue(new MyNetCall<GetData<String>>() {
            @Override
            public void onResponse(int code, GetData<String> body) {
                BackRest.doInView(context, "getzmxy", body.getCode(), body.getData());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });

    }

    /**
     * context is not declared final but is never reassigned, so the anonymous callback can still
     * capture it.
     */
    public void getTb(Object context) {
        SendCode sendCode = new SendCode();
        sendCode.dataPut("type", "INFO_TYPE_TAOBAO");
        sendCode.setSign(sendCode.data);
        AltRequest.getCall(Config.USER_INFO_FILL, sendCode).enqueue(new MyNetCall<GetData<String>>() {

            @Override
            public void onResponse(int code, GetData<String> body) {
                BackRest.doInView(context, "gettb", body.getCode(), body.getData());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }


            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });

    }

    public void getMb(Object context) {
        SendCode sendCode = new SendCode();
        sendCode.dataPut("type", "INFO_TYPE_MOBILE");
        sendCode.setSign(sendCode.data);
        AltRequest.getCall(Config.USER_INFO_FILL, sendCode).enqueue(new MyNetCall<GetData<String>>() {

            @Override
            public void onResponse(int code, GetData<String> body) {
                BackRest.doInView(context, "getmb", body.getCode(), body.getData());//后台返回验证
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }


            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });
    }

    /**
     * Commits all filled steps; either branch forwards the code and data under tag "commit", so
     * the view must tell success from failure by the code.
     */
    public void commitAll(Object context) {
        SendCode sendCode = new SendCode();
        sendCode.setSign(sendCode.data);
        AltRequest.getCall(Config.USER_COMMIT, sendCode).enqueue(new MyNetCall<GetData<Object>>() {

            @Override
            public void onResponse(int code, GetData<Object> body) {
                if (body.getCode() == 0) {
                    BackRest.doInView(context, "commit", body.getCode(), body.getData());
                } else {
                    BackRest.doInView(context, "commit", body.getCode(), body.getData());
                }
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }


            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });

    }

    /**
     * LMZX token传递到后台
     *
     * @param context
     * @param token
     * @param tel
     * @param type
     * @param biz_type
     * @param code
     */

    public void sendLMZXToken(final Context context, String token, String tel, String type, String biz_type, String code) {
        // A new client is built on each call, and the query string is assembled by plain
        // concatenation of the arguments and APP_ID.
        final OkHttpClient client = new OkHttpClient();

        String url = Config.LMZX_SEND_TOKEN + "?token=" + token + "&tel=" + tel + "&type=" +
                type + "&biz_type=" + biz_type + "&code=" + code + "&app_id=" + Config.APP_ID;
        final Request request = new Request.Builder().url(url).build();

        // The thread only enqueues the call; the callbacks run on OkHttp's dispatcher threads, so
        // BackRest receives them off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Transport failure is reported as 111; onResponse reports 200 for any
                        // HTTP response, whatever its status.
                        BackRest.doInView(context, "sendlmzxtoken", 111);
                        Log.e("token传到后台", "失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is never read, so the response is closed at once to release the
                        // connection before the view is notified.
                        response.close();
                        BackRest.doInView(context, "sendlmzxtoken", 200);
                        Log.e("token传到后台", "成功");
                    }
                });
            }
        }).start();

    }

    /**
     * LMZX手机认证结果传递到后台
     *
     * @param context
     * @param result
     * @param app_id
     * @param token
     */
    public void MobileResult(final Context context, String result, String app_id, String token) {
        final OkHttpClient client = new OkHttpClient();

        // Parameters are appended unencoded after BASE_URL, in the order result, app_id, token.
        String url =  Config.BASE_URL+"/pub/lmzx/mobile/success?result=" + result + "&app_id=" + app_id + "&token=" + token;
        final Request request = new Request.Builder().url(url).build();

        new Thread(new Runnable() {
            @Override
            public void run() {
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        BackRest.doInView(context, "mobileresult", 111);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The unread ResponseBody is handed to the view without being closed here,
                        // so reading and closing it is up to the receiver.
                        BackRest.doInView(context, "mobileresult", 200, response.body());
                    }
                });
            }
        }).start();

    }
    /**
     * 查询用户进度
     */

    public ProgressTip.PtData getPtData(){
        // Builds one progress entry per step that has a PTMember mapping, in the order of
        // LYzConfig, pairing its ids and text with the step's current result; steps without a
        // mapping are skipped.
        List<ProgressTip.One>  ones=new ArrayList<>();
        Map<String,PTMember> pt_map=PTMember.getPTMember();
        for(int i=0;i<LYzConfig.size();i++){
            if(pt_map.containsKey(LYzConfig.get(i).getName())){
                PTMember ptMember= pt_map.get(LYzConfig.get(i).getName());
                ones.add(new ProgressTip.One(ptMember.getPt_no_id(),ptMember.getPt_id(),LYzConfig.get(i).getResult(),ptMember.getPt_Text()));
            }
        }
        // The first PtData argument is always 0 here.
        return new ProgressTip.PtData(0,ones);
    }
}
