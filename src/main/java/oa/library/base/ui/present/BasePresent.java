package oa.library.base.ui.present;

import oa.library.mvp.IPresent;
import oa.library.mvp.IView;

/**
 * Presenter base: holds the view between attachV and detachV.
 */
public class BasePresent<V extends IView> implements IPresent<V> {

    private V v;

    public BasePresent() {
    }

    @Override
    public void attachV(V view) {
        v = view;
    }

    @Override
    public void detachV() {
        v = null;
    }

    public V getV() {
        return v;
    }
}
