/*
 * Backs a pager with one detail fragment per id in the list. Each fragment receives its own id,
 * the whole id list and the paging and filter values captured at construction. Pages are created
 * on demand through getItem, so the values given to the constructor reach every page. setDtaa
 * swaps in a new list and tells the pager to re-read the page count.
 */
package com.sollenia.workbench.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sollenia.workbench.ui.journal.JournalDetailViewpagerFragment;
import com.sollenia.workbench.view.verticalViewPager.SVerticalViewPager;

import java.util.ArrayList;
import java.util.Locale;

public class JournalViewpagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<String> ids = new ArrayList<>();
    SVerticalViewPager viewpager;
    boolean isComment;
    int oldSize;
    int oldAll;
    String selectTime;
    String empId;
    String type;
    int page;
    int pageSize;
    public JournalViewpagerAdapter(FragmentManager fm, ArrayList<String> ids, SVerticalViewPager viewpager, boolean isComment, int oldSize, int oldAll, String selectTime, String empId, String type, int page, int pageSize) {
        super(fm);
        this.ids = ids;
        this.viewpager = viewpager;
        this.isComment = isComment;
        this.oldSize = oldSize;
        this.oldAll = oldAll;
        this.selectTime = selectTime;
        this.empId = empId;
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie in 0..size-1 of the current list. Every page gets the same list
        // reference and construction values; only the position and its id differ.
        return JournalDetailViewpagerFragment.newInstance(position, ids.get(position), isComment, ids, oldSize, oldAll, selectTime, empId, type, page, pageSize);
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Locale.getDefault();
        // Titles are only the index, e.g. position 3 gives "PAGE3".
        return "PAGE" + String.valueOf(position);
    }

    /**
     * notifyDataSetChanged makes the pager call getCount again, so the page count follows the new
     * list.
     */
    public void setDtaa(ArrayList<String> ids) {
        this.ids = ids;
        notifyDataSetChanged();
    }
}
