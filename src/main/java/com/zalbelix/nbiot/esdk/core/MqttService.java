/*
 * Decodes Base64 report payloads pushed over MQTT into device data models, and offers hex and
 * Base64 helpers. analyticalData reads a simple layout of two custom bytes, a text body and a
 * four-byte time. analyticalDataV1 splits the bytes at 0xFF 0xFF separators and checks each field
 * as a length-prefixed, CRC8-guarded frame through analyticalFrameData, with analyticalTimeData
 * and analyticalSerialNumberData adding a type-byte check. A static counter tracks how many V1
 * reports parsed.
 */
package com.zalbelix.nbiot.esdk.core;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.zalbelix.nbiot.esdk.FrameTypeEnum;
import com.zalbelix.nbiot.esdk.logger.Logger;
import com.zalbelix.nbiot.esdk.model.EDataModel;
import com.zalbelix.nbiot.esdk.model.EDataModelv1;
import com.zalbelix.nbiot.esdk.utils.CommonCodeUtil;
import com.zalbelix.nbiot.esdk.utils.FrameUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MqttService {

    private final static String TAG = "----ESDK----";

    private static MqttService instance;

    /**
     * Created lazily, with a class-level lock around the second null check.
     */
    public static MqttService getInstance() {
        if (null == instance) {
            synchronized (MqttService.class) {
                if (null == instance) {
                    instance = new MqttService();
                }
            }
        }
        return instance;
    }

    private MqttService() {

    }

    /**
     * 16进制字符串进行Base64编码
     */
    public static String encodeBase64(String plainText) {
        // Expects an uppercase hex string; since Base64.DEFAULT is used without NO_WRAP, the
        // output includes line terminators.
        String content = null;
        byte[] result = hexStringToByte(plainText);
        try {
            byte[] encodeBase64 = Base64.encode(result, Base64.DEFAULT);
            content = new String(encodeBase64, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "result=" + content);
        return content;
    }

    /**
     * 16进制字符串（大写）转字节数组
     */
    public static byte[] hexStringToByte(String mStr) {
        // Takes two characters per byte, high nibble first: "1F" gives 1 << 4 | 15 = 31. An odd
        // trailing character is ignored, and any character outside 0-9 and A-F becomes -1, so
        // lowercase input does not decode as hex.
        int len = mStr.length() / 2;
        byte[] baKeyword = new byte[len];
        char[] chars = mStr.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            baKeyword[i] = (byte) (toByte(chars[pos]) << 4 | toByte(chars[pos + 1]));
        }

        return baKeyword;
    }

    private static int toByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static void main(String[] args) {

        String decodeStr = getDecodeStr("AAB7InVzZXJUb2tlbiI6IjRyMnUxbzNiMWRmN2J6N3Rkenh1ZHFodDV2eGdyajFiMmQ4dmlyazd0XM4ZTE0aG5xIn1dsrPr");
        System.out.println(decodeStr);

    }

    public EDataModel analyticalData(String originalResult) {
        byte[] receivedBytes;
        int dataSize;
        Logger.d("上报消息 decode=" + getDecodeStr(originalResult));
        receivedBytes = Base64.decode(originalResult, Base64.DEFAULT);//android的Api

        if (receivedBytes == null) {
            Logger.d("上报消息为null");
            return null;
        }
        dataSize = receivedBytes.length;
        // The two custom bytes and the four-byte time take six bytes, so at least seven are needed
        // to leave a body; with 10 bytes, bytes 0-1 are custom, 2-5 the text and 6-9 the time.
        if (dataSize <= 6) {
            Logger.d("上报消息长度不合法！size=" + dataSize);
            return null;
        }

        EDataModel dataModel = new EDataModel();

        // 前两个字节为自定义信息，末尾四个字节为时间戳
        dataModel.setCustomInfo(new byte[]{receivedBytes[0], receivedBytes[1]});
        dataModel.setDataTime(CommonCodeUtil.bytesToInt2(CommonCodeUtil.getSubData(receivedBytes, receivedBytes.length - 4, receivedBytes.length), 0));
        String jsonStr = CommonCodeUtil.bytesToString(CommonCodeUtil.getSubData(receivedBytes, 2, receivedBytes.length - 4), 0);
        dataModel.setJsonString(jsonStr);
        Logger.d("上报消息 model===>" + dataModel.toString());

        return dataModel;
    }

    public EDataModelv1 analyticalDataV1(String originalResult) {
        byte[] receivedBytes;
        List<Integer> splitIndexes = new ArrayList<>();

        receivedBytes = Base64.decode(originalResult, Base64.DEFAULT);//android的Api
        Logger.e("上报消息 decode=" + getDecodeStr(originalResult));
        // 以连续的 0xFF 0xFF 作为帧分隔符，多余的 0xFF 归入分隔符
        for (int index = 0; index < receivedBytes.length - 1; index++) {
            // For FF FF FF starting at index 5, count is 1, so 6 is recorded and scanning resumes
            // at 8; each recorded index is the first byte of the last FF pair, and the field after
            // it starts two bytes later.
            if (receivedBytes[index] == (byte) 0xFF && receivedBytes[index + 1] == (byte) 0xFF) {
                int count = 0;
                for (int pos = index + 2; pos < receivedBytes.length && receivedBytes[pos] == (byte) 0xFF; pos++) {
                    count++;
                }
                splitIndexes.add(index + count);
                index += count + 1;
            }
        }
        //frame analytical
        if (splitIndexes.size() < 6) {
            return null;
        }

        //serialNumber analytical
        String serialNumber = analyticalSerialNumberData(CommonCodeUtil.getSubData(receivedBytes, splitIndexes.get(2) + 2, splitIndexes.get(3)));
        if (TextUtils.isEmpty(serialNumber)) {
            return null;
        }
        String productLine = analyticalSerialNumberData(CommonCodeUtil.getSubData(receivedBytes, splitIndexes.get(1) + 2, splitIndexes.get(2)));
        if (TextUtils.isEmpty(productLine)) {
            return null;
        }

        //inner number analytical
        int innerNumber = FrameUtil.analyticalInnerNumberData(CommonCodeUtil.getSubData(receivedBytes, splitIndexes.get(3) + 2, splitIndexes.get(4)));


        //model type analytical
        String modeType = FrameUtil.analyticalModeTypeData(CommonCodeUtil.getSubData(receivedBytes, splitIndexes.get(3) + 2, splitIndexes.get(4)));
        if (TextUtils.isEmpty(modeType)) {
        }

        //custom  analytical
        byte[] customInfo = analyticalFrameData(CommonCodeUtil.getSubData(receivedBytes, splitIndexes.get(3) + 2, splitIndexes.get(4)));


        //time stamp analytical
        long timestamp = -1;
        // Needs at least one byte after the last separator pair; otherwise timestamp stays -1 and
        // the report is rejected.
        if (receivedBytes.length - splitIndexes.get(splitIndexes.size() - 1) > 2) {
            timestamp = analyticalTimeData(CommonCodeUtil.getSubData(receivedBytes, splitIndexes.get(splitIndexes.size() - 1) + 2, receivedBytes.length));
        }

        //time stamp 为必须的字段 若为-1 则上报消息解析异常
        if (timestamp == -1) {
            return null;
        }

        List<byte[]> dataList = new ArrayList<>();
        byte[] dataFrame;

        // With exactly six separators only the segment between 4 and 5 is read. A gap of 2 means
        // two separators back to back with nothing between, so it is skipped; frames failing the
        // length or CRC check are dropped as well.
        for (int frameIndex = 4; frameIndex < splitIndexes.size() - 1; frameIndex++) {
            if (splitIndexes.get(frameIndex + 1) - splitIndexes.get(frameIndex) > 2) {
                dataFrame = analyticalFrameData(CommonCodeUtil.getSubData(receivedBytes, splitIndexes.get(frameIndex) + 2, splitIndexes.get(frameIndex + 1)));
                if (dataFrame != null) {
                    dataList.add(dataFrame);
                }
            }

        }

        //data list 为必须的字段 若无数据 则上报消息解析异常
        if (dataList.size() == 0) {
            return null;
        }

        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("content", dataList);
        dataMap.put("time", (int) timestamp);
        dataMap.put("subId", serialNumber);
        dataMap.put("dataType", "normal");

        String normalString = "";
        for (int a = 0; a < dataList.size(); a++) {
            normalString = normalString + CommonCodeUtil.bytesToHexString(dataList.get(a));
            normalString = normalString + "--";

        }
        // The time is cast to int for the log text and the map, while the model keeps the long
        // value.
        String decode = "productId：" + productLine + ";deviceId：" + serialNumber + ";modeType：" + modeType + ";subId：" + innerNumber + ";time：" + ((Integer) (int) timestamp).toString() + ";content：" + normalString;
        Logger.i("上报消息 解码后数据》》" + decode);

        // Counts only reports that passed every check above; it is static and not reset anywhere
        // in this class.
        iDataCount++;

        Logger.i("收到消息数量：" + String.valueOf(iDataCount));
        EDataModelv1 md = new EDataModelv1();
        md.setProductId(productLine);
        md.setImeiCode(serialNumber);
        md.setModeType(modeType);
        md.setSubId(innerNumber + "");
        md.setDataTime(timestamp);
        md.setCustomInfo(customInfo);
        md.setDataList(dataList);
        md.setDecodeMsg(decode);

        return md;
    }

    static long iDataCount;


    /**
     * Keeps entries whose hex starts with 03 or 04, keyed by the second byte's hex with the
     * remaining hex as value: bytes 03 12 00 34 give key "12" and value "0034". A later entry with
     * the same key replaces the earlier one; a null or empty list gives null.
     */
    private Map<String, String> getAttrByBytes(ArrayList<byte[]> arrayList) {
        if (arrayList == null || arrayList.size() <= 0) {
            return null;
        }
        Map<String, String> attrMap = new HashMap<>();
        for (int f = 0, size = arrayList.size(); f < size; f++) {
            String hexStr = CommonCodeUtil.bytesToHexString(arrayList.get(f));
            if (hexStr.startsWith("03") || hexStr.startsWith("04")) {
                attrMap.put(hexStr.substring(2, 4), hexStr.substring(4));
            }
        }
        return attrMap;
    }

    /**
     * Frame layout: a length byte, the payload and a CRC8 of the payload. The length byte equals
     * the payload size, read unsigned from 0 to 255.
     */
    public byte[] analyticalFrameData(byte[] frameOriginalData) {
        // A two-byte frame would carry an empty payload, so three bytes is the minimum. For 02 AA
        // BB crc, the length 2 equals 4 - 2, and AA BB is returned if crc matches its CRC8.
        if (frameOriginalData.length < 3) {
            return null;
        }
        if ((frameOriginalData[0] & 0xff) != (frameOriginalData.length - 2)) {
            return null;
        }
        byte[] cmdValue = CommonCodeUtil.getSubData(frameOriginalData, 1, frameOriginalData.length - 1);
        byte crc8 = CommonCodeUtil.calcCrc8(cmdValue);
        if (crc8 != frameOriginalData[frameOriginalData.length - 1]) {
            return null;
        }
        return cmdValue;
    }

    public long analyticalTimeData(byte[] frameOriginalData) {
        frameOriginalData = analyticalFrameData(frameOriginalData);
        long timeStamp = -1;
        // Accepts only a five-byte payload, the type byte followed by four time bytes read from
        // offset 1; anything else leaves -1.
        if (frameOriginalData != null && frameOriginalData.length == 5 && frameOriginalData[0] == FrameTypeEnum.REPORT_SUB_DEVICE_OR_TIMESTAMP.getValue()) {
            timeStamp = CommonCodeUtil.bytesToInt2(frameOriginalData, 1);
        }
        return timeStamp;
    }

    public String analyticalSerialNumberData(byte[] data) {
        data = analyticalFrameData(data);
        String serialNumber = "";
        // Uses the same type code as the timestamp; any failure gives an empty string, which
        // analyticalDataV1 treats as a rejected report.
        if (data != null && data[0] == FrameTypeEnum.REPORT_SUB_DEVICE_OR_TIMESTAMP.getValue()) {
            serialNumber = CommonCodeUtil.bytesToString(data, 1);
        }
        return serialNumber;
    }

    public static String getDecodeStr(String content) {
        byte[] decode = Base64.decode(content, Base64.DEFAULT);
        return bytesToHex(decode);
    }

    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Each byte becomes two uppercase digits, high nibble first; masking with 0xFF keeps negative
     * bytes in range, so (byte) -1 becomes FF.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


}
