/*
 * Shows a read-only position detail screen built from data fixed in code. initData fills two
 * in-memory lists: four benefit labels and two interviewer records. It hands the interviewers to a
 * show-only picker view, and it passes the label texts, through getJobLabelList, to a tag flow
 * layout. This activity is also the click listener for the edit text view. launch starts the
 * screen with no extras, so nothing is read from the intent.
 */
package com.sollenia.recruitment.ui.position.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollenia.recruitment.R;
import com.sollenia.recruitment.adapter.InterviewerPersonAdapter;
import com.sollenia.recruitment.adapter.TagLabelAdapter;
import com.sollenia.recruitment.model.InterviewerListInfoModel;
import com.sollenia.recruitment.model.ItemData;
import com.sollenia.recruitment.service.Dictionary;
import com.sollenia.recruitment.view.MultiAddInterviewerPersonView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.ListUtils;

public class PositionDetailActivity extends ToolBarActivity implements View.OnClickListener {
    MultiAddInterviewerPersonView mRvPic;
    TagFlowLayout mLabelFlowLayout;
    TextView mEditText;

    /**
     * Interviewer records handed to mRvPic; filled in initData before the view is initialised with
     * them.
     */
    ArrayList<InterviewerListInfoModel> list = new ArrayList<>();
    /**
     * Source of the tag texts read by getJobLabelList; it must be filled before that call,
     * otherwise getJobLabelList returns null.
     */
    ArrayList<ItemData> jobLabelList = new ArrayList<>();

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PositionDetailActivity.class));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_position_detail;
    }

    @Override
    public Object newP() {
        return null;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        ItemData label1 = new ItemData();
        label1.setValue("全勤奖");
        ItemData label2 = new ItemData();
        label2.setValue("五险一金");
        ItemData label3 = new ItemData();
        label3.setValue("部门绩效");
        ItemData label4 = new ItemData();
        label4.setValue("资深管理");

        jobLabelList.add(label1);
        jobLabelList.add(label2);
        jobLabelList.add(label3);
        jobLabelList.add(label4);

        
        InterviewerListInfoModel interviewerListInfoModel = new InterviewerListInfoModel();
        interviewerListInfoModel.setAvatar("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=2326754726,2213606147&fm=26&gp=0.jpg");
        interviewerListInfoModel.setName("名字");

        InterviewerListInfoModel interviewerListInfoModel2 = new InterviewerListInfoModel();
        interviewerListInfoModel2.setAvatar("");
        interviewerListInfoModel2.setName("名字");

        list.add(interviewerListInfoModel);
        list.add(interviewerListInfoModel2);

        mRvPic = (MultiAddInterviewerPersonView) findViewById(R.id.rv_pic);
        // The picker view gets this activity, the show-only action and the same list instance
        // filled just above.
        mRvPic.init(this, MultiAddInterviewerPersonView.ACTION_ONLY_SHOW, list, -1);
        mRvPic.setShowNextIcon(false);
        mRvPic.setOnItemClickListener(new InterviewerPersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<InterviewerListInfoModel> list) {
            }

            @Override
            public void onItemLongClick(int position, ArrayList<InterviewerListInfoModel> list) {

            }

            @Override
            public void onAddPhotoClick(ArrayList<InterviewerListInfoModel> list) {

            }
        });

        mLabelFlowLayout = (TagFlowLayout) findViewById(R.id.label_flow_layout);
        // Passing -1 as the cap means no limit, so all four labels from jobLabelList reach the tag
        // adapter.
        mLabelFlowLayout.setAdapter(new TagLabelAdapter(getJobLabelList(-1), 0, 0, 10, 4));

        mEditText = (TextView) findViewById(R.id.edit_text);
        mEditText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.edit_text) {
        }
    }


    /**
     * Returns the first max label values, or all of them when max is zero or negative or not below
     * the count. With no labels it returns null, not an empty list. Example: four labels with max
     * 2 gives the first two; max 6 or -1 gives all four.
     */
    public List<String> getJobLabelList(int max) {
        List<String> jobLabelArr = Dictionary.listItemValue(jobLabelList);
        int size = ListUtils.getSize(jobLabelArr);

        if (size > 0) {
            List<String> datas = new ArrayList<>();

            // This clamp keeps the loop below from indexing past the end of jobLabelArr when max
            // exceeds the label count.
            if (max <= 0 || size <= max) {
                max = size;
            }

            for (int i = 0; i < max; i++) {
                datas.add(jobLabelArr.get(i));
            }


            return datas;
        }
        return null;
    }

}
