/*
 * Maps each verification step name to how it is drawn. getPTMember builds a new HashMap on every
 * call, keyed by the names that YzConfig.getName returns. A HashMap keeps no order, so callers
 * must not rely on the order of steps.
 */
package loan.kmmob.com.loan2.bean;

import java.util.HashMap;
import java.util.Map;

import loan.kmmob.com.loan2.R;

/**
 * How a verification step shows in the progress tip: its icon while not done, its icon when done,
 * and its text.
 */
public class PTMember {
    private final int pt_no_id;
    private final int pt_id;
    private final String pt_Text;

    /**
     * Package-private, so every instance comes from getPTMember. All instances share the same two
     * drawables; only the text differs.
     */
    PTMember(String text) {
        pt_no_id = R.drawable.step_todo;
        pt_id = R.drawable.step_done;
        pt_Text = text;
    }

    public int getPt_no_id() {
        return pt_no_id;
    }

    public int getPt_id() {
        return pt_id;
    }

    public String getPt_Text() {
        return pt_Text;
    }

    public static Map<String, PTMember> getPTMember() {
        Map<String, PTMember> map = new HashMap<>();
        map.put("VERIFY_PERSON", new PTMember("个人信息"));
        map.put("VERIFY_CONTACT", new PTMember("联系人"));
        map.put("VERIFY_FACE", new PTMember("人脸识别"));
        map.put("VERIFY_ZMXY", new PTMember("芝麻信用"));
        map.put("VERIFY_TAOBAO", new PTMember("淘宝认证"));
        map.put("VERIFY_MOBILE", new PTMember("手机认证"));
        return map;
    }
}
