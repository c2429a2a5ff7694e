/*
 * Lists the Bluetooth devices found by discovery and lets the user pick one to connect. A
 * broadcast receiver hands each found device to a LocalPresenter and posts BT_TURNON when the
 * adapter starts turning on; EventBus messages also go to the presenter. The presenter reports
 * back through LocalView, either refreshing the DeviceAdapter list or toggling the empty-state
 * panel. A chosen device is passed on to the MainView, which MainActivity passes in as itself or
 * onAttach takes from the host. The presenter, adapter and receiver are set up in onViewCreated,
 * and the registrations end in onDestroyView.
 */
package cn.privitro.chargerbt.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.privitro.chargerbt.R;
import cn.privitro.chargerbt.activity.adapter.DeviceAdapter;
import cn.privitro.chargerbt.activity.view.LocalView;
import cn.privitro.chargerbt.activity.view.MainView;
import cn.privitro.chargerbt.entity.BluetoothDeviceWrap;
import cn.privitro.chargerbt.entity.EventMessage;
import cn.privitro.chargerbt.presenter.LocalPresenter;

import com.elvishew.xlog.XLog;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：本地Fragment，用于显示本地搜索到的电池设备信息
 */
@ContentView(R.layout.fragment_local)
public class LocalFragment extends BaseFragment implements LocalView{
    @ViewInject(R.id.cl_local_no_device)
    private ConstraintLayout clNoDevice;

    @ViewInject(R.id.rv_local)
    private RecyclerView recyclerView;

    private DeviceAdapter adapter;

    //获取LocalPresenter
    private LocalPresenter localPresenter;

    private MainView mainView;

    /**
     * MainActivity passes itself here, so connection requests reach its SpBLE code.
     */
    public LocalFragment(MainView mainView) {
        this.mainView = mainView;
    }

    /**
     * Used by the fragment manager when it restores the fragment, for example after rotation;
     * onAttach then takes the host activity as the MainView.
     */
    public LocalFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps a view given to the constructor. Otherwise the host must implement MainView, or
        // this cast throws ClassCastException.
        if (mainView == null) {
            mainView = (MainView) context;
        }
    }

    // 广播接收器
    private final BroadcastReceiver broadcastReceiver=
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Guards the string switch below, which would throw NullPointerException on a
                    // null action.
                    if (action == null) {
                        return;
                    }
                    switch (action) {
                        case BluetoothAdapter.ACTION_STATE_CHANGED:
                            // A missing extra gives 0, which matches neither handled state, so
                            // nothing happens.
                            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                            switch (blueState) {
                                // The event goes out as soon as the adapter starts turning on, not
                                // when it is fully on. Other states, such as STATE_ON, are
                                // ignored.
                                case BluetoothAdapter.STATE_TURNING_ON:
                                    //EventBus发送蓝牙已经开启
                                    EventBus.getDefault().post(new EventMessage<>(EventMessage.EventType.BT_TURNON));
                                    break;
                                case BluetoothAdapter.STATE_OFF:
                                    XLog.i("蓝牙已经关闭");
                                    break;
                            }
                            break;
                        case BluetoothDevice.ACTION_FOUND:
                            //将搜索到的BluetoothDevice对象交给LocalPresenter
                            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            // localPresenter is set by the time this runs, because the receiver is
                            // registered after the presenter is created in onViewCreated.
                            localPresenter.addBluetoothDevice(device);
                            break;
                        // ACTION_ACL_DISCONNECTED is in the filter but lands here and is ignored.
                        default:
                            break;
                    }
                }
            };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //注册EventBus
        EventBus.getDefault().register(this);

        // 实例化LocalPresenter
        localPresenter = new LocalPresenter(this);

        // 代码中实现RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built in onViewCreated, before onResume hands control to the presenter, so
        // refreshDeviceList always finds an adapter.
        adapter = new DeviceAdapter(this);
        recyclerView.setAdapter(adapter);

        // 蓝牙广播接收器
        IntentFilter intentFilter = new IntentFilter();
        // 发现了蓝牙设备
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        // 设备断开
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // 蓝牙开关状态
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        // Registered on the host context and paired with the unregister in onDestroyView; both
        // need the fragment attached, since getContext() is null otherwise.
        getContext().registerReceiver(broadcastReceiver, intentFilter);

        // 默认显示是没有搜索到设备
        showNoDevice(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onViewCreated, so the presenter exists. Because it is called on every resume,
        // any refresh or discovery it starts repeats each time the page comes back.
        localPresenter.onResume();
    }

    @Override
    public void onDestroyView() {
        // Undoes both registrations made in onViewCreated. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so the two methods must
        // stay paired.
        super.onDestroyView();

        // 注销EventBus
        EventBus.getDefault().unregister(this);

        // 取消注册蓝牙接收器
        getContext().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void refreshDeviceList(List<BluetoothDeviceWrap> devices, Map<String, String> macDeviceNameMapper) {
        // Replaces the adapter's data wholesale, then notifyDataSetChanged rebinds every row.
        adapter.setBluetoothDevices(devices, macDeviceNameMapper);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoDevice(boolean showNoDevice) {
        // The panel and the list are always put in opposite states. INVISIBLE rather than GONE
        // keeps their layout space, and each view is changed only when its visibility differs.
        if (showNoDevice) {
            if (clNoDevice.getVisibility() != View.VISIBLE){
                clNoDevice.setVisibility(View.VISIBLE);
            }
            if (recyclerView.getVisibility() != View.INVISIBLE) {
                recyclerView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (clNoDevice.getVisibility() != View.INVISIBLE){
                clNoDevice.setVisibility(View.INVISIBLE);
            }
            if (recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void connectBluetoothDevice(BluetoothDevice device) {
        // 蓝牙连接
        mainView.connectBluetoothDevice(device);
    }

    @Override
    public Context getLocalFragmentContext() {
        // Null while the fragment is not attached to a host.
        return getContext();
    }

    /**
     * EventBus接收消息的方法，注意必须是Public
     * @param receivedMessage 接收到的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processReceiveMessage(EventMessage<?> receivedMessage) {
        localPresenter.processReceiveMessage(receivedMessage);
    }
}
