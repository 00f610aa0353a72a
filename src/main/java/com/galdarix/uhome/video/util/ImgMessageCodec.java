/*
 * Encodes and decodes binary image-transfer messages: a 16-byte header (protocol version, message
 * type, two addresses, body length) followed by a body of fixed-offset big-endian integers.
 * buildImgRequest packs a DeviceImgReqBean with intToBytes and copyInto; parseImgResponse checks
 * the header, then slices fields out with copyRange and bytesToInt into a DeviceImgRespBean. The
 * hex helpers are standalone conversions.
 */
package com.galdarix.uhome.video.util;

import com.galdarix.uhome.video.bean.DeviceImgReqBean;
import com.galdarix.uhome.video.bean.DeviceImgRespBean;

import java.nio.ByteBuffer;

public class ImgMessageCodec {
    /**
     * Writes num big-endian into a 4-byte buffer and keeps only its last len bytes, e.g.
     * intToBytes(0x100, 2) skips 00 00 and returns {0x01, 0x00}; higher bytes are dropped.
     */
    public static byte[] intToBytes(int num, int len) {
        byte[] buff = new byte[len];
        ByteBuffer b = ByteBuffer.allocate(4);
        b.asIntBuffer().put(num);
        for (int i = 0; i < 4; ++i) {
            if (i < 4 - len)
                b.get();
            else
                buff[i - (4 - len)] = b.get();
        }
        return buff;
    }

    /**
     * Reads up to 4 bytes big-endian, e.g. {0x01, 0x00} gives 256; null, empty or longer arrays
     * give 0, and a 4-byte value with the top bit set comes out negative.
     */
    public static int bytesToInt(byte[] b) {
        if (b == null || b.length == 0 || b.length > 4)
            return 0;
        int num = 0;
        for (int i = 0; i < b.length; i++) {
            num |= (b[i] & 0xff) << ((b.length - i - 1) * 8);
        }
        return num;
    }

    /**
     * 把字节数组转换成16进制字符串
     *
     * @param makeCapital 是否大写字母
     */
    public static String bytesToHex(byte[] b, boolean makeCapital) {
        StringBuilder sb = new StringBuilder("");
        // Empty input returns null, not an empty string.
        if (b == null || b.length <= 0) {
            return null;
        }
        for (int i = 0; i < b.length; i++) {
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (makeCapital) {
                hv = hv.toUpperCase();
            }

            // toHexString gives one digit for values below 0x10, so a leading 0 keeps every byte
            // at two characters.
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    private static byte hexCharToNibble(char c) {
        // '0' -> 0000 ... 'F' -> 1111
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 把16进制字符串转换成字节数组
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.equals(""))
            return null;
        hexString = hexString.toUpperCase();
        // An odd-length string has its last character dropped.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            d[i] = (byte) ((hexCharToNibble(hexChars[i << 1]) << 4) | hexCharToNibble(hexChars[(i << 1) + 1]));
        }
        return d;
    }

    public static byte[] copyRange(byte[] data, int start, int len) {
        byte[] buff = null;
        if (data == null || start < 0 || len < 0)
            return null;
        // A range that runs past the end is clamped to the bytes left; a start at or past the end
        // then yields null.
        if (len > data.length - start) {
            len = data.length - start;
            if (len <= 0)
                return null;
        }
        buff = new byte[len];
        for (int i = 0; i < len; i++)
            buff[i] = data[i + start];
        return buff;
    }

    public static void copyInto(byte[] dst, int begin, byte[] src, int len) {
        if (dst == null)
            return;
        // Out-of-range writes are ignored rather than thrown.
        if (begin < 0 || len < 0 || len > dst.length - begin)
            return;
        if (src != null) {
            for (int i = 0; i < len; i++) {
                // Bytes beyond src are zero-filled, so exactly len bytes of dst are always
                // written.
                if (i >= src.length) {
                    dst[i + begin] = 0x00;
                } else {
                    dst[i + begin] = src[i];
                }
            }
        } else {
            for (int i = 0; i < len; i++)
                dst[i + begin] = 0x00;
        }
    }

    public static byte[] buildImgRequest(DeviceImgReqBean req) {
        byte[] bs = new byte[30];
        copyInto(bs, 0, intToBytes(0x100, 2), 2); // protocolVers
        copyInto(bs, 2, intToBytes(0x101, 2), 2); // messageType
        copyInto(bs, 4, intToBytes(0, 4), 4); // dstAddr
        copyInto(bs, 8, intToBytes(0, 4), 4); // srcAddr
        // Body length is the 30-byte total minus the 16-byte header, i.e. 14.
        copyInto(bs, 12, intToBytes(30 - 16, 4), 4); // length

        copyInto(bs, 16, intToBytes(req.imgID, 4), 4);
        copyInto(bs, 20, intToBytes(req.sn, 4), 4);
        copyInto(bs, 24, intToBytes(req.segmentLenMax, 4), 4);
        copyInto(bs, 28, intToBytes(req.segmentId, 2), 2);
        return bs;
    }

    public static DeviceImgRespBean parseImgResponse(byte[] buff) {
        DeviceImgRespBean resp = new DeviceImgRespBean();
        if (buff == null) {
            return null;
        }
        int protocolVers = bytesToInt(copyRange(buff, 0, 2));
        if (protocolVers != 0x100) {
            System.out.println("protocolVers error");
            return null;
        }
        int messageType = bytesToInt(copyRange(buff, 2, 2));
        if (messageType != 0x102) {
            System.out.println("messageType error");
            return null;
        }
        int dstAddr = bytesToInt(copyRange(buff, 4, 4));
        int srcAddr = bytesToInt(copyRange(buff, 8, 4));
        int length = bytesToInt(copyRange(buff, 12, 4));
        // The header length must equal the bytes after the header; a 140-byte response carrying a
        // 100-byte segment declares 124.
        if (length != (buff.length - 16)) {
            System.out.println("messageType error");
            return null;
        }
        resp.imgID = bytesToInt(copyRange(buff, 16, 4));
        resp.sn = bytesToInt(copyRange(buff, 20, 4));
        resp.errorCode = bytesToInt(copyRange(buff, 24, 4));
        resp.imgSize = bytesToInt(copyRange(buff, 28, 4));
        resp.segmentNum = bytesToInt(copyRange(buff, 32, 2));
        resp.segmentId = bytesToInt(copyRange(buff, 34, 2));
        resp.segmentLen = bytesToInt(copyRange(buff, 36, 4));
        // The segment follows the 40-byte fixed part; copyRange shortens it to what remains, and
        // gives null when the message ends at byte 40 while segmentLen is positive.
        resp.segment = copyRange(buff, 40, resp.segmentLen);
        return resp;
    }
}
