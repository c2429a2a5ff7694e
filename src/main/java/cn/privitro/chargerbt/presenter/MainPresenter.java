/*
 * Turns raw 40-byte charger frames into events and keeps the latest six charge cycle records. A
 * frame whose CRC over its first 37 bytes matches bytes 37 and 38 is routed by the page number in
 * byte 7. Page 0 is posted at once as register data, while pages 2 and 3 fill cycle slots. A timer
 * started in onResume posts the cycle array every 5 seconds as HISTORY_DATA, so the history screen
 * sees new records after up to that delay.
 */
package cn.privitro.chargerbt.presenter;

import cn.privitro.chargerbt.activity.view.MainView;
import cn.privitro.chargerbt.entity.Cycle;
import cn.privitro.chargerbt.entity.EventMessage;
import cn.privitro.chargerbt.entity.RegisterPage0Data;
import cn.privitro.chargerbt.utils.CRC16Util;
import cn.privitro.chargerbt.utils.DataDecipherUtil;

import java.util.Arrays;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class MainPresenter {

    private MainView mainView;
    private DataDecipherUtil dataDecipherUtil;
    /**
     * Six slots, null until pages 2 and 3 arrive; the timer posts this same array object each
     * time, so receivers share it.
     */
    private Cycle[] cycles;
    private Timer timer;
    private TimerTask timerTask;

    public MainPresenter(MainView mainView) {
        this.mainView = mainView;
        this.dataDecipherUtil = new DataDecipherUtil();
        cycles = new Cycle[6];
        timer = new Timer();
    }

    public void onResume() {
        mainView.turnOnBluetooth();
        // Each resume replaces the repeating task, and the same Timer is reused. After onDestroy
        // cancels it, scheduling on it again throws IllegalStateException.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                sendData2History();
            }
        };
        // Posts once immediately and then every 5000 ms on the timer's own thread, so these
        // EventBus posts come from a background thread.
        timer.scheduleAtFixedRate(timerTask, 0, 5000);
    }

    public void onDestroy() {
        timer.cancel();
    }

    public void btConnected(String macAddress) {

    }

    public void sendData2History() {
        EventMessage<Cycle[]> eventMessage = new EventMessage<>(EventMessage.EventType.HISTORY_DATA, cycles);
        EventBus.getDefault().post(eventMessage);
    }

    public void decipherDeviceData(byte[] receiveByte) {
        // Frames of any other length are dropped without notice.
        if (receiveByte.length == 40) { //数据响应
            //CRC验证
            CRC16Util crc16Util = CRC16Util.getInstance();
            // The CRC covers bytes 0 through 36; its first and second bytes are compared with
            // bytes 37 and 38 in that order.
            byte[] crc16 = crc16Util.getCrc16(Arrays.copyOfRange(receiveByte, 0, 37));
            // Objects.equals boxes both bytes and compares values; result ends true if either byte
            // differs.
            boolean result = !Objects.equals(crc16[0], receiveByte[37]);
            result |= !Objects.equals(crc16[1], receiveByte[38]);
            if (result) { //连接发送数据CRC不一致的情况
                return;
            }
            // Byte 7 is the register page; any page other than 0, 2 or 3 is ignored.
            byte pageNumber = receiveByte[7];
            // 按寄存器页号处理数据
            switch (pageNumber) {
                case 0:
                    RegisterPage0Data registerPage0Data = dataDecipherUtil.bleGetRegisterPage0Data(receiveByte);
                    EventMessage<RegisterPage0Data> eventMessage = new EventMessage<>(EventMessage.EventType.REGISTER_PAGE_0_DATA, registerPage0Data);
                    EventBus.getDefault().post(eventMessage);
                    break;
                case 2:
                    // Page 2 records go into slots from 0 upward and page 3 records into index
                    // plus 3. With three records per page, page 2 fills slots 0 to 2 and page 3
                    // fills slots 3 to 5.
                    Cycle[] receiveCycles = dataDecipherUtil.bleGetRegisterPage23Data(receiveByte);
                    for (int index = 0; index < receiveCycles.length; index++) {
                        cycles[index] = receiveCycles[index];
                    }
                    break;
                case 3:
                    receiveCycles = dataDecipherUtil.bleGetRegisterPage23Data(receiveByte);
                    for (int index = 0; index < receiveCycles.length; index++) {
                        cycles[index + 3] = receiveCycles[index];
                    }
                    break;
            }
        }
    }

    /**
     * Only BT_TURNON is handled, by asking the view to turn Bluetooth on again; other event types
     * are ignored.
     */
    public void processReceiveMessage(EventMessage eventMessage) {
        switch (eventMessage.getEventType()) {
            case BT_TURNON:
                mainView.turnOnBluetooth();
                break;
        }
    }
}
