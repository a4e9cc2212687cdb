/*
 * Carries the share texts for a recommendation: a URL, a title and body content, all strings under
 * data and each null if the server leaves it out, with status and error text inherited from
 * BaseBean.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * Response of config/recommend/share: {"data": {"share_url", "share_title", "share_content"}}.
 */
public class RecommendBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String share_url;
        private String share_title;
        private String share_content;

        public String getShare_url() {
            return share_url;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_content() {
            return share_content;
        }
    }
}
