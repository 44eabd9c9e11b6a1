/*
 * Connects SearchActivity's annotated fields and click handler to the views in its layout. The
 * constructor looks up each required view by id, assigns it to the activity, and routes clicks on
 * the delete view to searchOnclick() through a listener that ignores rapid repeat taps. unbind()
 * reverses this by clearing every field and the listener.
 */
package com.ralvera.video.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.ralvera.video.widget.NoDataImage;
import com.ralvera.video.widget.SearchView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept so unbind() can detach the click listener it installed.
   */
  private View deleteView;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the lookup root, so it only works after setContentView() has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with a message naming the field if the id is missing or has the wrong
    // type, rather than leaving the field null.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchView'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler, "field 'recyclerView'", RecyclerView.class);
    target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'historyRecyclerView'", RecyclerView.class);
    target.searchHistoryLayout = Utils.findRequiredViewAsType(source, R.id.searchHistoryLayout, "field 'searchHistoryLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.search_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.noDatLayout = Utils.findRequiredViewAsType(source, R.id.noDatLayout, "field 'noDatLayout'", NoDataImage.class);
    view = Utils.findRequiredView(source, R.id.delete, "method 'searchOnclick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchOnclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind() throws because target has already been cleared, so the release can happen
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.recyclerView = null;
    target.historyRecyclerView = null;
    target.searchHistoryLayout = null;
    target.refreshLayout = null;
    target.noDatLayout = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
