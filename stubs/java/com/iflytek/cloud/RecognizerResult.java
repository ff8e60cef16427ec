/* Stand-in for iFlytek's RecognizerResult (not served): one piece of recognized text as JSON. */
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
