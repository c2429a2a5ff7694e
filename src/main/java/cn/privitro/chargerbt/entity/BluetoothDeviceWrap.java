package cn.privitro.chargerbt.entity;

import android.bluetooth.BluetoothDevice;

/**
 * A charger found by the scan, and whether it is the one connected now.
 */
public class BluetoothDeviceWrap {
    private BluetoothDevice bluetoothDevice;
    /**
     * False until setConnect(true) is called, so a newly found device always starts as not
     * connected.
     */
    private boolean connect;

    public BluetoothDeviceWrap(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }
}
