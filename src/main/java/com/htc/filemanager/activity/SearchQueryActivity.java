package com.htc.filemanager.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.DateFormatObserver;
import com.htc.filemanager.ui.PageController;
import com.htc.filemanager.ui.category.ListPageFragment;
import com.htc.filemanager.ui.list.FileListController;
import com.htc.filemanager.ui.list.SearchItem;
import com.htc.lib1.cc.widget.HtcFooter;

public class SearchQueryActivity extends AbstractPageActivity {
    public static final String TAG = SearchQueryActivity.class.getSimpleName();

    /**
     * Returns null when there is no delegate cache or the controller for this page is not a
     * SearchItem.
     */
    final SearchItem getSearchListDelegate() {
        if(delegateCache!=null) {
            FileListController listController;
            listController = delegateCache.getDelegate(getCurrentPageId());
            if (listController instanceof SearchItem) {
                return (SearchItem) listController;
            }
        }
        Log.i(TAG, "getSearchListDelegate: null");
        return null;
    }

    private DateFormatObserver dateFormatObserver = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_query;
    }

    @Override
    public boolean setPageSelected(int pageId, boolean smooth) {
        return false;
    }

    // page id of the search query page
    @Override
    public int getCurrentPageId() {
        return 500;
    }

    @Override
    protected PageController createCurrentPage() {
        // 500 here, in getCurrentPageId and in ListPageFragment.newInstance must match, or controller
        // lookups by page id miss this page.
        PageController ret = new PageController(this, delegateCache, progressController, menuHelper, 500);
        HtcFooter footer = (HtcFooter)findViewById(R.id.footer_bar);
        menuHelper.bindFooter(footer, ret);
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The back button is set up before the search bar is attached to the progress controller.
        progressController.initBackButton();

        // Created once and stopped in onDestroy. Start and stop must stay paired on this activity.
        if (dateFormatObserver == null) dateFormatObserver = new DateFormatObserver();
        dateFormatObserver.startObserving(this);

        progressController.setupSearchBar(new SearchEditorActionListener(this));

        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        ListPageFragment fragment = ListPageFragment.newInstance(500);

        // replace rather than add, so the container holds at most one list fragment.
        transaction.replace(R.id.fg_search_container, fragment);
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dateFormatObserver != null) {
            dateFormatObserver.stopObserving(this);
        }
    }

}
