/*
 * Hosts CirclePersonFragment: initData builds it from the intent extras, places it in fl_content,
 * and gives the toolbar a touch listener that treats two presses within a second as a request to
 * reload the list and scroll it to the top.
 */
package com.sollenia.moment.ui.circle;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.moment.R;

import oa.library.base.ui.ToolBarActivity;

@Route(path = "/moment/circlePerson")
public class CirclePersonActivity extends ToolBarActivity{

    CirclePersonFragment mCirclePersonFragment;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mCirclePersonFragment = CirclePersonFragment.newInstance(getIntent().getExtras());
        ft.replace(R.id.fl_content, mCirclePersonFragment);
        // commitAllowingStateLoss lets the commit run even after state has been saved, at the cost
        // of it not being kept on restore.
        ft.commitAllowingStateLoss();

        mToolbar.setOnTouchListener(new OnDoubleClick());
    }

    private class OnDoubleClick implements View.OnTouchListener {

        /**
         * Counts ACTION_DOWN presses; after the second, the count and both times reset whether or
         * not it was quick enough. Presses at 0 ms and 600 ms trigger a refresh; presses at 0 ms
         * and 1500 ms do nothing.
         */
        int count = 0;
        int firClick = 0;
        int secClick = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                count++;
                if (count == 1) {
                    firClick = (int) System.currentTimeMillis();//第一次点击
                } else if (count == 2) {
                    secClick = (int) System.currentTimeMillis();//第2次点击
                    if (secClick - firClick < 1000) {
                        //双击事件
                        if(mCirclePersonFragment != null) {
                            mCirclePersonFragment.refresh();
                            mCirclePersonFragment.scrollToListViewTop();
                        }
                    }
                    count = 0;
                    firClick = 0;
                    secClick = 0;
                }

            }
            // Returning true consumes every touch on the toolbar.
            return true;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_circle_main;
    }

    @Override
    public Object newP() {
        return null;
    }
}
