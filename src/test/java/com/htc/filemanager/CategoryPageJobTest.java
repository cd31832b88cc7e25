package com.htc.filemanager;

import static com.htc.filemanager.UserRun.*;
import static org.junit.Assert.*;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryPageJobTest {
    @Before
    public void china() throws Exception {
        chinaSku(true);
    }

    @After
    public void notChina() throws Exception {
        chinaSku(false);
    }

    @Test
    public void categoryGridWithCountsUsageBarAndACategorysFileList() throws Exception {
        FileManagerActivity activity = start("Work/");
        View root = activity.getWindow().getDecorView();
        assertNotNull(find(row(activity, "Music"), "(0)"));
        open(activity, "Favorites");
        assertNotNull(row(activity, "DCIM"));
        assertNull(find(root, "Work"));

        back(activity);
        View usage = row(activity, "Available: 8.00 GB");
        assertNotNull(find(usage, "Total: 16.00 GB"));
        assertNotNull(find(usage, "Phone storage"));
    }
}
