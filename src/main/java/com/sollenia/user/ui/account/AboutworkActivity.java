/*
 * Fills an about screen once the base activity calls initData. It looks up the icon and four text
 * views, then writes the installed version name, a web address, a phone number and a fixed update
 * date, all built from string resources. There is no presenter, so newP returns null.
 */
package com.sollenia.user.ui.account;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenia.user.R;

import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.PackageUtils;

public class AboutworkActivity extends ToolBarActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.act_about_work;
    }

    @Override
    public Object newP() {
        return null;
    }

    public void initData(Bundle savedInstanceState) {

        super.initData(savedInstanceState);
        imgIcon = (ImageView) findViewById(R.id.img_icon);
        tv_vision = (TextView) findViewById(R.id.tv_vision);
        tv_web = (TextView) findViewById(R.id.tv_web);
        tv_update_date = (TextView) findViewById(R.id.tv_update_date);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // The version text fills the resource template with the version name that PackageUtils
        // reads from this package at runtime, so it follows the built app without edits here.
        tv_vision.setText(getString(R.string.version_tips, PackageUtils.getAppVersionName(this)));
        tv_web.setText(getString(R.string.company_web));
        tv_phone.setText(getString(R.string.company_phone));
        tv_update_date.setText(getString(R.string.version_update_time, "20190809"));


    }

    ImageView imgIcon;
    private TextView tv_vision;
    private TextView tv_web;
    private TextView tv_update_date;
    private TextView tv_phone;
}
