package cn.seldenor.apublic.shilibiaojumaster.faceUtils;

/**
 * Result of a Baidu face-API call. Called on the network thread.
 */
public interface OnResultListener<T> {

    void onResult(T result);

    void onError(FaceException error);
}
