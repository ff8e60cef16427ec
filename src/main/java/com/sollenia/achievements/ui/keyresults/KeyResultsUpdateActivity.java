/*
 * Lets the user change one action's confidence rating with a required note, sends both to the
 * server and hands the new rating back to the caller. initData reads the starting rating and the
 * action id from the launching Intent, adds the status-bar spacer and wires up the rating bar and
 * buttons. onClick checks the note and calls updateAction. Its success callback posts an update
 * event, stores the rating in the result Intent and closes the screen.
 */
package com.sollenia.achievements.ui.keyresults;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.net.NetApi;

import oa.library.base.ui.BaseActivity;
import oa.library.event.BusProvider;
import oa.library.kit.StatusBarUtil;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.TargetDetailEvent;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class KeyResultsUpdateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys. SELECT_VALUE carries the rating as a whole-number string, both into this
     * screen and back out in the result Intent. SELECT_ID carries the action id sent with the
     * update.
     */
    public static final String SELECT_VALUE = "select_value";
    public static final String SELECT_ID = "select_id";

    private TextView tv_submit, tv_value;
    private EditText ed_info;
    private ImageView img_back;
    private LinearLayout layout_title;
    private RatingBar app_ratingbar;
    private String value, actionId;

    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.setTransparentForImageView(this, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_key_results_update;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        value = getIntent().getStringExtra(SELECT_VALUE);
        actionId = getIntent().getStringExtra(SELECT_ID);

        img_back = findViewById(R.id.img_back);
        layout_title = findViewById(R.id.layout_title);
        tv_submit = findViewById(R.id.tv_submit);
        tv_value = findViewById(R.id.tv_value);
        app_ratingbar = findViewById(R.id.app_ratingbar);
        ed_info = findViewById(R.id.ed_info);
        // On KitKat and newer, inserts a view as the first child of the title bar, as tall as the
        // status bar and with the same gradient. This pushes the title content below the
        // transparent status bar set up in initSystemBarTint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // status bar placeholder on top of the title bar
            View statusBarView = new View(context);
            int height = StatusBarUtil.getStatusBarHeight(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            statusBarView.setLayoutParams(layoutParams);
            statusBarView.setBackgroundResource(R.drawable.bg_shape_green_gradient);
            layout_title.addView(statusBarView, 0);
        }
        // The incoming value must be an integer string, because parseInt throws on anything else;
        // a missing extra falls back to a rating of 0.
        if (value != null) {
            tv_value.setText("信心值(" + value + "/6)");
            app_ratingbar.setRating(Integer.parseInt(value));
        } else {
            app_ratingbar.setRating(0);
            tv_value.setText("信心值(0/6)");
        }
        app_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    // Rounds the touched position to a whole star, e.g. 3.5 becomes 4 and 3.4
                    // becomes 3. The fromUser check stops the setRating call below from
                    // re-entering this branch, since a change made in code reports fromUser as
                    // false.
                    int sorce = (int) (rating + (float) 0.5);
                    ratingBar.setRating(sorce);
                    tv_value.setText("信心值("+sorce+"/6)");
                }

            }
        });
        tv_submit.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            // An empty note blocks the request. The rating is sent as a whole-number string, e.g.
            // 4.0 becomes "4".
            if (TextUtils.isEmpty(ed_info.getText().toString())) {
                showToast("请输入备注内容");
                return;
            }
            updateAction(actionId,ed_info.getText().toString(),String.valueOf((int)app_ratingbar.getRating()));

        } else if (v.getId() == R.id.img_back){
            onBackPressed();
        }
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Shows the loading indicator and sends the update; both callbacks hide it again. On success
     * it posts UPDATE_INFO on the bus, writes the current rating into the launching Intent under
     * SELECT_VALUE and sets it as the RESULT_OK result. This happens before onBackPressed closes
     * the screen, so the caller receives the new rating.
     */
    public void updateAction(String id, String content, String confidenceIndex){
        showLoading();
        NetApi.getAchievementsService().updateAction(id,content,confidenceIndex)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(this.<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        hideLoading();
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> doDataResponse) {
                        hideLoading();
                        showToast("更新成功");
                        BusProvider.getEventBus3().post(new TargetDetailEvent(TargetDetailEvent.Event.UPDATE_INFO));
                        Intent intent = getIntent();
                        intent.putExtra(SELECT_VALUE,String.valueOf((int)app_ratingbar.getRating()));
                        KeyResultsUpdateActivity.this.setResult(RESULT_OK,intent);
                        onBackPressed();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
