package com.sollenia.achievements;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.sollenia.achievements.net.NetApi;

import oa.host.Host;

import oa.library.base.BaseApplication;
import oa.library.event.BusProvider;
import oa.library.model.UserModel;
import oa.stub.Backend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in laid anew, a seed employee signed in, rows of the stand-in's data. */
final class Perf {

    static Backend backend;

    private Perf() {
    }

    /** Lays the stand-in's data anew and signs this employee in with a session the stand-in knows. */
    static UserModel signIn(String userId) {
        backend = Backend.fresh();
        return as(userId);
    }

    /** Signs this employee in, keeping the stand-in's data as it is. */
    static UserModel as(String userId) {
        try {
            // screens of earlier tests stay subscribed to the app-wide bus; a new bus drops them
            Field bus = BusProvider.class.getDeclaredField("bus");
            bus.setAccessible(true);
            bus.set(null, null);
            // NetApi keeps its service in a static, built with the first test's application
            Field service = NetApi.class.getDeclaredField("achievementsService");
            service.setAccessible(true);
            service.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        JsonObject emp = backend.db.find("employees", "userId", userId);
        JsonObject session = new JsonObject();
        session.addProperty("token", "t-" + userId);
        session.addProperty("userId", userId);
        backend.db.insert("sessions", null, session);
        UserModel user = new Gson().fromJson(emp, UserModel.class);
        user.setToken("t-" + userId);
        BaseApplication.getInstance().saveNowUser(user);
        return user;
    }

    private static final List<Host> hosts = new ArrayList<>();

    static Host launch(Class<? extends Activity> activity) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    static Host launch(Intent intent) {
        Host host = new Host();
        hosts.add(host);
        return host.launch(intent);
    }

    /** Destroys the screens the tests opened, so that their pending answers die with them. */
    static void closeAll() throws ReflectiveOperationException {
        Field stack = Host.class.getDeclaredField("stack");
        stack.setAccessible(true);
        for (Host host : hosts) {
            for (Object screen : (Deque<?>) stack.get(host)) {
                Field controller = screen.getClass().getDeclaredField("controller");
                controller.setAccessible(true);
                ActivityController<?> c = (ActivityController<?>) controller.get(screen);
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // a screen already gone
                }
            }
        }
        hosts.clear();
    }

    /** Clicks the shown tab with this title (a stage label may read the same). */
    static void tab(Host host, String title) {
        View tab = tab(host.activity().getWindow().getDecorView(), title, false);
        if (tab == null) {
            throw new AssertionError("no tab " + title + " on " + host.describe());
        }
        tab.performClick();
        host.settle();
    }

    private static View tab(View view, String title, boolean inIndicator) {
        if (!view.isShown()) {
            return null;
        }
        inIndicator |= view instanceof Indicator;
        if (inIndicator && view instanceof TextView && title.equals(String.valueOf(((TextView) view).getText()))) {
            View item = view;
            while (!item.isClickable() && item.getParent() instanceof View) {
                item = (View) item.getParent();
            }
            return item;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tab(((ViewGroup) view).getChildAt(i), title, inIndicator);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the text into every shown input with this id name (one per row of a list). */
    static void typeAll(Host host, String idName, String text) {
        View root = host.activity().getWindow().getDecorView();
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        typeAll(root, id, text);
        host.settle();
    }

    private static void typeAll(View view, int id, String text) {
        if (view.getId() == id && view instanceof EditText && view.isShown()) {
            ((EditText) view).setText(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                typeAll(((ViewGroup) view).getChildAt(i), id, text);
            }
        }
    }

    /** Clicks the text in the drop-down shown last (a PopupWindow, which the host does not see). */
    static void clickInPopup(Host host, String text) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View found = findText(content, text);
        // list rows there answer a touch listener of the list: a finger down and up on the row
        int[] at = new int[2];
        found.getLocationInWindow(at);
        float x = at[0] + found.getWidth() / 2f;
        float y = at[1] + found.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = found.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static JsonObject row(String table, String id) {
        return backend.db.find(table, "id", id);
    }

    static String s(String table, String id, String field) {
        return oa.stub.Db.s(row(table, id), field);
    }
}
