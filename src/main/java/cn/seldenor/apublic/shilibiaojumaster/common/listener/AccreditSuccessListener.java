package cn.seldenor.apublic.shilibiaojumaster.common.listener;

import java.util.Map;

/**
 * Result of a third-party account authorisation (the platform's auth data map).
 */
public interface AccreditSuccessListener {
    void accreditSuccess(Map<String, String> data);
}
