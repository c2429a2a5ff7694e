package cn.privitro.chargerbt.utils;

import cn.privitro.chargerbt.entity.Cycle;
import cn.privitro.chargerbt.entity.RegisterPage0Data;

/**
 * Decodes the charger's 40-byte frames: bytes 0-6 header, 7 register page, 8-36 data, 37-38 CRC,
 * 39 end. Values are unsigned and big-endian.
 * Page 0: dc, pv, bv, showBv, vbus, vbat, lbus, lbat two bytes each (8-23); pcbTemperature 24 and
 * batteryTemperature 25; lbusUpperLimit 26-27; lbatUpperLimit 28-29; charge 30, channel 31,
 * batteryType 32; fault1 33-34; fault2 35-36.
 * Pages 2 and 3: three cycles of nine bytes from byte 8: beginVoltage, finishVoltage,
 * beginCurrent, finishCurrent one byte each, duration (minutes) and ah (tenths of an Ah) two bytes
 * each, abnormal one byte.
 */
public class DataDecipherUtil {
    private static final int DATA_START = 8;
    private static final int CYCLE_LENGTH = 9;

    /**
     * Needs at least 37 bytes, or it throws ArrayIndexOutOfBoundsException. It checks neither the
     * CRC nor the page byte.
     */
    public RegisterPage0Data bleGetRegisterPage0Data(byte[] frame) {
        RegisterPage0Data data = new RegisterPage0Data();
        data.setDc(word(frame, 8));
        data.setPv(word(frame, 10));
        data.setBv(word(frame, 12));
        data.setShowBv(word(frame, 14));
        data.setVbus(word(frame, 16));
        data.setVbat(word(frame, 18));
        data.setLbus(word(frame, 20));
        data.setLbat(word(frame, 22));
        data.setPcbTemperature(frame[24] & 0xFF);
        data.setBatteryTemperature(frame[25] & 0xFF);
        data.setLbusUpperLimit(word(frame, 26));
        data.setLbatUpperLimit(word(frame, 28));
        data.setCharge(frame[30] & 0xFF);
        data.setChannel(frame[31] & 0xFF);
        data.setBatteryType(frame[32] & 0xFF);
        // The fault words start at the odd offsets 33 and 35, after the three single bytes 30-32.
        data.setFault1(word(frame, 33));
        data.setFault2(word(frame, 35));
        return data;
    }

    public Cycle[] bleGetRegisterPage23Data(byte[] frame) {
        Cycle[] cycles = new Cycle[3];
        for (int i = 0; i < cycles.length; i++) {
            // The cycles start at bytes 8, 17 and 26, and the last one ends at byte 34.
            int start = DATA_START + i * CYCLE_LENGTH;
            Cycle cycle = new Cycle();
            cycle.setBeginVoltage(frame[start] & 0xFF);
            cycle.setFinishVoltage(frame[start + 1] & 0xFF);
            cycle.setBeginCurrent(frame[start + 2] & 0xFF);
            cycle.setFinishCurrent(frame[start + 3] & 0xFF);
            cycle.setDuration(word(frame, start + 4));
            cycle.setAh(word(frame, start + 6));
            cycle.setAbnormal(frame[start + 8] & 0xFF);
            cycles[i] = cycle;
        }
        return cycles;
    }

    /**
     * Unsigned big-endian: the bytes 0x04, 0xE2 give 1250.
     */
    private static int word(byte[] frame, int index) {
        return (frame[index] & 0xFF) << 8 | (frame[index + 1] & 0xFF);
    }
}
