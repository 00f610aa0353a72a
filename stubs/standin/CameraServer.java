// Stand-in for the IoT video cloud and its cameras, in the same process as the app: the
// com.tencentcs.iotvideo stand-in signs the app in here (app link), asks whether a camera is online,
// reads its recordings and photos, and sends it data. Tests add cameras with addCamera.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CameraServer {
    /** A camera: online or not, its recordings (start and end in seconds, type) and its photo list (JSON). */
    public static final class Camera {
        public volatile boolean online = true;
        public final List<Object[]> records = new ArrayList<>();
        public volatile String photosJson = "[]";

        public Camera record(long startSec, long endSec, String type) {
            synchronized (records) {
                records.add(new Object[]{startSec, endSec, type});
            }
            return this;
        }

        /** The recordings that overlap [from, to], oldest first. */
        public List<Object[]> records(long from, long to) {
            List<Object[]> out = new ArrayList<>();
            synchronized (records) {
                for (Object[] r : records) {
                    if ((long) r[1] >= from && (long) r[0] <= to) {
                        out.add(r);
                    }
                }
            }
            out.sort((a, b) -> Long.compare((long) a[0], (long) b[0]));
            return out;
        }

        /** The camera's answer to a data request: its photo list for "getPhotoList", else nothing. */
        public byte[] answer(byte[] request) {
            String text = new String(request);
            return text.contains("\"getPhotoList\"") ? photosJson.getBytes() : new byte[0];
        }
    }

    private static final Map<String, Camera> CAMERAS = new ConcurrentHashMap<>();
    private static volatile String linkedAccessId;

    private CameraServer() {
    }

    public static Camera addCamera(String deviceId) {
        Camera camera = new Camera();
        CAMERAS.put(deviceId, camera);
        return camera;
    }

    /** The camera if it is known and online, else null. */
    public static Camera online(String deviceId) {
        Camera camera = deviceId == null ? null : CAMERAS.get(deviceId);
        return camera != null && camera.online ? camera : null;
    }

    /** Signs the app in with its access id and token; false without both. */
    public static boolean link(String accessId, String token) {
        boolean ok = accessId != null && !accessId.isEmpty() && token != null && !token.isEmpty();
        linkedAccessId = ok ? accessId : null;
        return ok;
    }

    public static void unlink() {
        linkedAccessId = null;
    }

    public static boolean isLinked() {
        return linkedAccessId != null;
    }

    public static void reset() {
        CAMERAS.clear();
        linkedAccessId = null;
    }
}
