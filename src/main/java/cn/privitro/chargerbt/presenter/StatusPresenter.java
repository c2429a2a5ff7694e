/*
 * Maps charger events onto the status screen. For register page 0 data it routes the measured
 * input current to the DC or the solar reading according to the channel. It then sets the voltages
 * and battery current, shows at most one fault code, and sets the battery title. On disconnect it
 * zeroes the readings and clears the faults.
 */
package cn.privitro.chargerbt.presenter;

import cn.privitro.chargerbt.activity.view.StatusView;
import cn.privitro.chargerbt.entity.EventMessage;
import cn.privitro.chargerbt.entity.RegisterPage0Data;

/**
 * @Description: 状态界面的MVP 中 P
 */
public class StatusPresenter {

    /**
     * Channel values from register page 0. Any other value matches no case, so both input currents
     * keep whatever the last update set.
     */
    private final int CHANNEL_TYPE_NONE = 0, CHANNEL_TYPE_DC = 1, CHANNEL_TYPE_SOLAR = 2;
    private StatusView statusView;

    public StatusPresenter(StatusView statusView) {
        this.statusView = statusView;
    }

    public void processReceiveMessage(EventMessage eventMessage) {
        switch (eventMessage.getEventType()) {
            case REGISTER_PAGE_0_DATA: {
                RegisterPage0Data registerPage0Data = (RegisterPage0Data) eventMessage.getMessage();
                switch (registerPage0Data.getChannel()) {
                    case CHANNEL_TYPE_NONE:
                        statusView.setDCInputCurrent(0);
                        statusView.setSolarCurrent(0);
                        break;
                    case CHANNEL_TYPE_DC: {
                        statusView.setDCInputCurrent(registerPage0Data.getLbus());
                        statusView.setSolarCurrent(0);
                    }
                    break;
                    case CHANNEL_TYPE_SOLAR: {
                        statusView.setDCInputCurrent(0);
                        statusView.setSolarCurrent(registerPage0Data.getLbus());
                    }
                    break;
                }
                statusView.setDCInputVoltage(registerPage0Data.getDc());
                statusView.setSolarVoltage(registerPage0Data.getPv());
                statusView.setBatteryVoltage(registerPage0Data.getShowBv());
                statusView.setBatteryCurrent(registerPage0Data.getLbat());
                // fault1 takes priority: when both are non-zero only fault1 is added, and fault2
                // is shown only when fault1 is 0.
                if (registerPage0Data.getFault1() != 0x0000) {
                    statusView.addAbnormal(registerPage0Data.getFault1());
                } else if (registerPage0Data.getFault2() != 0x0000) {
                    statusView.addAbnormal(registerPage0Data.getFault2());
                } else {
                    statusView.clearAbnormal();
                }
                statusView.setBatteryTitle(registerPage0Data.getBatteryType());
                break;
            }
            // The battery title is not reset here, so it keeps the last battery type shown.
            case BT_DISCONNECTED:
                statusView.setSolarVoltage(0);
                statusView.setSolarCurrent(0);
                statusView.setDCInputCurrent(0);
                statusView.setDCInputVoltage(0);
                statusView.setBatteryVoltage(0);
                statusView.setBatteryCurrent(0);
                statusView.clearAbnormal();
                break;
        }
    }
}
