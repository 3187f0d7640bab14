package com.zalratra.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.zalratra.inject.fwi;
import com.zalratra.skm.ActLauncher;
import com.zalratra.skm.ShareKMAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.StoreLicensingService;
import unnamed.RootUinputSetup;

/**
 * The start: boots the app under Robolectric the way Android does. The manifest's application is
 * created (native library, preferences, the licence activity started), the licensing stand-in is
 * registered as the service LVLAct binds, ActLauncher is launched, and each activity and service
 * that the app starts is created in turn while the main looper runs. It prints what each screen
 * shows and writes target/start-screen.png of the last one.
 *
 * A connect request (-Dskm.connect=wifi|usb -Dskm.addr=ADDRESS -Dskm.port=PORT) goes into
 * ShareKMAct's intent as ConnectRequest reads it; the phone then has Wi-Fi connected and USB
 * debugging on, and the injector runs as adb starts it on a phone without root. The looper keeps
 * running for -Dskm.seconds (default 0) while the app's log is printed.
 *
 * Not a test: the test command leaves it out (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The application's shadow holds the queued activity and service intents and the shown toasts
     * that startPending and printNews read.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity built by launch, in launch order, with finished ones included; start keeps
     * only the unfinished ones for the last screen.
     */
    final List<Activity> screens = new ArrayList<Activity>();
    /**
     * Stays null unless skm.connect is set; launch copies its extras into ShareKMAct intents, so
     * it must be set before the first launch.
     */
    Intent request;
    /**
     * Index of the first toast and the first SKM log line not yet printed; they only grow, so each
     * item is printed once.
     */
    int logsShown, toastsShown;

    @Test
    public void start() throws Exception {
        System.out.println("== application " + app.getClass().getName() + " created");
        StoreLicensingService.register(app);
        String mode = System.getProperty("skm.connect");
        if (mode != null)
            prepareConnectRequest(mode);

        launch(new Intent(app, ActLauncher.class));
        startPending();
        // With skm.seconds unset, the end is now, but the do-while still makes one pass: a 100 ms
        // sleep and one more startPending. With -Dskm.seconds=5 it polls every 100 ms for about
        // 5000 ms.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("skm.seconds", 0);
        do {
            Thread.sleep(100);
            startPending();
        } while (System.currentTimeMillis() < end);
        printNews();

        List<Activity> open = new ArrayList<Activity>();
        for (Activity a : screens)
            if (!a.isFinishing())
                open.add(a);
        if (!open.isEmpty()) {
            System.out.println("== last screen");
            printScreen(open.get(open.size() - 1));
            screenshot(open, new File("target/start-screen.png"));
        }
    }

    void prepareConnectRequest(String mode) {
        request = new Intent().putExtra("connect", mode)
                .putExtra("sockAddr", System.getProperty("skm.addr", "127.0.0.1"))
                .putExtra("sockPort", Integer.getInteger("skm.port", 55554));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        // A phone answers Secure's ADB_ENABLED from Global; Robolectric keeps two tables.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ADB_ENABLED, 1);
        // The injector gets RootUinputSetup.ADDRESS as its only argument; as a daemon thread, it
        // never keeps the JVM alive after start returns.
        Thread injector = new Thread(() -> fwi.main(new String[] { RootUinputSetup.ADDRESS }), "fwi");
        injector.setDaemon(true);
        injector.start();
        System.out.println("== connect request " + request.getExtras());
    }

    /** Creates each activity and service the app has asked for, in order. */
    void startPending() throws Exception {
        // Each pass idles the main looper first, so posted work can queue new intents. Services
        // are taken before activities, and after any start the queues are read again, so the
        // method returns only when both queues are empty.
        while (true) {
            ShadowLooper.idleMainLooper();
            printNews();
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                startService(service);
                continue;
            }
            Intent activity = shadowOf(app).getNextStartedActivity();
            if (activity == null)
                return;
            launch(activity);
        }
    }

    /** The app's class that the intent names, or null (printed) for one outside the app. */
    @SuppressWarnings("unchecked")
    <T> Class<T> ownClass(Intent intent, String what) throws ClassNotFoundException {
        // Only an explicit component in the app's own package is loaded by name; an implicit
        // intent or another package's component is printed and skipped.
        ComponentName component = intent.getComponent();
        if (component != null && app.getPackageName().equals(component.getPackageName()))
            return (Class<T>) Class.forName(component.getClassName());
        System.out.println("== " + what + " outside the app: " + intent);
        return null;
    }

    void launch(Intent intent) throws Exception {
        Class<? extends Activity> clazz = ownClass(intent, "activity");
        if (clazz == null)
            return;
        // The request's extras are added to the intent's own, and the request's value wins where
        // keys match.
        if (clazz == ShareKMAct.class && request != null)
            intent.putExtras(request);
        // setup takes the activity through create, start, postCreate, resume and visible; the idle
        // after it runs what those callbacks posted before printing.
        Activity activity = Robolectric.buildActivity(clazz, intent).setup().get();
        screens.add(activity);
        ShadowLooper.idleMainLooper();
        printScreen(activity);
    }

    void startService(Intent intent) throws Exception {
        Class<? extends Service> clazz = ownClass(intent, "service");
        if (clazz == null)
            return;
        System.out.println("== service " + clazz.getSimpleName() + " started");
        // The service is created and given one onStartCommand with flags 0 and start id 1; it is
        // never bound or destroyed here.
        Robolectric.buildService(clazz, intent).create().startCommand(0, 1);
    }

    void printScreen(Activity activity) {
        System.out.println("== screen " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finished)" : "") + ": title \"" + activity.getTitle() + "\"");
        // Only ActionBarSherlock activities have tabs and a subtitle to list; the selected tab is
        // found by comparing tab objects by identity.
        if (activity instanceof SherlockFragmentActivity) {
            ActionBar bar = ((SherlockFragmentActivity) activity).getSupportActionBar();
            for (int i = 0; i < bar.getTabCount(); i++)
                System.out.println("   tab \"" + bar.getTabAt(i).getText() + "\""
                        + (bar.getSelectedTab() == bar.getTabAt(i) ? " (selected)" : ""));
            if (bar.getSubtitle() != null)
                System.out.println("   subtitle \"" + bar.getSubtitle() + "\"");
        }
        printTexts(activity.getWindow().getDecorView(), "   ");
        printNews();
    }

    /** New toasts, the dialog now showing, and the app's new log lines. */
    void printNews() {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++)
            System.out.println("   toast \"" + ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text") + "\"");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SKM");
        for (; logsShown < logs.size(); logsShown++)
            System.out.println("   log " + logs.get(logsShown).msg);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The same showing dialog is skipped on later calls through shownDialog; only a different
        // showing dialog gets printed next.
        if (dialog != null && dialog.isShowing() && dialog != shownDialog) {
            shownDialog = dialog;
            System.out.println("   dialog" + (dialog instanceof AlertDialog
                    ? " \"" + shadowOf((AlertDialog) dialog).getTitle() + "\"" : "") + ":");
            printTexts(dialog.getWindow().getDecorView(), "      ");
        }
    }

    Dialog shownDialog;

    /**
     * Depth-first: a view that is not VISIBLE hides its whole subtree, TextViews (buttons
     * included) with empty text are skipped, and the indent never grows, so the output is a flat
     * list.
     */
    static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i), indent);
    }

    /** The open screens, each over the one before (a translucent one shows what is under it), and the showing dialog over their middle. */
    void screenshot(List<Activity> open, File file) throws Exception {
        // The bitmap takes the size of the first open screen's window; later screens draw over it
        // at the origin, so their translucent parts show the screens beneath.
        View bottom = open.get(0).getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(bottom.getWidth(), bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Activity a : open)
            a.getWindow().getDecorView().draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dv = dialog.getWindow().getDecorView();
            canvas.drawARGB(0x80, 0, 0, 0);
            // Centres the dialog: a 480x800 screen and a 400x300 dialog give an offset of (40,
            // 250).
            canvas.translate((bottom.getWidth() - dv.getWidth()) / 2f, (bottom.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + file.getAbsolutePath());
    }
}
