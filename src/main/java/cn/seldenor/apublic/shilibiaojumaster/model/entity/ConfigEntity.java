/*
 * Holds the endpoint settings sent by the server: BaseBean status plus one data object of host,
 * port and prefix strings, read only through getters.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * Response of config/redisConfiguration: the Redis and websocket endpoints, all as strings.
 */
public class ConfigEntity extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String redis_host;
        /**
         * Ports arrive as strings, so a caller opening a socket must parse them; Integer.parseInt
         * throws on null or on non-numeric text.
         */
        private String redis_port;
        private String redis_perfix;
        private String wokerman_host;
        private String wokerman_port;
        private String socket_send_orders_port;

        public String getRedis_host() {
            return redis_host;
        }

        public String getRedis_port() {
            return redis_port;
        }

        public String getRedis_perfix() {
            return redis_perfix;
        }

        public String getWokerman_host() {
            return wokerman_host;
        }

        public String getWokerman_port() {
            return wokerman_port;
        }

        public String getSocket_send_orders_port() {
            return socket_send_orders_port;
        }
    }
}
