/*
 * Setters the status screen offers its presenter for solar, DC input and battery readings, the
 * battery title, and fault codes.
 */
package cn.privitro.chargerbt.activity.view;

/**
 * @Description: 状态界面暴露的接口
 */
public interface StatusView {
    void setSolarVoltage(float volt);
    void setSolarCurrent(float current);
    void setBatteryVoltage(float volt);
    void setBatteryCurrent(float current);
    void setBatteryTitle(int batteryType);
    void setDCInputVoltage(float volt);
    void setDCInputCurrent(float ampere);
    void clearAbnormal();
    void addAbnormal(int abnormalCode);
}
