/*
 * Shows the user's already read interactions in the shared list screen, which pairs the presenter
 * made in newP with the rows MyDynamicAdapter draws. Only the title, the adapter and the presenter
 * are supplied here.
 */
package com.sollenia.oa.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.oa.adapter.MyDynamicAdapter;
import com.sollenia.oa.persent.MyAllDynamicPesent;
import com.sollenia.oa.po.DynamicCommentContentModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListActivity;

/**
 * 全部动态: the user's interactions already read.
 */
public class MyAllDynamicActivity extends ListActivity<DynamicCommentContentModel, MyAllDynamicPesent> {

    @Override
    public void initView() {
        super.initView();
        setTitle("全部动态");
    }

    @Override
    public BaseQuickAdapter<DynamicCommentContentModel, AutoBaseViewHolder> getBaseAdapter() {
        return new MyDynamicAdapter();
    }

    @Override
    public MyAllDynamicPesent newP() {
        return new MyAllDynamicPesent();
    }
}
