/*
 * Lists Bluetooth devices, each as a row with a name, an icon and a connect button, for a
 * LocalView that supplies the Context and handles connecting. The caller hands over wrapped
 * devices and a MAC-to-name map through setBluetoothDevices, then refreshes the adapter; binding
 * reads both. Tapping connect on a row that is not yet connected passes that row's BluetoothDevice
 * to localView.connectBluetoothDevice.
 */
package cn.privitro.chargerbt.activity.adapter;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.privitro.chargerbt.R;
import cn.privitro.chargerbt.activity.view.LocalView;
import cn.privitro.chargerbt.entity.BluetoothDeviceWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {
    private List<BluetoothDevice> bluetoothDevices = new ArrayList<>();
    /**
     * Set only by setBluetoothDevices and read directly by getItemCount and onBindViewHolder, so
     * that call must come before the RecyclerView asks for rows.
     */
    private List<BluetoothDeviceWrap> bluetoothDeviceWraps;
    private Map<String, String> macDeviceNameMapper = new HashMap<>();

    private LocalView localView;


    public DeviceAdapter(LocalView localView) {
        this.localView = localView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceAdapter.ViewHolder viewHolder, int i) {
        BluetoothDeviceWrap bluetoothDeviceWrap = bluetoothDeviceWraps.get(i);
        BluetoothDevice bluetoothDevice = bluetoothDeviceWrap.getBluetoothDevice();
        // Names come from the map keyed by MAC address; a missing key gives null, which
        // TextUtils.isEmpty treats like an empty name, so both fall back to the default name
        // string.
        String deviceName = macDeviceNameMapper.get(bluetoothDevice.getAddress());
        if (!TextUtils.isEmpty(deviceName)) {
            viewHolder.btName.setText(deviceName);
        } else {
            viewHolder.btName.setText(localView.getLocalFragmentContext().getText(R.string.default_bt_name));
        }

        // A connected device gets a disabled button saying so; an unconnected one gets an enabled
        // connect button whose listener captures this row's device.
        if (bluetoothDeviceWrap.isConnect()) {
            viewHolder.btConnect.setText(localView.getLocalFragmentContext().getText(R.string.item_bt_connected));
            viewHolder.btConnect.setEnabled(false);
            viewHolder.btImage.setBackgroundResource(R.mipmap.icon_bt);
        } else {
            viewHolder.btConnect.setEnabled(true);
            viewHolder.btConnect.setText(localView.getLocalFragmentContext().getText(R.string.item_bt_connect));
            viewHolder.btImage.setBackgroundResource(R.mipmap.icon_bt);
            viewHolder.btConnect.setOnClickListener(view -> localView.connectBluetoothDevice(bluetoothDevice));
        }
    }

    @Override
    public int getItemCount() {
        return bluetoothDeviceWraps.size();
    }

    public void setBluetoothDevices(List<BluetoothDeviceWrap> bluetoothDeviceWraps, Map<String, String> macDeviceNameMapper) {
        // Keeps the caller's list object itself and does not notify observers, so the caller
        // refreshes afterwards; a null map becomes an empty one so lookups during binding never
        // hit null.
        this.bluetoothDeviceWraps = bluetoothDeviceWraps;
        if (macDeviceNameMapper != null)
            this.macDeviceNameMapper = macDeviceNameMapper;
        else
            this.macDeviceNameMapper = new HashMap<>();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView btName;
        Button btConnect;
        ImageView btImage;

        public ViewHolder(View view) {
            super(view);
            btName = view.findViewById(R.id.tv_item_bt_name);
            btConnect = view.findViewById(R.id.btn_item);
            btImage = view.findViewById(R.id.iv_item_bt);
        }
    }
}
