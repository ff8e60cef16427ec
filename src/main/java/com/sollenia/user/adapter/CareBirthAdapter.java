package com.sollenia.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.po.EmpBaseInfoModel;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.StringUtils;
import oa.library.widget.UserHeadView;

/**
 * Lists employees with avatar and name, plus one date line whose content depends on a mode flag:
 * the birthday in mode 0, seniority with entry date in mode 1.
 */
public class CareBirthAdapter extends BaseQuickAdapter<EmpBaseInfoModel, AutoBaseViewHolder> {

    private int careBirthState = 0;

    public CareBirthAdapter() {
        super(R.layout.item_birth_person);
    }

    public CareBirthAdapter(List<EmpBaseInfoModel> list) {
        super(R.layout.item_birth_person, list);
    }


    @Override
    protected void convert(AutoBaseViewHolder helper, EmpBaseInfoModel item) {
        UserHeadView head = helper.getView(R.id.user_head);
        head.setHead(item.getName(), item.getAvatar());
        helper.setText(R.id.tv_name, item.getName());
        if (careBirthState == 0) {
            String birthday = item.getBirthday();
            // The birthday arrives as a string of epoch milliseconds; a non-numeric value clears
            // the date text, and a date falling today shows the word for today instead of MM-dd.
            if (StringUtils.isLong(birthday)) {
                long time = Long.parseLong(birthday);
                if (JodaTimeUtils.isToday(time)) {
                    helper.setText(R.id.birth_time, "今天");
                } else {
                    helper.setText(R.id.birth_time, JodaTimeUtils.formatMillsecondsTime(time, "MM-dd"));
                }
            } else {
                helper.setText(R.id.birth_time, null);
            }
        } else if (careBirthState == 1) {
            // Joins the model's seniority text and the entry date with a dot, so an entry date of
            // March 5 ends the line with ·03-05.
            helper.setText(R.id.birth_time, item.formatSiLing() + "·"+JodaTimeUtils.formatMillsecondsTime(item.getEntryDate(), "MM-dd"));
        }

    }


    /**
     * Changing the mode does not rebind rows already shown, so notify the adapter afterwards.
     */
    public void setCareBirthState(int careBirthState) {
        this.careBirthState = careBirthState;
    }
}
