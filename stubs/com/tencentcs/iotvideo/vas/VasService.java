// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): the cloud recording service (VAS): the days, the recordings and the
// play address of a camera's cloud recordings, answered as {"code":0,"msg":"success","data":...}:
// days {"list":[day start in seconds, ...]}, recordings [{"startTime":s,"endTime":s}, ...],
// address {"url":"iotvideo://<device>/<start>-<end>","startTime":s,"endTime":s} (code 10001 when
// there is none), from standin.CameraServer.
package com.tencentcs.iotvideo.vas;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencentcs.iotvideo.utils.rxjava.SubscriberListener;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;

import standin.CameraServer;

public class VasService {
    private final Handler main = new Handler(Looper.getMainLooper());

    /** The days with cloud recordings, in the timezone given (offset in hours). */
    public void getVideoDateListWithDeviceId(String deviceId, int timezone, String serviceId, SubscriberListener listener) {
        answer(deviceId, listener, camera -> {
            TreeSet<Long> days = new TreeSet<>();
            for (Object[] r : camera.records(0, Long.MAX_VALUE)) {
                Calendar c = Calendar.getInstance(TimeZone.getTimeZone(String.format("GMT%+d", timezone)));
                c.setTimeInMillis((long) r[0] * 1000);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                days.add(c.getTimeInMillis() / 1000);
            }
            JsonArray list = new JsonArray();
            for (long d : days) {
                list.add(d);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
    }

    public void getVideoPlayListWithDeviceId(String deviceId, long startTime, long endTime, String serviceId, SubscriberListener listener) {
        answer(deviceId, listener, camera -> {
            JsonArray list = new JsonArray();
            for (Object[] r : camera.records(startTime, endTime)) {
                JsonObject o = new JsonObject();
                o.addProperty("startTime", (long) r[0]);
                o.addProperty("endTime", (long) r[1]);
                list.add(o);
            }
            return list;
        });
    }

    public void getVideoPlayAddressWithDeviceId(String deviceId, long startTime, long endTime, String serviceId, SubscriberListener listener) {
        answer(deviceId, listener, camera -> {
            List<Object[]> records = camera.records(startTime, endTime);
            if (records.isEmpty()) {
                return null;
            }
            JsonObject o = new JsonObject();
            o.addProperty("url", "iotvideo://" + deviceId + "/" + startTime + "-" + endTime);
            o.addProperty("startTime", Math.max(startTime, (long) records.get(0)[0]));
            o.addProperty("endTime", Math.min(endTime, (long) records.get(records.size() - 1)[1]));
            return o;
        });
    }

    private interface Query {
        JsonElement data(CameraServer.Camera camera);
    }

    /**
     * Unlike the library, which sends each request to the cloud service, this stub ignores
     * serviceId and answers from CameraServer on the main thread, after onStart has already run on
     * the caller's thread.
     */
    private void answer(String deviceId, SubscriberListener listener, Query query) {
        listener.onStart();
        main.post(() -> {
            if (!CameraServer.isLinked()) {
                listener.onFail(new IllegalStateException("not signed in"));
                return;
            }
            CameraServer.Camera camera = CameraServer.online(deviceId);
            JsonElement data = camera == null ? null : query.data(camera);
            JsonObject response = new JsonObject();
            response.addProperty("code", data == null ? 10001 : 0);
            response.addProperty("msg", data == null ? "no data" : "success");
            if (data != null) {
                response.add("data", data);
            }
            listener.onSuccess(response);
        });
    }
}
