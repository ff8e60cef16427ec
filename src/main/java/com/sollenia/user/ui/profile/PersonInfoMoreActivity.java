/*
 * Shows an employee's full profile, for the id received as bundle_userId. The screen has personal
 * and job fields, then education, certificate and language sections that each preview only their
 * first entry or show an empty label. initData binds the views and then asks the presenter for the
 * data, and showUserInfo is the entry point that fills the fields and the three lists. click opens
 * the complete list for a section, passing the same employee id.
 */
package com.sollenia.user.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollenia.user.R;
import com.sollenia.user.adapter.ArcEduAdapter;
import com.sollenia.user.adapter.CredentialsAdapter;
import com.sollenia.user.adapter.LanguageAdapter;
import com.sollenia.user.po.CredentialsModel;
import com.sollenia.user.po.EduModel;
import com.sollenia.user.po.LanguageModel;
import com.sollenia.user.present.PersonInfoMorePresent;
import com.sollenia.user.vo.EmpAllInfoViewModel;

import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.ListUtils;

/**
 * 【个人信息】-个人信息全部内容
 */
public class PersonInfoMoreActivity extends ToolBarActivity<PersonInfoMorePresent> {

    /**
     * Every view field is null until initData looks it up.
     */
    TextView tv_name;
    TextView tv_nickname;
    TextView tv_phone;
    TextView tv_birth;
    TextView tv_hometown;
    TextView tv_orgName;
    TextView tv_postName;
    TextView tv_work_id;
    TextView tv_join_date;
    TextView tv_work_status;
    RecyclerView rv_edu;
    TextView no_edu;
    RelativeLayout rl_edu;
    RelativeLayout rl_language;
    RecyclerView rv_language;
    TextView no_language;
    RelativeLayout rl_credentials;
    TextView no_credentials;
    RecyclerView rv_credentials;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views are looked up after super.initData, and requestUserInfo is called only once every
        // field is bound, so a result can be shown at once.
        super.initData(savedInstanceState);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_birth = (TextView) findViewById(R.id.tv_birth);
        tv_hometown = (TextView) findViewById(R.id.tv_hometown);
        tv_orgName = (TextView) findViewById(R.id.tv_orgName);
        tv_postName = (TextView) findViewById(R.id.tv_postName);
        tv_work_id = (TextView) findViewById(R.id.tv_work_id);
        tv_join_date = (TextView) findViewById(R.id.tv_join_date);
        tv_work_status = (TextView) findViewById(R.id.tv_work_status);
        rv_edu = (RecyclerView) findViewById(R.id.rv_edu);
        no_edu = ((TextView) findViewById(R.id.no_edu));
        rl_edu = (RelativeLayout) findViewById(R.id.rl_edu);
        rl_language = (RelativeLayout) findViewById(R.id.rl_language);
        rv_language = (RecyclerView) findViewById(R.id.rv_language);
        no_language = (TextView) findViewById(R.id.no_language);
        rl_credentials = (RelativeLayout) findViewById(R.id.rl_credentials);
        no_credentials = (TextView) findViewById(R.id.no_credentials);
        rv_credentials = (RecyclerView) findViewById(R.id.rv_credentials);

        getP().requestUserInfo();
    }

    /**
     * Most text comes straight from the inner info model; birth and entry date go through the view
     * model's own methods instead.
     */
    public void showUserInfo(@NonNull EmpAllInfoViewModel infoViewModel) {
        tv_name.setText(infoViewModel.getInfoModel().getName());
        tv_nickname.setText(infoViewModel.getInfoModel().getNickname());
        tv_phone.setText(infoViewModel.getInfoModel().getMobile());
        tv_birth.setText(infoViewModel.formatBirth());
        tv_hometown.setText(infoViewModel.getInfoModel().getNativePlace());
        tv_orgName.setText(infoViewModel.getInfoModel().getOrgName());
        tv_postName.setText(infoViewModel.getInfoModel().getPostName());
        tv_work_id.setText(infoViewModel.getInfoModel().getNo());
        tv_join_date.setText(infoViewModel.getEntryDate());
        tv_work_status.setText(infoViewModel.getInfoModel().getTypeDesc());

        updateEduView(infoViewModel.getInfoModel().getEducationalList());
        updateCredentialsView(infoViewModel.getInfoModel().getCertificateList());
        updateLanguageView(infoViewModel.getInfoModel().getLanguageList());
    }

    /**
     * Creates a fresh layout manager and adapter on each call, so calling again replaces the rows
     * rather than adding to them. A null or empty list is passed through as is and shows the
     * no_edu label. Otherwise subList(0, 1) keeps only the first entry; for example, three records
     * show one row, and rl_edu leads to the full list.
     */
    public void updateEduView(List<EduModel> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_edu.setLayoutManager(layoutManager);
        ArcEduAdapter adapter = new ArcEduAdapter();
        rv_edu.setAdapter(adapter);
        adapter.replaceData(ListUtils.isEmpty(list) ? list : list.subList(0, 1));
        if (ListUtils.isEmpty(list)) {
            no_edu.setVisibility(View.VISIBLE);
            rv_edu.setVisibility(View.GONE);
        } else {
            no_edu.setVisibility(View.GONE);
            rv_edu.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Follows the same preview rule for certificates: at most the first entry is shown, otherwise
     * no_credentials appears.
     */
    public void updateCredentialsView(List<CredentialsModel> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_credentials.setLayoutManager(layoutManager);
        CredentialsAdapter adapter = new CredentialsAdapter();
        rv_credentials.setAdapter(adapter);
        adapter.replaceData(ListUtils.isEmpty(list) ? list : list.subList(0, 1));
        if (ListUtils.isEmpty(list)) {
            no_credentials.setVisibility(View.VISIBLE);
            rv_credentials.setVisibility(View.GONE);
        } else {
            no_credentials.setVisibility(View.GONE);
            rv_credentials.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same preview rule for languages: at most the first entry is shown, otherwise
     * no_language appears.
     */
    public void updateLanguageView(List<LanguageModel> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_language.setLayoutManager(layoutManager);
        LanguageAdapter adapter = new LanguageAdapter();
        rv_language.setAdapter(adapter);
        adapter.replaceData(ListUtils.isEmpty(list) ? list : list.subList(0, 1));
        if (ListUtils.isEmpty(list)) {
            no_language.setVisibility(View.VISIBLE);
            rv_language.setVisibility(View.GONE);
        } else {
            no_language.setVisibility(View.GONE);
            rv_language.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the three section rows to their full-list activities, each given the employee id as
     * bundle_userId; any other id does nothing.
     */
    public void click(View view) {
        int id = view.getId();
        Intent intent;
        String userId = getP().getEmpId();
        if (id == R.id.rl_edu) {
            intent = new Intent(context, AllEduActivity.class);
            intent.putExtra("bundle_userId", userId);
            startActivity(intent);
        } else if (id == R.id.rl_credentials) {
            intent = new Intent(context, AllCredentialsActivity.class);
            intent.putExtra("bundle_userId", userId);
            startActivity(intent);
        } else if (id == R.id.rl_language) {
            intent = new Intent(context, AllLanguageActivity.class);
            intent.putExtra("bundle_userId", userId);
            startActivity(intent);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_personal_infos_more;
    }

    /**
     * The employee id comes from bundle_userId, the extra that PersonInfoActivity's menu puts on
     * its intent.
     */
    @Override
    public PersonInfoMorePresent newP() {
        return new PersonInfoMorePresent(getIntent().getStringExtra("bundle_userId"));
    }
}
