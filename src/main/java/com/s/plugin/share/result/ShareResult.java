/*
 * Builds a share result map: of puts msg, socialId adds the id as a decimal string, and build
 * returns that same mutable map, so calls made afterwards still change it.
 */
package com.s.plugin.share.result;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the result map a share reports to the share module: "msg", and "socialId" where there is
 * one.
 */
public final class ShareResult {

    private final Map<String, String> result = new HashMap<String, String>();

    public static ShareResult of(String message) {
        ShareResult shareResult = new ShareResult();
        shareResult.result.put("msg", message);
        return shareResult;
    }

    public ShareResult socialId(int socialId) {
        // Calling this twice overwrites the earlier id under the same key.
        result.put("socialId", String.valueOf(socialId));
        return this;
    }

    public Map<String, String> build() {
        return result;
    }
}
