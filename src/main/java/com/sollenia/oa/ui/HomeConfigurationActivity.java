/*
 * Lets the user arrange home-screen configuration: a vertical module list reordered by long-press
 * drag, and a five-column grid of shown message items that can be removed or added back from a
 * selection screen. initData wires both lists and asks the presenter for the configuration, which
 * comes back through showConfigInfo. The shown and hidden item lists are fields shared by the
 * adapters' callbacks and the result handler. Each change (drag end, delete, returned selection,
 * explicit save) calls saveConfig, which joins the modules, grid items and hidden items into one
 * list for the presenter.
 */
package com.sollenia.oa.ui;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.sollenia.oa.R;
import com.sollenia.oa.adapter.HomeConfigurationAdapter;
import com.sollenia.oa.adapter.HomeConfigurationItemAdapter;
import com.sollenia.oa.persent.HomeConfigurationPresent;
import com.sollenia.oa.po.HomeConfigurationInfoModel;
import com.sollenia.oa.view.OnRecyclerItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;

public class HomeConfigurationActivity extends ToolBarActivity<HomeConfigurationPresent> implements HomeConfigurationItemAdapter.OnItemClickListener, HomeConfigurationAdapter.OnItemClickListener {

    RecyclerView home_recycler_view_list;

    RecyclerView homeRecyclerView;
    HomeConfigurationAdapter homeConfigurationAdapter;
    HomeConfigurationItemAdapter homeConfigurationItemAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Replaced by the presenter's module list in showConfigInfo; drag moves reorder it in place
     * with adjacent swaps.
     */
    List<HomeConfigurationInfoModel> moduleList = new ArrayList<>();
    /**
     * Every message item as delivered by the presenter; only its size is used afterwards, as the
     * grid's total count.
     */
    List<HomeConfigurationInfoModel> msgAllList = new ArrayList<>();
    /**
     * Grid contents: items whose isOpen is not "false", followed by one empty placeholder model
     * that is kept last.
     */
    List<HomeConfigurationInfoModel> msgShowList = new ArrayList<>();
    /**
     * Hidden items (isOpen "false"); sent to the selection screen and saved together with the
     * visible items.
     */
    List<HomeConfigurationInfoModel> msgSelectList = new ArrayList<>();

    /**
     * Request code for the selection screen, matched in onActivityResult.
     */
    public static final int CONFIGUR_MORE = 100;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        homeRecyclerView = (RecyclerView) findViewById(R.id.home_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        homeRecyclerView.setLayoutManager(manager);
        homeConfigurationAdapter = new HomeConfigurationAdapter();
        homeRecyclerView.setAdapter(homeConfigurationAdapter);
        homeConfigurationAdapter.bindToRecyclerView(homeRecyclerView);
        homeConfigurationAdapter.setOnItemClickListener(this);

        home_recycler_view_list = (RecyclerView) findViewById(R.id.home_recycler_view_list);
        homeConfigurationItemAdapter = new HomeConfigurationItemAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        home_recycler_view_list.setLayoutManager(gridLayoutManager);
        home_recycler_view_list.setAdapter(homeConfigurationItemAdapter);
        homeConfigurationItemAdapter.bindToRecyclerView(home_recycler_view_list);
        homeConfigurationItemAdapter.setOnItemClickListener(this);

        // The configuration arrives later through showConfigInfo; drag support is attached right
        // away, independent of it.
        getP().getConfigInfo();
        homeConfigurationMove();
    }

    //处理数据显示
    public void showConfigInfo(List<HomeConfigurationInfoModel> modules, List<HomeConfigurationInfoModel> msgList) {
        this.moduleList = modules;
        this.msgAllList = msgList;
        homeConfigurationAdapter.setNewData(modules);
        // Any isOpen other than exactly "false" counts as shown; a null isOpen would throw
        // NullPointerException here. Both lists are appended to, not cleared.
        for (int i = 0; i < msgList.size(); i++) {
            if (!msgList.get(i).getIsOpen().equals("false")) {
                msgShowList.add(msgList.get(i));
            } else {
                msgSelectList.add(msgList.get(i));
            }
        }

        // Blank model added after the real items; onActivityResult inserts at size() - 1 so new
        // items land before it and it stays last.
        HomeConfigurationInfoModel model = new HomeConfigurationInfoModel();
        msgShowList.add(model);
        homeConfigurationItemAdapter.setTotalSize(msgAllList.size());
        homeConfigurationItemAdapter.setNewData(msgShowList);

    }

