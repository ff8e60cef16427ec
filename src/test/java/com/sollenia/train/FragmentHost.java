package com.sollenia.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;

/** A plain screen that shows the fragment behind an ARouter path (extra "path"), as the shell's tabs do. */
public class FragmentHost extends AppCompatActivity {

    static Intent of(String path) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FragmentHost.class).putExtra("path", path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        Fragment fragment = (Fragment) ARouter.getInstance().build(getIntent().getStringExtra("path")).navigation(this);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
    }
}
