package com.sollenia.approval.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.approval.R;
import com.sollenia.approval.adapter.ToolAdapter;
import com.sollenia.approval.model.ToolModel;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.present.ApprovalPresent;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import oa.library.adapter.CustomTitleFragmentAdapter;
import oa.library.adapter.ManyTextWidthColorBar;
import oa.library.base.ui.ToolBarActivity;
import oa.library.base.ui.scrollable.ScrollableHelper;
import oa.library.base.ui.scrollable.ScrollableLayout;
import oa.library.utils.ViewUtils;

/**
 * 审批首页
 */
@Route(path = "/approval/home")
public class ApprovalActivity extends ToolBarActivity<ApprovalPresent> {
    //table
    ScrollIndicatorView mIndicatorView;
    IndicatorViewPager mIndicatorViewPager;
    ViewPager viewPager;
    CustomTitleFragmentAdapter mMainTabAdapter;
    RecyclerView mApprovalExamine;
    ToolAdapter mApprovalExamineAdapter;
    //滚动的容器
    ScrollableLayout mScrollLayout;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_approval;
    }

    @Override
    public ApprovalPresent newP() {
        return new ApprovalPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mApprovalExamine=findViewById(R.id.approval_examine);
        viewPager=findViewById(R.id.viewpager);
        mScrollLayout = findViewById(R.id.scrollableLayout);
        mIndicatorView=findViewById(R.id.indicator);

        mApprovalExamine.setLayoutManager(new GridLayoutManager(this,3,RecyclerView.VERTICAL,false));
        mApprovalExamine.setNestedScrollingEnabled(false);
        mApprovalExamineAdapter=new ToolAdapter(getP().getToolExamine(),"title");
        mApprovalExamine.setAdapter(mApprovalExamineAdapter);

        //待审批
        mApprovalExamine.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ToolModel model=mApprovalExamineAdapter.getItem(position);
                NetApi.startAppTool(context,model);
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment homeFragment = (Fragment) ARouter.getInstance().build("/approval/function")
                .withBoolean("is_home",false).navigation(context);
        transaction.replace(R.id.approval_function,  homeFragment);
        transaction.commitAllowingStateLoss();
        int color = ContextCompat.getColor(context, oa.library.R.color.colorPrimaryDark);
        mIndicatorView.setScrollBar(new ManyTextWidthColorBar(this, mIndicatorView, color,
                ViewUtils.dip2pxInt(context,2), ViewUtils.dip2pxInt(context,16)) {
            @Override
            public TextView getTextView(int currentItem) {
                View view = mIndicatorView.getItemView(currentItem);
                if (view != null) {
                    return (TextView) view.findViewById(R.id.tv_title);
                }
                return null;
            }
        });

        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, viewPager);
        //设置适配器
        mMainTabAdapter = new CustomTitleFragmentAdapter(getSupportFragmentManager()){
            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                View view= super.getViewForTab(position, convertView, container);
                TextView textView=view.findViewById(R.id.tv_title);
                textView.setTextSize(14);
                return view;
            }

            @Override
            public String[] getTabTitlesAdapter() {
                return getResources().getStringArray(R.array.approval_tab_titles);
            }

            @Override
            public Fragment getFragmentForPageAdapter(int position) {
                if(position==0){//待审批
                    return ApprovalProgressFragment.newInstance(NetApi.QueryType.my_approval.getType(),position);
                }else{//我发起的
                    return ApprovalProgressFragment.newInstance(NetApi.QueryType.my_getInitiate.getType(),position);
                }
            }
        };
        mIndicatorViewPager.setAdapter(mMainTabAdapter);
        mIndicatorViewPager.setPageOffscreenLimit(2);

        final Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
        if (fragment instanceof ScrollableHelper.ScrollableContainer) {
            mScrollLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragment);
        }

        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                Fragment exitFragment = mMainTabAdapter.getExitFragment(currentItem);
                if (exitFragment instanceof ScrollableHelper.ScrollableContainer) {//exitFragment不为空, 并且有列表滚动特性时, 才需要设置监听
                    mScrollLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) exitFragment);
                }
            }
        });
    }

    /**
     * 在标签页上显示数量size
     * @param size
     * @param position
     */
    public void setCount(Integer size,int position) {
        View view = mIndicatorView.getItemView(position);
        if (view != null) {
            TextView tvCount = view.findViewById(R.id.tv_count);
            if (tvCount != null) {
                if (size!=null && size>0) {
                    tvCount.setVisibility(View.VISIBLE);
                    if(size>99){
                        tvCount.setText("99+");
                    }else{
                        tvCount.setText(String.valueOf(size));
                    }

                } else {
                    tvCount.setVisibility(View.GONE);
                }
            }
        }
    }
}
