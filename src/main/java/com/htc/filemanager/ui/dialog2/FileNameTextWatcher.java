/*
 * Checks a file name as it is typed into an edit field inside a dialog, undoing edits that break
 * the length or character rules. It enables the dialog's positive button only for acceptable
 * names. beforeTextChanged records the text and the span about to change, afterTextChanged checks
 * the result and restores the recorded text when it fails, and validateName then sets the button
 * state. The IME done action presses that button when it is enabled.
 */
package com.htc.filemanager.ui.dialog2;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.lib1.cc.widget.HtcEditText;
import com.htc.lib1.cc.widget.w;

public class FileNameTextWatcher implements TextWatcher, TextView.OnEditorActionListener {
    private int cursorStart;
    private int changeLength;
    private String previousText;
    private Button okButton = null;
    private HtcEditText nameEditText;
    private w dialog;
    /**
     * Last accepted text, read elsewhere as the typed name; it is null until afterTextChanged
     * first runs.
     */
    String currentText;
    /**
     * When set, a name equal to this value ignoring case also disables the button.
     */
    String originalName = null;
    private String initialName;

    FileNameTextWatcher(w dialog, HtcEditText nameEdit) {
        this.dialog = dialog;
        this.nameEditText = nameEdit;
        initialName = this.nameEditText.getEditableText().toString();        
        // Preselects the part before the last dot, so photo.jpg selects photo. A name with no dot,
        // or whose only dot is its first character such as .nomedia, gets no selection.
        int suffixPos = initialName.lastIndexOf('.');
        if (nameEditText != null && suffixPos > 0) {
            nameEditText.setSelection(0, suffixPos);
        }
    }

    void validateName(String name) {
        boolean isValid = true;
        
        boolean tmpValid = false;
        // Empty and whitespace-only names, such as three spaces, are invalid.
        if( (!name.isEmpty()) && 
            (!name.matches("([\\s]+)")))
        {
            tmpValid = true;
        }else{
            tmpValid = false;
        }
        if(originalName != null) {
           if(!tmpValid  || (name.equalsIgnoreCase(originalName)))
           {
               isValid = false;
           }else{
               isValid = true;
           }
        }else{
            isValid = tmpValid;            
        }
        setOkEnabled(isValid);
    }

    public void setOkEnabled(boolean enable){
        if (okButton == null) {
            okButton = dialog.h(DialogInterface.BUTTON_POSITIVE);
        }
        if (okButton != null) {
            okButton.setEnabled(enable);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        currentText = s.toString();
        
        boolean charLenFlag,patternMatchFlag;
    	  // Length is measured in encoded bytes rather than characters, so multibyte characters
    	  // reach the 128 limit sooner.
    	  charLenFlag = currentText.getBytes().length > 128 ? true : false;
        // The pattern accepts spaces and any non-whitespace character except \ / : * ? " < > |, so
        // tabs and line breaks fail.
        patternMatchFlag = currentText.matches("(\\x20|[^\\s\\\\/:\\*\\?\\\"<>\\|])*") ? true : false;

        if(charLenFlag || !patternMatchFlag) {
            // When both checks fail, only the length toast is shown.
            if (!charLenFlag) {
                ToastUtil.showToast(R.string.toast_invalid_char);
            } else {
                ToastUtil.showToast(R.string.toast_over_max_char);
            }
            if (nameEditText != null) { 
                // The watcher is detached while the text is restored so the reset does not
                // re-enter afterTextChanged. The replaced span is then selected again, so typing ?
                // at the end of abc restores abc with the cursor at 3.
                nameEditText.removeTextChangedListener(this);
                s.clear();
                s.append(previousText);
                nameEditText.setSelection(cursorStart, cursorStart + changeLength);                
                nameEditText.addTextChangedListener(this);
                currentText = s.toString();
            }
        }

        validateName(currentText);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        previousText = sequence.toString();
        cursorStart = start;
        changeLength = count;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    
        if (event == null) {
            // Only editor actions that have no key event and carry the done action are handled,
            // and every action is reported as consumed.
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                Button okButton = dialog.h(DialogInterface.BUTTON_POSITIVE);
                if(okButton.isEnabled()) {
                    okButton.callOnClick();
                }
            }
        
        }
        return true;
    }
    
}
