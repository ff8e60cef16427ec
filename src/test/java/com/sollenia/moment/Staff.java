package com.sollenia.moment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import oa.host.Host;
import oa.host.SignIn;
import oa.library.model.UserModel;
import oa.stub.Backend;
import oa.stub.Db;

/**
 * The hand of the moment, notice and referral tests: signs a seed employee in (SignIn, with the
 * stand-in laid anew), scrolls lists, taps rows and clicks the shown one of repeated ids.
 */
public final class Staff {

    /** The stand-in as the last sign-in laid it anew from the seed. */
    public static Backend backend;

    private Staff() {
    }

    public static UserModel signIn(String userId) {
        backend = Backend.fresh();
        return SignIn.as(Db.s(backend.db.find("employees", "userId", userId), "mobile"));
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
