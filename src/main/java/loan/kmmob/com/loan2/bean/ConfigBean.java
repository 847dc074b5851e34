/*
 * Plain data holder for a configuration record, with a getter and setter for each field. It holds
 * contact types and values, a cdn value, a tel_400 value, a default QQ value, an upload flag, a
 * publish notice and an update value. Nothing is validated or derived here: strings that are never
 * set stay null, and is_uploading stays 0.
 */
package loan.kmmob.com.loan2.bean;

public class ConfigBean {

    private String kf_type;
    private String kf_contact;
    private String cw_type;
    private String cw_contact;
    private String cdn;
    private String tel_400;
    private String default_qq;
    /**
     * The nested notice object; it is null until set.
     */
    private PublishBean publish;
    /**
     * An int, so when no value is set it reads as 0 rather than null.
     */
    private int is_uploading;
    /**
     * Typed as Object, so any value can be stored, and callers must check its type before casting.
     */
    private Object update;

    public String getKf_type() {
        return kf_type;
    }

    public void setKf_type(String kf_type) {
        this.kf_type = kf_type;
    }

    public String getKf_contact() {
        return kf_contact;
    }

    public void setKf_contact(String kf_contact) {
        this.kf_contact = kf_contact;
    }

    public String getCw_type() {
        return cw_type;
    }

    public void setCw_type(String cw_type) {
        this.cw_type = cw_type;
    }

    public String getCw_contact() {
        return cw_contact;
    }

    public void setCw_contact(String cw_contact) {
        this.cw_contact = cw_contact;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public String getTel_400() {
        return tel_400;
    }

    public void setTel_400(String tel_400) {
        this.tel_400 = tel_400;
    }

    public String getDefault_qq() {
        return default_qq;
    }

    public void setDefault_qq(String default_qq) {
        this.default_qq = default_qq;
    }

    public PublishBean getPublish() {
        return publish;
    }

    public void setPublish(PublishBean publish) {
        this.publish = publish;
    }

    public int getIs_uploading() {
        return is_uploading;
    }

    public void setIs_uploading(int is_uploading) {
        this.is_uploading = is_uploading;
    }

    public Object getUpdate() {
        return update;
    }

    public void setUpdate(Object update) {
        this.update = update;
    }

    /**
     * A static nested class, so it can be created without a ConfigBean instance.
     */
    public static class PublishBean {

        private String title;
        private String summary;
        /**
         * Kept as a raw string; no date parsing happens in this class.
         */
        private String created_at;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
