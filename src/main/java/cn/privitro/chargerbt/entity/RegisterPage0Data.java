/*
 * Holds one decoded register page 0 of charger readings as raw integers. The getters for dc, pv,
 * bv, showBv, vbat, lbus and lbat turn the raw value into a float with one decimal; the other
 * getters return the integer unchanged. MainPresenter posts an instance when a 40-byte page 0
 * frame passes its CRC check, and StatusPresenter reads the scaled values for display.
 */
package cn.privitro.chargerbt.entity;

import java.util.Locale;

public class RegisterPage0Data {
    private int dc;
    private int pv;
    private int bv;
    /**
     * Battery voltage the status screen actually shows; StatusPresenter reads getShowBv, not
     * getBv.
     */
    private int showBv;
    private int vbus;
    private int vbat;
    private int lbus;
    private int lbat;
    private int pcbTemperature;// PCB temperature
    private int batteryTemperature;
    private int lbusUpperLimit;
    private int lbatUpperLimit;
    private int charge;
    /**
     * Decides where StatusPresenter shows the lbus current: 0 neither input, 1 the DC input, 2 the
     * solar input.
     */
    private int channel;
    /**
     * Passed unchanged to the status screen's battery title.
     */
    private int batteryType;
    /**
     * Non-zero means a fault; StatusPresenter shows fault1 and looks at fault2 only when fault1 is
     * 0.
     */
    private int fault1;
    private int fault2;

    /**
     * Pads to four digits, keeps the first two, a point and the third digit, and drops the last
     * without rounding: 1234 gives "12.3", so 12.3. A value of 5 gives "00.0", and 10000 gives
     * "10.0", so only 0 to 9999 map to 0.0 through 99.9.
     */
    public float getDc() {
        String valueStr = String.format(Locale.US, "%04d", dc);
        valueStr = valueStr.substring(0, 2) + "." + valueStr.substring(2, 3);
        return Float.parseFloat(valueStr);
    }

    public void setDc(int dc) {
        this.dc = dc;
    }

    /**
     * Same scaling as getDc: a raw 1850 reads as 18.5.
     */
    public float getPv() {
        String valueStr = String.format(Locale.US, "%04d", pv);
        valueStr = valueStr.substring(0, 2) + "." + valueStr.substring(2, 3);
        return Float.parseFloat(valueStr);
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    /**
     * Same scaling as getDc.
     */
    public float getBv() {
        String valueStr = String.format(Locale.US, "%04d", bv);
        valueStr = valueStr.substring(0, 2) + "." + valueStr.substring(2, 3);
        return Float.parseFloat(valueStr);
    }

    public void setBv(int bv) {
        this.bv = bv;
    }

    /**
     * Returned raw, unlike vbat, which goes through the one-decimal scaling.
     */
    public int getVbus() {
        return vbus;
    }

    public void setVbus(int vbus) {
        this.vbus = vbus;
    }

    /**
     * Same scaling as getDc.
     */
    public float getVbat() {
        String valueStr = String.format(Locale.US, "%04d", vbat);
        valueStr = valueStr.substring(0, 2) + "." + valueStr.substring(2, 3);
        return Float.parseFloat(valueStr);
    }

    public void setVbat(int vbat) {
        this.vbat = vbat;
    }

    /**
     * Same scaling as getDc; StatusPresenter shows the result as the battery current.
     */
    public float getLbat() {
        String valueStr = String.format(Locale.US, "%04d", lbat);
        valueStr = valueStr.substring(0, 2) + "." + valueStr.substring(2, 3);
        return Float.parseFloat(valueStr);
    }

    public void setLbat(int lbat) {
        this.lbat = lbat;
    }

    public int getPcbTemperature() {
        return pcbTemperature;
    }

    public void setPcbTemperature(int pcbTemperature) {
        this.pcbTemperature = pcbTemperature;
    }

    public int getBatteryTemperature() {
        return batteryTemperature;
    }

    public void setBatteryTemperature(int batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
    }

    public int getLbusUpperLimit() {
        return lbusUpperLimit;
    }

    public void setLbusUpperLimit(int lbusUpperLimit) {
        this.lbusUpperLimit = lbusUpperLimit;
    }

    public int getLbatUpperLimit() {
        return lbatUpperLimit;
    }

    public void setLbatUpperLimit(int lbatUpperLimit) {
        this.lbatUpperLimit = lbatUpperLimit;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public int getFault1() {
        return fault1;
    }

    public void setFault1(int fault1) {
        this.fault1 = fault1;
    }

    public int getFault2() {
        return fault2;
    }

    public void setFault2(int fault2) {
        this.fault2 = fault2;
    }

    /**
     * Same scaling as getDc; StatusPresenter shows it as the DC input or the solar current, chosen
     * by channel.
     */
    public float getLbus() {
        String valueStr = String.format(Locale.US, "%04d", lbus);
        valueStr = valueStr.substring(0, 2) + "." + valueStr.substring(2, 3);
        return Float.parseFloat(valueStr);
    }

    public void setLbus(int lbus) {
        this.lbus = lbus;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    /**
     * Same scaling as getDc: a raw 1275 reads as 12.7.
     */
    public float getShowBv() {
        String valueStr = String.format(Locale.US, "%04d", showBv);
        valueStr = valueStr.substring(0, 2) + "." + valueStr.substring(2, 3);
        return Float.parseFloat(valueStr);
    }

    public void setShowBv(int showBv) {
        this.showBv = showBv;
    }

    @Override
    public String toString() {
        return "RegisterPage0Data{" +
                "dc=" + dc +
                ", pv=" + pv +
                ", bv=" + bv +
                ", showBv=" + showBv +
                ", vbus=" + vbus +
                ", vbat=" + vbat +
                ", lbus=" + lbus +
                ", lbat=" + lbat +
                ", pcbTemperature=" + pcbTemperature +
                ", batteryTemperature=" + batteryTemperature +
                ", lbusUpperLimit=" + lbusUpperLimit +
                ", lbatUpperLimit=" + lbatUpperLimit +
                ", charge=" + charge +
                ", channel=" + channel +
                ", batteryType=" + batteryType +
                ", fault1=" + fault1 +
                ", fault2=" + fault2 +
                '}';
    }
}
