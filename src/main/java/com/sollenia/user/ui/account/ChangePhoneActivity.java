/*
 * First step of changing the phone number. It shows the current user's mobile, and when next is
 * tapped asks the backend with sendSms to send a code to that number. The reply's codeKey and
 * encryptData go, with the phone, to ChangePhoneTActivity, which needs all three to verify the
 * code the user types there.
 */
package com.sollenia.user.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollenia.user.R;
import com.sollenia.user.net.NetApi;

import java.util.Map;

import oa.library.base.BaseApplication;
import oa.library.base.ui.ToolBarActivity;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class ChangePhoneActivity extends ToolBarActivity implements View.OnClickListener {
    @Override
    public int getContentLayoutId() {
        return R.layout.act_change_phone;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * findIds must run before initViews, because initViews writes to the views it looks up.
     */
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        findIds();
        initViews();
    }

    public void findIds() {
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_next = (TextView) findViewById(R.id.tv_next);
    }

    public void initViews() {
        tv_phone.setText(BaseApplication.getInstance().getNowUser().getMobile());
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The number comes from the stored user rather than the label, so the code goes to the
        // account's current mobile.
        getCode(BaseApplication.getInstance().getNowUser().getMobile());
    }


    public void getCode(final String phone) {
        NetApi.getPersonService()
                .sendSms(phone, null, "login")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.<DataResponse<Map<String, String>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Map<String, String>>>() {
                    // Both keys are emptied when a send starts and again on failure, so an old
                    // pair is never forwarded with a new send.
                    @Override
                    protected void onStart() {
                        super.onStart();
                        codeKey = "";
                        encryptData = "";
                    }

                    @Override
                    public void onFailure(NetError error) {
                        codeKey = "";
                        encryptData = "";
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Map<String, String>> response) {

                        // A reply without data counts as a failure even though the call succeeded.
                        // It goes through the same error display as network errors, and no
                        // navigation happens.
                        if (response.data != null) {

                            codeKey = response.data.get("codeKey");
                            encryptData = response.data.get("encryptData");

                            // The next screen reads the keys from these extras, not from this
                            // activity's fields.
                            Intent intent = new Intent(ChangePhoneActivity.this, ChangePhoneTActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("phone", phone);
                            intent.putExtra("encryptData", encryptData);
                            intent.putExtra("codeKey", codeKey);
                            startActivity(intent);


                        } else {

                            showError(new NetError("获取验证码失败", NetError.NoDataError));
                        }
                    }
                });
    }


    private TextView tv_phone;
    private TextView tv_next;
    private String codeKey = "";
    private String encryptData = "";
}
