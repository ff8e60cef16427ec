/*
 * Hosts the frequent-contacts list in a toolbar screen reached through an ARouter path and titled
 * with the current company name. initData puts a ContactsFrequentFragment into fl_content; a
 * header-row tap opens ContactsSubActivity for that organisation, and both selection callbacks
 * have empty bodies.
 */
package com.sollenia.contacts.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.contacts.data.PathDto;
import com.sollenia.contacts.data.SortUserModel;
import com.sollenia.user.R;

import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.ToolBarActivity;

@Route(path = "/contacts/contactsPersonPage")
public class ContactsFrequentActivity extends ToolBarActivity
        implements ContactsFrequentFragment.FrequentContactFragmentItemClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setTitle(BaseApplication.getInstance().getCompanyName());

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        ContactsFrequentFragment contactsPersonFragment = ContactsFrequentFragment.newInstance(0, false);
        fragmentTransaction.replace(R.id.fl_content, contactsPersonFragment);
        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // accepting that it may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_contacts;
    }


    @Override
    public void OnFrequentContactHeaderItemClick(String orgId, String orgName, int mode, PathDto pathDto, String title) {
        // All values, including the title, pass through unchanged to the next level.
        ContactsSubActivity.launch(this, orgId, orgName, mode, pathDto, title);
    }

    @Override
    public void OnContactSubFragmentOrgItemCheckClick(List<SortUserModel> viewModels, String orgId, String orgName, boolean checked) {
        //请勿删除，用于覆盖父类接口
    }

    @Override
    public void OnFrequentContactMemberItemClick(SortUserModel sortUserModel, boolean checked) {
        //请勿删除，用于覆盖父类接口
    }

    /**
     * This screen has no presenter.
     */
    @Override
    public Object newP() {
        return null;
    }
}
