/*
 * Collects a free-text reason of up to 100 characters and returns it to the caller. initData caps
 * input with a length filter and, after each edit, updates a count label and whether the confirm
 * button is enabled. On confirm it puts the text under the content extra of the launching intent
 * and finishes with RESULT_OK.
 */
package com.sollenia.approval.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenia.approval.R;

import oa.library.base.ui.ToolBarActivity;

/**
 * 填写原因
 */
public class ReasonActivity extends ToolBarActivity {

    private static final int MAX_COUNT = 100;//最大输入长度
    private EditText mEditText;
    private TextView mTvCount;
    private TextView mOkBtn;

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_reason;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mEditText = findViewById(R.id.edit_text);
        mTvCount = findViewById(R.id.tv_count);
        mOkBtn = findViewById(R.id.ok_btn);

        // LengthFilter cuts typed or pasted input off at MAX_COUNT characters.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, 37 characters shows 37/100 and enables the button, while clearing
                // the field shows 0/100 and disables it. The state changes only after an edit, so
                // the initial state comes from the layout.
                int len =editable.length();
                mTvCount.setText(len + "/" + MAX_COUNT);
                if(len > MAX_COUNT||len <= 0){
                    mOkBtn.setEnabled(false);
                }else{
                    mOkBtn.setEnabled(true);
                }

            }
        });

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The launching intent is reused as the result, so its existing extras are
                // returned together with content.
                Intent intent = getIntent();
                intent.putExtra("content", mEditText.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }
}
