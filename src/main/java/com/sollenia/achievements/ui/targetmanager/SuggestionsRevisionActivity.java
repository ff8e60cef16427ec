/*
 * Takes typed revision suggestions for a selected item and submits them with the item's status. On
 * success it finishes itself and asks ActivityManager to finish the assessment-details and
 * target-change-detail activities as well.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.sollenia.achievements.R;
import com.sollenia.achievements.net.NetApi;

import oa.library.base.ui.ToolBarActivity;
import oa.library.kit.ActivityManager;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class SuggestionsRevisionActivity extends ToolBarActivity {

    /**
     * Intent extra keys. saveExam reads the extras through the same literal strings, so any change
     * to these values must also be made there.
     */
    private static final String SELECT_ID = "select_id";
    private static final String SELECT_STATUS = "select_status";
    EditText edit_tv;

    public static void launch(Activity activity, String id, String status) {
        Intent intent = new Intent(activity, SuggestionsRevisionActivity.class);
        intent.putExtra(SELECT_ID, id);
        intent.putExtra(SELECT_STATUS, status);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        edit_tv = (EditText) findViewById(R.id.edit_tv);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(oa.library.R.menu.menu_save, menu);
        MenuItem menuItem = menu.findItem(R.id.action_save);
        // Reuses the library's save menu and retitles its save item as a submit action. Tapping it
        // goes to saveExam.
        menuItem.setTitle("提交");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveExam();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveExam() {
        // Empty input shows a toast and sends no request. Text made only of whitespace is not
        // empty and is sent.
        if (TextUtils.isEmpty(edit_tv.getText().toString())) {
            showToast("请填写修改建议");
            return;
        }
        // The selected status goes in the second argument and the typed text in the third.
        updateEvaluateTaskProgress(getIntent().getStringExtra("select_id"), getIntent().getStringExtra("select_status"), edit_tv.getText().toString());

    }

    public void updateEvaluateTaskProgress(String evaluateId, String suggestion, String latestProgress) {
        // The loading view shown here is hidden on both success and failure. The request is bound
        // to the activity lifecycle.
        showLoading();
        NetApi.getAchievementsService().examTaskProgress(evaluateId, suggestion, latestProgress)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(this.<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        hideLoading();
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> dataResponse) {
                        hideLoading();
                        showToast("提交成功");
                        // After a successful submit this screen finishes first, and then the two
                        // detail activities are finished through ActivityManager.
                        SuggestionsRevisionActivity.this.finish();
                        ActivityManager.getInstance().finishActivity(AssessmentDetailsActivity.class);
                        ActivityManager.getInstance().finishActivity(TargetChangeDetailActivity.class);

                    }
                });

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_suggestions_revision;
    }

    @Override
    public Object newP() {
        return null;
    }
}
