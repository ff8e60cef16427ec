/* Stand-in for iFlytek's InitListener (not served): told the recognizer's init code, 0 for success. */
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
