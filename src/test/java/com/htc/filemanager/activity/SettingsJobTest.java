/*
 * Opens SettingsActivity and works its list: clicking row 0 flips the "Show hidden files"
 * checkbox, and clicking row 1 opens a choice dialog whose third item sets the folder and file
 * order to "Files first", shown as that row's second line. text reads one line from a row's text
 * block.
 */
package com.htc.filemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.htc.filemanager.Host;
import com.htc.filemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    @Test
    public void hiddenFilesToggleAndMixedSortChoice() {
        Host.grant();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // populateItems lays the list out so getChildAt returns real rows.
        shadowOf(list).populateItems();
        assertEquals("Show hidden files", text(list.getChildAt(0), 0));
        // The starting state is read rather than assumed, so the test holds whichever value the
        // preferences begin with.
        boolean hidden = ((CheckBox) list.getChildAt(0).findViewById(R.id.radiobutton)).isChecked();

        shadowOf(list).performItemClick(0);
        // Idle so the click's posted work and the list refresh run before the checkbox is read
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(hidden, ((CheckBox) list.getChildAt(0).findViewById(R.id.radiobutton)).isChecked());

        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 2 is the dialog's third choice, which the asserts below expect to read "Files
        // first".
        shadowOf((ListView) shadowOf(dialog).getView()).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Folder and file order", text(list.getChildAt(1), 0));
        assertEquals("Files first", text(list.getChildAt(1), 1));
    }

    private static String text(View row, int line) {
        // The first child of textlines holds the title at 0 and the summary at 1.
        ViewGroup lines = (ViewGroup) ((ViewGroup) row.findViewById(R.id.textlines)).getChildAt(0);
        return ((TextView) lines.getChildAt(line)).getText().toString();
    }
}
