/*
 * Default view helper that switches view visibility and shows toasts through the context given to
 * create; destory drops that context.
 */
package oa.library.mvp;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Default VDelegate: visibility switches and toasts.
 */
public class VDelegateBase implements VDelegate {

    private Context context;

    private VDelegateBase(Context context) {
        this.context = context;
    }

    public static VDelegate create(Context context) {
        return new VDelegateBase(context);
    }

    /**
     * gone(true) hides the view and gone(false) shows it; visible does the reverse, and a null
     * view is ignored by both.
     */
    @Override
    public void gone(boolean isFullScreen, View view) {
        if (view != null) {
            view.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void visible(boolean isFullScreen, View view) {
        if (view != null) {
            view.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void inVisible(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void toastShort(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toastLong(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Toasts need the context, so this belongs after the last toast.
     */
    @Override
    public void destory() {
        context = null;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
