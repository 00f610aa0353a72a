/*
 * Wraps JCA ciphers and message digests: AES/CBC encryption to Base64, AES/CBC decryption without
 * padding, and hex digests of strings, byte arrays and memory-mapped files. The string overloads
 * turn text into UTF-8 bytes and end in encrypt(byte[], String), while fileMD5 uses the ByteBuffer
 * overload. sign chains file reading, decipher and a digest of a leading slice of the plain bytes.
 * Failures are logged and returned as null or an empty string rather than thrown.
 */
package com.galdarix.library.common.util;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt {

    private static final String CIPHER_ALGORITHM = "AES";
    private static final String CIPHER_ALGORITHM_FULL = "AES/CBC/PKCS5Padding";
    private static final String CIPHER_ALGORITHM_OTA = "AES/CBC/NoPadding";

    /**
     * PKCS5 padding rounds the cipher text up to the next multiple of 16 bytes, so 20 bytes of
     * content give 32 before Base64 encoding. Any failure, including a bad key or IV length,
     * yields an empty string.
     */
    public static String aes(byte[] key, byte[] content, byte[] iv) {
        String result = "";
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec spec = new SecretKeySpec(key, CIPHER_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_FULL);
            cipher.init(Cipher.ENCRYPT_MODE, spec, ivSpec);
            byte[] encryptData = cipher.doFinal(content);
            result = Base64Util.encode(encryptData);
        } catch (Exception e) {
            result = "";
            uSDKLogger.e("aes error,%s", e);
        }
        return result;
    }

    /**
     * Null or empty input gives null without touching the cipher. Any exception from decrypt, such
     * as a bad key or a length that is not a block multiple, is also logged and gives null, so
     * callers cannot tell these cases apart.
     */
    public static byte[] decipher(byte[] data, String pwd, String fileKeyAlg) {
        byte[] orgData = null;
        if (data == null || data.length == 0) {
            uSDKLogger.w("File decipher data is null or empty!");
            return null;
        }

        try {
            orgData = decrypt(pwd, fileKeyAlg, data);
        } catch (Exception e) {
            uSDKLogger.e("File decipher fail", e);
        }

        return orgData;
    }

    /**
     * The key arrives as hex text, and fileKeyAlg names the key algorithm for SecretKeySpec. With
     * NoPadding, data must already be a multiple of 16 bytes, and the output has the same length
     * as the input, with nothing stripped.
     */
    private static byte[] decrypt(String keyStr, String fileKeyAlg, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = hex2Bytes(keyStr);
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, fileKeyAlg);
        byte[] ivLeft = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        IvParameterSpec ivSpec = new IvParameterSpec(ivLeft);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_OTA);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        return cipher.doFinal(data);
    }

    private static final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String encrypt(String s, String alg) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }

        byte[] strTemp = s.getBytes(Charset.forName("utf-8"));
        return encrypt(strTemp, alg);
    }

    /**
     * 对给定数据进行摘要运算，只输出摘要的前 16 字节
     */
    public static String encrypt(ByteBuffer data, String alg) {
        if (data == null) {
            uSDKLogger.e("encrypt null data");
            return null;
        }

        MessageDigest mdTemp = null;
        try {
            mdTemp = MessageDigest.getInstance(alg);
        } catch (NoSuchAlgorithmException e) {
            uSDKLogger.e("encrypt error -> %s", e);
            return null;
        }

        mdTemp.update(data);
        byte[] md = mdTemp.digest();
        char str[] = new char[32];
        int k = 0;
        // Each of the 16 bytes becomes two lowercase hex digits, giving 32 characters. The mask
        // clears the sign bits of a promoted negative byte, so 0xAB yields 'a' then 'b'.
        for (int i = 0; i < 16; i++) {
            byte byte0 = md[i];
            str[k++] = hexDigits[byte0 >>> 4 & 0xf];
            str[k++] = hexDigits[byte0 & 0xf];
        }
        return new String(str);
    }

    /**
     * Unlike the ByteBuffer overload, this converts the whole digest, so SHA-256 gives 64 hex
     * characters. Empty input or an unknown algorithm gives null.
     */
    public static String encrypt(byte[] data, String alg) {
        if (data == null || data.length == 0) {
            uSDKLogger.e("Encrypt null data");
            return null;
        }

        MessageDigest mdTemp = null;
        try {
            mdTemp = MessageDigest.getInstance(alg);
            mdTemp.update(data);
            return binary2Hex(mdTemp.digest());
        } catch (NoSuchAlgorithmException e) {
            uSDKLogger.e("Encrypt error", e);
        }

        return null;
    }

    public static String fileMD5(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            FileChannel ch = in.getChannel();
            // The whole file is mapped read-only instead of streamed. MD5 is 16 bytes, so the
            // 16-byte truncation covers the full digest. Any IOException falls through to the
            // empty-string result.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            return encrypt(byteBuffer, md5());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {

                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return "";
    }


    /**
     * Two characters make one byte, so "0a1f" becomes {0x0a, 0x1f}. An odd trailing character is
     * dropped, and a non-hex pair throws NumberFormatException.
     */
    private static byte[] hex2Bytes(String source) {
        if (StringUtil.isBlank(source)) {
            return new byte[0];
        }

        byte[] sourceBytes = new byte[source.length() / 2];
        for (int i = 0; i < source.length() / 2; i++) {
            int start = i * 2;
            int end = start + 2;
            sourceBytes[i] = (byte) Integer.parseInt(source.substring(start, end), 16);
        }

        return sourceBytes;
    }

    public static String md5(String content) {
        return encrypt(content, md5());
    }

    private static String md5() {
        return "MD5";
    }

    public static String sha1(String content) {
        return encrypt(content, sha1());
    }

    private static String sha1() {
        return "SHA-1";
    }

    public static String sha256(String content) {
        return encrypt(content, sha256());
    }

    public static String sha256(byte[] data) {
        return encrypt(data, sha256());
    }

    private static String sha256() {
        return "SHA-256";
    }

    private static String binary2Hex(byte[] bin) {
        return StringUtil.binary2Hex(bin);
    }

    /**
     * signatureStart is the length of the leading slice that is digested. It must not exceed the
     * deciphered length or arraycopy throws, and a value of zero gives a null digest.
     */
    public static String sign(File originalFile, String deciphPwd, String fileKeyAlg, int signatureStart, String signatureAlg) {
        byte[] bytes = FileUtils.readFileToByteArray(originalFile);
        byte[] deciphedBytes = decipher(bytes, deciphPwd, fileKeyAlg);
        if (deciphedBytes == null || deciphedBytes.length == 0) {
            uSDKLogger.w("File decipher data is null or empty!");
            return null;
        }

        byte[] rdata = new byte[signatureStart];
        System.arraycopy(deciphedBytes, 0, rdata, 0, signatureStart);

        return Encrypt.encrypt(rdata, signatureAlg);
    }
}
