package cn.privitro.chargerbt.activity.view;

import android.app.Activity;

public interface SplashView {

    Activity getSplashActivity();

    /**
     * true shows the dialog that asks for the refused permissions, false dismisses it.
     */
    void showPermissionRequestDialog(boolean show);

    void forwardMainActivity();

}
