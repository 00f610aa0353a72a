/*
 * Response that streams a 200 body into a given file instead of reading it as text, yielding true
 * when all bytes were copied and false when the body is missing or a read or write fails. parse is
 * not called by parseResponse here because parseResponseBody is overridden.
 */
package com.galdarix.library.sumhttp.plugin.resp;

import okhttp3.ResponseBody;
import com.galdarix.library.sumhttp.plugin.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileResponse extends Response<Boolean> {
    private File mFile;

    public FileResponse(File file) {
        this.mFile = file;
    }

    @Override
    public Boolean parse(String content) {
        return null;
    }

    @Override
    protected Boolean parseResponseBody(ResponseBody body) {
        if (body == null) {
            return false;
        }

        final InputStream is = body.byteStream();

        // FileOutputStream truncates an existing file, and bytes already written stay on disk if
        // copying fails midway.
        try (final FileOutputStream fos = new FileOutputStream(mFile)) {
            final byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf, 0, 1024)) != -1) {
                fos.write(buf, 0, len);
            }
        } catch (IOException ex) {
            // The code stays 200, so RetryTask reports completion with data false rather than an
            // error.
            return false;
        }

        return true;
    }
}
