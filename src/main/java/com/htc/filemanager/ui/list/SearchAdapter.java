/*
 * Builds the rows of a search result list from a SearchItem controller's pages. loadItems walks
 * the pages in order. For each page it adds a header row and searches the page, using the
 * adapter's task, if it has not been queried yet. It then adds the page's results, or a single
 * placeholder row when there are none. A final row offering other storages is added when some
 * available storage still has no page. Each row's FileItem tag picks one of five view types, used
 * by createItemView, bindView and isEnabled.
 */
package com.htc.filemanager.ui.list;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.View;

import com.htc.filemanager.R;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.LocalFileEntry;
import com.htc.filemanager.model.VolumeManager;
import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.MenuAction;
import com.htc.filemanager.ui.common.ActivityUiHelper;
import com.htc.lib1.cc.widget.HtcListItemSeparator;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for search results grouped by storage.
 * It gets merged items from the search controller and refreshes its views.
 */
public class SearchAdapter extends BaseListAdapter {

    private static final String TAG = SearchAdapter.class.getSimpleName();
    /**
     * Set when loadItems starts the first new search of a run. notifyProgressFinished uses it to
     * check the result cap once per run, then clears it.
     */
    private boolean searchedNewPage = false;

    /**
     * If the controller is not a SearchItem, including when it is null, the storage id is ignored.
     */
    public SearchAdapter(int listId, int storageId) {
        super(listId);
        if(controller instanceof SearchItem) {
            ((SearchItem)controller).setFirstSearchStorage(storageId);
        }
    }

