/*
 * Reads a whole file into a byte array or writes an array out to a file. Reading logs the error
 * and returns null on I/O failure, while writing throws IllegalStateException instead. An empty
 * file reads as a zero-length array.
 */
package com.galdarix.library.common.util;

import com.galdarix.library.common.logger.uSDKLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class FileUtils {

    /**
     * 读取整个文件，读取失败时返回 null
     */
    public static byte[] readFileToByteArray(File file) {
        try (InputStream in = new FileInputStream(file)) {
            long length = file.length();
            byte[] data = new byte[(int) length];
            int offset = 0;
            int n;
            // read may return fewer bytes than asked for, so the loop repeats until the buffer is
            // full or read stops returning a positive count.
            while (offset < data.length && (n = in.read(data, offset, data.length - offset)) > 0) {
                offset += n;
            }
            // A file that shrank after length() was taken leaves offset short, and that becomes a
            // null return. For example, with length 10 and only 6 bytes read, offset is 6.
            if (offset < data.length) {
                throw new IOException("Unexpected read size. current: " + offset + ", expected: " + length);
            }
            return data;
        } catch (IOException e) {
            uSDKLogger.e("read file %s error %s", file, e);
            return null;
        }
    }

    /**
     * 写入整个文件（覆盖），需要时创建上级目录
     */
    public static void writeByteArrayToFile(byte[] data, File file) {
        File parent = file.getParentFile();
        // Creates missing parent directories first. If mkdirs fails, the write stops with an
        // exception before the file is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IllegalStateException("Directory '" + parent + "' could not be created");
        }
        // append is false, so any existing file is truncated and replaced by data.
        try (OutputStream out = new FileOutputStream(file, false)) {
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException("write file " + file + " error", e);
        }
    }
}
