/*
 * Keeps the chargers found by Bluetooth scanning and their connection flags, and pushes them to
 * the local device screen. FOUND_BT_DEVICE events add a device only if its name starts with one of
 * two prefixes, once per MAC address. BT_CONNECTED and BT_DISCONNECTED events reset the flags. The
 * list and the map live as long as the presenter and are handed to the view on each refresh, so
 * onResume can redraw devices found earlier.
 */
package cn.privitro.chargerbt.presenter;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import cn.privitro.chargerbt.activity.view.LocalView;
import cn.privitro.chargerbt.entity.BluetoothDeviceWrap;
import cn.privitro.chargerbt.entity.EventMessage;

import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class LocalPresenter {

    private final String DEVICE_NAME_PREFIX = "HK DC-DC";
    private LocalView localView;
    private List<BluetoothDeviceWrap> bluetoothDeviceWraps;
    /**
     * Maps each MAC address to its advertised name and doubles as the duplicate check, so the list
     * and the map grow together and each address appears once.
     */
    private Map<String, String> macDeviceMapper;
    private String lastConnectBTMac;

    public LocalPresenter(LocalView localView) {
        this.localView = localView;
        bluetoothDeviceWraps = new ArrayList<>();
        macDeviceMapper = new HashMap<>();
    }

    public void onResume() {
        localView.showNoDevice(bluetoothDeviceWraps.size() == 0);
        localView.refreshDeviceList(bluetoothDeviceWraps, macDeviceMapper);
    }

    public void addBluetoothDevice(BluetoothDevice device) {
        String deviceName = device.getName();
        // Devices with no name or another name are ignored; a matching one hides the no-device
        // notice even when it is already listed.
        if (!TextUtils.isEmpty(deviceName) && (deviceName.startsWith(DEVICE_NAME_PREFIX) || deviceName.startsWith("Joane"))) {
            localView.showNoDevice(false);
            if (!macDeviceMapper.containsKey(device.getAddress())) {
                XLog.i("发现设备：%s,地址：%s", device.getName(), device.getAddress());
                macDeviceMapper.put(device.getAddress(), deviceName);
                bluetoothDeviceWraps.add(new BluetoothDeviceWrap(device));
                localView.refreshDeviceList(bluetoothDeviceWraps, macDeviceMapper);
            }
        }
    }

    public void processReceiveMessage(EventMessage eventMessage) {
        switch (eventMessage.getEventType()) {
            case BT_CONNECTED:
                String connectedDeviceMac = (String) eventMessage.getMessage();
                for (BluetoothDeviceWrap deviceWrap : bluetoothDeviceWraps) {
                    // Only the entry whose address equals the posted MAC is flagged as connected,
                    // and all others are cleared. A null payload matches no device, so every flag
                    // ends up false.
                    if (Objects.equals(connectedDeviceMac, deviceWrap.getBluetoothDevice().getAddress())) {
                        deviceWrap.setConnect(true);
                    } else {
                        deviceWrap.setConnect(false);
                    }
                }
                localView.refreshDeviceList(bluetoothDeviceWraps, macDeviceMapper);
                break;
            case BT_DISCONNECTED:
                XLog.i("蓝牙断开操作：清空连接的蓝牙设备名称；刷新设备列表的连接状态");
                // Clears every flag, because a disconnect leaves no device connected.
                for (BluetoothDeviceWrap deviceWrap : bluetoothDeviceWraps) {
                    deviceWrap.setConnect(false);
                }
                localView.refreshDeviceList(bluetoothDeviceWraps, macDeviceMapper);
                break;
            case FOUND_BT_DEVICE:
                BluetoothDevice device = (BluetoothDevice) eventMessage.getMessage();
                addBluetoothDevice(device);
                break;
        }
    }

}
