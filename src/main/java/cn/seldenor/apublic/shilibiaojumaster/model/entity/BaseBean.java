package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * Envelope of every response: {"status": 200, "error_desc": "..."}. Subclasses add their data.
 */
public class BaseBean {

    private int status;
    private String error_desc;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError_desc() {
        return error_desc;
    }

    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }
}
