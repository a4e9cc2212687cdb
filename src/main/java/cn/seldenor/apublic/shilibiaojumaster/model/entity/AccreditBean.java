/*
 * Holds the reply of an account-binding call: the BaseBean status and error text, plus one nested
 * data object carrying a single name string.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * Response of bind/bind_account: {"status", "error_desc", "data": {"name"}}.
 */
public class AccreditBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
