/*
 * Paging state for a list presenter: refresh and loadMore choose a page for the subclass's
 * loadData, which must report each result through loadSuccess so that the page, the running item
 * count and the total stay current for isHasMore.
 */
package oa.library.base.ui.present;

import oa.library.mvp.IView;

public abstract class PagePresent<V extends IView> extends BasePresent<V> {

	private int mPage = 1;
	private int mPageSize = 20;
	private int mTotal = 0;
	private int mCountCounter = 0;

	public void refresh() {
		loadData(false, 1, mPageSize);
	}

	public void loadMore() {
		loadData(true, mPage + 1, mPageSize);
	}

	public abstract void loadData(boolean loadMore, int page, int pageSize);

	private void countCounter(int count) {
		mCountCounter = mCountCounter + count;
	}

	public int getCountCounter() {
		return mCountCounter;
	}
	
	public boolean isHasMore(){
		// A total of zero is read as unknown, so no more pages are reported.
		if(mTotal == 0 || mCountCounter >= mTotal){
			return false;
		}
		return true;
	}

	public boolean isHasMore(int count) {
		return count == mPageSize;
	}

	public int getTotal() {
		return mTotal;
	}

	public void setTotal(int mTotal) {
		this.mTotal = mTotal;
	}
	
	public void setPageSize(int mPageSize) {
		this.mPageSize = mPageSize;
	}

	public void loadSuccess(boolean isLoadMore, int count, int total) {
		if (!isLoadMore) {
			mPage = 1;
			mCountCounter = 0;
			mTotal = 0;
		} else {
			// An empty load-more result leaves the page number alone, so the next loadMore asks
			// for the same page again.
			if (count != 0) {
				mPage++;
			}
		}
		mTotal = total;
		countCounter(count);
	}
}
