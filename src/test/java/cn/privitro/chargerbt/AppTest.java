/*
 * Robolectric tests of app start-up: the application object's setup of xUtils, the crash handler
 * and file logging, and the splash screen's permission flow through SplashPresenter, DialogUtil
 * and PermissionPageManagement. Each test uses the Phone rule to launch screens, answer permission
 * requests and bring the splash back to the front.
 */
package cn.privitro.chargerbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import cn.privitro.chargerbt.activity.MainActivity;
import cn.privitro.chargerbt.activity.view.CustomTextView;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Rule
    public Phone phone = new Phone();

    @Test
    public void launchAsksForPermissionsThenOpensMain() throws Exception {
        // The application object must be App and must have installed OtherExceptionsHandler before
        // the first screen opens.
        assertTrue(x.app() instanceof App);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof cn.privitro.chargerbt.utils.OtherExceptionsHandler);

        Activity splash = phone.launch();
        // These permissions come from the Android 12 branch of SplashPresenter.missingPermissions;
        // containsAll leaves room for the storage permission, which is asked below Android 13.
        List<String> asked = Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)));

        // With nothing missing, SplashPresenter forwards to MainActivity and the splash finishes
        // itself.
        phone.answerPermissions(splash, true);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedPermissionsShowDialogWhoseButtonsOpenSettingsOrAskAgain() throws Exception {
        Activity splash = phone.launch();
        // A refusal sets SplashPresenter.refused and shows the dialog, which the user cannot
        // cancel, so the splash stays open.
        phone.answerPermissions(splash, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(splash.isFinishing());

        // The negative button is the settings one: it opens the app details page with a package
        // URI of the app's own package.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:cn.privitro.chargerbt", settings.getDataString());

        // Back from the settings page with nothing granted: the dialog again, not a new request.
        Object firstRequest = shadowOf(splash).getLastRequestedPermission();
        // With refused still set, a resume shows the dialog again; the unchanged last request
        // proves no new request was made.
        phone.comeBack(splash);
        assertTrue(dialog.isShowing());
        assertSame(firstRequest, shadowOf(splash).getLastRequestedPermission());

        // The positive button calls requestPermissions, which clears refused and asks again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertNotEquals(firstRequest, shadowOf(splash).getLastRequestedPermission());
        phone.answerPermissions(splash, true);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withStoragePermissionLogsGoToTheLogsFolderAndOldOnesAreCleaned() throws Exception {
        // One file named by a past date and one whose name is not a date: the cleaning must remove
        // only the first.
        File logs = phone.app().getExternalFilesDir("logs");
        File old = new File(logs, "2000-01-01");
        File undated = new File(logs, "notes");
        logs.mkdirs();
        assertTrue(old.createNewFile() && undated.createNewFile());

        shadowOf(phone.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        phone.app().onCreate();
        // Release builds log at LogLevel.NONE; a logger of a higher level prints through the app's printers.
        XLog.logLevel(LogLevel.ALL).build().i("written");
        // The log file is named by today's date in yyyy-MM-dd form; the test waits until the
        // logged line gives it content.
        File today = new File(logs, DateTime.now().toString("yyyy-MM-dd"));
        Phone.waitFor(() -> today.length() > 0);
        assertFalse(old.exists());
        assertTrue(undated.exists());

        // Shared storage gone: the app still starts, logging to logcat alone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        phone.app().onCreate();
    }

    @Test
    public void crashHandlerHandsTheExceptionOn() throws Exception {
        // The recorder is set before onCreate, so OtherExceptionsHandler.init saves it as its
        // predecessor; init skips that step only when it is already the default, which the lambda
        // is not.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.set(throwable));
        try {
            phone.app().onCreate();
            RuntimeException crash = new RuntimeException("crash");
            // The thread has no handler of its own, so the default handler logs the exception and
            // hands the same Throwable on, as assertSame checks after join.
            Thread thread = new Thread(() -> {
                throw crash;
            });
            thread.start();
            thread.join();
            assertSame(crash, handedOn.get());
        } finally {
            // Restoring keeps the recorder from catching crashes in later tests.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void customTextViewUsesTheAssetFont() {
        CustomTextView view = new CustomTextView(phone.app());
        assertEquals("fonts/YourCustomFont.ttf", shadowOf(view.getTypeface()).getFontDescription().getFamilyName());
    }
}
