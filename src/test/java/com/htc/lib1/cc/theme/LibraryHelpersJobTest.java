/*
 * Exercises small library helpers and constant holders on a plain Application: the storage-root
 * locator, the landscape-tablet check, the applied-theme check, system-feature reads, the
 * measure-spec name and error logging in ViewUtils, and the ordering of the StyleableAttrs id
 * arrays. Each test sets its own device state through Robolectric (qualifiers, settings, features
 * or removable storage) and checks the helper's answer before and after.
 */
package com.htc.lib1.cc.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import com.htc.feature.FeatureSupport;
import com.htc.lib1.cc.StyleableAttrs;
import com.htc.lib1.storage.ExternalStorageLocator;
import com.htc.lib1.theme.ThemeSettingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;

/** Library jobs L8 (helpers) and L9 (constant holders). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryHelpersJobTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void externalStorageLocatorFindsTheNonRemovableStorageRoot() throws Exception {
        File files = context.getExternalFilesDirs(null)[0];
        File root = ExternalStorageLocator.findNonRemovableStorageDir(context);
        // Robolectric's app files folder sits four levels below the storage root, as on a phone.
        assertEquals(new File(files, "../../../..").getCanonicalFile(), root.getCanonicalFile());
        // Once the app's files folder is marked removable, the locator returns null instead of a
        // root.
        ShadowEnvironment.setExternalStorageRemovable(files, true);
        assertNull(ExternalStorageLocator.findNonRemovableStorageDir(context));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void windowUtilTellsALandscapeTablet() {
        // The class qualifiers give a 1280 x 800 dp screen; after switching to 1024 x 768 dp the
        // answer becomes false.
        assertTrue(WindowUtil.isLandscapeTablet(context.getResources()));
        RuntimeEnvironment.setQualifiers("w1024dp-h768dp");
        assertFalse(WindowUtil.isLandscapeTablet(context.getResources()));
        // Null resources give false rather than an exception.
        assertFalse(WindowUtil.isLandscapeTablet(null));
    }

    @Test
    public void themeCompatUtilsTellsAnAppliedTheme() {
        assertFalse(ThemeCompatUtils.isHtcThemeApplied(context));
        // Any theme path written under THEME_PATH_KEY counts as an applied theme.
        Settings.System.putString(context.getContentResolver(), ThemeSettingUtil.THEME_PATH_KEY, "/themes/dark");
        assertTrue(ThemeCompatUtils.isHtcThemeApplied(context));
        assertTrue(ThemeCompatUtils.isHtcThemeAppliedWithScale(context, 1f));
        // With a theme applied, the scaled check holds at font scale 1 and fails at 1.3.
        assertFalse(ThemeCompatUtils.isHtcThemeAppliedWithScale(context, 1.3f));
    }

    @Test
    public void featureSupportReadsTheSystemFeatures() {
        // A null context gives null, not false.
        assertNull(FeatureSupport.isHtcWithoutOdf(null));
        shadowOf(context.getPackageManager()).setSystemFeature("com.htc.software.HTC", true);
        // With only the first feature present, the helper says true and ODF support says false;
        // adding the second feature flips both.
        assertTrue(FeatureSupport.isHtcWithoutOdf(context));
        assertFalse(FeatureSupport.isOdfSupported(context));
        shadowOf(context.getPackageManager()).setSystemFeature("com.htc.software.ODF", true);
        assertFalse(FeatureSupport.isHtcWithoutOdf(context));
        assertTrue(FeatureSupport.isOdfSupported(context));
    }

    @Test
    public void viewUtilsNamesMeasureModesAndLogsErrors() {
        assertEquals("AT_MOST", ViewUtils.measureSpecModeToString(View.MeasureSpec.makeMeasureSpec(9, View.MeasureSpec.AT_MOST)));
        // The message parts are joined, "size " and 9 giving "size 9", and the log entry carries a
        // throwable.
        ViewUtils.logError("Lib", "size ", 9);
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("Lib").get(0);
        assertEquals("size 9", item.msg);
        assertTrue(item.throwable != null);
        ViewUtils.logError("Lib");
        // With no parts the message is the empty string.
        assertEquals("", ShadowLog.getLogsForTag("Lib").get(1).msg);
    }

    /** The framework attribute arrays stay sorted attribute ids, so obtainStyledAttributes reads them. */
    @Test
    public void styleableAttrsReadFrameworkAttributes() throws Exception {
        for (Field field : StyleableAttrs.class.getFields()) {
            // Only int[] fields are id arrays; other public fields are skipped.
            if (field.getType() != int[].class) continue;
            int[] ids = (int[]) field.get(null);
            for (int i = 0; i < ids.length; i++) {
                // Ids must rise strictly, since obtainStyledAttributes reads an attribute array on
                // the assumption that it is sorted.
                assertTrue(field.getName(), i == 0 || ids[i - 1] < ids[i]);
                // A top byte of 0x01 is the framework package's resource space, so such an id must
                // name an attr resource.
                if (ids[i] >>> 24 == 0x01) {
                    assertEquals(field.getName(), "attr", context.getResources().getResourceTypeName(ids[i]));
                }
            }
        }
        // The array is read against the framework's TextAppearance style; a positive size at index
        // 0 shows the lookup resolved a real attribute.
        TypedArray a = context.obtainStyledAttributes(android.R.style.TextAppearance, StyleableAttrs.STYLEABLE_dO);
        assertTrue(a.getDimensionPixelSize(0, 0) > 0);
        // The TypedArray is recycled once read, as the platform expects.
        a.recycle();
    }
}
