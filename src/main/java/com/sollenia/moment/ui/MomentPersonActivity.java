package com.sollenia.moment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.moment.R;
import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.net.UnReadEvent;
import com.sollenia.moment.ui.achievement.AchievePersonFragment;
import com.sollenia.moment.ui.achievement.AchievePublishActivity;
import com.sollenia.moment.ui.circle.CirclePersonFragment;
import com.sollenia.moment.ui.circle.CirclePublishActivity;
import com.sollenia.moment.ui.event.EventMainFragment;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.ManyTextWidthColorBar;
import oa.library.base.BaseApplication;
import oa.library.base.ui.tabs.TitleTabBarActivity;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtils;
import oa.library.view.ToolbarPopupWindow;
import oa.library.widget.ToolbarIconActionProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/moment/momentPerson")
public class MomentPersonActivity extends TitleTabBarActivity {

    @Override
    public void initTabIndicatorView() {
        super.initTabIndicatorView();
        /*隐藏阴影*/
        mShadowView.setVisibility(View.GONE);
        /*设置Indicator与左右两侧的内间隙*/
        int margin = ViewUtils.dip2pxInt(this, 12);
        mIndicatorView.setPadding(margin, 0, margin, 0);

        int lineColor = ContextCompat.getColor(this, R.color.colorPrimary);
        mIndicatorView.setScrollBar(new ManyTextWidthColorBar(this, mIndicatorView, lineColor,
                ViewUtils.dip2pxInt(context, 2), ViewUtils.dip2pxInt(context, 56)) {
            @Override
            public TextView getTextView(int position) {
                View view = mIndicatorView.getItemView(position);
                TextView textView = null;
                if (view != null) {
                    textView = (TextView) view.findViewById(R.id.tv_title);
                }
                return textView;
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        queryUnreadRecord();
    }

    @Override
    public String[] getTabTitles() {
        return getResources().getStringArray(R.array.moment_person_tab_title);
    }

    @Override
    public Fragment getFragmentForPageAdapter(int position) {
        if (position == 0) {
            return CirclePersonFragment.newInstance(getIntent().getExtras());
        } else if (position == 1) {
            return AchievePersonFragment.newInstance(getIntent().getExtras());
        }
        return EventMainFragment.newInstance(getIntent().getExtras(), "activity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        String targetAccountId = getIntent().getStringExtra("bundle_accountId");
        if (StringUtils.isEquals(targetAccountId, BaseApplication.getInstance().getAccountId())) {
            menuInflater.inflate(R.menu.menu_moment_person, menu);
            MenuItem item = menu.findItem(R.id.action_create);
            ToolbarIconActionProvider actionProvider = (ToolbarIconActionProvider) MenuItemCompat.getActionProvider(item);
            actionProvider.setIconId(R.drawable.ic_create);
            actionProvider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopMenu(v);
                }
            });
        }
        return true;
    }

    private void showPopMenu(View v) {
        ToolbarPopupWindow popupWindow = new ToolbarPopupWindow(this);
        List<ToolbarPopupWindow.BuilderItem> list = new ArrayList<>();
        list.add(new ToolbarPopupWindow.BuilderItem().setIcon(R.drawable.ic_moment_publish).setTitle("个人瞬间"));

        if (BaseApplication.getInstance().isHr() || BaseApplication.getInstance().isDeptHead()
                || BaseApplication.getInstance().isSuprHead()) {
            list.add(new ToolbarPopupWindow.BuilderItem().setIcon(R.drawable.ic_achieve_publish).setTitle("成果"));
        }
        popupWindow.setList(list);
        popupWindow.showAtDropDownRight(v);
        popupWindow.setOnItemClickListener(new ToolbarPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                if (index == 0) {
                    Intent intent = new Intent(MomentPersonActivity.this.context, CirclePublishActivity.class);
                    startActivity(intent);
                } else if (index == 1) {
                    Intent intent = new Intent(MomentPersonActivity.this.context, AchievePublishActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_record) {
            Intent intent = new Intent(context, MomentStatisticActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void queryUnreadRecord() {
        NetApi.getAchieveService().queryUnreadRecord()
                .compose(XApi.<DataResponse<List<Void>>>getScheduler())
                .compose(XApi.<DataResponse<List<Void>>>getApiTransformer())
                .compose(this.<DataResponse<List<Void>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<Void>>>() {
                    @Override
                    public void onFailure(NetError error) {

                    }

                    @Override
                    public void onNext(DataResponse<List<Void>> dataResponse) {
                        int size = ListUtils.getSize(dataResponse.data);
                        setUnReadCount(size, 1);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnReadEvent(UnReadEvent event) {
        if (event.getTag() == UnReadEvent.Event.READ_ACHIEVE_SUCCESS.ordinal()) {
            setUnReadCount(0, 1);
        }
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
