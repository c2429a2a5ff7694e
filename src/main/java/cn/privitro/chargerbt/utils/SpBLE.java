package cn.privitro.chargerbt.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import com.elvishew.xlog.XLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * 类描述：与充电器之间的经典蓝牙串口（RFCOMM）连接。Tells the handler: what 1, arg1 3, obj the MAC
 * address when connected; what 1, arg1 0 when connecting fails or the link is lost; what 6, obj
 * one whole 40-byte frame.
 */
@SuppressLint("MissingPermission")
public class SpBLE {
    /**
     * The standard Serial Port Profile UUID, which the charger's RFCOMM service is looked up by.
     */
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int FRAME_LENGTH = 40;

    private final Handler handler;
    private final BluetoothAdapter bluetoothAdapter;
    // The open link; null once disconnect() closed it, so its reader does not report it as lost.
    private volatile BluetoothSocket socket;

    public SpBLE(Context context, Handler handler) {
        this.handler = handler;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = bluetoothManager.getAdapter();
    }

    public boolean isBluetoothEnabled() {
        // A null adapter means the phone has no Bluetooth, which counts as not enabled.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Starts a new scan; the devices found reach the app as ACTION_FOUND broadcasts.
     */
    public void startDiscoveryDevice() {
        // A running scan is cancelled, so each call starts a fresh one.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }

    public void connectDevice(BluetoothDevice device) {
        // A running scan slows the connection down.
        bluetoothAdapter.cancelDiscovery();
        // connect() blocks, so it runs off the caller's thread; the outcome comes back only
        // through the handler.
        new Thread(() -> {
            try {
                BluetoothSocket connecting = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
                connecting.connect();
                socket = connecting;
                handler.obtainMessage(1, 3, 0, device.getAddress()).sendToTarget();
                // The reader is given this socket, not the field, so it can later tell whether
                // disconnect() or a newer connection replaced it.
                new Thread(() -> read(connecting)).start();
            } catch (IOException e) {
                XLog.e("蓝牙连接失败", e);
                handler.obtainMessage(1, 0, 0).sendToTarget();
            }
        }).start();
    }

    /**
     * Hands the bytes on 40 at a time, as one read may hold part of a frame or more than one.
     */
    private void read(BluetoothSocket connected) {
        byte[] frame = new byte[FRAME_LENGTH];
        int filled = 0;
        byte[] buffer = new byte[1024];
        try {
            InputStream inputStream = connected.getInputStream();
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                for (int i = 0; i < length; i++) {
                    // A part frame is kept across reads until 40 bytes arrive. A part left over
                    // when the stream ends is dropped.
                    frame[filled++] = buffer[i];
                    if (filled == FRAME_LENGTH) {
                        handler.obtainMessage(6, frame).sendToTarget();
                        // A new array each time, because the message just sent still holds the old
                        // one.
                        frame = new byte[FRAME_LENGTH];
                        filled = 0;
                    }
                }
            }
        } catch (IOException e) {
            XLog.e("蓝牙读取失败", e);
        }
        // A loss is reported only while this socket is still current; after disconnect() the field
        // is null and nothing is sent.
        if (socket == connected) {
            socket = null;
            handler.obtainMessage(1, 0, 0).sendToTarget();
        }
    }

    public void disconnect() {
        BluetoothSocket connected = socket;
        // Cleared before close, so the reader that then fails on the closed socket stays silent.
        socket = null;
        if (connected != null) {
            try {
                connected.close();
            } catch (IOException e) {
                XLog.e("蓝牙断开失败", e);
            }
        }
    }
}
