/*
 * Edits a free-text profile introduction. The text arrives as bundle_content, and a counter tracks
 * its length as the user types. The save item sends the text to the person service's modifyIntro
 * for the user in bundle_userId. On success the saved text goes back to the caller as
 * bundle_content and the screen closes; on failure the error is shown and the user can save again.
 * The MAX_LENGTH limit is only signalled while typing and is enforced when saving.
 */
package com.sollenia.user.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenia.user.R;
import com.sollenia.user.net.NetApi;

import oa.library.base.ui.ToolBarActivity;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class EditImpressionActivity extends ToolBarActivity {

    /**
     * Upper bound in characters. Exactly 100 is allowed, while 101 turns the counter red and
     * blocks saving.
     */
    private static final int MAX_LENGTH = 100;

    EditText et_content;

    TextView tv_number;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_number = (TextView) findViewById(R.id.tv_number);
        et_content.setText(getIntent().getStringExtra("bundle_content"));
        // Sets the counter for the preset text, since the watcher added below only fires on later
        // edits.
        tv_number.setText(String.valueOf(et_content.getText().length()));

        //添加监听
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s holds the whole text after the change, so this is the total length and not the
                // size of the edit.
                int length = s.length();
                tv_number.setText(String.valueOf(length));
                //判断是否超出指定长度
                //未超出 最大字数数字显示灰色
                if (length > MAX_LENGTH) {
                    //超过
                    tv_number.setTextColor(getResources().getColor(R.color.center_color_red));
                } else {
                    //未超出
                    tv_number.setTextColor(getResources().getColor(R.color.center_color_grey));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入字符增加/减少结束后触发
            }
        });

        //edit获取焦点
        requestEditFocus(et_content);
    }

    /**
     * Set in onCreateOptionsMenu. updateUserInfo relies on it, which holds because saving is only
     * started from this item.
     */
    MenuItem menuItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_simple, menu);
        menuItem = menu.findItem(R.id.action_submit);
        menuItem.setTitle(R.string.save);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_submit) {
            String content = et_content.getText().toString();
            if (TextUtils.isEmpty(content)) {
                content = "";
            }

            // For example, pasting 120 characters keeps the text as typed and only shows the limit
            // toast; nothing is sent.
            if (content.length() > MAX_LENGTH) {
                showToast(getString(R.string.content_length_limit, MAX_LENGTH));
                return true;
            }

            updateUserInfo(content);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void updateUserInfo(final String content) {
        String userId = getIntent().getStringExtra("bundle_userId");
        // A null content is sent as an empty string. bindToLifecycle ties the request to this
        // activity's lifecycle.
        NetApi.getPersonService()
                .modifyIntro(userId, content == null ? "" : content)
                .compose(XApi.<DataResponse<Void>>getApiTransformer())
                .compose(XApi.<DataResponse<Void>>getScheduler())
                .compose(this.<DataResponse<Void>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Disabling the save item while the request runs stops a second submit.
                        // The failure and success callbacks both enable it again.
                        menuItem.setEnabled(false);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        menuItem.setEnabled(true);
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Void> data) {
                        menuItem.setEnabled(true);
                        showToast(R.string.update_success_tips);
                        Intent intent = new Intent();
                        // Returns the text exactly as sent, so the caller can show it without
                        // loading it again.
                        intent.putExtra("bundle_content", content);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_edit_impress;
    }

    @Override
    public Object newP() {
        return null;
    }
}
