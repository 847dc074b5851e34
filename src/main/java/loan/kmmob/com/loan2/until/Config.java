/*
 * Builds every server URL from BASE_URL, so changing that one field moves all requests.
 */
package loan.kmmob.com.loan2.until;

public class Config {
    public static final String APP_ID = "loan2";
    public static final String LMZX_API_KEY = "lmzx-loan2";
    /**
     * The backend server; the stand-in in stubs/ listens here.
     */
    public static final String BASE_URL = "http://127.0.0.1:18089";
    public static final String LMZX_CALL_BACK = BASE_URL + "/pub/lmzx/callback";
    /**
     * The only mutable value in this class; it starts empty.
     */
    public static String USER_TOKEN = "";
    public static final String CDN = BASE_URL + "/cdn/";
    public static final String USER_LOGIN = BASE_URL + "/pub/login";
    public static final String CONFIG = BASE_URL + "/pub/config";
    public static final String ARTICLE = BASE_URL + "/pub/articles";
    /**
     * Takes one %s, filled in with String.format: an id of 7 gives "/pub/article/7" after the
     * base.
     */
    public static final String ARTICLE_DETAIL = BASE_URL + "/pub/article/%s";
    public static final String USER_CONFIG = BASE_URL + "/user/config";
    public static final String USER_INFO_FILL = BASE_URL + "/user/info/fill";
    public static final String USER_COMMIT = BASE_URL + "/user/commit";
    public static final String MONEY_CONFIG = BASE_URL + "/user/money/config";
    public static final String LMZX_SEND_TOKEN = BASE_URL + "/pub/lmzx/token";
}
