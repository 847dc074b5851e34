/*
 * A bean that Gson fills from the article list reply. Its field names, ID included, match the JSON
 * keys.
 */
package loan.kmmob.com.loan2.bean;

public class Article {
    private int ID;
    private String title;
    private String icon;

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
