package com.zalratra.lvl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import java.security.SecureRandom;

import unnamed.FinishOnClickListener;
import unnamed.LicenseResultHandler;
import unnamed.LicenseServiceConnection;
import unnamed.LicensingService;
import unnamed.PackageLauncher;
import unnamed.PrefStore;
import unnamed.RetryOnClickListener;
import unnamed.SkmLog;

/**
 * Checks the licence with the store's licensing service and shows the retry (291) or not-licensed
 * (561) dialog. Also keeps the trial: 30 days from the app's first start, unless unlocked.
 */
public class LVLAct extends Activity {
    /** Above 0 means unlocked. */
    public static int licenseState = 0;

    static final int TRIAL_MINUTES = 30 * 24 * 60;

    LicensingService licenseService;
    LicenseServiceConnection connection;
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstStartMinute();
        bindLicenseService();
    }

    /** Binds the store's licensing service, which checks once connected; else offers the retry. */
    void bindLicenseService() {
        connection = new LicenseServiceConnection(this);
        Intent intent = new Intent("com.android.vending.licensing.ILicensingService")
                .setPackage("com.android.vending");
        if (!bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            SkmLog.logError("licensing service not found");
            connection = null;
            // posted: a Retry click dismisses its dialog after this runs
            handler.post(() -> showDialog(291));
        }
    }

    @Override
    protected void onDestroy() {
        if (connection != null) {
            unbindService(connection);
            connection = null;
        }
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case 291:
            return new AlertDialog.Builder(this)
                    .setTitle("License check failed")
                    .setMessage("The license could not be checked. Check the network and retry.")
                    .setCancelable(false)
                    .setPositiveButton("Retry", new RetryOnClickListener(this, true))
                    .setNegativeButton("Exit", new FinishOnClickListener(this))
                    .create();
        case 561:
            return new AlertDialog.Builder(this)
                    .setTitle("Not licensed")
                    .setMessage("This copy is not licensed. Please buy it from the store.")
                    .setCancelable(false)
                    .setPositiveButton("Buy", new RetryOnClickListener(this, false))
                    .setNegativeButton("Exit", new FinishOnClickListener(this))
                    .create();
        }
        return null;
    }

    public static void setLicenseService(LVLAct activity, LicensingService service) {
        activity.licenseService = service;
    }

    /** Binds again first when no licensing service has connected. */
    public static void checkLicenseFor(LVLAct activity) {
        if (activity.licenseService == null) {
            activity.bindLicenseService();
            return;
        }
        try {
            activity.licenseService.checkLicense(new SecureRandom().nextLong(),
                    activity.getPackageName(), new LicenseResultHandler(activity));
        } catch (RemoteException e) {
            SkmLog.logError(e.toString());
            activity.showDialog(291);
        }
    }

    public static Handler getHandler(LVLAct activity) {
        return activity.handler;
    }

    public static void openMarketFor(LVLAct activity) {
        PackageLauncher.launchPackage(activity, activity.getPackageName());
        activity.finish();
    }

    /**
     * True once 30 days have passed since the first start, unless the app is unlocked.
     */
    public static boolean isTrialExpired() {
        if (licenseState > 0)
            return false;
        return nowMinute() - firstStartMinute() >= TRIAL_MINUTES;
    }

    static int nowMinute() {
        return (int) (System.currentTimeMillis() / 60000);
    }

    /**
     * The minute of the first start, recorded in the preferences the first time it is asked for.
     */
    static int firstStartMinute() {
        int first = PrefStore.getPrefInt("first_start", 0);
        if (first == 0) {
            first = nowMinute();
            PrefStore.putPrefInt("first_start", first);
        }
        return first;
    }
}
