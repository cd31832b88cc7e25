/*
 * Drives search end to end: the menu search item starts SearchQueryActivity for a result, a
 * keyword goes into the action-bar search box and is submitted as IME_ACTION_SEARCH, and the
 * results screen is read back as text. The first test checks matches are grouped under a storage
 * header with a count, a non-match is absent, and tapping a folder result returns RESULT_OK to the
 * main activity, which then shows that folder. The second creates 1000 matching files and expects
 * the maximum-results alert.
 */
package com.htc.filemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.htc.filemanager.FileManagerActivity;
import com.htc.filemanager.Host;
import com.htc.filemanager.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    private static SearchQueryActivity search(FileManagerActivity main, String keyword) {
        shadowOf(main).clickMenuItem(R.id.menu_search);
        // The search activity is started from the intent main asked to start for a result, so it
        // receives the same extras.
        SearchQueryActivity activity = Host.start(SearchQueryActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).get();
        TextView box = box(activity.getWindow().getDecorView());
        // Focus goes to the box before typing; then the search action is fired and Host.idle runs
        // the posted work so results are on screen when this returns.
        shadowOf(activity).setCurrentFocus(box);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.idle();
        return activity;
    }

    /** The search box in the action bar. */
    private static TextView box(View view) {
        // Depth-first walk: returns the first AutoCompleteTextView met in child order, or null
        // when the subtree has none; for a view that is not a ViewGroup the loop doesn't run.
        if (view instanceof AutoCompleteTextView) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = box(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void menuSearchListsMatchesPerStorageAndAResultOpensItsFolder() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Music/Songs").mkdirs();
        new File(root, "Music/Songs/song.mp3").createNewFile();
        new File(root, "notes.txt").createNewFile();
        FileManagerActivity main = Host.start(FileManagerActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        SearchQueryActivity found = search(main, "song");
        String shown = Host.texts(found.findViewById(R.id.fg_search_container));
        // "Phone storage (2)" is the header count: the Songs folder and song.mp3 both contain
        // "song", notes.txt does not. Passing shown as the message prints the whole screen text on
        // failure.
        assertTrue(shown, shown.contains("Phone storage (2)") && shown.contains("Songs\n") && shown.contains("song.mp3\n"));
        assertFalse(shown.contains("notes.txt"));

        Host.tapRow(found.findViewById(R.id.fg_search_container), "Songs");
        assertTrue(found.isFinishing());
        ShadowActivity shadow = shadowOf(found);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result is handed back to main by hand through receiveResult, paired with the intent
        // main started, then the main looper is idled.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), shadow.getResultCode(), shadow.getResultIntent());
        Host.idle();
        shown = Host.texts(main.findViewById(R.id.view_pager));
        // After the result the pager must show the Songs folder path and its file.
        assertTrue(shown, shown.contains("/Music/Songs\n") && shown.contains("song.mp3\n"));
    }

    @Test
    public void aThousandHitsGiveTheMaximumResultsAlert() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Files hit0 to hit999, all matching "hit".
        for (int i = 0; i < 1000; i++) new File(root, "hit" + i).createNewFile();
        FileManagerActivity main = Host.start(FileManagerActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        search(main, "hit");
        String alert = Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The alert's text is gathered from the latest dialog's whole window.
        assertTrue(alert, alert.contains("More than 1000 results"));
    }
}
