/*
 * Turns the JSON text of a face-verify reply into a LivenessVsIdcardResult, or throws
 * FaceException for a non-zero error_code or for text that is not a JSON object.
 */
package cn.seldenor.apublic.shilibiaojumaster.faceUtils;

import cn.seldenor.apublic.shilibiaojumaster.model.entity.LivenessVsIdcardResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer of face/v3/person/verify:
 * {"error_code": 0, "error_msg": "SUCCESS", "result": {"score": 97.5}}.
 */
public class PoliceCheckResultParser {

    public LivenessVsIdcardResult parse(String json) throws FaceException {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt gives 0 when error_code is absent, so such a reply counts as success.
            int errorCode = jsonObject.optInt("error_code");
            if (errorCode != 0) {
                // For example, error_code 5 with error_msg "x" gives the message "5: x".
                throw new FaceException(errorCode + ": " + jsonObject.optString("error_msg"));
            }
            LivenessVsIdcardResult result = new LivenessVsIdcardResult();
            JSONObject resultObject = jsonObject.optJSONObject("result");
            // Without a result object, setScore is never called.
            if (resultObject != null) {
                result.setScore(resultObject.optDouble("score", 0));
            }
            return result;
        } catch (JSONException e) {
            throw new FaceException("Server illegal response " + json, e);
        }
    }
}
