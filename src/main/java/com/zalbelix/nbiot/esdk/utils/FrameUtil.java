/*
 * Builds and parses byte frames. Each outgoing field passes through buildFrame, which wraps it as
 * two 0xFF bytes, a length byte, the data and a CRC-8 of the data. buildCommand and the
 * five-argument buildData join such wrapped fields in a fixed order that ends with a current-time
 * field. The parse methods expect a length byte first and check it and the CRC with
 * analyticalFrameData. They then read a typed value from the payload, returning -1, "" or null
 * when a check fails.
 */
package com.zalbelix.nbiot.esdk.utils;

import android.text.TextUtils;

import com.zalbelix.nbiot.esdk.FrameTypeEnum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class FrameUtil {

    public final static String MODETYPE_INNER = "内机";
    public final static String MODETYPE_OUT = "外机";
    public final static String MODETYPE_SYS = "系统";

    /* ************************** Android 发Byte[] *********************************/

    /**
     * 组帧：命令字、帧体、帧尾
     */
    public static byte[] buildCommand(byte[] version, byte[] body) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(buildHeadFrame(version));
        frame.write(buildBodyFrame(body));
        //帧尾
        frame.write(buildTailFrame());
        return frame.toByteArray();
    }

    /**
     * 组帧（采用明文）
     *
     * @param version    版本号
     * @param deviceCode 设备接入ID
     * @param imeiCode   IMEI码
     * @param body       命令字
     * @param datas      帧体数据，为空时返回 null
     */
    public static byte[] buildData(byte[] version, String deviceCode, String imeiCode, byte[] body, List<byte[]> datas) throws IOException {

        // Null or empty datas builds nothing and returns null, so callers must check the result.
        if (null == datas || datas.size() == 0) {
            return null;
        }

        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        //版本号
        frame.write(buildVersionFrame(version));
        //设备接入ID
        frame.write(buildDeviceAccessIdFrame(deviceCode));
        //IMEI码
        frame.write(buildImeiCodeFrame(imeiCode));

        //命令字
        frame.write(buildHeadFrame(body));

        //帧体
        for (byte[] data : datas) {
            // Each element is wrapped separately, so N entries add N header, length and CRC
            // blocks.
            frame.write(buildBodyFrame(data));
        }
        //帧尾
        frame.write(buildTailFrame());

        return frame.toByteArray();
    }

    /**
     * 版本号
     */
    private static byte[] buildVersionFrame(byte[] version) throws IOException {
        return buildFrame(version);
    }

    /**
     * 帧体
     */
    private static byte[] buildBodyFrame(byte[] body) throws IOException {

        return buildFrame(body);
    }

    /**
     * 设备接入ID，以“0x00”开头
     */
    private static byte[] buildDeviceAccessIdFrame(String deviceId) throws IOException {
        // getBytes() uses the platform default charset; the 0x00 byte and the ID bytes are wrapped
        // together as one field.
        byte[] bDeviceCode = deviceId.getBytes();
        byte[] nbDeviceCode = CommonCodeUtil.unitByteArray(new byte[]{0x00}, bDeviceCode);
        return buildFrame(nbDeviceCode);
    }

    /**
     * IMEI序列号，以“0x00”开头
     */
    private static byte[] buildImeiCodeFrame(final String imeiCode) throws IOException {
        byte[] bImeiCode = imeiCode.getBytes();
        byte[] nbImeiCode = CommonCodeUtil.unitByteArray(new byte[]{0x00}, bImeiCode);
        return buildFrame(nbImeiCode);
    }

    /**
     * 命令字
     */
    private static byte[] buildHeadFrame(byte[] body) throws IOException {

        return buildFrame(body);
    }

    /**
     * 帧尾（四位时间戳）
     */
    private static byte[] buildTailFrame() throws IOException {

        Long time = System.currentTimeMillis() / 1000;
        return buildTimeFrame(time);
    }

    /**
     * APP端时间戳
     */
    private static byte[] buildTimeFrame(Long timeLong) throws IOException {
        // Byte 0 stays 0x00 and the converted time fills from index 1; a conversion result longer
        // than four bytes would overrun this array.
        byte[] timeByte = new byte[5];
        timeByte[0] = 0x00;
        byte[] timeTemp = CommonCodeUtil.intToBytes2(timeLong.intValue());
        for (int i = 0; i < timeTemp.length; i++) {
            timeByte[i + 1] = timeTemp[i];
        }

        return buildFrame(timeByte);
    }

    /**
     * 合成帧
     */
    private static byte[] buildFrame(byte[] data) throws IOException {

        // The output is the data plus four bytes. For data d0 d1 d2 the result is FF FF 03 d0 d1
        // d2 crc, seven bytes in all.
        byte[] result = new byte[1 + 1 + 1 + data.length + 1];
        result[0] = (byte) 0xff; // 帧头
        result[1] = (byte) 0xff; // 帧头
        // Cast to a single byte, so it cannot describe data longer than 255 bytes; the parser
        // reads it back as unsigned with & 0xff.
        result[2] = (byte) data.length; // 长度
        for (int i = 0; i < data.length; i++) {
            result[3 + i] = data[i];
        }
        result[result.length - 1] = CommonCodeUtil.calcCrc8(data);

        return result;
    }

    /**************************** Android 收Byte[] *******************************/

    /**
     * 解析body 如果不符合长度或校验失败，返回 null
     */
    public static byte[] analyticalFrameData(byte[] data) {
        // Returns null on a bad frame. Under 3 bytes cannot hold length, data and CRC. data[0] is
        // read as an unsigned length from 0 to 255. A null array throws.
        if (data.length < 3)
            return null;
        // The length byte must equal the array length minus two, so a 5-byte array needs data[0]
        // == 3. The & 0xff reads 0x80 to 0xFF as 128 to 255 instead of negative values.
        if ((data[0] & 0xff) != (data.length - 2)) {
            return null;
        }
        byte[] subData = CommonCodeUtil.getSubData(data, 1, data.length - 1);
        byte crc = CommonCodeUtil.calcCrc8(subData);
        if (crc != data[data.length - 1]) {
            return null;
        }
        return subData;
    }

    /**
     * 解析时间戳
     */
    public static long analyticalTimeData(byte[] data) {
        long number = -1;

        byte[] subData = analyticalFrameData(data);

        // Requires a five-byte payload whose first byte is the REPORT_SUB_DEVICE_OR_TIMESTAMP
        // type; bytesToInt2 reads the value from offset 1. Any other case gives -1.
        if (subData != null && subData.length == 5) {
            number = CommonCodeUtil.bytesToInt2(subData, 1);
            if (subData[0] != FrameTypeEnum.REPORT_SUB_DEVICE_OR_TIMESTAMP.getValue()) {
                number = -1;
            }
        }
        return number;
    }

    /**
     * 解析内机数量 N
     */
    public static int analyticalInnerNumberData(byte[] data) {
        int number = -1;

        byte[] subData = analyticalFrameData(data);

        if (subData != null && subData.length == 2) {
            // This is a signed byte, so a count of 0xC8 comes out as -56, not 200.
            number = subData[1];
        }
        return number;
    }

    /**
     * 解析型号：系统、外机或内机
     */
    public static String analyticalModeTypeData(byte[] data) {
        String sr = "";

        byte[] subData = analyticalFrameData(data);

        if (subData != null && subData.length == 2) {
            // Checked in this order. A zero second byte gives MODETYPE_SYS whatever the first byte
            // is, e.g. {3,0}. Otherwise a zero first byte gives MODETYPE_OUT, e.g. {0,5}, and
            // anything else gives MODETYPE_INNER, e.g. {3,5}.
            if (subData[1] == 0) {
                sr = MODETYPE_SYS;
            } else if (subData[0] == 0) {
                sr = MODETYPE_OUT;
            } else {
                sr = MODETYPE_INNER;
            }
        }
        return sr;
    }

    /**
     * 解析内机序号
     */
    public static int analyticalSerialNumberData(byte[] data) {
        int number = -1;

        byte[] subData = analyticalFrameData(data);

        if (subData != null && subData.length == 2) {
            number = subData[1];
            if (subData[0] != FrameTypeEnum.REPORT_SUB_DEVICE_OR_TIMESTAMP.getValue()) {
                number = -1;
            }
        }

        return number;
    }

    /**
     * 解析字符串数据
     */
    public static String analyticalStringData(byte[] data) {
        String string = null;

        byte[] subData = analyticalFrameData(data);

        // Needs at least three payload bytes and the REPORT_SUB_DEVICE_OR_TIMESTAMP type byte. The
        // bytes after the type byte become a string in the platform default charset; otherwise the
        // result is null.
        if (subData != null && subData.length > 2) {
            if (subData[0] == FrameTypeEnum.REPORT_SUB_DEVICE_OR_TIMESTAMP.getValue()) {
                byte[] temp = CommonCodeUtil.getSubData(subData, 1, subData.length);
                string = new String(temp);
            }
        }

        return string;
    }

    /**
     * Unlike the five-argument overload, this appends raw bytes with no 0xFF header, length or
     * CRC: headData, then the text bytes of tailTimeStamp, then the current time in seconds.
     * Returns null for a null head or empty timestamp text.
     */
    public static byte[] buildData(byte[] headData, String tailTimeStamp) throws IOException {
        if (headData == null || TextUtils.isEmpty(tailTimeStamp)) {
            return null;
        }

        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(headData);

        frame.write(tailTimeStamp.getBytes());

        frame.write(CommonCodeUtil.intToBytes2(Long.valueOf(System.currentTimeMillis() / 1000).intValue()));
        return frame.toByteArray();
    }

}
