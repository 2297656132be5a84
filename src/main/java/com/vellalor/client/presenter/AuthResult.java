/*
 * Turns a payment SDK result map into a status plus the result_code and auth_code taken from the
 * "&"-separated result string. A field stays null when the map, the result entry or its key is
 * missing, so callers must null-check every getter.
 */
package com.vellalor.client.presenter;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus（"9000"）以及 result 里 "&" 分隔的 result_code（"200"为成功）、auth_code
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets 去掉值两边的引号，如 auth_code="abc" 取 abc
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // Each pair is split at its first "=" only, so a value may itself contain "=". Pairs
        // without "=" are skipped, other keys are ignored, and a repeated key keeps its last
        // value.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // A lone quote has length 1 and both starts and ends with a quote, so the length check
            // stops substring(1, 0) from throwing.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
