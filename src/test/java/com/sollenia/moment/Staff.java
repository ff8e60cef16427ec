package com.sollenia.moment;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import oa.host.Host;

import oa.library.base.BaseApplication;
import oa.library.model.UserModel;
import oa.stub.Backend;

/**
 * Signs a seed employee in for the moment, notice and referral tests: a session in the stand-in
 * and the saved user the screens read.
 */
public final class Staff {

    /** The stand-in as the last sign-in laid it anew from the seed. */
    public static Backend backend;

    private Staff() {
    }

    public static UserModel signIn(String userId) {
        backend = Backend.fresh();
        JsonObject employee = backend.db.find("employees", "userId", userId);
        JsonObject session = new JsonObject();
        session.addProperty("token", "t-" + userId);
        session.addProperty("userId", userId);
        backend.db.insert("sessions", null, session);
        UserModel user = Backend.GSON.fromJson(employee, UserModel.class);
        user.setToken("t-" + userId);
        BaseApplication.getInstance().saveNowUser(user);
        return user;
    }

    /** Scrolls the screen's list from its top down until a view with this text is laid out (lists lay out only what shows). */
    public static Host scrollTo(Host host, String text) {
        RecyclerView top = list(host.activity().getWindow().getDecorView());
        if (top != null) {
            top.scrollToPosition(0);
            host.settle();
        }
        for (int i = 0; i < 30; i++) {
            try {
                host.find(text);
                return host;
            } catch (AssertionError notYet) {
                RecyclerView list = list(host.activity().getWindow().getDecorView());
                if (list == null || !list.canScrollVertically(1)) {
                    throw notYet;
                }
                list.scrollBy(0, list.getHeight() / 2);
                host.settle();
            }
        }
        return host;
    }

    /** A finger's tap on the shown view with this text (list rows take taps through touch listeners). */
    public static Host tap(Host host, String text) {
        View view = host.find(text);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
        return host;
    }

    /** Clicks the first shown view with this id name (list rows repeat ids, some rows keep theirs hidden). */
    public static Host click(Host host, String idName) {
        View root = host.activity().getWindow().getDecorView();
        View view = shown(root, root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
        if (view == null) {
            throw new AssertionError("no shown " + idName + " on " + host.describe());
        }
        view.performClick();
        host.settle();
        return host;
    }

    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
