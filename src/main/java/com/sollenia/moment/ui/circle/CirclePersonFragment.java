/*
 * Shows one person's circle posts under a profile header. newP picks account, user and company ids
 * from the fragment arguments, or from the logged-in user when there are none, and hands them to
 * CirclePersonPresent; showEmployeeInfoView fills the header. Item taps open a detail screen
 * chosen by type, all with DETAIL_REQUEST_CODE, and onActivityResult applies the deletion or
 * update returned. Publishing from the header's camera button, or a publish event, reloads the
 * list.
 */
package com.sollenia.moment.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.contacts.db.entity.EmployeeEntity;
import com.sollenia.moment.R;
import com.sollenia.moment.adapter.CirclePersonAdapter;
import com.sollenia.moment.net.PublishEvent;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.present.CirclePersonPresent;
import com.sollenia.moment.ui.event.ActivityNoticeDetailActivity;
import com.sollenia.moment.ui.event.EventHeadDetailActivity;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ListFragment;
import oa.library.glide.ImageUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtils;
import oa.library.view.EmptyView;
import oa.library.widget.UserHeadView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.Years;

public class CirclePersonFragment extends ListFragment<CircleInfoModel, CirclePersonPresent> {
    /**
     * 发布一条瞬间
     */
    private static final int POST_MOMENT_REQUEST_CODE = 2000;
    /**
     * 查看详情
     */
    private static final int DETAIL_REQUEST_CODE = 2001;
    /**
     * Built in getBaseAdapter; header lookups, item lookups on tap and result updates all go
     * through it.
     */
    private CirclePersonAdapter mCirclePersonAdapter;


