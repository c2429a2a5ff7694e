/*
 * Holds one charge cycle record as raw integers: begin and finish voltage and current, duration,
 * amp-hours and a fault value. MainPresenter copies decoded register pages 2 and 3 into a six-slot
 * array of these, and HistoryPresenter turns the amp-hours and duration into the text the history
 * screen shows.
 */
package cn.privitro.chargerbt.entity;

public class Cycle {

    private int beginVoltage;
    private int finishVoltage;
    private int beginCurrent;
    private int finishCurrent;
    /**
     * Used unscaled: HistoryPresenter prints it directly as minutes, so 45 reads as 45min.
     */
    private int duration;//循环持续的时间
    /**
     * Raw amp-hours in tenths: HistoryPresenter pads 125 to "0125", inserts a point after three
     * digits to get "012.5", and shows 12.5Ah.
     */
    private int ah;//安时
    private int abnormal;//异常情况

    public Cycle() {

    }

    /**
     * Sets only amp-hours and duration; every other field stays 0, which is how the blank records
     * written on disconnect are built.
     */
    public Cycle(int ah, int duration) {
        this.ah = ah;
        this.duration = duration;
    }

    public int getBeginVoltage() {
        return beginVoltage;
    }

    public void setBeginVoltage(int beginVoltage) {
        this.beginVoltage = beginVoltage;
    }

    public int getFinishVoltage() {
        return finishVoltage;
    }

    public void setFinishVoltage(int finishVoltage) {
        this.finishVoltage = finishVoltage;
    }

    public int getBeginCurrent() {
        return beginCurrent;
    }

    public void setBeginCurrent(int beginCurrent) {
        this.beginCurrent = beginCurrent;
    }

    public int getFinishCurrent() {
        return finishCurrent;
    }

    public void setFinishCurrent(int finishCurrent) {
        this.finishCurrent = finishCurrent;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getAh() {
        return ah;
    }

    public void setAh(int ah) {
        this.ah = ah;
    }

    public int getAbnormal() {
        return abnormal;
    }

    public void setAbnormal(int abnormal) {
        this.abnormal = abnormal;
    }

    @Override
    public String toString() {
        return "Cycle{" +
                "beginVoltage=" + beginVoltage +
                ", finishVoltage=" + finishVoltage +
                ", beginCurrent=" + beginCurrent +
                ", finishCurrent=" + finishCurrent +
                ", duration=" + duration +
                ", ah=" + ah +
                ", abnormal=" + abnormal +
                '}';
    }

}
