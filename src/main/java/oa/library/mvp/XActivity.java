package oa.library.mvp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import oa.library.event.BusProvider;

/**
 * MVP base activity: sets the layout, binds the views, registers the bus if asked, then calls
 * initData. bindToLifecycle() comes from RxAppCompatActivity.
 */
public abstract class XActivity<P extends IPresent> extends RxAppCompatActivity implements IView<P> {

    protected Activity context;
    private P p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        initSystemBarTint();
        bindUI(null);
        if (useEventBus()) {
            BusProvider.getEventBus3().register(this);
        }
        initData(savedInstanceState);
    }

    /**
     * Status bar drawn in setStatusBarColor(); subclasses make it transparent or add flags.
     */
    protected void initSystemBarTint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(setStatusBarColor());
        }
    }

    /** The status bar colour; white unless a screen gives its own. */
    protected int setStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * The presenter is created on first access and attached to this view once.
     */
    protected P getP() {
        if (p == null) {
            p = newP();
            if (p != null) {
                p.attachV(this);
            }
        }
        return p;
    }

    @Override
    public void bindUI(View rootView) {
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            BusProvider.getEventBus3().unregister(this);
        }
        if (p != null) {
            p.detachV();
        }
        p = null;
    }
}
