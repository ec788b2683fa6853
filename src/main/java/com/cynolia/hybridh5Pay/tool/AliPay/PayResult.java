package com.cynolia.hybridh5Pay.tool.AliPay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The string PayTask.pay returns, split into its parts. The string looks like
 * resultStatus={9000};memo={...};result={...}; a part that is absent reads as null. Values may
 * themselves contain ';' or braces: each value runs to the '}' that is followed by the next
 * known key or by the end.
 */
public class PayResult {

    private static final Pattern PART = Pattern.compile(
            "(resultStatus|memo|result)=\\{(.*?)\\}(?=;(?:resultStatus|memo|result)=\\{|;?$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher matcher = PART.matcher(rawResult);
        while (matcher.find()) {
            String key = matcher.group(1);
            String value = matcher.group(2);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
