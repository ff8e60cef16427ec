/*
 * Supplies a vertical pager with one weekly detail fragment per id, each given its position, id,
 * comment flag and the total count. setDtaa swaps in a new id list and notifies the pager, so the
 * page count follows the new list.
 */
package com.sollenia.workbench.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sollenia.workbench.ui.weekly.WeeklyDetailNewViewpagerFragment;
import com.sollenia.workbench.view.verticalViewPager.SVerticalViewPager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * FragmentVp适配器
 */
public class WeeklyViewpagerAdapter extends FragmentStatePagerAdapter {

    SVerticalViewPager viewpager;
    ArrayList<String> ids = new ArrayList<>();
    boolean isComment;

    public WeeklyViewpagerAdapter(FragmentManager fm, ArrayList<String> ids, SVerticalViewPager viewpager, boolean isComment) {
        super(fm);
        this.ids = ids;
        this.viewpager = viewpager;
        this.isComment = isComment;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page is built on demand from the id at its position, and ids.size() is passed as
        // the total, e.g. position 1 of 5.
        return WeeklyDetailNewViewpagerFragment.newInstance(position,ids.get(position), isComment, ids.size());
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Locale l = Locale.getDefault();
        // Titles are "PAGE" plus the zero-based position, so the first page reads "PAGE0".
        return "PAGE" + String.valueOf(position);
    }

    public void setDtaa(ArrayList<String> ids) {
        this.ids = ids;
        notifyDataSetChanged();

    }

}
