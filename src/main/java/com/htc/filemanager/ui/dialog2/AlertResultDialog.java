/*
 * Picks the title, message and buttons of a result alert from the MenuAction passed in, which
 * replaces the inherited resultAction before any content is read. Each getter switches on the same
 * four cases: ALERT_EXIT, ALERT_ERROR, MAX_SEARCH and ADD_FAVORITE.
 */
package com.htc.filemanager.ui.dialog2;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.ui.MenuAction;
import com.htc.filemanager.ui.dialog.DialogManager;

/**
 * Content depends on resultAction, which is also the MenuAction reported to the listener. Any other
 * value yields a null title, a null message and no buttons.
 */
public class AlertResultDialog extends AlertDialogBase {
	
    /**
     * The action is assigned after super returns. The content getters run later, from show or
     * getArguments, so they see this value.
     */
    public AlertResultDialog(DialogManager host, TaskCallback client,MenuAction resultAction) {
		super(host, client);
		this.resultAction = resultAction;
	}

	@Override
    protected String getMessage() {
        String message = null;
        switch(resultAction){
        case ALERT_EXIT:
               message = ToastUtil.getString(R.string.dlg_exit_when_cp);
               break;
        case ALERT_ERROR:
            message = ToastUtil.getString(R.string.dlg_error_unknown);
            break;
        case MAX_SEARCH:
            message = ToastUtil.getString(R.string.dlg_maximum_search_result);
            break;
        case ADD_FAVORITE:
            // The number is a format argument filled into the string resource, and MAX_SEARCH's
            // title does the same with 1000.
            message = ToastUtil.getString(R.string.dlg_maximum_favorites,50);
            break;
        default:
            break;
        }
        return message;
    }

    @Override
    protected String getTitle() {
        String title = null;
        switch(resultAction){
        case ALERT_EXIT:
               title = ToastUtil.getString(R.string.btn_exit);
               break;
        case ALERT_ERROR:
            title = ToastUtil.getString(R.string.dlg_title_err_unknown);
            break;
        case MAX_SEARCH:
            title = ToastUtil.getString(R.string.dlg_title_maximum_search_result,1000);
            break;
        case ADD_FAVORITE:
            title = ToastUtil.getString(R.string.dlg_title_maximum_favorites);
            break;
        default:
            break;
        }
        return title;
    }

    @Override
    protected int[] getButtonResIds() {
        int[] retVal = null;
        switch(resultAction){
        case ALERT_EXIT:
            // The first ID goes to the cancel slot (index 0) and the second to the positive slot
            // (index 1), so only pressing exit produces onEventWithResult with selection 1.
            retVal = new int[] { android.R.string.cancel, R.string.btn_exit};
            break;
        case ALERT_ERROR:
            // A lone OK fills only neg_btn_str_res, the slot paired with index 0, so confirming it
            // reports onEvent rather than a selection result.
            retVal = new int[] { android.R.string.ok};
            break;
        case MAX_SEARCH:
            retVal = new int[] { android.R.string.ok};
            break;
        case ADD_FAVORITE:
            retVal = new int[] { android.R.string.ok};
            break;
        default:
        }
        return retVal;
    }
}
