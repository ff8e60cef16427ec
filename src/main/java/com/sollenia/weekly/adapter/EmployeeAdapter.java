/*
 * Binds employee rows in the same item layout as the followed-user picker, keyed by employee id
 * rather than account id. The name shows "我" when the employee id equals the current user id from
 * BaseApplication. The row whose id matches mEmployeeId gets a dot and a highlighted head
 * background.
 */
package com.sollenia.weekly.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.weekly.R;
import com.sollenia.weekly.service.po.EmployeeInfoEntity;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.utils.StringUtils;
import oa.library.widget.UserHeadView;

public class EmployeeAdapter extends BaseQuickAdapter<EmployeeInfoEntity, AutoBaseViewHolder> {

    private String mEmployeeId;

    public EmployeeAdapter() {
        super(R.layout.item_weekly_user);
    }

    /**
     * Every binding sets the dot and background in both cases so that recycled views never keep a
     * stale highlight.
     */
    @Override
    protected void convert(AutoBaseViewHolder helper, EmployeeInfoEntity attentionUserModel) {
        UserHeadView userHead = helper.getView(R.id.user_head);
        userHead.setHead(attentionUserModel.getName(), attentionUserModel.getAvatar());
        if (StringUtils.isEquals(BaseApplication.getInstance().getNowUserId(), attentionUserModel.getEmployeeId())) {
            helper.setText(R.id.user_name, "我");
        } else {
            helper.setText(R.id.user_name, attentionUserModel.getName());
        }

        if (StringUtils.isEquals(mEmployeeId, attentionUserModel.getEmployeeId())) {
            helper.setVisible(R.id.dot, true);
            userHead.setBackgroundResource(R.drawable.user_head_selector);
        } else {
            helper.setVisible(R.id.dot, false);
            userHead.setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * Only updates the field. Call a notify method afterward so visible rows pick up the new
     * selection.
     */
    public void setEmployeeId(String employeeId) {
        mEmployeeId = employeeId;
    }


}
