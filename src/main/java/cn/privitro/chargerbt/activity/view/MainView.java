/*
 * Callbacks the main screen offers its presenter: a toast by resource id, connecting a device,
 * turning Bluetooth on.
 */
package cn.privitro.chargerbt.activity.view;

import android.bluetooth.BluetoothDevice;

/**
 * @Description: 主界面暴露的接口
 */
public interface MainView {
    void showToast(int resId);

    void connectBluetoothDevice(BluetoothDevice bluetoothDevice);

    void turnOnBluetooth();
}
