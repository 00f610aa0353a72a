/*
 * Holds the downloaded update package together with the file produced by decrypting it.
 * FotaService builds one only when both references are non-null.
 */
package com.galdarix.uhome.control.cloud.ota;

import java.io.File;

/**
 * 更新包-加密文件和解密文件
 */
public class FotaFilePair {

    private final File originalFile;

    private final File decodedFile;

    public FotaFilePair(File originalFile, File decodedFile) {
        this.originalFile = originalFile;
        this.decodedFile = decodedFile;
    }

    public File getOriginalFile() {
        return originalFile;
    }

    public File getDecodedFile() {
        return decodedFile;
    }
}
