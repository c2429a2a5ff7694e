package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Stand-in for the charger, a Bluetooth device that can't be had here: a device with a charger's
 * name that a scan finds, and that writes 40-byte register frames into the app's RFCOMM socket
 * (Robolectric hands every device the same socket). Not the charger's firmware.
 */
public class StandInCharger {
    public static final String NAME = "HK DC-DC 1230";
    public final BluetoothDevice device;

    public StandInCharger(String name, String mac) {
        device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
    }

    public StandInCharger() {
        this(NAME, "00:11:22:33:44:55");
    }

    /** The scan finds it: the broadcast the system sends for each device found. */
    public void comeInRange(Context context) {
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /** Register page 0; voltages and currents in hundredths, as the charger counts them. */
    public static byte[] status(int dc, int pv, int batteryVoltage, int busCurrent, int batteryCurrent,
                                int channel, int batteryType, int fault1, int fault2) {
        byte[] data = new byte[29];
        int[] words = {dc, pv, batteryVoltage, batteryVoltage, dc, batteryVoltage, busCurrent, batteryCurrent};
        for (int i = 0; i < words.length; i++) {
            putWord(data, i * 2, words[i]);
        }
        data[16] = 25;                  // PCB temperature
        data[17] = 25;                  // battery temperature
        data[22] = 1;                   // charging
        data[23] = (byte) channel;
        data[24] = (byte) batteryType;
        putWord(data, 25, fault1);
        putWord(data, 27, fault2);
        return frame(0, data);
    }

    /** Register page 2 or 3: three cycles, given as pairs of tenths of an Ah and minutes. */
    public static byte[] cycles(int page, int... ahAndMinutes) {
        byte[] data = new byte[29];
        for (int i = 0; i < 3; i++) {
            int start = i * 9;
            data[start] = (byte) 120;       // begin voltage
            data[start + 1] = (byte) 144;   // finish voltage
            data[start + 2] = 10;           // begin current
            data[start + 3] = 1;            // finish current
            putWord(data, start + 4, ahAndMinutes[i * 2 + 1]);
            putWord(data, start + 6, ahAndMinutes[i * 2]);
        }
        return frame(page, data);
    }

    /** Writes bytes into the app's socket, as the charger sends them. */
    public void send(byte[]... frames) throws IOException {
        OutputStream feeder = feeder();
        for (byte[] frame : frames) {
            feeder.write(frame);
        }
        feeder.flush();
    }

    /** The charger goes away: the app's reads come to an end. */
    public void dropLink() throws IOException {
        feeder().close();
    }

    private OutputStream feeder() throws IOException {
        return shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).getInputStreamFeeder();
    }

    private static byte[] frame(int page, byte[] data) {
        byte[] frame = new byte[40];
        frame[0] = (byte) 0xA5;
        frame[7] = (byte) page;
        System.arraycopy(data, 0, frame, 8, data.length);
        int crc = modbusCrc(frame, 37);
        frame[37] = (byte) crc;
        frame[38] = (byte) (crc >> 8);
        frame[39] = (byte) 0x5A;
        return frame;
    }

    private static void putWord(byte[] data, int index, int value) {
        data[index] = (byte) (value >> 8);
        data[index + 1] = (byte) value;
    }

    // CRC-16/MODBUS a nibble at a time, from a 16-entry table.
    private static final int[] NIBBLE_TABLE = {
            0x0000, 0xCC01, 0xD801, 0x1400, 0xF001, 0x3C00, 0x2800, 0xE401,
            0xA001, 0x6C00, 0x7800, 0xB401, 0x5000, 0x9C01, 0x8801, 0x4400};

    private static int modbusCrc(byte[] bytes, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc = (crc >> 4) ^ NIBBLE_TABLE[(crc ^ bytes[i]) & 0x0F];
            crc = (crc >> 4) ^ NIBBLE_TABLE[(crc ^ (bytes[i] >> 4)) & 0x0F];
        }
        return crc;
    }
}
