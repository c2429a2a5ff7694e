/*
 * Hosts three tab pages (local devices, status and history) in a ViewPager2 tied to a TabLayout,
 * plus a locked side drawer with settings and help entries. It owns the SpBLE link, which reports
 * through a main-looper Handler. Handler messages start discovery, report connection changes and
 * deliver device data. Connection changes are rebroadcast on EventBus as BT_CONNECTED or
 * BT_DISCONNECTED, and raw data goes to MainPresenter for decoding. A device chosen on the local
 * page arrives in connectBluetoothDevice, which shows a waiting dialog until SpBLE reports the
 * outcome. On destroy the activity unregisters from EventBus, stops the presenter and disconnects
 * SpBLE.
 */
package cn.privitro.chargerbt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.privitro.chargerbt.R;
import cn.privitro.chargerbt.activity.view.MainView;
import cn.privitro.chargerbt.entity.EventMessage;
import cn.privitro.chargerbt.presenter.MainPresenter;
import cn.privitro.chargerbt.utils.SpBLE;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：MainActivity，包含本地、状态、历史三个页面，通过Handler处理SpBLE传来的蓝牙连接状态和设备数据，
 *       在Activity销毁时断开蓝牙连接
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements MainView {
    @ViewInject(R.id.dl_main)
    private DrawerLayout drawerLayout;

    @ViewInject(R.id.tl_main)
    private TabLayout tabLayout;

    @ViewInject(R.id.vp_main)
    private ViewPager2 viewPager2;

    private TabLayoutMediator mediator;

    /**
     * Bound to the main looper, so every SpBLE report runs on the UI thread and can touch views,
     * the dialog and the ViewPager2.
     */
    private Handler handler;

    private BaseFragment localFragment;

    private BaseFragment statusFragment;

    private BaseFragment historyFragment;

    /**
     * Filled from R.array.TabTitles in onCreate and read by the tab mediator for each tab's text.
     */
    private String[] tabTitles = null;

    private SpBLE spBLE;

    // 等待对话框
    private AlertDialog  waitingDialog;

    //获取MainPresenter
    private MainPresenter mainPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 实例化MainPresenter
        mainPresenter = new MainPresenter(this);

        //注册EventBus
        EventBus.getDefault().register(this);

        //Tab标题
        tabTitles = getResources().getStringArray(R.array.TabTitles);

        // Handler for SpBLE
        handler= new Handler(Looper.getMainLooper()){
            // Message codes not handled by the switch below are ignored.
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what){
                    // 蓝牙连接状态
                    case 1:
                    // arg1 values other than 3 and 0 are ignored and leave the waiting dialog
                    // showing.
                    switch (msg.arg1) {
                        // 已连接
                        case 3:
                            // The device object in msg.obj is passed along in the event, and page
                            // 1 is the status tab.
                            waitingDialog.dismiss();
                            //EventBus发送蓝牙已经连接
                            EventBus.getDefault().post(new EventMessage<>(EventMessage.EventType.BT_CONNECTED, msg.obj));
                            // 跳转到第二个Fragment
                            viewPager2.setCurrentItem(1);
                            break;
                        // 已断开
                        case 0:
                            // Dismissing a dialog that is not showing has no effect, so a
                            // disconnect with no pending connect is handled the same way.
                            waitingDialog.dismiss();
                            //重新启动搜索
                            spBLE.startDiscoveryDevice();
                            Toast.makeText(MainActivity.this, "蓝牙连接断开", Toast.LENGTH_SHORT).show();
                            //EventBus发送蓝牙已经断开
                            EventBus.getDefault().post(new EventMessage<>(EventMessage.EventType.BT_DISCONNECTED));

                            // 延时1000ms
                            SystemClock.sleep(1000);
                            break;
                    }
                    break;
                    // 蓝牙已开启，开始搜索
                    case 7:
                    spBLE.startDiscoveryDevice();
                    break;
                    // 收到设备数据
                    case 6:
                        // SpBLE must put a byte array in obj; any other type throws
                        // ClassCastException at this cast.
                        byte[] readBuf = (byte[]) msg.obj;
                        mainPresenter.decipherDeviceData(readBuf);
                        break;
                }
            }
        };

        // 初始化SpBLE
        spBLE = new SpBLE(getBaseContext(), handler);

        // 禁用侧滑菜单栏
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // 实例化Fragments
        localFragment = new LocalFragment(this);
        // Each page fragment is created once and kept in a field, so createFragment returns the
        // same instance for a position every time.
        statusFragment = new StatusFragment();
        historyFragment = new HistoryFragment();

        // 初始化ViewPager2
        viewPager2.setAdapter(new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                //创建Fragment,FragmentStateAdapter内部自动对其进行缓存
                //我们只需要在这个方法内判断点击的是哪一个tab,返回对应场景的Fragment
                switch(position){
                    case 0:
                        return localFragment;
                    case 1:
                        return statusFragment;
                    case 2:
                        return historyFragment;
                    default:
                        // Any position past 2 gets null, so R.array.TabTitles must not hold more
                        // than three titles.
                        return null;
                }
            }

            //返回页面数量，与标题数量一致
            @Override
            public int getItemCount() {
                // The page count follows the title array, which onConfigureTab indexes by the same
                // position.
                return getResources().getStringArray(R.array.TabTitles).length;
            }
        });

        // With the default limit, no extra pages are kept beyond RecyclerView caching, so an
        // off-screen page's view may be destroyed and later rebuilt, re-running its onViewCreated
        // setup.
        viewPager2.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);

        //监听页面切换
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

        //设置标题与各自Fragment联动
        mediator = new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // position comes from the same adapter whose count is the title array length, so
                // it stays within tabTitles.
                tab.setText(tabTitles[position]);
            }
        });
        // Must come after setAdapter, because TabLayoutMediator throws when the ViewPager2 has no
        // adapter yet.
        mediator.attach();

        // 创建等待对话框，这里需要借助LayoutInflater来实现
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated with a null root because the dialog supplies the parent for the view.
        builder.setView(LayoutInflater.from(this).inflate(R.layout.dialog_waiting, null));
        waitingDialog = builder.create();
        // Not cancelable by touch or back; within this class the connected or disconnected message
        // dismisses it.
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.setCancelable(false);

    }

    @Override
    protected void onResume() {
        super.onResume();

        mainPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 注销EventBus
        EventBus.getDefault().unregister(this);

        // Runs after EventBus unregistration, so no message reaches the presenter once it is
        // stopped; the BLE disconnect comes last.
        mainPresenter.onDestroy();

        //disconnect if connected
        spBLE.disconnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Activity.RESULT_OK){
            spBLE.startDiscoveryDevice();
        } else {
            turnOnBluetooth();
        }
    }

    /**
     * EventBus接收消息的方法，注意必须是Public
     * @param receivedMessage 接收到的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processReceiveMessage(EventMessage<?> receivedMessage) {
        mainPresenter.processReceiveMessage(receivedMessage);
    }

    /**
     * 菜单栏显示
     * @param view 按钮
     */
    @Event(value = R.id.img_main_menu)
    private void showMenu(View view) {
        // The drawer is locked against swipes, but a programmatic openDrawer still opens it.
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * 菜单栏关闭
     * @param view 按钮
     */
    @Event(value = R.id.iv_main_close)
    private void closeMenu(View view) {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * 设置按钮
     * @param view 按钮
     */
    @Event(value = R.id.cl_main_settings)
    private void showSettings(View view) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * 帮助按钮
     * @param view 按钮
     */
    @Event(value = R.id.cl_main_help)
    private void showHelp(View view) {
        startActivity(new Intent(this, HelpActivity.class));
    }

    /**
     * If Bluetooth is already on, discovery starts through the same Handler message 7 that SpBLE
     * sends, so it runs on the main thread. Otherwise the system enable request is launched with
     * code 1001, and its answer arrives in onActivityResult.
     */
    @Override
    public void turnOnBluetooth() {
        // 如果手机蓝牙没有打开，请求用户打开手机蓝牙
        if (!spBLE.isBluetoothEnabled()) {
            //打开手机蓝牙,回调至onActivityResult
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // 请求用户开启
            startActivityForResult(intent, 1001);
        } else {
            //直接开始
            handler.obtainMessage(7, null).sendToTarget();
        }
    }

    /**
     * The dialog stays up until the connected or disconnected message arrives.
     */
    @Override
    public void connectBluetoothDevice(BluetoothDevice device) {
        // 显示等待
        waitingDialog.show();
        // 连接蓝牙设备
        spBLE.connectDevice(device);
    }

    @Override
    public void showToast(int msg) {
        // msg is a string resource id, resolved with getText.
        Toast.makeText(this, this.getText(msg), Toast.LENGTH_SHORT).show();
    }
}
