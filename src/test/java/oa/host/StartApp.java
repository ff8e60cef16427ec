package oa.host;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oa.stub.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start command (start.sh): the backend stand-in runs, Robolectric creates the application
 * from the manifest and starts the launcher activity; then the user's steps (system property
 * oa.steps, one a line) are taken: "type:ID=TEXT", "click:ID_OR_TEXT" ("type:ID#N=TEXT",
 * "click:TEXT#N": the N-th shown view with that id or text), "back", "swipe" (the
 * shown pager's next page), "tap" (the middle of the screen), "wait:SECONDS" (the app's clock goes on). Each screen is printed and saved as
 * target/screens/NN-Activity.png. "click:ID@TEXT" clicks the view with that id in the row showing
 * the text. "keyboard" opens the soft keyboard.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2400dp")
public class StartApp {

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Test
    public void start() throws Exception {
        WeChat.install();   // the phone has WeChat (its stand-in sign-in screen)
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Host host = new Host().launch(launcher);
        int n = 0;
        show(host, n++, "start");
        for (String step : System.getProperty("oa.steps", "").split("\n")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            try {
                if (step.matches("type:[^=]+#\\d+=.*")) {
                    int eq = step.indexOf('=');
                    int hash = step.lastIndexOf('#', eq);
                    typeNth(host, step.substring(5, hash), Integer.parseInt(step.substring(hash + 1, eq)), step.substring(eq + 1));
                } else if (step.startsWith("type:")) {
                    int eq = step.indexOf('=');
                    host.type(step.substring(5, eq), step.substring(eq + 1));
                } else if (step.matches("click:.+#\\d+")) {
                    clickNth(host, step.substring(6, step.lastIndexOf('#')), Integer.parseInt(step.substring(step.lastIndexOf('#') + 1)));
                } else if (step.startsWith("click:")) {
                    host.click(step.substring(6));
                } else if (step.equals("back")) {
                    host.back();
                } else if (step.equals("swipe")) {
                    host.swipe();
                } else if (step.equals("tap")) {
                    host.tap();
                } else if (step.startsWith("wait:")) {
                    ShadowLooper.idleMainLooper(Long.parseLong(step.substring(5)), TimeUnit.SECONDS);
                    host.settle();
                } else if (step.equals("keyboard")) {
                    host.keyboard();
                } else {
                    System.out.println("?? unknown step: " + step);
                    continue;
                }
            } catch (AssertionError e) {
                System.out.println("!! " + step + ": " + e.getMessage());
                continue;
            }
            show(host, n++, step);
        }
    }

    /** Clicks the n-th shown view with this text (a tab that reads the same as a label above it). */
    private static void clickNth(Host host, String text, int n) {
        List<View> found = new ArrayList<>();
        texts(host.activity().getWindow().getDecorView(), text, found);
        if (found.size() < n) {
            throw new AssertionError("no view " + text + "#" + n);
        }
        View view = found.get(n - 1);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.settle();
    }

    /** Types into the n-th shown input with this id name (one per row of a list). */
    private static void typeNth(Host host, String idName, int n, String text) {
        View root = host.activity().getWindow().getDecorView();
        List<View> found = new ArrayList<>();
        ids(root, root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()), found);
        if (found.size() < n) {
            throw new AssertionError("no view " + idName + "#" + n);
        }
        ((TextView) found.get(n - 1)).setText(text);
        host.settle();
    }

    private static void ids(View view, int id, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ids(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    private static void texts(View view, String text, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    private static void show(Host host, int n, String step) throws Exception {
        System.out.println(">> " + step);
        System.out.print(host.describe());
        if (host.activity() != null) {
            String name = String.format("%02d-%s", n, host.activity().getClass().getSimpleName());
            System.out.println("  (picture: " + host.snapshot(name) + ")");
        }
    }
}
