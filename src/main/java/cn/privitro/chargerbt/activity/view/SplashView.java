package cn.privitro.chargerbt.activity.view;

import android.app.Activity;

public interface SplashView {

    Activity getSplashActivity();

    /**
     * Told whether every requested permission was granted.
     */
    void showPermissionRequestDialog(boolean allGranted);

    void forwardMainAcitivty();

}
