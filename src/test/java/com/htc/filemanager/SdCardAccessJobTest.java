package com.htc.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVolumeDirsContext.class)
public class SdCardAccessJobTest {
    @Test
    public void aWriteOnTheSdCardRunsTheTutorialThePickerAndStoresTheGrant() throws Exception {
        // On a device a card is /storage/<volume id>; the id is the second segment of its path.
        String id = String.format("%04X-%04X", (int) (Math.random() * 0x10000), (int) (Math.random() * 0x10000));
        File card = new File("/tmp", id);
        card.mkdirs();
        card.deleteOnExit();
        FileManagerActivity activity = Host.start(FileManagerActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        Host.sdCard(card, true);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        Host.idle();

        shadowOf(activity).clickMenuItem(R.id.menu_create_folder);
        Dialog step = ShadowDialog.getLatestDialog();
        String texts = Host.texts(step.getWindow().getDecorView());
        assertTrue(texts, texts.contains(activity.getString(R.string.dlg_title_grant_access_SD))
                && texts.contains(activity.getString(R.string.dlg_content_step1_saf)));
        ((AlertDialog) step).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        step = ShadowDialog.getLatestDialog();
        texts = Host.texts(step.getWindow().getDecorView());
        assertTrue(texts, texts.contains(activity.getString(R.string.dlg_content_step3_saf)));
        ((AlertDialog) step).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/" + id + "%3A");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        Host.idle();
        assertEquals("content://com.android.externalstorage.documents/tree/" + id + "%3A",
                activity.getSharedPreferences("PreferenceSD", Context.MODE_PRIVATE).getString(id, null));
        texts = Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts, texts.contains(activity.getString(R.string.menu_create_folder)));
        Host.sdCard(card, false);
    }
}
