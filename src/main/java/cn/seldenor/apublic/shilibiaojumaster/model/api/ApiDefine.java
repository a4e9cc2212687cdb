package cn.seldenor.apublic.shilibiaojumaster.model.api;

//接口参数
public class ApiDefine {
    public static final String HOST_BASE_KAIFA = "https://";
    public static final String HOST_BASE_URL3 = "api.rideapp.example";
    /**
     * HOST_BASE_URL2 is the host root and HOST_BASE_URL adds the api/ prefix. Both end in "/",
     * which Retrofit requires of a base URL.
     */
    public static final String HOST_BASE_URL2 = HOST_BASE_KAIFA + HOST_BASE_URL3 + "/";
    public static final String HOST_BASE_URL = HOST_BASE_KAIFA + HOST_BASE_URL3 + "/api/";

    /**
     * The given backend URL, its scheme and host replaced by the setting "backend.url" (a system property such as
     * http://127.0.0.1:8080) where that is set; unset, the hosts above stay.
     */
    public static String url(String url) {
        String backend = System.getProperty("backend.url");
        return backend == null ? url : url.replaceFirst("^[a-z]+://[^/]+", backend);
    }

    private ApiDefine() {
    }
}
