package cn.privitro.chargerbt.utils;

/**
 * CRC-16/MODBUS (polynomial 0xA001 reflected, start 0xFFFF) of the charger's frames.
 */
public class CRC16Util {
    private static final CRC16Util INSTANCE = new CRC16Util();

    private CRC16Util() {
    }

    public static CRC16Util getInstance() {
        return INSTANCE;
    }

    /**
     * @return the CRC as two bytes, low byte first, as the frame carries it
     */
    public byte[] getCrc16(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            // The mask keeps a negative byte to its low 8 bits; without it the sign bits would
            // spoil the CRC.
            crc ^= b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        // A CRC of 0x1234 comes out as {0x34, 0x12}.
        return new byte[]{(byte) crc, (byte) (crc >>> 8)};
    }
}
