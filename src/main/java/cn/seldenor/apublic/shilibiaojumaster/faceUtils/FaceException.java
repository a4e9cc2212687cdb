package cn.seldenor.apublic.shilibiaojumaster.faceUtils;

/**
 * A failed Baidu face-API call: no answer, or an answer carrying an error.
 */
public class FaceException extends Exception {

    public FaceException(String message) {
        super(message);
    }

    public FaceException(String message, Throwable cause) {
        super(message, cause);
    }
}
