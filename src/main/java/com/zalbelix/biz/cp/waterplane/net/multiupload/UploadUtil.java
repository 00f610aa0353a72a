/*
 * Sends one file and optional text fields as a single multipart POST: uploadFile checks the file
 * and starts a worker thread, and upload writes buffered part headers, the file in 8 KiB chunks
 * and a closing boundary over a fixed-length stream. Every listener callback is posted through a
 * main-looper Handler, and the listener is copied per call, so each upload reports to whichever
 * listener was set when it started.
 */
package com.zalbelix.biz.cp.waterplane.net.multiupload;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads one file with form fields as multipart/form-data, on a thread of its own; the listener
 * hears the size, the progress and the outcome on the main thread.
 */
public class UploadUtil {
    /** The server answered 200; the message is the reply body. */
    public static final int UPLOAD_SUCCESS_CODE = 1;
    /**
     * Reported when the file is null or absent; no thread is started in that case.
     */
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    /**
     * Used both for a non-200 status and for any IOException during connect, write or read.
     */
    public static final int UPLOAD_SERVER_ERROR_CODE = 3;

    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";
    private static UploadUtil instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnUploadProcessListener listener;

    public interface OnUploadProcessListener {
        void onUploadDone(int responseCode, String message);

        void onUploadProcess(int uploadSize);

        void initUpload(int fileSize);
    }

    public static synchronized UploadUtil getInstance() {
        if (instance == null) {
            instance = new UploadUtil();
        }
        return instance;
    }

    public UploadUtil setOnUploadProcessListener(OnUploadProcessListener listener) {
        this.listener = listener;
        return this;
    }

    public void uploadFile(final File file, final String fileKey, final String requestURL, final Map<String, String> params) {
        // Snapshot of the listener: a later setOnUploadProcessListener call does not redirect
        // callbacks of an upload already started.
        final OnUploadProcessListener l = listener;
        if (file == null || !file.exists()) {
            // Even this failure goes through the Handler, so the callback arrives after uploadFile
            // has returned, never inside it.
            done(l, UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(l, file, fileKey, requestURL, params);
            }
        }, "UploadUtil").start();
    }

    private void upload(final OnUploadProcessListener l, File file, String fileKey, String requestURL, Map<String, String> params) {
        // A fresh random boundary per upload separates the parts; it appears in the Content-Type
        // header, before every part and in the closing line.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(10000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            // Field and file-part headers are built in memory first so their exact byte count is
            // known before the fixed length is set.
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    head.write((PREFIX + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + LINE_END + LINE_END
                            + e.getValue() + LINE_END).getBytes(StandardCharsets.UTF_8));
                }
            }
            head.write((PREFIX + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                    + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes(StandardCharsets.UTF_8));
            // CRLF ends the file bytes, then the boundary wrapped in -- closes the body; with a
            // 36-character UUID the tail is 2 + 2 + 36 + 2 + 2 = 44 bytes.
            byte[] tail = (LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes(StandardCharsets.UTF_8);
            // The declared length must equal the bytes written: a 300-byte head and a 10000-byte
            // file give 300 + 10000 + 44 = 10344. A fixed length lets the body stream without
            // being held in memory.
            conn.setFixedLengthStreamingMode(head.size() + file.length() + tail.length);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.write(head.toByteArray());
            // The int cast holds only for files up to Integer.MAX_VALUE bytes; the same range
            // applies to the progress counter below.
            final int fileSize = (int) file.length();
            post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) l.initUpload(fileSize);
                }
            });
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                int sent = 0;
                // Progress is cumulative per chunk: a 20000-byte file reports 8192, 16384, then
                // 20000. Each value is copied into a final local because the posted Runnable
                // captures it.
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    sent += n;
                    final int size = sent;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (l != null) l.onUploadProcess(size);
                        }
                    });
                }
            } finally {
                in.close();
            }
            out.write(tail);
            out.flush();
            // Reading the status completes the request and blocks until the server answers or the
            // read timeout passes.
            int code = conn.getResponseCode();
            if (code == 200) {
                done(l, UPLOAD_SUCCESS_CODE, read(conn.getInputStream()));
            } else {
                done(l, UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + code);
            }
        } catch (IOException e) {
            done(l, UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private void done(final OnUploadProcessListener l, final int code, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onUploadDone(code, message);
            }
        });
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) b.write(buf, 0, n);
        in.close();
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }
}
