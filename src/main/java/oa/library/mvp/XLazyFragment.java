/*
 * Lazy-created fragment base that runs the view setup sequence and owns a presenter and a view
 * delegate for the view's lifetime. Setup inflates the layout, binds controls, registers for bus
 * events if asked, then loads data; teardown undoes each of these steps.
 */
package oa.library.mvp;

import android.os.Bundle;
import android.view.View;

import oa.library.event.BusProvider;

public abstract class XLazyFragment<P extends IPresent> extends LazyFragment implements IView<P> {

    private VDelegate vDelegate;
    private P p;
    /** True from the end of initData until the view is destroyed. */
    protected boolean isInitReady;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        // A layout id of zero or less skips setContentView.
        int LayoutId = getLayoutId();
        if (LayoutId > 0) {
            setContentView(LayoutId);
        }
        bindUI(getRootView());
        if (useEventBus()) {
            BusProvider.getEventBus3().register(this);
        }
        initData(savedInstanceState);
        // Set last, so code that checks this flag never sees a half-initialised view.
        isInitReady = true;
    }

    /**
     * And bind the control
     */
    @Override
    public void bindUI(View rootView) {
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    public VDelegate getvDelegate() {
        if (vDelegate == null) {
            vDelegate = VDelegateBase.create(context);
        }
        return vDelegate;
    }

    /**
     * Created and attached on first call; teardown sets it to null, so the next call builds and
     * attaches a fresh presenter.
     */
    protected P getP() {
        if (p == null) {
            p = newP();
            p.attachV(this);
        }
        return p;
    }

    @Override
    protected void onDestoryLazy() {
        super.onDestoryLazy();
        isInitReady = false;
        if (useEventBus()) {
            BusProvider.getEventBus3().unregister(this);
        }
        if (p != null) {
            this.p.detachV();
        }
        getvDelegate().destory();

        p = null;
        vDelegate = null;
    }
}
