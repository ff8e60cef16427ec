/*
 * Shows one level of an organization tree in a ContactSubFragment, built from the org id, name,
 * path and mode passed in the launching intent. Tapping a sub-organization swaps in a fragment for
 * that org and adds the swap to the back stack, so Back returns to the parent level. The search
 * menu item opens ContactsSearchActivity with the same mode.
 */
package com.sollenia.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.sollenia.contacts.data.PathDto;
import com.sollenia.contacts.data.SortUserModel;
import com.sollenia.user.R;

import java.util.List;

import oa.library.base.ui.ToolBarActivity;

public class ContactsSubActivity extends ToolBarActivity implements ContactSubFragment.ContactSubFragmentItemClickListener {

    private String orgId;
    private String orgName;
    private int mode;
    private PathDto pathDto;
    /**
     * The extra keys written here are read back in initData, and the activity is started without a
     * request code.
     */
    public static void launch(Activity activity, String orgId, String orgName, int mode, PathDto pathDto,String title){
        Intent intent = new Intent(activity,ContactsSubActivity.class);
        intent.putExtra("bundle_orgId", orgId);
        intent.putExtra("bundle_orgName", orgName);
        intent.putExtra("bundle_mode", mode);
        intent.putExtra("bundle_pathDto", pathDto);
        intent.putExtra("bundle_title",title);
        activity.startActivity(intent);
    }

    @Override
    public boolean navigationOnBackPressed() {
        return true;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_contacts;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent =  getIntent();
        orgId = intent.getStringExtra("bundle_orgId");
        orgName = intent.getStringExtra("bundle_orgName");
        mode = intent.getIntExtra("bundle_mode", 0);
        pathDto= (PathDto) intent.getSerializableExtra("bundle_pathDto");
        String title = getIntent().getStringExtra("bundle_title");
        // The title is applied only when it is non-empty; otherwise the toolbar keeps its default.
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
        }
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            ContactSubFragment contactSubFragment=ContactSubFragment.newInstance(orgId,orgName,pathDto,mode);
            fragmentTransaction.replace(R.id.fl_content, contactSubFragment);
            fragmentTransaction.commit();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // Search is opened with startActivity, so its result codes are not delivered back to
            // this screen.
            ContactsSearchActivity.launch(context, mode);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void OnContactSubFragmentMemberItemClick(SortUserModel sortUserModel, boolean mIsSelected) {

    }

    @Override
    public void OnContactSubFragmentOrgItemCheckClick(List<SortUserModel> users, String id, String name, boolean isSelect) {

    }

    @Override
    public void OnContactSubFragmentOrgPageCheckClick(List<SortUserModel> users, List<String> idPaths, List<String> namePaths, boolean isSelect) {

    }

    @Override
    public void OnContactSubFragmentOrgItemClick(String id, String name, int mode, PathDto pathDto) {
        // Replaces the shown level with the tapped org, and addToBackStack lets Back pop to the
        // previous level instead of closing the activity.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ContactSubFragment contactSubFragment=ContactSubFragment.newInstance(id,name,pathDto, mode);
        fragmentTransaction.replace(R.id.fl_content, contactSubFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
