/*
 * Shown when a WeChat login reports the account as already bound. It keeps the unionid and avatar
 * URL from the intent and forwards both unchanged to BindAccountActivity when the bind button is
 * tapped.
 */
package com.sollenia.oa.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollenia.oa.R;

import oa.library.base.ui.ToolBarActivity;

public class LoginSwitchAccountActivity extends ToolBarActivity {

    /**
     * Both come from intent extras and are null if the opener did not supply them.
     */
    String unionid;
    String headimgurl;
    /**
     * Cleared in onDestroy only while it still refers to this object.
     */
    public static LoginSwitchAccountActivity instance;

    TextView tv_bind_account;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_login_switch_account;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        instance = this;
        unionid = getIntent().getStringExtra("key_unionid");
        headimgurl = getIntent().getStringExtra("key_headimg");
        tv_bind_account = (TextView) findViewById(R.id.tv_bind_account);
        tv_bind_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BindAccountActivity.class);
                intent.putExtra("key_unionid",unionid);
                intent.putExtra("key_headimg",headimgurl);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public Object newP() {
        // This screen uses no presenter.
        return null;
    }
}
