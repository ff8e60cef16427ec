/*
 * Shows one key result with its confidence value out of 6 and two tabs, an update-record page and
 * a task list page, all filled from the key result model and the belong type passed in the
 * launching intent. Only when the belong type is "self" can the confidence value be tapped; this
 * opens KeyResultsUpdateActivity for a result, and onActivityResult writes the returned
 * "select_value" back into the label. A spacer the height of the status bar is placed above the
 * title, and initSystemBarTint makes the status bar transparent.
 */
package com.sollenia.achievements.ui.keyresults;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.sollenia.achievements.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

import oa.library.adapter.CustomTitleFragmentAdapter;
import oa.library.base.ui.BaseActivity;
import oa.library.kit.StatusBarUtil;
import oa.library.model.ActionsListModel;
import oa.library.model.TaskTargetsModel;

/**
 * 关键成果详情
 */
@Route(path = "/key/results/details")
public class KeyResultsDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys: the key result model, the target model handed to the task tab, the belong
     * type and the status.
     */
    private static final String SELECT_MODEL = "select_model";
    private static final String SELECT_TARGET_MODEL = "select_target_model";
    private static final String SELECT_BELONGTYPE = "belongType";
    private static final String SELECT_STATUS = "status";
    /**
     * Request code that links the confidence-update launch to its handling in onActivityResult.
     */
    private static final int UPDATE_VALUE_CODE = 100;
    @Override
    public Object newP() {
        return null;
    }

    private CustomTitleFragmentAdapter mTargetTabAdapter;
    private ScrollIndicatorView mIndicatorView;
    private IndicatorViewPager mIndicatorViewPager;
    private SViewPager mViewPager;

    TextView tv_value,tv_key_name;
    ImageView img_back;
    LinearLayout layout_title;
    ActionsListModel actionsListModel;
    String belong;
    String status;

    @Override
    public int getLayoutId() {
        return R.layout.activity_key_results_details;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        actionsListModel= (ActionsListModel) getIntent().getSerializableExtra(SELECT_MODEL);
        belong=getIntent().getStringExtra(SELECT_BELONGTYPE);
        status=getIntent().getStringExtra(SELECT_STATUS);

        img_back=(ImageView)findViewById(R.id.img_back);
        layout_title=(LinearLayout)findViewById(R.id.layout_title);
        tv_value=(TextView)findViewById(R.id.tv_value);
        tv_key_name=(TextView)findViewById(R.id.tv_key_name);


        mIndicatorView = (ScrollIndicatorView)findViewById(R.id.title_indicator);
        mViewPager = (SViewPager)findViewById(R.id.viewPager);
        // On KitKat and newer, a view as tall as the status bar with the green gradient is
        // inserted at index 0 of the title layout, so the title starts below the transparent
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View v = new View(context);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
            v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
            v.setBackgroundResource(R.drawable.bg_shape_green_gradient);
            layout_title.addView(v, 0);
        }

        //信心指数
        if(actionsListModel.getConfidenceIndex()!=null){
            // The confidence is shown as a value out of 6, for example "信心值(4/6)"; a null index
            // shows 0.
            tv_value.setText("信心值("+actionsListModel.getConfidenceIndex()+"/6)");
        }else {
            tv_value.setText("信心值(0/6)");
        }

        tv_key_name.setText(actionsListModel.getActionContent());



        img_back.setOnClickListener(this);
        // Only the "self" belong type can edit the value. The current index and the key result id
        // are passed so the update screen can send the change and return the new value.
        if ("self".equals(belong)) {
            tv_value.setOnClickListener(v -> startActivityForResult(new Intent(this, KeyResultsUpdateActivity.class)
                    .putExtra(KeyResultsUpdateActivity.SELECT_VALUE, actionsListModel.getConfidenceIndex())
                    .putExtra(KeyResultsUpdateActivity.SELECT_ID, actionsListModel.getId()), UPDATE_VALUE_CODE));
        }
        showTab();
    }

    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.setTransparentForImageView(this, null);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            onBackPressed();
        }
    }


    /**
     * Builds the tab strip: green when selected, dark otherwise, with titles from the key_result
     * string array.
     */
    private void showTab() {
        int select = getResources().getColor(R.color.color_24b684);
        int unSelect = getResources().getColor(R.color.color_2c3239);
        mIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(select, unSelect));
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        mTargetTabAdapter = new CustomTitleFragmentAdapter(getSupportFragmentManager()) {
            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_details_title_tab, container, false);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
                textView.setText(getTitle(position));
                textView.setTextSize(14);
                textView.setBackgroundResource(R.drawable.bg_switch_match_style);
                return convertView;
            }

            @Override
            public String[] getTabTitlesAdapter() {
                return getResources().getStringArray(R.array.key_result);
            }

            @Override
            public Fragment getFragmentForPageAdapter(int position) {
                // Page 0 is the update record for this key result; any other position gets the
                // task list for its id.
                if (position == 0) {
                    return KeyResultsUpdateRecordFragment.newInstance(actionsListModel,belong,status);
                }
                // The target model is read from the intent only when this page is created, and is
                // passed on so the task tab can start creating a task.
                return KeyResultsTaskFragment.newInstance(actionsListModel.getId(),(TaskTargetsModel) getIntent().getSerializableExtra(SELECT_TARGET_MODEL),belong);
            }


        };

        mIndicatorViewPager.setAdapter(mTargetTabAdapter);
        mIndicatorViewPager.setCurrentItem(0, false);
        // The offscreen limit is set to the page count, so every tab fragment is kept rather than
        // rebuilt when switching tabs.
        mIndicatorViewPager.setPageOffscreenLimit(mTargetTabAdapter.getCount());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode: " + requestCode);
        // Cancelled or failed results are ignored, so the label keeps its current text.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == UPDATE_VALUE_CODE) {
            // A missing "select_value" shows 0 out of 6, the same way as a null confidence index
            // in initData.
            String select_value = data.getStringExtra("select_value");

            if(select_value!=null){
                tv_value.setText("信心值("+select_value+"/6)");
            }else {
                tv_value.setText("信心值(0/6)");
            }

        }

    }
}