    /**
     * Matching ignores case, and every occurrence gets its own background span. Example:
     * "ReadMe.md" with "me" finds index 4 in "readme.md", so "Me" is highlighted. Because offset
     * advances by one, overlapping hits are all marked; "aaa" with "aa" gives spans at 0 and 1. A
     * null name returns null, and a null or empty match returns plain text.
     */
    private static SpannableString highlightMatches(String origString, String matchSubString, int backgroundColor) {
        if (null == origString)
            return null;
        SpannableString span = new SpannableString(origString);
        if (null != matchSubString && matchSubString.length() > 0) {
            String lowerString = origString.toLowerCase();
            String lowerMatch = matchSubString.toLowerCase();
            int substrLen = matchSubString.length();
            for (int offset = -1; -1 < (offset = lowerString.indexOf(lowerMatch, ++offset));) {
                span.setSpan(new BackgroundColorSpan(backgroundColor), offset, offset + substrLen,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    @Override
    protected View createItemView(Context context, int position) {
        ListViewHolder holder;
        // Type 0 is a file row, 1 a storage header, and 2 the search-others row. Types 3 and 4,
        // and any other value, use the empty-page row.
        switch(getItemViewType(position)) {
            case 0:
                holder = new StampListItemView(context, R.layout.common_list_item);
                break;
            case 1:
                holder = new StorageSeparatorItem(context, R.layout.common_separator);
                break;
            case 2:
                holder = new SearchOthersItem(context, R.layout.common_list_item_search_more);
                break;
            default:
                holder = new EmptyPageItem(context, R.layout.common_list_item_empty);
                break;
        }

        holder.itemView.setTag(holder);
        return holder.itemView;
    }

    @Override
    public void updateSeparator(HtcListItemSeparator separator) {
        if(null != separator) {
            // Headers here are list rows, so the list's own separator is always hidden.
            separator.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean bindView(Context context, int position, Object holder) {
        // Header and empty-page rows are bound here only when the base binding returns false.
        boolean ret = super.bindView(context, position, holder);
        if (!ret) {
            if (holder instanceof ListViewHolder) {
                FileItem rowItem = (FileItem) getItem(position);
                ListViewHolder wrapper = (ListViewHolder)holder ;
                if ( rowItem != null && controller instanceof SearchItem) {
                    SearchItem sc = (SearchItem)controller;

                    // The header count is the stored result count for the storage found from the
                    // row's path.
                    if(wrapper instanceof StorageSeparatorItem) {
                        ((StorageSeparatorItem)wrapper).bindStorage(rowItem,
                                sc.getResultCount(VolumeManager.getInstance().findStorageIndex(rowItem.getPath())),
                                getFilterLabel());
                    } else if(!(wrapper instanceof SearchOthersItem) && wrapper instanceof EmptyPageItem) {
                        ((EmptyPageItem)wrapper).showEmptyState(getItemViewType(position) != 4);
                    }
                    // Any non-null row with a SearchItem controller is marked bound, including the
                    // search-others row.
                    ret = true;
                }
            }
        }

        return ret;
    }

    @Override
    protected boolean isRowView(Object object) {
        return null != object && object instanceof StampListItemView;
    }

    @Override
    protected CharSequence getItemTitle(Context context, int position) {
        CharSequence title = null;
        if (controller instanceof SearchItem) {
            int color = ActivityUiHelper.getAccentColor(context);
            String condition = ((SearchItem)controller).getSearchCondition();
            // The name is highlighted with the accent color. The title stays null without a
            // SearchItem controller or an item.
            if(null != getItem(position)) {
                title = highlightMatches(((FileItem) getItem(position)).getName(), condition, color);
            }
        }
        return title;
    }

    @Override
    protected int[] queryIds() {
        return new int[]{
                BroadcastAction.FILES_STATUS_CHANGED.ordinal(),
                BroadcastAction.STORAGE_STATUS_CHANGED.ordinal(),
                BroadcastAction.PROCESS_START.ordinal(),
                BroadcastAction.PROCESS_FINISHED.ordinal(),
                BroadcastAction.SEARCH_CONDITION_CHANGED.ordinal()
        };
    }

    @Override
    public int getItemViewType(int position) {
        FileItem item = (FileItem)getItem(position);
        // Only an Integer tag from 0 to 4 is used. Any other tag, or a null item, counts as type
        // 0.
        if (null != item && item.getTag() instanceof Integer) {
            int type = (Integer)item.getTag();
            if(type >= 0 && type < 5) {
                return type;
            }
        }

        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    protected boolean needsUpdate() {
        String condition = ((SearchItem)controller).getSearchCondition();
        // An empty or null keyword never needs an update.
        return super.needsUpdate() && null != condition && !condition.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        // Storage header rows cannot be selected.
        return getItemViewType(position) == 1 ? false : super.isEnabled(position);
    }

    @Override
    protected void notifyProgressStart() {
        // Cleared at the start of each run so that only searches from this run trigger the cap
        // check.
        searchedNewPage = false;
        super.notifyProgressStart();
    }

    @Override
    protected void notifyProgressFinished() {
        super.notifyProgressFinished();

        // Example: after a run that searched a new page, a queried page holding 1000 results sends
        // MAX_SEARCH once. Clearing the flag keeps later finishes from repeating it.
        if(searchedNewPage) {
            SearchItem controller = ((SearchItem)this.controller);
            PageList pages = controller.getSearchResults();
            boolean exceededMax = false;
            for(int i = 0; i < pages.size(); i++) {
                SearchPage page = (SearchPage)pages.getPageAt(i);
                if(page != null && page.isQueried() && page.getResults().size() >= 1000) {
                    exceededMax = true;
                    break;
                }
            }

            searchedNewPage = false;
            if(exceededMax) {
                controller.notifyAction(MenuAction.MAX_SEARCH, new int[0]);
            }
        }
    }

    @Override
    protected List loadItems() {
        List data = new ArrayList();

        Log.i(TAG, "queryDataInBackground");
        // Without a SearchItem controller, or without a keyword, the list is empty.
        if (null == controller || !(controller instanceof SearchItem)) {
            return data;
        }
        SearchItem sc = (SearchItem)controller;

        int count = 0;
        PageList searchResults = sc.getSearchResults();
        String keyword = sc.getSearchCondition();

        Log.i(TAG, "search data: " + searchResults.size());

        if (null == keyword || keyword.isEmpty()) {
            return data;
        }

        // count is the index of the next row. Example: page A with 3 results puts its header at 0
        // and results at 1 to 3, so count becomes 4. An empty page B then takes 4 and its
        // placeholder takes 5.
        for(int i = 0; i < searchResults.size(); i++) {
            SearchPage page = (SearchPage)searchResults.getPageAt(i);
            if(page != null ) {
                FileItem root = page.getFile();
                data.add(root);
                count ++;

                Log.i(TAG, "search data add header: " + page.getPath());

                //first search time
                if (!page.isQueried()) {
                    // The search runs inside this call and uses the adapter's task, so cancelling
                    // the task stops it.
                    page.search(this.getTask(), keyword);

                    if(!searchedNewPage) {
                        searchedNewPage = true;
                        //first storage searched
                        sc.setSelectionPosition(count - 1);
                        Log.i(TAG, "bFoundFirstSearched: " + count);
                    }
                }

                // Rows come from a copy, and resultSize is read after applyItems, so it counts the
                // list as applyItems leaves it.
                List results = new ArrayList(page.getResults());
                sc.applyItems(count, results);
                int resultSize = results.size();
                // The stored result count is what getResultCount later hands to the storage
                // header.
                page.setResultCount(resultSize);
                if(resultSize > 0) {
                    data.addAll(results);
                    count += resultSize;
                } else {
                    // The placeholder is tagged 3 or 4 by mount state.
                    data.add(page.getStorageItem());
                    count++;
                }
            }
        }

        if(sc.hasUnsearchedStorage()) {
            // An entry with an empty path, tagged 2, stands for the row that searches other
            // storages.
            LocalFileEntry searchOthers = new LocalFileEntry("");
            searchOthers.setTag(2);
            data.add(searchOthers);
        }
        return data;
    }

    @Override
    protected FileListController createListController() {
        return new SearchItem(this.listId, this);
    }
}
