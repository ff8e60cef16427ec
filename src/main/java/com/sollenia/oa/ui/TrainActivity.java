package com.sollenia.oa.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollenia.oa.R;

import oa.library.base.ui.ToolBarActivity;

public class TrainActivity extends ToolBarActivity {

    Fragment trainHomeFragment;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, TrainActivity.class));
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The route result is cast directly to Fragment, so "/train/home" must resolve to a
        // Fragment.
        trainHomeFragment = (Fragment) ARouter.getInstance().build("/train/home").navigation(context);
        fragmentTransaction.replace(R.id.container,trainHomeFragment);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved.
        // A replace done that late may not be restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_moment_publish, menu);
        // The publish menu resource is reused, and its publish item is retitled to open "my study"
        // instead.
        menu.findItem(R.id.action_publish).setTitle("我的学习");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_publish) {
            // Returning true consumes the click. Every other item goes to the superclass.
            ARouter.getInstance().build("/train/myStudy").navigation(context);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_train;
    }

    @Override
    public Object newP() {
        return null;
    }
}
