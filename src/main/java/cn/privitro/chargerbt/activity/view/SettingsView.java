/*
 * Callbacks the settings screen offers its presenter: read or show the battery capacity, and
 * supply a context.
 */
package cn.privitro.chargerbt.activity.view;

import android.content.Context;

/**
 * @Description: 设置界面暴露的接口
 */
public interface SettingsView {
    int getBatteryCapacity();

    Context getSettingsActivityContext();

    void setBatteryCapacity(String capacity);
}
