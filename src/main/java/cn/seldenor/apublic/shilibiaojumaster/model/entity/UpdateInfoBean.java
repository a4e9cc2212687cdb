package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * Response of version/checkUpdate: status 200 with the new version in data, 53 when there is none.
 */
public class UpdateInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String version;
        private String description;
        /**
         * 1 = the update is forced.
         */
        private int is_required;
        /**
         * 0 = download url in the app, otherwise open the store page.
         */
        private int download_type;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }

        public int getIs_required() {
            return is_required;
        }

        public int getDownload_type() {
            return download_type;
        }

        public String getUrl() {
            return url;
        }
    }
}
