package com.sollenia.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.sollenia.user.ui.care.CarePersonFragment;

/** Holds the care tabs as the home screen's module pager does (oa's ToolCenterFragment, key "care"). */
public class CareTabsHost extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.custom);
        setContentView(content);
        getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new CarePersonFragment()).commitNow();
    }
}
