/* Stand-in for Umeng's WXCallbackActivity (not served): the plain activity WeChat answers arrive in. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
