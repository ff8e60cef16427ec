/*
 * Lists the user's collected courses on top of ListActivity, with CollectListPresent loading the
 * data. Tapping the collect icon asks for confirmation before the presenter removes that entry.
 * Tapping a row opens the course detail page in a web view. A CollectEvent from the event bus
 * reloads the list. selectJump limits row taps to one page launch per resume of the screen.
 */
package com.sollenia.train.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.train.R;
import com.sollenia.train.adapter.MyCollectListInfoAdapter;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.po.MyCollecInfoModel;
import com.sollenia.train.present.CollectListPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ProConfig;
import oa.library.base.ui.ListActivity;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;
import oa.library.event.CollectEvent;
import oa.library.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectListActivity extends ListActivity<MyCollecInfoModel, CollectListPresent> {

    /**
     * Counts row taps since the last onResume; only the first tap opens a page.
     */
    private int selectJump;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean showFooterMoreView() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Replaces the inner layout's params to give it a 10dp top margin while it still fills its
        // parent.
        params.topMargin = ViewUtils.dip2pxInt(context, 10);
        mInsideLayout.setLayoutParams(params);

        mXStateController.setEmptyView(R.drawable.img_not_found_data_3,
                "抱歉,您还没有收藏的课程", null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Captured as final so the dialog's OK listener can read the item's id after this
                // click handler has returned.
                final MyCollecInfoModel model = (MyCollecInfoModel) adapter.getItem(position);
                if(view.getId() == R.id.iv_collect){
                    //取消收藏
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("确定要取消收藏?");
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            di.dismiss();
                            // Only the confirmed path reaches the presenter; cancel just closes
                            // the dialog.
                            getP().deleteCollect(model.getId());
                        }

                    });
                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            di.dismiss();
                        }
                    });

                    builder.create().show();
                }
            }
        });

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyCollecInfoModel info = (MyCollecInfoModel) adapter.getItem(position);
                // Taps after the first increment past 1 and are ignored until onResume resets the
                // counter; for example, three quick taps give 1, 2 and 3, and only the first
                // launches a page.
                selectJump++;
                if(selectJump == 1){
                    // The course id and type fill the two placeholders of the detail route, which
                    // is appended to the H5 base URL.
                    String url = ProConfig.BASE_H5_URL + "#/courseDetail?courseId=%1s&courseType=%2s";
                    url = String.format(url, info.getId(), info.getType());
                    VasSonicWebViewActivity.launch(CollectListActivity.this, url, "", true);
                }
            }
        });
    }

    @Override
    public BaseQuickAdapter<MyCollecInfoModel, AutoBaseViewHolder> getBaseAdapter() {
        return new MyCollectListInfoAdapter();
    }

    @Override
    public CollectListPresent newP() {
        return new CollectListPresent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here lets one tap through again after the user returns from the launched page.
        selectJump = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseCollectEvent(CollectEvent event) {
        // Any collect change posted on the bus reloads the list from the presenter, handled on the
        // main thread.
        getP().refresh();
    }
}
