/*
 * Callbacks the local device screen offers its presenter: toggle the no-device notice, redraw
 * found chargers with a MAC-to-name map, connect one, supply a context.
 */
package cn.privitro.chargerbt.activity.view;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import cn.privitro.chargerbt.entity.BluetoothDeviceWrap;

import java.util.List;
import java.util.Map;

public interface LocalView {

    void showNoDevice(boolean bShow);

    void refreshDeviceList(List<BluetoothDeviceWrap> lstDevice, Map<String, String> mapDevice);

    void connectBluetoothDevice(BluetoothDevice device);

    Context getLocalFragmentContext();

}
