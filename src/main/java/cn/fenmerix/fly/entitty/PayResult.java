/*
 * Wraps the payment SDK's result map by copying its resultStatus and result entries. A null map
 * leaves both fields null, and a missing key also yields null.
 */
package cn.fenmerix.fly.entitty;

import java.util.Map;

/**
 * What Alipay's payV2 answers; resultStatus "9000" is paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
