/*
 * Lists the employee's family members on the shared list screen. ArcFamilyAdapter renders each
 * row, and the presenter is created from the employee id in the launching intent.
 */
package com.sollenia.user.ui.archives;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.adapter.ArcFamilyAdapter;
import com.sollenia.user.po.FamilyModel;
import com.sollenia.user.present.ArchivesFamilyInfoPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListActivity;

public class ArchivesFamilyInfoActivity extends ListActivity<FamilyModel,ArchivesFamilyInfoPresent>{
    ImageView mTvIcon;
    TextView mTvHead;
    @Override
    public void initView(){
        super.initView();
        View view = LayoutInflater.from(this).inflate(R.layout.view_archives_head,null);
        mTvIcon = (ImageView) view.findViewById(R.id.tv_icon);
        mTvHead = (TextView) view.findViewById(R.id.tv_head);
        mTvIcon.setImageResource(R.drawable.ic_archives_family);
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
    public BaseQuickAdapter<FamilyModel, AutoBaseViewHolder> getBaseAdapter() {
        return new ArcFamilyAdapter();
    }
    @Override
    public ArchivesFamilyInfoPresent newP() {
        String userId = getIntent().getStringExtra("bundle_userId");
        return new ArchivesFamilyInfoPresent(userId);
    }
}