    /*
    *长按item即可拖动
    * */
    private void homeConfigurationMove() {
        // Drag is started by hand on long press, because isLongPressDragEnabled returns false; a
        // 70 ms vibration confirms it.
        homeRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(homeRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // 开始拖动
                mItemTouchHelper.startDrag(vh);

                Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }
        });
        // 初始化拖动相关
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                // 手动控制拖拽
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The grid branch allows four directions, the list branch only up and down; swipe
                // flags are 0, so swiping never fires. This helper is attached to the
                // LinearLayoutManager list, so only up/down applies.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // 得到拖动ViewHolder的position
                int fromPosition = viewHolder.getAdapterPosition();
                // 得到目标ViewHolder的position
                int toPosition = target.getAdapterPosition();
                // Adjacent swaps shift the dragged item one slot at a time, e.g. from 1 to 4 swaps
                // (1,2), (2,3), (3,4): the item ends at 4 and the old 2..4 move up one. Returning
                // true accepts each step.
                if (fromPosition < toPosition) {
                    // 分别把中间所有的item的位置重新交换
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(moduleList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(moduleList, i, i - 1);
                    }
                }
                homeConfigurationAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Any non-idle state tints the row grey; clearView sets it back to white.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // 我们只在拖动状态下修改背景色
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // clearView runs when the drag finishes, so the new order is saved once per drag
                // rather than on every onMove step.
                saveConfig();
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.WHITE);
            }
        });
        mItemTouchHelper.attachToRecyclerView(homeRecyclerView);
    }


    /*
    * 保存设置
    * */
    @Override
    public void onSaveSet() {
        saveConfig();
    }

    /*
    * 删除
    * */
    @Override
    public void onDelectItemClick(int position) {
        // This new instance is overwritten on the next line; the item at position is marked
        // "false" and moved from the shown list to the hidden list.
        HomeConfigurationInfoModel model = new HomeConfigurationInfoModel();

        model = msgShowList.get(position);
        model.setIsOpen("false");
        msgSelectList.add(model);
        msgShowList.remove(position);
        homeConfigurationItemAdapter.setTotalSize(msgAllList.size());
        homeConfigurationItemAdapter.notifyDataSetChanged();
        // Posting to a Handler made on this callback's thread runs saveConfig after the current
        // callback and the notifyDataSetChanged call have returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                saveConfig();
            }
        });
    }

    /**
     * 保存配置
     */
    private void saveConfig() {
        // Saved order is module list, then grid items, then hidden items; the null checks let it
        // run before initData creates the adapters.
        ArrayList<HomeConfigurationInfoModel> list = new ArrayList<>();
        List<HomeConfigurationInfoModel> modules = new ArrayList<>();
        List<HomeConfigurationInfoModel> gridItems = new ArrayList<>();
        if (homeConfigurationAdapter != null) {
            modules = homeConfigurationAdapter.getInfoDatas();
            for (int i = 0; i < modules.size(); i++) {
                list.add(modules.get(i));
            }
        }
        if (homeConfigurationItemAdapter != null) {
            gridItems = homeConfigurationItemAdapter.getInfoDatas();
            for (int i = 0; i < gridItems.size(); i++) {
                list.add(gridItems.get(i));
            }
        }
        if (msgSelectList != null) {
            for (int i = 0; i < msgSelectList.size(); i++) {
                list.add(msgSelectList.get(i));
            }
        }
        getP().saveConfig(list);
    }

    //添加配置
    @Override
    public void onAddConfigurationClick() {
        Intent intent = new Intent(HomeConfigurationActivity.this, SelectConfigureInfoActivity.class);
        Bundle bundles = new Bundle();
        // The hidden list is sent as Serializable; it is an ArrayList, so the cast holds.
        bundles.putSerializable("model", (Serializable) msgSelectList);
        intent.putExtras(bundles);
        startActivityForResult(intent, CONFIGUR_MORE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only items returned with isOpen other than "false" are added, each before the
        // placeholder, and any hidden item with the same moduleName is dropped from msgSelectList.
        if (resultCode == RESULT_OK && requestCode == CONFIGUR_MORE) {
            ArrayList<HomeConfigurationInfoModel> list = new ArrayList<>();
            list = (ArrayList<HomeConfigurationInfoModel>) data.getSerializableExtra("model");
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getIsOpen().equals("false")) {
                    msgShowList.add(msgShowList.size() - 1, list.get(i));

                    for (int j = 0; j < msgSelectList.size(); j++) {
                        if (msgSelectList.get(j).getModuleName().equals(list.get(i).getModuleName())) {
                            msgSelectList.remove(j);
                        }
                    }
                }
            }

            homeConfigurationItemAdapter.notifyDataSetChanged();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    saveConfig();
                 }
            });
        }
    }

    @Override
    public HomeConfigurationPresent newP() {
        return new HomeConfigurationPresent();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_home_configuration;
    }
}
