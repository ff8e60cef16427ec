/* Stand-in for com.lzy.okgo's StringCallback (not served): hands over the answer body as text. */
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        String body = response.body() == null ? null : response.body().string();
        response.close();
        return body;
    }
}
