/*
 * Uploads one local file as a multipart/form-data POST and hands the photo path returned by the
 * server to an Observer. uploadFile runs the blocking upLoadByCommonPost on an RxJava io thread
 * and delivers the result on the Android main thread. It keeps each Subscription in a shared
 * CompositeSubscription so destory can cancel pending uploads. upLoadByCommonPost writes the body
 * by hand with a boundary made for each call, reads the reply as JSON and extracts data.photo. Any
 * failure is logged and reported as null.
 */
package com.galdarix.uhome.selfservicesupermarket.util;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FileUploadService {
    /**
     * Created eagerly when the class loads, so the private constructor and its composite run only
     * once per process.
     */
    private static FileUploadService INSTANCE = new FileUploadService();
    private final String TAG = FileUploadService.class.getSimpleName();
    //管理订阅者
    private CompositeSubscription mCompositeSubscription;

    //使用单例
    private FileUploadService() {
        mCompositeSubscription = new CompositeSubscription();
    }

    //获取单例
    public static FileUploadService get() {
        return INSTANCE;
    }

    //释放资源
    public void destory() {
        // After destory the field stays null for the rest of the process, so later uploads still
        // run but are no longer tracked or cancelled by another destory.
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
        }
        mCompositeSubscription = null;
    }

    //上传图片
    public void uploadFile(final String fileUrl, final String userId, Observer<? super String> observer) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Failures never reach onError: upLoadByCommonPost catches them and returns null,
                // so the observer gets onNext(null) followed by onCompleted.
                subscriber.onNext(upLoadByCommonPost(fileUrl, userId));
                subscriber.onCompleted();//发布事件
            }
        })
                .subscribeOn(Schedulers.io())                       //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())          //观察Observable,但是观察动作执行在UI线程中
                .subscribe(observer);                               //订阅

        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    private String upLoadByCommonPost(String fileUrl, String userId) {
        HttpURLConnection httpURLConnection = null;
        DataOutputStream dos = null;
        InputStream is1 = null;
        try {
            String result = null;
            // With a timestamp of 12345 the boundary is "----------12345", and each part line
            // starts with "--" before it; the same value goes into the Content-Type header.
            String BOUNDARY = "----------" + System.currentTimeMillis(); // 边界标识
            String PREFIX = "--", LINE_END = "\r\n";
            File file = new File(fileUrl);
            // A missing file is only logged; the request still opens, the FileInputStream below
            // throws, and the method returns null.
            if (!file.exists() || !file.isFile()) {
                Log.e(TAG, "upLoadByCommonPost: 文件不存在");
            }
            Log.e(TAG, "upLoadByCommonPost: " + fileUrl);

            httpURLConnection = getHttpURLConnection(userId, BOUNDARY, file);

            dos = new DataOutputStream(httpURLConnection.getOutputStream());
            StringBuilder sb = new StringBuilder();
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            // The filename is the text after the last '/', so "/sdcard/pic/a.jpg" gives "a.jpg"; a
            // path with no '/' is used whole because lastIndexOf returns -1.
            sb.append("Content-Disposition: form-data; name=\"uploadfile\"; filename=\"" + fileUrl.substring(fileUrl.lastIndexOf("/") + 1) + "\"" + LINE_END);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes("UTF-8"));

            byte[] bytes = new byte[1024 * 8];
            int len = 0;
            InputStream is = new FileInputStream(fileUrl);
            try {
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
            } finally {
                is.close();
            }

            dos.writeBytes(LINE_END);
            dos.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
            dos.flush();

            is1 = httpURLConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is1, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            // Only the first response line is read, so the JSON reply has to fit on one line.
            result = br.readLine();

            dos.close();
            is1.close();

            //解析json字符串
            JSONObject jsonObject = new JSONObject(result);
            // Expects a reply like {"data":{"photo":"..."}}; a missing key throws JSONException,
            // which the catch turns into a null result.
            result = jsonObject.getJSONObject("data").getString("photo");

            System.out.println("result======================" + result);
            return result;
        } catch (Exception e) {
            Log.e(TAG, "upLoadByCommonPost: " + e.getMessage());
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException ignored) {
                }
            }
            if (is1 != null) {
                try {
                    is1.close();
                } catch (IOException ignored) {
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return null;
    }

    @NonNull
    private HttpURLConnection getHttpURLConnection(String userId, String BOUNDARY, File file) throws IOException {
        // With the setting standin.address the upload goes to the stand-in.
        String standIn = System.getProperty("standin.address");
        // When the property is set, its value is used as the host, optionally with a port, over
        // plain http; otherwise the fixed https base is used. Both get the same path.
        URL url = new URL((standIn == null ? "https://supermarket.example" : "http://" + standIn) + "/selfsupermarket/delwithImage");
        //打开连接
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        //打开输入和输出流
        httpURLConnection.setDoInput(true);
        httpURLConnection.setDoOutput(true);
        // The "resize" header below carries the file size in bytes, 0 when the file is missing.
        // The Content-Type boundary must equal the one written into the body.
        httpURLConnection.setUseCaches(false);
        //设置请求方法
        httpURLConnection.setRequestMethod("POST");
        //维持长连接
        httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
        //设置字符编码
        httpURLConnection.setRequestProperty("Charset", "UTF-8");
        //设置userId
        httpURLConnection.setRequestProperty("userId", userId);
        //设置文件长度
        httpURLConnection.setRequestProperty("resize", file.length() + "");
        //设置内容类型
        httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
        return httpURLConnection;
    }

}
