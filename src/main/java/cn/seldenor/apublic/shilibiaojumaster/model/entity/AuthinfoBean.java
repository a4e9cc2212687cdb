package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * Response of bind/authinfo: {"status", "error_desc", "data": {"authInfo"}}, the Alipay auth string.
 */
public class AuthinfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String authInfo;

        public String getAuthInfo() {
            return authInfo;
        }
    }
}
