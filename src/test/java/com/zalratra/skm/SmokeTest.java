package com.zalratra.skm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;


import com.zalratra.lvl.LVLAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.StoreLicensingService;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        Application app = RuntimeEnvironment.getApplication();
        StoreLicensingService.register(app);
        Intent lvl = shadowOf(app).getNextStartedActivity();
        assertEquals(LVLAct.class.getName(), lvl.getComponent().getClassName());
        Robolectric.buildActivity(ActLauncher.class).setup();
        Intent main = shadowOf(app).getNextStartedActivity();
        ShareKMAct act = Robolectric.buildActivity(ShareKMAct.class, main).setup().get();
        assertEquals(2, act.getSupportActionBar().getTabCount());
        LVLAct l = Robolectric.buildActivity(LVLAct.class, lvl).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        System.out.println("DIALOG " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
