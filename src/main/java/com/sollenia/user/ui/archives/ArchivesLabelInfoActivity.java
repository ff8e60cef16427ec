/*
 * Lists the employee's skill labels on the shared list screen, using ArcLabelAdapter for rows and
 * a presenter built from the employee id in the intent.
 */
package com.sollenia.user.ui.archives;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.adapter.ArcLabelAdapter;
import com.sollenia.user.po.LabelModel;
import com.sollenia.user.present.ArchivesLabelInfoPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListActivity;

public class ArchivesLabelInfoActivity extends ListActivity<LabelModel, ArchivesLabelInfoPresent> {
    ImageView mTvIcon;
    TextView mTvHead;

    @Override
    public void initView() {
        super.initView();
        View view = LayoutInflater.from(this).inflate(R.layout.view_archives_head, null);
        mTvIcon = (ImageView) view.findViewById(R.id.tv_icon);
        mTvHead = (TextView) view.findViewById(R.id.tv_head);
        mTvIcon.setImageResource(R.drawable.ic_archives_label);
        mTvHead.setText(getTitle());
        mOutsideLayout.addView(view, 0);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public boolean showFooterMoreView() {
        return false;
    }

    @Override
    public BaseQuickAdapter<LabelModel, AutoBaseViewHolder> getBaseAdapter() {
        return new ArcLabelAdapter();
    }

    @Override
    public ArchivesLabelInfoPresent newP() {
        String userId = getIntent().getStringExtra("bundle_userId");
        return new ArchivesLabelInfoPresent(userId);
    }
}
