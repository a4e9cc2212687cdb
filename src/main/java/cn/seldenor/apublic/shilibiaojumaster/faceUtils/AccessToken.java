package cn.seldenor.apublic.shilibiaojumaster.faceUtils;

/**
 * The access_token of the Baidu OAuth answer.
 */
public class AccessToken {

    private String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