    /**
     * The bundle becomes the arguments that newP reads "bundle_accountId", "bundle_userId" and
     * "bundle_companyId" from.
     */
    public static CirclePersonFragment newInstance(Bundle args) {
        CirclePersonFragment fragment = new CirclePersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mOutsideLayout.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Taps are caught by a touch listener on the RecyclerView, and the position is passed to
        // the adapter's getItem.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CircleInfoModel item = mCirclePersonAdapter.getItem(position);
                // An empty or null type opens CircleDetailActivity with the whole model and type
                // "circle". "activity" and "msg" open ActivityNoticeDetailActivity, while "event"
                // and "notice" open EventHeadDetailActivity, each with id, type and isComment
                // false. Any other type does nothing.
                if(TextUtils.isEmpty(item.getType())){
                    Intent intent = new Intent(context, CircleDetailActivity.class);
                    intent.putExtra("model", item);
                    intent.putExtra("type","circle");
                    startActivityForResult(intent, DETAIL_REQUEST_CODE);
                }else if(item.getType().equals("activity")){
                    Intent intent = new Intent(context, ActivityNoticeDetailActivity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("type",item.getType());
                    intent.putExtra("isComment",false);
                    startActivityForResult(intent, DETAIL_REQUEST_CODE);
                }else if(item.getType().equals("msg")){
                    Intent intent = new Intent(context, ActivityNoticeDetailActivity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("type",item.getType());
                    intent.putExtra("isComment",false);
                    startActivityForResult(intent, DETAIL_REQUEST_CODE);
                }else if(item.getType().equals("event")){
                    Intent intent = new Intent(context, EventHeadDetailActivity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("type",item.getType());
                    intent.putExtra("isComment",false);
                    startActivityForResult(intent, DETAIL_REQUEST_CODE);
                }else if(item.getType().equals("notice")){
                    Intent intent = new Intent(context, EventHeadDetailActivity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("type",item.getType());
                    intent.putExtra("isComment",false);
                    startActivityForResult(intent, DETAIL_REQUEST_CODE);
                }
            }
        });

    }

    public void showEmployeeInfoView(EmployeeEntity employee) {
        // Does nothing until the adapter and its header exist; a null employee leaves the profile
        // fields as they are, but the today row is still shown or hidden.
        if (mCirclePersonAdapter != null && mCirclePersonAdapter.getHeaderLayout() != null) {
            View headerView = mCirclePersonAdapter.getHeaderLayout();
            ImageView backdropView = (ImageView) headerView.findViewById(R.id.backdrop);
            UserHeadView avatarView = (UserHeadView) headerView.findViewById(R.id.tv_avatar);
            TextView nameView = (TextView) headerView.findViewById(R.id.user_name);
            ImageView genderView = (ImageView) headerView.findViewById(R.id.imv_gender);
            TextView workYearsView = (TextView) headerView.findViewById(R.id.tv_work_year);
            TextView orgView = (TextView) headerView.findViewById(R.id.tv_org);
            TextView postionView = (TextView) headerView.findViewById(R.id.tv_postion);
            LinearLayout toadyView = (LinearLayout) headerView.findViewById(R.id.today_ll);

            if (employee != null) {

                String avatar = employee.getAvatar();
                ImageUtils.bindViewUrlBlur(avatar, R.drawable.default_img_person, backdropView);
                avatarView.setDefaultHead(employee.getName(), avatar, 36f);
                nameView.setText(employee.getName());

                // The male icon is the default; only an exact "female" sex value switches it.
                int gender = R.drawable.ic_person_male;
                if ("female".equals(employee.getSex())) {
                    gender = R.drawable.ic_person_female;
                }

                genderView.setImageResource(gender);

                // Work years are the whole years from entry date to now, so an entry two years and
                // eleven months ago gives 2; an entry date in the future gives 0.
                DateTime entrantDate = new DateTime(employee.getEntrantDate());
                DateTime currentDate = DateTime.now();
                int workYears = 0;
                if (!entrantDate.isAfter(currentDate)) {
                    workYears = Years.yearsBetween(entrantDate, currentDate).getYears();
                }

                workYearsView.setText("司龄" + workYears + "年");
                orgView.setText(employee.getOrgName());
                postionView.setText(employee.getPostName());

            }
            // The today row is shown only when the page's account matches the logged-in account,
            // that is, on one's own page.
            if (StringUtils.isEquals(getP().getAccountId(),BaseApplication.getInstance().getAccountId())){
                toadyView.setVisibility(View.VISIBLE);
            }else{
                toadyView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public BaseQuickAdapter<CircleInfoModel, AutoBaseViewHolder> getBaseAdapter() {
        mCirclePersonAdapter = new CirclePersonAdapter();

        View headView = LayoutInflater.from(getContext()).inflate(R.layout.view_circle_person_head, null);
        // Publishing from here waits for a result; RESULT_OK with POST_MOMENT_REQUEST_CODE reloads
        // the list in onActivityResult.
        headView.findViewById(R.id.camera_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CirclePublishActivity.class);
                startActivityForResult(intent, POST_MOMENT_REQUEST_CODE);
            }
        });
        mCirclePersonAdapter.addHeaderView(headView);

        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.img_not_found_data_2);
        emptyView.setMessage("分享工作圈动态，记录每一个成长");
        // The empty view gets a fixed height of 160dp, converted to pixels.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(context, 160f)));
        mCirclePersonAdapter.setEmptyView(emptyView);

        // 空状态时仍显示头部，不显示尾部
        mCirclePersonAdapter.setHeaderFooterEmpty(true, false);

        return mCirclePersonAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // After a publish, the whole list is reloaded. After a detail screen, "delete" defaults to
        // false, and a missing "model" means nothing is changed.
        if (requestCode == POST_MOMENT_REQUEST_CODE) {
            getP().refresh();
        } else if (requestCode == DETAIL_REQUEST_CODE) {
            boolean isDelete = data.getBooleanExtra("delete", false);
            CircleInfoModel model = (CircleInfoModel) data.getSerializableExtra("model");
            if (model != null) {
                if (isDelete) {
                    mCirclePersonAdapter.removeData(model.getId());
                } else {
                    mCirclePersonAdapter.createOrUpdateData(model);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(PublishEvent event) {
        // Runs on the main thread; only the PUBLISH_CIRCLE_SUCCESS tag, compared by ordinal,
        // reloads, and only once isInitReady is set.
        if (event.getTag() == PublishEvent.Event.PUBLISH_CIRCLE_SUCCESS.ordinal()) {
            if (isInitReady) {
                refresh();
            }
        }
    }


    @Override
    public CirclePersonPresent newP() {
        String accountId = BaseApplication.getInstance().getAccountId();
        String userId = BaseApplication.getInstance().getNowUserId();
        String companyId = BaseApplication.getInstance().getNowUserCompanyId();

        // If any arguments bundle is present, it overrides all three ids; a key missing from it
        // yields null, for example no "bundle_userId" means a null userId.
        if (getArguments() != null) {
            accountId = getArguments().getString("bundle_accountId");
            userId = getArguments().getString("bundle_userId");
            companyId = getArguments().getString("bundle_companyId");
        }
        return new CirclePersonPresent(accountId,userId,companyId);
    }

    public void refresh() {
        getP().refresh();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean useXStateEmptyView() {
        return false;
    }

    @Override
    public boolean useXStateErrorView() {
        return false;
    }

    /**
     * Called by the host activity after a toolbar double tap; position 0 is the profile header.
     */
    public void scrollToListViewTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }
}
