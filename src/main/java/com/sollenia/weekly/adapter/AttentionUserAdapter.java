/*
 * Binds followed-user rows in a horizontal picker with BaseQuickAdapter. Each row shows an avatar
 * and a name, and the name reads "我" when the account is the logged-in user. One account id can be
 * marked as selected, which shows a dot and a highlighted head background. Changing the selection
 * does not redraw rows by itself. The caller must notify the adapter afterward.
 */
package com.sollenia.weekly.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.weekly.R;
import com.sollenia.weekly.po.AttentionUserModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.utils.StringUtils;
import oa.library.widget.UserHeadView;

public class AttentionUserAdapter extends BaseQuickAdapter<AttentionUserModel, AutoBaseViewHolder> {

    private String mSelectUserId;

    public AttentionUserAdapter() {
        super(R.layout.item_weekly_user);
    }

    /**
     * Both branches set the dot and the background explicitly, because row views are recycled and
     * would otherwise keep the state from a previous item.
     */
    @Override
    protected void convert(AutoBaseViewHolder helper, AttentionUserModel attentionUserModel) {
        UserHeadView userHead = helper.getView(R.id.user_head);
        userHead.setHead(attentionUserModel.getAttentionName(), attentionUserModel.getAttentionAvatar());
        if (StringUtils.isEquals(BaseApplication.getInstance().getNowUserId(), attentionUserModel.getAttentionAccId())) {
            helper.setText(R.id.user_name, "我");
        } else {
            helper.setText(R.id.user_name, attentionUserModel.getAttentionName());
        }

        if (StringUtils.isEquals(mSelectUserId, attentionUserModel.getAttentionAccId())) {
            helper.setVisible(R.id.dot, true);
            userHead.setBackgroundResource(R.drawable.user_head_selector);
        } else {
            helper.setVisible(R.id.dot, false);
            userHead.setBackgroundResource(android.R.color.transparent);
        }
    }

    public String getSelectUserId() {
        return mSelectUserId;
    }

    /**
     * Stores the id only. Rows already on screen keep their old highlight until the adapter is
     * refreshed.
     */
    public void setSelectUserId(String selectUserId) {
        mSelectUserId = selectUserId;
    }

}
