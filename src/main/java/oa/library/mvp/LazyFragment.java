package oa.library.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Fragment whose content is built only when it is first visible to the user (in a ViewPager the
 * adapter marks hidden pages with setUserVisibleHint(false)). The *Lazy callbacks run only once
 * the content exists, and start/resume/pause/stop follow both the lifecycle and the visibility.
 */
public class LazyFragment extends RxFragment {

    protected Activity context;
    private LayoutInflater layoutInflater;
    private FrameLayout rootView;
    private Bundle savedInstanceState;
    private boolean isInit;
    /** True once the content is built (onCreateViewLazy done) until the view is destroyed. */
    protected boolean isInitReady;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.context = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutInflater = inflater;
        this.savedInstanceState = savedInstanceState;
        rootView = new FrameLayout(inflater.getContext());
        // a view made again (a far tab came back) is built at once if it holds child pages,
        // which the child fragment manager puts back into their containers now
        if (getUserVisibleHint() || !getChildFragmentManager().getFragments().isEmpty()) {
            init();
        }
        return rootView;
    }

    private void init() {
        isInit = true;
        onCreateViewLazy(savedInstanceState);
        isInitReady = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser && !isInit) {
            init();
            if (isResumed()) {
                onStartLazy();
                onResumeLazy();
            }
        } else if (isInit && isResumed()) {
            if (isVisibleToUser) {
                onStartLazy();
                onResumeLazy();
            } else {
                onPauseLazy();
                onStopLazy();
            }
        }
    }

    public void setContentView(int layoutResID) {
        setContentView(layoutInflater.inflate(layoutResID, rootView, false));
    }

    public void setContentView(View view) {
        rootView.removeAllViews();
        rootView.addView(view);
    }

    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isInit && getUserVisibleHint()) {
            onStartLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit && getUserVisibleHint()) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit && getUserVisibleHint()) {
            onPauseLazy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isInit && getUserVisibleHint()) {
            onStopLazy();
        }
    }

    @Override
    public void onDestroyView() {
        if (isInit) {
            onDestoryLazy();
        }
        isInit = false;
        isInitReady = false;
        rootView = null;
        super.onDestroyView();
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    public void onStartLazy() {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onStopLazy() {
    }

    protected void onDestoryLazy() {
    }
}
