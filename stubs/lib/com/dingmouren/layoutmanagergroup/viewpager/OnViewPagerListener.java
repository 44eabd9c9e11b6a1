package com.dingmouren.layoutmanagergroup.viewpager;

/**
 * Stand-in for LayoutManagerGroup (com.dingmouren.layoutmanagergroup), which no registry serves: what a
 * ViewPagerLayoutManager reports.
 */
public interface OnViewPagerListener {

    /** The first page has been laid out. */
    void onInitComplete();

    /** A page has left the screen; isNext when the pager moved forward. */
    void onPageRelease(boolean isNext, int position);

    /** The pager came to rest on another page; isBottom when it is the last one. */
    void onPageSelected(int position, boolean isBottom);
}
