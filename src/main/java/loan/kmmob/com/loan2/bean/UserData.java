/*
 * The login reply's data as Gson reads it. UserDao also writes it back as JSON for storage, so
 * these field names are also the stored keys.
 */
package loan.kmmob.com.loan2.bean;

public class UserData {
    private String token;
    private int result;
    private double credit_money;
    private int has_new_message;
    private String qq;

    public String getToken() {
        return token;
    }

    public int getResult() {
        return result;
    }

    public double getCredit_money() {
        return credit_money;
    }

    public int getHas_new_message() {
        return has_new_message;
    }

    public String getQq() {
        return qq;
    }
}
