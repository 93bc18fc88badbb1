/*
 * Extracts the auth_code value from a result string of &-separated key=value pairs, optionally
 * stripping surrounding double quotes.
 */
package com.jalvinor.app.util;

import java.util.Map;

/**
 * 支付宝授权结果，result 形如 success="true"&auth_code="xxx"&result_code="200"&user_id="xxx"
 */
public class AuthResult {
    /**
     * Stays empty when result is absent or contains no auth_code pair.
     */
    private String authCode = "";

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // If several auth_code pairs appear, the last one wins.
        for (String pair : result.split("&")) {
            if (pair.startsWith("auth_code=")) {
                authCode = pair.substring("auth_code=".length());
                // The length check leaves a lone quote character untouched, while a quoted value
                // such as "abc" becomes abc.
                if (removeBrackets && authCode.startsWith("\"") && authCode.endsWith("\"") && authCode.length() > 1) {
                    authCode = authCode.substring(1, authCode.length() - 1);
                }
            }
        }
    }

    public String getAuthCode() {
        return authCode;
    }
}
