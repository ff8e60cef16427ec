/*
 * An activity that shows one fragment, whose class and arguments are named in its intent. of()
 * builds that intent from the class name and the argument bundle. onCreate instantiates the
 * fragment by reflection through its no-argument constructor and commits it at once, so its views
 * exist when onCreate returns.
 */
package com.sollenia.moment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

/**
 * A bare screen that shows one fragment, as the home page shows its module tabs (the moment,
 * achievement and event tabs are fragments).
 */
public class FragmentHost extends AppCompatActivity {

    public static Intent of(Context context, Class<? extends Fragment> fragment, Bundle args) {
        return new Intent(context, FragmentHost.class).putExtra("fragment", fragment.getName()).putExtra("args", args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, because AppCompatActivity needs an AppCompat
        // theme in place when it builds its window.
        setTheme(com.sollenia.oa.R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        // replace() needs a container id inside the content view; android.R.id.custom serves as
        // that id.
        frame.setId(android.R.id.custom);
        setContentView(frame);
        try {
            Fragment fragment = (Fragment) Class.forName(getIntent().getStringExtra("fragment")).newInstance();
            fragment.setArguments(getIntent().getBundleExtra("args"));
            // commitNow runs the transaction synchronously instead of posting it.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.custom, fragment).commitNow();
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as an unknown class name, ends the launch with an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
