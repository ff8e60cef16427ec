/*
 * Lists the employee's work history on the shared list screen, with ArcWorkAdapter for the rows
 * and a presenter built from the employee id in the launching intent.
 */
package com.sollenia.user.ui.archives;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.adapter.ArcWorkAdapter;
import com.sollenia.user.po.WorkModel;
import com.sollenia.user.present.ArchivesWorkInfoPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListActivity;

public class ArchivesWorkInfoActivity extends ListActivity<WorkModel,ArchivesWorkInfoPresent>{
    ImageView mTvIcon;
    TextView mTvHead;
    @Override
    public void initView(){
        super.initView();
        View view = LayoutInflater.from(this).inflate(R.layout.view_archives_head,null);
        mTvIcon = (ImageView) view.findViewById(R.id.tv_icon);
        mTvHead = (TextView) view.findViewById(R.id.tv_head);
        mTvIcon.setImageResource(R.drawable.ic_archives_work);
        mTvHead.setText(getTitle());
        mOutsideLayout.addView(view,0);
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
    public BaseQuickAdapter<WorkModel, AutoBaseViewHolder> getBaseAdapter() {
        return new ArcWorkAdapter();
    }

    @Override
    public ArchivesWorkInfoPresent newP() {
        String userId = getIntent().getStringExtra("bundle_userId");
        return new ArchivesWorkInfoPresent(userId);
    }
}
