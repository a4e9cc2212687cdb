/*
 * Carries the system-settings reply: BaseBean status, then a data object of switches and texts,
 * then a nested object of voice prompts. Nothing here converts or validates a value, so each
 * caller interprets the strings itself.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * Response of config/systemSettings: the app switches and texts. All values are strings.
 */
public class ConfigBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Switch values arrive as text rather than as booleans or ints, so a caller must compare
         * strings or parse them first; a missing key leaves the field null.
         */
        private String encrypt_state;
        private String face_recognition;
        private String automatic_account;
        private String set_tim;
        private String withdrawClose;
        private String phone;
        private String customer_service_site;
        /**
         * Null when the reply has no driver_voice object, so a caller reading a prompt must test
         * it first.
         */
        private DriverVoiceBean driver_voice;

        public String getEncrypt_state() {
            return encrypt_state;
        }

        public String getFace_recognition() {
            return face_recognition;
        }

        public String getAutomatic_account() {
            return automatic_account;
        }

        public String getSet_tim() {
            return set_tim;
        }

        public String getWithdrawClose() {
            return withdrawClose;
        }

        public String getPhone() {
            return phone;
        }

        public String getCustomer_service_site() {
            return customer_service_site;
        }

        public DriverVoiceBean getDriver_voice() {
            return driver_voice;
        }

        /**
         * Texts spoken by the driver-side TTS.
         */
        public static class DriverVoiceBean {

            /**
             * Each prompt is a free-text string, and a missing key makes its getter return null.
             */
            private String driver_destination;
            private String driver_out;
            private String driver_remind;
            private String driver_collect;
            private String driver_get_on;

            public String getDriver_destination() {
                return driver_destination;
            }

            public String getDriver_out() {
                return driver_out;
            }

            public String getDriver_remind() {
                return driver_remind;
            }

            public String getDriver_collect() {
                return driver_collect;
            }

            public String getDriver_get_on() {
                return driver_get_on;
            }
        }
    }
}
