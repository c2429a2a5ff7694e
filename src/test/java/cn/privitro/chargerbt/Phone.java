package cn.privitro.chargerbt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInCharger;

/**
 * Plays the phone and its user for the tests: starts activities as Android would, answers the
 * app's requests, waits for the Bluetooth threads. Destroys what it started after each test.
 */
public class Phone extends ExternalResource {
    /**
     * Holds every controller set up here, so after() can tear them down; recreate, comeBack and
     * leave find an activity only if it was opened through this Phone.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public BluetoothAdapter adapter() {
        return ((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public static void idle() {
        // Runs the paused main looper forward 500 ms, so posted tasks and tasks delayed by less
        // than that run; anything delayed longer stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The launcher activity the manifest names. */
    public Activity launch() throws Exception {
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Starts the activity an intent names, as Android does after startActivity. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T open(Intent intent) throws Exception {
        // The intent must name its component; an implicit intent has none to load.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return (T) controller.get();
    }

    public <T extends Activity> T next(Activity from) throws Exception {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Android makes the screen again from its saved state, after a rotation for example. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T recreate(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.recreate();
                idle();
                return (T) controller.get();
            }
        }
        // An activity not opened through this Phone can't be recreated.
        throw new IllegalArgumentException("not started here");
    }

    /** The user's answer to the permission request the activity made last. */
    public void answerPermissions(Activity activity, boolean allow) {
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (allow) {
            // Granted before the callback, so permission checks made inside
            // onRequestPermissionsResult already pass.
            shadowOf(app()).grantPermissions(permissions);
        }
        int[] results = new int[permissions.length];
        // Every permission asked for gets the same answer; a mixed answer can't be given here.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, permissions, results);
        idle();
    }

    /** The main screen, reached from the launcher with every permission allowed. */
    public FragmentActivity main(boolean bluetoothOn) throws Exception {
        // Set before the launch, so the app sees this adapter state from its first check.
        shadowOf(adapter()).setEnabled(bluetoothOn);
        Activity splash = launch();
        answerPermissions(splash, true);
        return next(splash);
    }

    /** The main screen connected to the charger, through the Local list's Connect button. */
    public FragmentActivity connected(StandInCharger charger) throws Exception {
        FragmentActivity main = main(true);
        charger.comeInRange(main);
        idle();
        row(main, 0).findViewById(R.id.btn_item).performClick();
        // Connecting runs on another thread, so one idle isn't enough; the wait ends once the
        // first row's button is disabled.
        waitFor(() -> !row(main, 0).findViewById(R.id.btn_item).isEnabled());
        return main;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of real time. Each turn sleeps 20 ms for the Bluetooth threads, then runs
        // the looper so that the results they posted are handled.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }

    /** A view on one of the main screen's pages: 0 Local, 1 Status, 2 History. */
    public static <T extends View> T page(FragmentActivity main, int page, int id) {
        // ViewPager2 tags its fragments "f" plus the item id, which is the position here. The page
        // must already have been created, or there is no fragment to find.
        return main.getSupportFragmentManager().findFragmentByTag("f" + page).requireView().findViewById(id);
    }

    /** A user's tap: xUtils drops a click that comes within 300 ms of the one before. */
    public static void tap(View view) throws InterruptedException {
        // 350 ms clears the 300 ms window even when the tap before it was just made.
        Thread.sleep(350);
        view.performClick();
        idle();
    }

    /** The screen draws a frame once the animations have run: the drawer's slide ends when drawn. */
    public static void drawFrame(Activity activity) {
        idle();
        idle();
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a bitmap of zero width or height can't
        // be created.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
    }

    /** Taps a tab of the main screen. */
    public static void tab(FragmentActivity main, int page) {
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(page).view.performClick();
        idle();
    }

    public static View row(FragmentActivity main, int position) {
        RecyclerView list = page(main, 0, R.id.rv_local);
        // Only a row that is laid out has a view holder; a position off the screen gives none.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user goes to another screen and comes back to this one. */
    public void comeBack(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                // The whole cycle that Android runs when the user returns, including restart
                // between stop and start.
                controller.pause().stop().restart().start().resume();
            }
        }
        idle();
    }

    /** The user leaves the screen: Android pauses, stops and destroys it. */
    public void leave(Activity activity) {
        for (ActivityController<?> controller : started) {
            // Skips screens the test already left, so after() doesn't destroy them a second time.
            if (controller.get() == activity && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle();
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : started) {
            leave(controller.get());
        }
    }
}
