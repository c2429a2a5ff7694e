/*
 * Reads and stores the battery capacity under the BATTERY_CAPACITY preference key, defaulting to
 * 50, for the settings screen. Saving writes the value and then posts a BATTERY_CAPACITY_CHANGE
 * event with no payload.
 */
package cn.privitro.chargerbt.presenter;

import android.content.Context;

import cn.privitro.chargerbt.activity.view.SettingsView;
import cn.privitro.chargerbt.entity.EventMessage;
import cn.privitro.chargerbt.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 设置界面的MVP 中 P
 */
public class SettingsPresenter {

    private SettingsView settingsView;
    private Context context;

    public SettingsPresenter(SettingsView settingsView) {
        this.settingsView = settingsView;
        this.context = settingsView.getSettingsActivityContext();
    }

    public void onResume() {
        int batteryCapacity = (Integer) SPUtil.getInstance().get(context, "BATTERY_CAPACITY", 50);
        settingsView.setBatteryCapacity(String.valueOf(batteryCapacity));
    }

    public void saveBatteryCapacity(int batteryCapacity) {
        // Written before the event is posted, since receivers such as HistoryPresenter read the
        // value back from the preference rather than from the event.
        SPUtil.getInstance().put(context, "BATTERY_CAPACITY", batteryCapacity);
        EventMessage<Context> eventMessage = new EventMessage<>(EventMessage.EventType.BATTERY_CAPACITY_CHANGE);
        EventBus.getDefault().post(eventMessage);
    }
}
