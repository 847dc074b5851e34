/*
 * A bean from the server for one step. setResult lets the app change a step's result locally
 * without fetching again.
 */
package loan.kmmob.com.loan2.bean;

/**
 * One verification step: its name (such as VERIFY_PERSON), its result (YzDao.NORMAL to
 * CHECK_REFUSE) and its type, which picks the screen of the TAOBAO and MOBILE steps.
 */
public class YzConfig {
    private String name;
    private int result;
    private int type;

    public String getName() {
        return name;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getType() {
        return type;
    }
}
