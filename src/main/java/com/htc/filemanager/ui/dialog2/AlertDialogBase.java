/*
 * Turns an alert made of a title, a message and up to three button string IDs into an argument
 * bundle shown through the host, and maps button clicks back to the listener. Subclasses supply
 * the three pieces. show builds the bundle, onClick turns the platform button constant into an
 * index, and onButtonSelected either cancels (index 0) or dismisses with a selection bundle. The
 * listener is always called before the host removes the dialog.
 */
package com.htc.filemanager.ui.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.htc.filemanager.ui.MenuAction;
import com.htc.filemanager.ui.dialog.DialogManager;

/**
 * Button dialog that reports to the listener with resultAction: onEventWithResult carries the chosen
 * index, and onEvent signals a cancel.
 */
public abstract class AlertDialogBase extends BaseDialog implements DialogInterface.OnClickListener {
	
    protected abstract String getMessage();

    protected abstract String getTitle();

    protected abstract int[] getButtonResIds();
	
    /**
     * Key order matches the indices used by onButtonSelected: slot 0 is the negative button that
     * cancels, slot 1 is positive and slot 2 is neutral.
     */
    protected final static String[] buttonResKeys = new String[] {
        "neg_btn_str_res",
        "pos_btn_str_res",
        "neu_btn_str_res",
    };
    
	/**
	 * This is the MenuAction reported on every listener call, and subclasses may replace it in
	 * their constructor.
	 */
	protected MenuAction resultAction = MenuAction.ALERT_RESULT;
    public AlertDialogBase(DialogManager host, TaskCallback client) {
        super(host, client);
    }

    /**
     * Button IDs fill the keys in array order. IDs past the third are ignored, and missing ones
     * leave their keys absent, so {cancel, exit} sets only neg_btn_str_res and pos_btn_str_res.
     */
    protected Bundle buildArguments(){
        Bundle argBundle = new Bundle();
        argBundle.putString("title", getTitle());
        argBundle.putString("message", getMessage());
        int[] buttons = getButtonResIds();
        if(buttons != null){
            int sz = buttons.length;
            for(int i = 0; i < sz && i < buttonResKeys.length; i++){
                argBundle.putInt(buttonResKeys[i], buttons[i]);
            }
        }
        return argBundle;
    }

    /**
     * Index 0 ends in listener.onEvent by way of cancel. Any other index reaches
     * listener.onEventWithResult, with the index stored under bundle_key_btn_selection.
     */
    protected void onButtonSelected(int index){
        if(0 == index)
            cancel();
        else
            dismissDialog(createSelectionBundle(index));
    }
    @Override
    protected void dismissDialog(Bundle arguments) {
        if(listener != null){
            listener.onEventWithResult(resultAction, arguments);
        }
        super.dismissDialog(arguments);
    }
    /**
     * The bundle is rebuilt on every call, so it reflects the subclass values at that moment.
     */
    public Bundle getArguments() {
        return buildArguments();
    }

    protected Bundle createSelectionBundle(int index) {
        Bundle result = new Bundle();
        result.putInt("bundle_key_btn_selection", index);
        return result;
    }
    public boolean show(){
        showDialog(buildArguments());
        return true;
    }
    
    @Override
    protected int getDialogType() {
        return 7;
    }
    
    @Override
    protected void cancel() {
        if(listener != null){
            listener.onEvent(resultAction);
        }
        super.cancel();
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i(tag,"onClick" +  which);
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                onButtonSelected(1);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                onButtonSelected(0);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                onButtonSelected(2);
                break;                
            // Any other button code does nothing.
            default:
        }
    }
}
