package cn.privitro.chargerbt.presenter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.privitro.chargerbt.activity.view.SplashView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 启动界面的MVP 中 P
 */
public class SplashPresenter {
    /**
     * The result handler never reads this code back; it decides by checking the permissions again.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private SplashView splashView;
    /**
     * Set when the user refused; until asked again, a resume shows the dialog instead of asking.
     */
    private boolean refused;

    public SplashPresenter(SplashView splashView) {
        this.splashView = splashView;
    }

    /**
     * A refusal leaves the dialog up on each resume instead of asking again. So coming back from
     * the settings page with nothing granted does not start a new system request.
     */
    public void onResume() {
        if (missingPermissions().isEmpty()) {
            splashView.forwardMainActivity();
        } else if (refused) {
            splashView.showPermissionRequestDialog(true);
        } else {
            requestPermissions();
        }
    }

    public void requestPermissions() {
        // Cleared before asking, so the dialog comes back on resume only if this request is
        // refused too.
        refused = false;
        List<String> missing = missingPermissions();
        ActivityCompat.requestPermissions(splashView.getSplashActivity(), missing.toArray(new String[0]),
                PERMISSION_REQUEST_CODE);
    }

    /**
     * Judges by what is granted now rather than by grantResults, so a partial grant still counts
     * as a refusal.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (missingPermissions().isEmpty()) {
            splashView.forwardMainActivity();
        } else {
            refused = true;
            splashView.showPermissionRequestDialog(true);
        }
    }

    /**
     * Bluetooth scan and connect from Android 12, fine location for the scan before that; storage
     * for the log files only where it can still be granted (it is always refused from Android 13).
     */
    private List<String> missingPermissions() {
        List<String> needed = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            needed.add(Manifest.permission.BLUETOOTH_SCAN);
            needed.add(Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            needed.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            needed.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        List<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(splashView.getSplashActivity(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
