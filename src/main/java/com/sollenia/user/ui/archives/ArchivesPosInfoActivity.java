/*
 * Shows one of three field lists from an employee's archive: position, basic or relation. The list
 * is chosen by the bundle_type extra that ArchivesCenterActivity sets. onCreate stores the type,
 * and initData binds the views, sets the header icon and title for that type, and asks the
 * presenter to query. showUserInfo then takes the matching list from the view model and binds it
 * to the recycler view. Errors show the message view, and tapping it repeats the query.
 */
package com.sollenia.user.ui.archives;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenia.user.R;
import com.sollenia.user.adapter.ItemEmpInfoAdapter;
import com.sollenia.user.present.ArchivesPosInfoPresent;
import com.sollenia.user.vo.EmpAllInfoViewModel;

import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.net.NetError;
import oa.library.view.CustomXStateController;

public class ArchivesPosInfoActivity extends ToolBarActivity<ArchivesPosInfoPresent> {
    ImageView mHeadView;
    TextView mtvHead;
    /**
     * These values must equal the bundle_type strings that ArchivesCenterActivity sends.
     */
    public static final String TYPE_POSITION = "position";
    public static final String TYPE_BASIC = "basic";
    public static final String TYPE_RELATION = "relation";
    private String type;
    CustomXStateController mXStateController;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // type has to be known before super.onCreate runs initData
        type = getIntent().getStringExtra("bundle_type");
        super.onCreate(savedInstanceState);
    }

    /**
     * The header views are part of the activity layout here, unlike the list screens, which
     * inflate their own header. A type that matches no constant leaves the icon, header text and
     * title at their layout defaults.
     */
    public void findIds() {
        mXStateController = (CustomXStateController) this.findViewById(R.id.xStateController);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        mHeadView = (ImageView) findViewById(R.id.tv_icon);
        mtvHead = (TextView) findViewById(R.id.tv_head);
        if (TYPE_POSITION.equals(type)) {
            mHeadView.setImageResource(R.drawable.ic_archives_position);
            mtvHead.setText(getString(R.string.label_arc_position));
            setTitle(getString(R.string.label_arc_position));
        } else if (TYPE_BASIC.equals(type)) {
            mHeadView.setImageResource(R.drawable.ic_archives_info);
            mtvHead.setText(getString(R.string.label_arc_base));
            setTitle(getString(R.string.label_arc_base));
        } else if (TYPE_RELATION.equals(type)) {
            mHeadView.setImageResource(R.drawable.ic_archives_relation);
            mtvHead.setText(getString(R.string.label_arc_relation));
            setTitle(getString(R.string.label_arc_relation));
        }
    }

    /**
     * findIds has to run first, because both the retry listener and the first loading call use
     * mXStateController. Each query, first or retry, shows the loading view before it starts.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        findIds();
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXStateController.showLoadingView();
                getP().queryCompanyCustomAttr();
            }
        });
        mXStateController.showLoadingView();
        getP().queryCompanyCustomAttr();
    }

    /**
     * A new layout manager and a new adapter are set on each call, so a retry replaces the earlier
     * list instead of adding to it. For an unknown type, mdata stays null and is passed to the
     * adapter as is.
     */
    public void showUserInfo(@NonNull EmpAllInfoViewModel empInfo) {
        mXStateController.showContentView();
        List mdata = null;
        if (TYPE_POSITION.equals(type)) {
            mdata = empInfo.getPositionInfoList();
        } else if (TYPE_BASIC.equals(type)) {
            mdata = empInfo.getBasicInfoList();
        } else if (TYPE_RELATION.equals(type)) {
            mdata = empInfo.getRelationInfoList();
        }
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(manager);
        ItemEmpInfoAdapter adapter = new ItemEmpInfoAdapter(mdata);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Unlike ArchivesCenterActivity, this screen does not single out network errors; every failure
     * shows the API message view.
     */
    @Override
    public void showError(NetError e) {
        mXStateController.showErrorView(e.getApiErrorMessage());
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.act_archives_post_info;
    }

    @Override
    public ArchivesPosInfoPresent newP() {
        return new ArchivesPosInfoPresent(getIntent().getStringExtra("bundle_userId"), getIntent().getStringExtra("bundle_companyId"));
    }
}
