/*
 * Lists the user's own dynamic entries in a list screen inherited from ListActivity, using the
 * presenter created by newP. initView adds a toolbar action that opens MyAllDynamicActivity, pads
 * the list at the top and turns off pull-to-refresh. getBaseAdapter builds the adapter and routes
 * each tapped entry, by its type string, to a matching detail screen with the entry's refId. Daily
 * and weekly report entries also pass an author name read from the entry's JSON extendInfo.
 */
package com.sollenia.oa.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.calendar.view.calendar.lunarcalendar.utils.TextUtils;
import com.sollenia.moment.ui.achievement.AchieveDetailActivity;
import com.sollenia.moment.ui.circle.CircleDetailHeadActivity;
import com.sollenia.moment.ui.event.ActivityNoticeDetailActivity;
import com.sollenia.moment.ui.event.EventHeadDetailActivity;
import com.sollenia.oa.adapter.MyDynamicAdapter;
import com.sollenia.oa.persent.MyDynamicPesent;
import com.sollenia.oa.po.DynamicCommentContentModel;
import com.sollenia.workbench.ui.weekly.ProgressDetailActivity;
import com.sollenia.workbench.ui.weekly.TaWeeklyReportActivity;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListActivity;
import oa.library.utils.ViewUtils;

import org.json.JSONObject;

public class MyDynamicActivity extends ListActivity<DynamicCommentContentModel, MyDynamicPesent> {

    /**
     * Kept as a field so the click listener can read the tapped entry back through getItem.
     */
    MyDynamicAdapter mMyDynamicAdapter;

    @Override
    public void initView() {
        // The inherited setup runs first, and the toolbar and list views are adjusted after it.
        super.initView();
        toolbar_more.setVisibility(View.VISIBLE);
        toolbar_more.setText("查看全部");
        toolbar_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyDynamicActivity.this,MyAllDynamicActivity.class));
            }});

        // Converts 10dp to whole pixels and applies it as top padding only, leaving the sides and
        // bottom at zero.
        mRecyclerView.setPadding(0, ViewUtils.dip2pxInt(this, 10.0F), 0, 0);
        // Turns off the pull-to-refresh gesture for this screen.
        mSwipeLayout.setEnableRefresh(false);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
    }

    @Override
    public BaseQuickAdapter<DynamicCommentContentModel, AutoBaseViewHolder> getBaseAdapter() {
        // Each call builds a new adapter and replaces the field, so the listener reads items from
        // the adapter this method returns.
        mMyDynamicAdapter = new MyDynamicAdapter();
        mMyDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicCommentContentModel entity = mMyDynamicAdapter.getItem(position);
                // An entry with an empty type opens nothing, and a type that matches none of the
                // branches below is also ignored.
                if (!TextUtils.isEmpty(entity.getType())) {
                    // Types are matched with case-sensitive equals, so "Moment" would match no
                    // branch.
                    if (entity.getType().equals("moment")) {
                        Intent intentG = new Intent(context, CircleDetailHeadActivity.class);
                        intentG.putExtra("id", entity.getRefId());
                        intentG.putExtra("type", entity.getType());
                        startActivity(intentG);
                    }else if(entity.getType().equals("msg")) {
                        Intent intentG = new Intent(context, ActivityNoticeDetailActivity.class);
                        intentG.putExtra("id", entity.getRefId());
                        intentG.putExtra("type", entity.getType());
                        startActivity(intentG);
                    } else if(entity.getType().equals("notice")) {
                        Intent intentG = new Intent(context, EventHeadDetailActivity.class);
                        intentG.putExtra("id", entity.getRefId());
                        intentG.putExtra("type", entity.getType());
                        startActivity(intentG);
                    }else if (entity.getType().equals("event")) {
                        Intent intentG = new Intent(context, EventHeadDetailActivity.class);
                        intentG.putExtra("id", entity.getRefId());
                        intentG.putExtra("type", entity.getType());
                        startActivity(intentG);
                    }  else if(entity.getType().equals("activity")) {
                        Intent intentG = new Intent(context, ActivityNoticeDetailActivity.class);
                        intentG.putExtra("id", entity.getRefId());
                        intentG.putExtra("type", entity.getType());
                        startActivity(intentG);
                    }else if (entity.getType().equals("achieve")) {
                        // Unlike the branches above, achievements are opened with the id extra
                        // alone and no type extra.
                        Intent intentA = new Intent(context, AchieveDetailActivity.class);
                        intentA.putExtra("id", entity.getRefId());
                        startActivity(intentA);
                    }else if (entity.getType().equals("day")) {
                        // Starts empty so the report still opens when extendInfo cannot be parsed:
                        // the exception is caught, logged and skipped.
                        String empName = "";
                        try {
                            // 日报
                            JSONObject jsonObject = new JSONObject(entity.getExtendInfo());
                            // optString returns an empty string when the key is absent, so {} also
                            // gives an empty name.
                            empName = jsonObject.optString("empName");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ProgressDetailActivity.launch(MyDynamicActivity.this, entity.getRefId(), empName, false, false);
                    }else if (entity.getType().equals("week")) {
                        // Same fallback as the daily report: a parse failure leaves the name empty
                        // and the screen still opens.
                        String empName = "";
                        try {
                            // 周报
                            JSONObject jsonObject = new JSONObject(entity.getExtendInfo());
                            empName = jsonObject.optString("empName");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        TaWeeklyReportActivity.launch(MyDynamicActivity.this, entity.getRefId(), empName, false);
                    }
                }
            }
        });
        return mMyDynamicAdapter;
    }

    @Override
    public MyDynamicPesent newP() {
        // Builds the presenter for this screen.
        return new MyDynamicPesent();
    }
}
