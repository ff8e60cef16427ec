/*
 * Test activity that shows a single fragment in a FrameLayout. The fragment is resolved from
 * either an ARouter path or a class name, taken from whichever intent extra one of the two of()
 * factories set. onCreate applies an AppCompat theme before super.onCreate, builds the container,
 * then commits the fragment synchronously so tests can read its views as soon as the launch
 * returns.
 */
package com.sollenia.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.RuntimeEnvironment;

/** A plain screen holding one fragment: the one behind an ARouter path (as the shell's tabs embed them) or of a class. */
public class FragmentHost extends AppCompatActivity {

    static Intent of(String path) {
        return new Intent(RuntimeEnvironment.getApplication(), FragmentHost.class).putExtra("path", path);
    }

    static Intent of(Class<? extends Fragment> type) {
        return new Intent(RuntimeEnvironment.getApplication(), FragmentHost.class).putExtra("type", type.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppCompatActivity needs an AppCompat theme, and it has to be set before super.onCreate
        // so that the window is created with it.
        setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // replace() needs a container id; content + 1 keeps it apart from android.R.id.content
        // itself.
        container.setId(android.R.id.content + 1);
        setContentView(container);
        Fragment fragment;
        try {
            String path = getIntent().getStringExtra("path");
            // The path extra wins when it is present; otherwise "type" must name a Fragment class
            // that has a public no-argument constructor.
            fragment = path != null ? (Fragment) ARouter.getInstance().build(path).navigation(this)
                    : (Fragment) Class.forName(getIntent().getStringExtra("type")).newInstance();
        } catch (ReflectiveOperationException e) {
            // Wrapped as unchecked because onCreate cannot declare checked exceptions.
            throw new IllegalStateException(e);
        }
        // commitNow runs the transaction at once rather than queueing it, so the fragment's views
        // exist before the test's first describe().
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
    }
}
