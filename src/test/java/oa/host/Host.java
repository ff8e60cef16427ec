package oa.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import oa.stub.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's hand under Robolectric, for the start command and the tests: starts activities the
 * way the system would (following each started intent), lets the main looper and the network
 * settle, types, clicks and goes back, and describes the screen.
 */
public class Host {

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    private ShadowActivity.PermissionsRequest answered;
    public final List<String> left = new ArrayList<>();
    private Toast toastShown;

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<String> bound = new HashSet<>();
    private int startId;

    /**
     * The phone's calendar holds a few events; the app's own services run in process, as the
     * system runs them: bound ones answer bindService.
     */
    public Host() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        ServiceInfo[] infos;
        try {
            infos = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
            infos = null;
        }
        for (ServiceInfo info : infos == null ? new ServiceInfo[0] : infos) {
            try {
                Class<?> type = Class.forName(info.name);
                if (Service.class.isAssignableFrom(type) && !IntentService.class.isAssignableFrom(type)) {
                    Intent intent = new Intent().setClassName(app, info.name);
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                            intent.getComponent(), service(intent).get().onBind(intent));
                    bound.add(info.name);
                }
            } catch (Exception | LinkageError e) {
                // a service that can't be made here is left to the app's own handling
            }
        }
    }

    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> service(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
        }
        return services.get(name);
    }

    /** Starts the app's activity as the launcher would, then follows what it opens. */
    public Host launch(Class<? extends Activity> activity) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    public Host launch(Intent intent) {
        open(intent, -1);
        settle();
        return this;
    }

    /** Shows an activity that the test made itself, e.g. one only created so far. */
    public Host show(ActivityController<? extends Activity> controller) {
        stack.peek().controller.pause().stop();
        stack.push(new Screen(controller.start().postCreate(null).resume().visible(), -1));
        settle();
        return this;
    }

    public Activity activity() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        Class<? extends Activity> type;
        try {
            type = component == null ? null
                    : (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            type = null;
        }
        String picture = System.getProperty("oa.picture_files", "").split(",")[0];
        if (type == null && Intent.ACTION_PICK.equals(intent.getAction()) && requestCode >= 0 && !picture.isEmpty()) {
            // the phone's gallery: the pick gets the first picture the run put in place
            shadowOf(activity()).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture))));
            return;
        }
        if (type == null) {
            left.add(String.valueOf(intent));
            return;
        }
        if (!stack.isEmpty()) {
            stack.peek().controller.pause().stop();
        }
        stack.push(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode));
    }

    /** Runs the main looper, with time going on, until the screens and the network are quiet. */
    public void settle() {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            boolean moved = follow(app);
            if (moved || System.currentTimeMillis() - Backend.lastAnswer() < 300) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1000) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private boolean follow(Application app) {
        boolean moved = answerPermissions(app);
        ShadowActivity.IntentForResult started;
        while (!stack.isEmpty() && (started = shadowOf(activity()).getNextStartedActivityForResult()) != null) {
            // the application's list of started activities holds the same intent: open it once
            Intent same = shadowOf(app).peekNextStartedActivity();
            if (same != null && same.filterEquals(started.intent)) {
                shadowOf(app).getNextStartedActivity();
            }
            open(started.intent, started.requestCode);
            moved = true;
        }
        Intent fromApp;
        while ((fromApp = shadowOf(app).getNextStartedService()) != null) {
            try {
                ServiceController<? extends Service> service = service(fromApp).withIntent(fromApp).startCommand(0, ++startId);
                if (bound.contains(fromApp.getComponent().getClassName())) {
                    // the system runs a start before a bind made after it; Robolectric bound first
                    service.get().onBind(fromApp);
                }
            } catch (ClassNotFoundException e) {
                left.add(String.valueOf(fromApp));
            }
            moved = true;
        }
        while ((fromApp = shadowOf(app).getNextStartedActivity()) != null) {
            if ((fromApp.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    stack.pop().controller.pause().stop().destroy();
                }
            }
            open(fromApp, -1);
            moved = true;
        }
        // one finished screen at a time, so what the screen under it starts on the result opens
        // before the screens further down are looked at; a finished screen is not shown again
        if (!stack.isEmpty() && activity().isFinishing()) {
            Screen done = stack.pop();
            ShadowActivity shadow = shadowOf(done.controller.get());
            done.controller.pause().stop().destroy();
            if (!stack.isEmpty()) {
                if (done.requestCode >= 0) {
                    shadowOf(activity()).receiveResult(done.controller.getIntent(), shadow.getResultCode(),
                            shadow.getResultIntent());
                }
                if (!activity().isFinishing()) {
                    stack.peek().controller.restart().start().resume();
                }
            }
            moved = true;
        }
        return moved;
    }

    /** The host grants what an activity asks for, and says so to the activity. */
    private boolean answerPermissions(Application app) {
        if (stack.isEmpty()) {
            return false;
        }
        Activity activity = activity();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** Types text into the view with this id name. */
    public Host type(String idName, String text) {
        View view = find(idName);
        if (view instanceof android.widget.NumberPicker) { // a wheel: turned to the item showing this text
            android.widget.NumberPicker wheel = (android.widget.NumberPicker) view;
            wheel.setValue(wheel.getMinValue() + java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(text));
        } else {
            ((EditText) view).setText(text);
        }
        settle();
        return this;
    }

    /** Clicks the view with this id name, or else the shown view with this text. */
    public Host click(String idOrText) {
        View found = find(idOrText);
        View view = found;
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("nothing to click: " + idOrText);
        }
        if (view.isClickable() && view.isEnabled() && !inList(found)) { // a disabled view only takes the finger
            view.performClick();
        } else {
            tap(found);
        }
        settle();
        return this;
    }

    /** Rows of a list may answer only a touch listener on the list, so they get a real tap. */
    private static boolean inList(View view) {
        for (Object at = view.getParent(); at instanceof View; at = ((View) at).getParent()) {
            if (at instanceof android.support.v7.widget.RecyclerView) {
                return true;
            }
        }
        return false;
    }

    /** A finger down and up on the middle of the view (list rows that only a touch listener watches). */
    private static void tap(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    public Host back() {
        if (activity() == null) {
            throw new AssertionError("no screen to go back from");
        }
        Dialog dialog = topDialog();
        if (popup() != null) {
            popup().dismiss();
        } else if (dialog != null) {
            dialog.dismiss();
        } else {
            activity().onBackPressed();
        }
        settle();
        return this;
    }

    /** Swipes the shown pager (e.g. a guide) on to its next page. */
    public Host swipe() {
        ViewPager pager = pager(activity().getWindow().getDecorView());
        if (pager == null) {
            throw new AssertionError("nothing to swipe on " + describe());
        }
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        settle();
        return this;
    }

    private ViewPager pager(View view) {
        if (view instanceof ViewPager && view.isShown()) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = pager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    /**
     * The soft keyboard opens over the lower two fifths of the screen (as when a text field is
     * tapped): the visible part of the window (the display here) gets that much shorter.
     */
    public Host keyboard() {
        View root = activity().getWindow().getDecorView();
        android.view.Display display = org.robolectric.shadows.ShadowDisplay.getDefaultDisplay();
        shadowOf(display).setHeight(root.getHeight() * 3 / 5);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        settle();
        return this;
    }

    /** Taps the middle of the screen with a finger (down, then up). */
    public Host tap() {
        View root = activity().getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        float x = root.getWidth() / 2f;
        float y = root.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        return this;
    }

    /** The shown view with this id name or text: in the dialog on top first, then the screen. */
    public View find(String idOrText) {
        for (View root : roots()) {
            View view = find(root, idOrText);
            if (view != null) {
                return view;
            }
        }
        // not on screen yet: the user scrolls the lists down to look for it
        for (View root : roots()) {
            List<android.support.v7.widget.RecyclerView> lists = new ArrayList<>();
            lists(root, lists);
            for (android.support.v7.widget.RecyclerView list : lists) {
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                    View view = find(root, idOrText);
                    if (view != null) {
                        return view;
                    }
                }
            }
        }
        throw new AssertionError("no view " + idOrText + " on " + describe());
    }

    private static void lists(View view, List<android.support.v7.widget.RecyclerView> lists) {
        if (view instanceof android.support.v7.widget.RecyclerView && view.isShown()) {
            lists.add((android.support.v7.widget.RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /** The popup menu on top, if one is showing. */
    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView() != null ? popup : null;
    }

    private View find(View root, String idOrText) {
        int at = idOrText.indexOf('@');
        if (at > 0 && root.getResources().getIdentifier(idOrText.substring(0, at), "id", root.getContext().getPackageName()) != 0) {
            // "ID@TEXT": the view with that id in the row that shows the text
            for (View near = findText(root, idOrText.substring(at + 1)); near != null;
                    near = near.getParent() instanceof View ? (View) near.getParent() : null) {
                View view = find(near, idOrText.substring(0, at));
                if (view != null) {
                    return view;
                }
            }
            return null;
        }
        int id = root.getResources().getIdentifier(idOrText, "id", root.getContext().getPackageName());
        if (id != 0) {
            View view = findId(root, id);
            if (view != null) {
                return view;
            }
        }
        return findText(root, idOrText);
    }

    /** A page of a pager other than the one it shows (the pages beside it are kept, not seen). */
    private static boolean offPage(View view) {
        if (!(view.getParent() instanceof ViewPager) || ((ViewPager.LayoutParams) view.getLayoutParams()).isDecor) {
            return false;
        }
        // the page's adapter position, which the pager keeps in its layout params (where a page lies
        // depends on the page the pager showed first, and a scroll ends only when drawn)
        int position = org.robolectric.util.ReflectionHelpers.getField(view.getLayoutParams(), "position");
        return position != ((ViewPager) view.getParent()).getCurrentItem();
    }

    /** The first shown view with this id (a list row may hold hidden views of the same id first). */
    private static View findId(View view, int id) {
        if (!view.isShown() || offPage(view)) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findId(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View findText(View view, String text) {
        if (!view.isShown() || offPage(view)) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The newest showing dialog of the screen on top (a dialog left open under another screen isn't). */
    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && dialog.getWindow() != null && (!(owner instanceof Activity) || owner == activity())) {
                return dialog;
            }
        }
        return null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = popup();
        if (popup != null) {
            roots.add(popup.getContentView());
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (activity() != null) {
            roots.add(activity().getWindow().getDecorView());
        }
        return roots;
    }

    /** The screen as text: activity, title and the texts that are shown. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        Activity activity = activity();
        out.append("== ").append(activity == null ? "(no activity)" : activity.getClass().getName());
        if (activity != null && activity.getTitle() != null) {
            out.append("  title: ").append(activity.getTitle());
        }
        out.append('\n');
        for (View root : roots()) {
            texts(root, out);
        }
        for (String intent : left) {
            out.append("  (leaves the app: ").append(intent).append(")\n");
        }
        left.clear();
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != toastShown) {
            toastShown = toast;
            out.append("  (toast: ").append(ShadowToast.getTextOfLatestToast()).append(")\n");
        }
        return out.toString();
    }

    private void texts(View view, StringBuilder out) {
        if (!view.isShown() || offPage(view)) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id = view.getId() > 0 && (view instanceof EditText || view.isClickable()) ? idName(view) : null;
            String shown = String.valueOf(text.getText()).trim();
            if (shown.isEmpty() && text.getHint() != null) {
                shown = "(" + text.getHint() + ")";
            }
            if (view instanceof CompoundButton) {
                shown += ((CompoundButton) view).isChecked() ? " (on)" : " (off)";
            }
            if (!shown.isEmpty() || id != null) {
                out.append("  ").append(id == null ? "" : "[" + id + "] ").append(shown.replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ImageView && view.isClickable() && view.getId() > 0 && idName(view) != null) {
            // a switch drawn as a picture shows its state by being selected
            out.append("  [").append(idName(view)).append("]").append(view.isSelected() ? " (selected)" : "").append('\n');
        }
        if (view instanceof WebView) {
            out.append("  (web page: ").append(shadowOf((WebView) view).getLastLoadedUrl()).append(")\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Saves a picture of the screen under target/screens. */
    public File snapshot(String name) throws Exception {
        View root = activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Dialog dialog = topDialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            Canvas canvas = new Canvas(bitmap);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
