// Stand-in for the outside class com.htc.lib1.cc.widget.x (the maker's alert builder), written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Collects the settings of an alert and applies them to a new {@link w} in {@link #a()}.
 * Buttons are kept by slot: index 0 positive, 1 negative, 2 neutral.
 */
public class x {
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private View view;
    private final CharSequence[] buttonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
    private boolean positiveDisabled;
    private boolean negativeDisabled;
    private String[] items;
    private int checkedItem;
    private DialogInterface.OnClickListener itemListener;
    private DialogInterface.OnCancelListener cancelListener;
    private String checkBoxLabel;
    private boolean checkBoxChecked;
    private CompoundButton.OnCheckedChangeListener checkBoxListener;

    public x(Context context) {
        this.context = context;
    }

    /** Title. */
    public x a(int titleRes) {
        title = context.getText(titleRes);
        return this;
    }

    /** Title. */
    public x a(CharSequence title) {
        this.title = title;
        return this;
    }

    /** Message. */
    public x b(int messageRes) {
        message = context.getText(messageRes);
        return this;
    }

    /** Message. */
    public x b(CharSequence message) {
        this.message = message;
        return this;
    }

    /** Content view. */
    public x a(View view) {
        this.view = view;
        return this;
    }

    public x a(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    /** Positive button. */
    public x a(int textRes, DialogInterface.OnClickListener listener) {
        return a(context.getText(textRes), listener);
    }

    /** Positive button. */
    public x a(CharSequence text, DialogInterface.OnClickListener listener) {
        buttonTexts[0] = text;
        buttonListeners[0] = listener;
        return this;
    }

    /** Negative button. */
    public x b(int textRes, DialogInterface.OnClickListener listener) {
        return b(context.getText(textRes), listener);
    }

    /** Negative button. */
    public x b(CharSequence text, DialogInterface.OnClickListener listener) {
        buttonTexts[1] = text;
        buttonListeners[1] = listener;
        return this;
    }

    /** Neutral button. */
    public x c(int textRes, DialogInterface.OnClickListener listener) {
        buttonTexts[2] = context.getText(textRes);
        buttonListeners[2] = listener;
        return this;
    }

    /** The positive button starts disabled when the dialog is shown. */
    public x a(boolean disabled) {
        positiveDisabled = disabled;
        return this;
    }

    /** The negative button starts disabled when the dialog is shown. */
    public x b(boolean disabled) {
        negativeDisabled = disabled;
        return this;
    }

    /** Single-choice list. A click is passed to the listener; the dialog stays open. */
    public x a(String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.checkedItem = checkedItem;
        itemListener = listener;
        return this;
    }

    /** A check box (an {@link ad}) under the message. The last flag is kept by callers as true and changes nothing here. */
    public x a(String label, boolean checked, CompoundButton.OnCheckedChangeListener listener, boolean flag) {
        checkBoxLabel = label;
        checkBoxChecked = checked;
        checkBoxListener = listener;
        return this;
    }

    /** Creates the dialog. */
    public w a() {
        w dialog = new w(context);
        dialog.setTitle(title);
        if (message != null) {
            dialog.setMessage(message);
        }
        View content = view;
        if (items != null) {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items));
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setItemChecked(checkedItem, true);
            list.setOnItemClickListener(new ItemClick(dialog, itemListener));
            content = list;
        }
        if (checkBoxLabel != null) {
            ad box = new ad(context);
            box.setText(checkBoxLabel);
            box.setChecked(checkBoxChecked);
            box.setOnCheckedChangeListener(checkBoxListener);
            if (content == null) {
                content = box;
            } else {
                LinearLayout column = new LinearLayout(context);
                column.setOrientation(LinearLayout.VERTICAL);
                column.addView(content);
                column.addView(box);
                content = column;
            }
        }
        if (content != null) {
            dialog.setView(content);
        }
        for (int i = 0; i < 3; i++) {
            if (buttonTexts[i] != null) {
                // BUTTON_POSITIVE -1, BUTTON_NEGATIVE -2, BUTTON_NEUTRAL -3
                dialog.setButton(-1 - i, buttonTexts[i], buttonListeners[i]);
            }
        }
        dialog.setOnCancelListener(cancelListener);
        dialog.positiveDisabled = positiveDisabled;
        dialog.negativeDisabled = negativeDisabled;
        return dialog;
    }

    private static class ItemClick implements AdapterView.OnItemClickListener {
        private final DialogInterface dialog;
        private final DialogInterface.OnClickListener listener;

        ItemClick(DialogInterface dialog, DialogInterface.OnClickListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                listener.onClick(dialog, position);
            }
        }
    }
}
