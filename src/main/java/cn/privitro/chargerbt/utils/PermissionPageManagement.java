package cn.privitro.chargerbt.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's page in the system settings, where the user grants permissions by hand.
 */
public class PermissionPageManagement {

    public static void goToSetting(Activity activity) {
        // The data is a package: URI naming this app, for example package:cn.privitro.chargerbt.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
