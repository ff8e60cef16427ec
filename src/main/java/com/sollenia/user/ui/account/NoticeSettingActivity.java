/*
 * Shows five notification switches and writes each toggle back through the presenter. Every switch
 * starts selected, then getUserAppSetup loads the stored setup and updateView sets each switch
 * from its model field, where 1 means on. Clicks are ignored until that model has arrived. After
 * that, a click sends the switch's setting key with the inverse of the model's current value. The
 * views only change when updateView is called again.
 */
package com.sollenia.user.ui.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.sollenia.user.R;
import com.sollenia.user.po.AppSetupModel;
import com.sollenia.user.present.NoticeSettingPresent;

import oa.library.base.ui.ToolBarActivity;

/**
 * 消息通知设置
 */
public class NoticeSettingActivity extends ToolBarActivity<NoticeSettingPresent> implements View.OnClickListener {

    private View cb_new_switch;     // 新消息通知开关
    private View cb_msg_voice;      // 声音开关
    private View cb_msg_shark;      // 震动开关
    private View cb_msg_show_content;  // 通知是否显示内容开关
    private View cb_rl_voice;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        cb_new_switch = findViewById(R.id.cb_new_switch);
        cb_msg_voice = findViewById(R.id.cb_msg_voice);
        cb_msg_shark = findViewById(R.id.cb_msg_shark);
        cb_msg_show_content = findViewById(R.id.cb_msg_show_content);
        cb_rl_voice = findViewById(R.id.cb_rl_voice);

        // 默认全部是选中的
        cb_new_switch.setSelected(true);
        cb_msg_voice.setSelected(true);
        cb_msg_shark.setSelected(true);
        cb_msg_show_content.setSelected(true);
        cb_rl_voice.setSelected(true);

        cb_new_switch.setOnClickListener(this);
        cb_msg_voice.setOnClickListener(this);
        cb_msg_shark.setOnClickListener(this);
        cb_msg_show_content.setOnClickListener(this);
        cb_rl_voice.setOnClickListener(this);

        // Clicks made before this request delivers a model are dropped by onClick's null check.
        getP().getUserAppSetup();
    }

    /**
     * Holds the last setup given to updateView. onClick reads the setup id and current values from
     * here, not from the views' selected state.
     */
    private AppSetupModel mAppSetupModel;

    /**
     * update view by {@link AppSetupModel} if success.
     *
     * @param appSetupModel
     */
    public void updateView(@NonNull AppSetupModel appSetupModel) {
        mAppSetupModel = appSetupModel;
        cb_new_switch.setSelected(appSetupModel.getNotify() == 1);
        cb_msg_voice.setSelected(appSetupModel.getVoice() == 1);
        cb_msg_shark.setSelected(appSetupModel.getVibrate() == 1);
        cb_msg_show_content.setSelected(appSetupModel.getShowDetail() == 1);
        cb_rl_voice.setSelected(appSetupModel.getCalendarNotify() == 1);
    }

    @Override
    public void onClick(View v) {
        int valueType = v.getId();
        // With no setup loaded there is no id or current value to invert, so the click does
        // nothing.
        if (mAppSetupModel == null) {
            return;
        }

        String setupId = mAppSetupModel.getId();
        String valueKey = null;
        boolean isOpen = true;
        if (valueType == R.id.cb_new_switch) {
            valueKey = "notify";
            // Each branch inverts the stored value: 1 sends 0, and any other value sends 1 (for
            // example, 0 becomes 1).
            isOpen = mAppSetupModel.getNotify() == 1 ? false : true;
        } else if (valueType == R.id.cb_msg_voice) {
            valueKey = "voice";
            isOpen = mAppSetupModel.getVoice() == 1 ? false : true;
        } else if (valueType == R.id.cb_msg_shark) {
            valueKey = "vibrate";
            isOpen = mAppSetupModel.getVibrate() == 1 ? false : true;
        } else if (valueType == R.id.cb_msg_show_content) {
            valueKey = "showDetail";
            isOpen = mAppSetupModel.getShowDetail() == 1 ? false : true;
        } else if (valueType == R.id.cb_rl_voice) {
            valueKey = "calendarNotify";
            isOpen = mAppSetupModel.getCalendarNotify() == 1 ? false : true;
        }

        // The clicked view is not flipped here. Its selected state and mAppSetupModel stay
        // unchanged until updateView runs again.
        getP().updateSwitchSetMsg(setupId, valueKey, isOpen ? 1 : 0);

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_msg_remind;
    }

    @Override
    public NoticeSettingPresent newP() {
        return new NoticeSettingPresent();
    }


}
