/*
 * Produces a stable per-install device identifier (DCID) and gathers device facts such as MAC
 * address, permission state and location-switch state. getDCID is the entry point: it serves the
 * in-memory value, or else tries the app's SharedStore and files-dir copy, then a copy on external
 * storage, and only then generates a new ID. A new ID comes from OAID when the listener registered
 * by initOaidSdk has already supplied one, otherwise from a random UUID plus the clock. So
 * initOaidSdk must run and its callback must fire before the first getDCID for OAID to take
 * effect. The result is cached in the static DCID and written back once per process to SharedStore
 * and, until that once succeeds, to external storage.
 */
package com.galdarix.library.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class AndroidDeviceUtil {
    /**
     * A cached or external ID is reused only if it is exactly 32 ASCII letters or digits, e.g. an
     * upper-case 32-character hex hash passes while anything with dashes or a different length
     * fails.
     */
    private final static String PATTERN = "^[a-zA-Z0-9]{32}$";
    /**
     * Relative path joined to both the app files dir and the external storage root, so the two
     * copies share one layout.
     */
    private final static String FILEPATH = "/.dciduPlus/.dcidConfig";
    private static final String CLIENTID = "CLIENTID";
    /**
     * In-memory cache of the upper-cased ID, read and written only inside getDCID under dicdLock;
     * once set it is returned without touching storage again.
     */
    private static String DCID;
    public static final int DCID_FROM_APP = 5;
    private static final int DCID_FROM_NAW = 4;
    private static final int DCID_FROM_EXTERNAL = 3;
    @Deprecated
    private static final int DCID_FROM_SETTING = 2;
    private static final int DCID_FROM_SANDBOX = 1;
    private static final String IS_SUCCESS_SAVE_2_EXTERNAL = "isPersistClient2ExternalSuccess";

    /**
     * Flips to true on the first persistDCID call, so the SharedStore and external writes happen
     * at most once per process.
     */
    private static AtomicBoolean isPersistence = new AtomicBoolean(false);

    private AndroidDeviceUtil() {
    }

    /**
     * Formats each byte as two upper-case hex digits joined by colons, e.g. {0x0A, 0xFF} gives
     * "0A:FF"; negative bytes print as their unsigned value, and null or empty input returns null.
     */
    private static String bytesToString(byte[] byteArray) {
        if (byteArray == null || byteArray.length == 0) {
            return null;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (byte value : byteArray) {
                stringBuilder.append(String.format("%02X:", value));
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            return stringBuilder.toString();
        }

    }

    /**
     * Runs a shell command and returns the first output line containing filter, or "" when no line
     * matches or the command fails; lines read before the match are discarded.
     */
    private static String callCmd(String cmd, String filter) {
        String line = "";
        StringBuilder builder = new StringBuilder();
        Process proc = null;
        try {
            proc = Runtime.getRuntime().exec(cmd);
            try (InputStreamReader is = new InputStreamReader(proc.getInputStream());
                 BufferedReader br = new BufferedReader(is)) {
                // The loop exits on the matching line, leaving it in line; at end of stream line
                // is null and the result becomes "".
                while ((line = br.readLine()) != null && !line.contains(filter)) {
                    builder.append(line);
                }
                // the matching line replaces the collected output
                builder = new StringBuilder(line == null ? "" : line);
            }
        } catch (Exception e) {
            uSDKLogger.w("callCmd getExcp %s", e);
        } finally {
            if (proc != null) {
                proc.destroy();
            }
        }
        return builder.toString();
    }

    /**
     * 检测权限
     */
    public static boolean checkPermissions(Context context, String permValue) {
        return context.getPackageManager().checkPermission(
                permValue, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * OAID counts as missing when empty or made only of zeros once dashes are removed, e.g.
     * "0000-0000" becomes "00000000" and falls back to the UUID route.
     */
    private static String generateId() {
        String clientId;
        if (TextUtils.isEmpty(OAID) || OAID.replace("-", "").matches("^[0]+$")) {
            uSDKLogger.e("make clientId with oaid way error");
            uSDKLogger.d("make clientId with uuid way");
            clientId = generateIdWithUUID();
        } else {
            uSDKLogger.d("make clientId with oaid way");
            clientId = Encrypt.md5(OAID.toUpperCase());
        }
        return clientId;
    }

    /**
     * Hashes the upper-cased concatenation of Build fields; used only to recognise an ID built
     * this way, never to create a new one.
     */
    private static String generateIdWithSerial() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(Build.SERIAL)
                .append(Build.BOARD)
                .append(Build.BRAND)
                .append(Build.DEVICE)
                .append(Build.HARDWARE)
                .append(Build.MANUFACTURER)
                .append(Build.PRODUCT)
                .append(Build.MODEL);

        return Encrypt.md5(buffer.toString().toUpperCase());
    }

    /**
     * Random UUID text plus the current time in milliseconds, so each call gives a different hash.
     */
    private static String generateIdWithUUID() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(UUID.randomUUID().toString())
                .append(System.currentTimeMillis());
        return Encrypt.md5(buffer.toString().toUpperCase());
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String getClientIdFromSharedStore(Context context) {
        return SharedStore.getInstance(context).getString(CLIENTID, "");
    }

    /**
     * SharedStore wins over the files-dir file; if neither holds anything the result is "", which
     * then fails the PATTERN check in getDCIDForApi.
     */
    private static String getClientIdFromSharedStoreorFile(Context context) {
        String clientId = getClientIdFromSharedStore(context);
        if (!TextUtils.isEmpty(clientId)) {
            uSDKLogger.d("found cached clientId form SharedStore:%s", clientId);
            return clientId;
        }
        File dir = new File(context.getFilesDir(), FILEPATH);
        return dir.exists() ? readFileOneLine(dir) : "";
    }

    /**
     * Serialises getDCID so concurrent first calls cannot each generate and persist a different
     * ID.
     */
    final private static Object dicdLock = new Object();

    /**
     * Returns "" on failure rather than null and does not cache the empty value, so a later call
     * retries the full lookup.
     */
    public static String getDCID(Context context) {
        synchronized (dicdLock) {
            if (null == context) {
                throw new IllegalArgumentException("context should not be null");
            }
            String reqString = DCID;
            if (TextUtils.isEmpty(DCID)) {
                reqString = getDCIDForApi(context);
                if (!TextUtils.isEmpty(reqString)) {
                    // Upper-casing happens before caching and persisting, so every stored copy and
                    // every later return have the same case.
                    reqString = reqString.toUpperCase();
                    DCID = reqString;
                    persistDCID(context, reqString);
                } else {
                    uSDKLogger.e("get client id fail!!!");
                    reqString = "";
                }
            } else {
                uSDKLogger.d("get client id from RAM");
            }
            return reqString;
        }
    }

    /**
     * For IDs longer than 24 characters returns characters 8 to 23, e.g. the middle 16 of a
     * 32-character ID; otherwise the first 16. An ID shorter than 16, including the "" failure
     * value, makes substring throw.
     */
    public static String getDCID16(Context context) {
        String dcid = getDCID(context);
        int start, end;
        if (dcid.length() > 24) {
            start = 8;
            end = 24;
        } else {
            start = 0;
            end = 16;
        }
        return dcid.substring(start, end);
    }

    /**
     * Lookup order is app sandbox, then external storage, then a newly generated ID; dicdFrom
     * records which branch supplied the value.
     */
    private static String getDCIDForApi(Context context) {
        String requestString = getClientIdFromSharedStoreorFile(context);
        // Both checks must pass: the format matches PATTERN and the value is not the
        // serial-derived hash on a device where the serial is unusable.
        if (Pattern.matches(PATTERN, requestString) && isUsableDCID(context, requestString)) {
            dicdFrom = DCID_FROM_SANDBOX;
            uSDKLogger.d("found cached clientId:%s", requestString);
            return requestString;
        } else {
            requestString = getExternalDeviceId(context);
            if (Pattern.matches(PATTERN, requestString) && isUsableDCID(context, requestString)) {
                uSDKLogger.d("found old clientId in sdcard:%s", requestString);
                dicdFrom = DCID_FROM_EXTERNAL;
            } else {
                // A generated ID is not checked against PATTERN here; getDCID persists whatever
                // non-empty value comes back.
                requestString = generateId();
                dicdFrom = DCID_FROM_NAW;
                uSDKLogger.d("generate new clientId:%s", requestString);
            }
        }
        return requestString;
    }

    /**
     * Stays -1 until getDCIDForApi has run in this process, i.e. until the first getDCID that
     * misses the memory cache.
     */
    public static int getDCIDFrom() {
        return dicdFrom;
    }

    private static int dicdFrom = -1;

    /**
     * Below Android 6.0 no runtime permission check is made; from 6.0 on READ_EXTERNAL_STORAGE
     * must be granted, otherwise "" is returned without touching the file.
     */
    private static String getExternalDeviceId(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                File dir = new File(Environment.getExternalStorageDirectory(), FILEPATH);
                return !dir.exists() ? "" : readFileOneLine(dir);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            uSDKLogger.d("found old clientId in sdcard fail permission forbid");
            return "";
        }
    }

    /**
     * Returns the first address, on the first interface that has one, that is not loopback and
     * whose text has no colon (IPv6 text always does), or null if none exists or enumeration
     * fails.
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                    ip = enumIpAddress.nextElement();
                    // Resetting ip to null on rejection matters: otherwise the outer loop would
                    // stop on a rejected address left over from the inner loop.
                    if (!ip.isLoopbackAddress() && !ip.getHostAddress().contains(":")) break;
                    else ip = null;
                }
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            uSDKLogger.w("getLocalInetAddress get Excp %s", e);
        }
        return ip;
    }

    /**
     * Returns the text after "HWaddr" on the first matching ifconfig line, minus its last
     * character; e.g. "eth0 HWaddr 00:11:22:33:44:55 " yields " 00:11:22:33:44:55".
     */
    public static String getLocalMacAddressFromBusybox() {
        String mac = callCmd("busybox ifconfig", "HWaddr");
        if (null == mac)
            return "网络异常";
        if (mac.length() > 0) {
            if (mac.contains("HWaddr"))
                return mac.substring(mac.indexOf("HWaddr") + 6, mac.length() - 1);
        }
        return mac;
    }

    /**
     * Returns "" when context is null, ACCESS_WIFI_STATE is not granted, the Wi-Fi service or
     * connection info is missing, or the call throws.
     */
    public static String getLocalMacAddressFromWifiInfo(Context context) {
        String mac = "";
        if (context == null)
            return mac;
        if (isAccessWifiStateAuthorized(context) == false)
            return mac;

        //wifi mac地址
        WifiManager wifiMan = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiMan == null) {
            return mac;
        }
        try {
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            if (wifiInfo == null) {
                return mac;
            }
            mac = wifiInfo.getMacAddress();
        } catch (Exception e) {
            uSDKLogger.e("getLocalMacAddressFromWifiInfo error<%s>", e.toString());
            return mac;
        }

        return mac;
    }

    /**
     * Picks a source by OS level: below 6.0 WifiInfo, on 6.x the sysfs files, from 7.0 the Java
     * interface list then the ifconfig command.
     */
    public static String getMac(Context mContext) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getLocalMacAddressFromWifiInfo(mContext);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            return getMacAddressFromSystem();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Each candidate is computed twice, once to test and once to return, so the command or
            // interface scan runs again on success.
            if (!TextUtils.isEmpty(getMacAddress())) {
                return getMacAddress();
            }

            if (!TextUtils.isEmpty(getMachineHardwareAddress())) {
                return getMachineHardwareAddress();
            }
            return getLocalMacAddressFromBusybox();

        }
        return null;

    }

    /**
     * Takes the interface owning the first non-loopback IPv4 address and formats its hardware
     * bytes as upper-case, colon-separated hex; any exception, including a null address or
     * interface, yields null.
     */
    public static String getMacAddress() {
        String macAddress;
        try {
            InetAddress ip = getLocalInetAddress();
            NetworkInterface network = NetworkInterface.getByInetAddress(ip);
            byte[] mac = network.getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                if (i != 0)
                    sb.append(':');
                // Masking with 0xFF turns a negative byte into 0 to 255, and the zero-padding
                // keeps two digits, e.g. byte 0x05 becomes "05".
                String s = Integer.toHexString(mac[i] & 0xFF);
                if (s.length() == 1)
                    s = '0' + s;
                sb.append(s);
            }
            macAddress = sb.toString().toUpperCase();
        } catch (Exception e) {
            uSDKLogger.w("getMacAddress get Excp %s", e);
            macAddress = null;
        }
        return macAddress;
    }

    /**
     * Reads the wlan0 address through a cat process first; only if that yields nothing does it
     * read the eth0 file directly.
     */
    public static String getMacAddressFromSystem() {
        String mac = "";
        Process pp = null;
        try {
            String strMacAddr = "";
            // Only the first output line is kept, trimmed but not upper-cased, unlike the eth0
            // fallback.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            try (InputStreamReader ir = new InputStreamReader(pp.getInputStream());
                 LineNumberReader input = new LineNumberReader(ir)) {
                for (; null != strMacAddr; ) {
                    strMacAddr = input.readLine();
                    if (strMacAddr != null) {
                        mac = strMacAddr.trim();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            uSDKLogger.e("getMacAddress exception<%s>", e.toString());
        } finally {
            if (pp != null) {
                pp.destroy();
            }
        }

        if (null == mac || "".equals(mac)) {
            try {
                // The 17 characters kept are the length of a six-byte colon-separated address such
                // as "AA:BB:CC:DD:EE:FF", which drops any trailing newline.
                mac = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                uSDKLogger.e("getMacAddress exception<%s>", e.toString());
            }
        }

        return mac;
    }

    //这个有可能无法获取？
    public static String getMachineHardwareAddress() {

        // Returns the formatted address of the first enumerated interface that reports non-empty
        // hardware bytes, or null when none do or enumeration fails.
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            uSDKLogger.w("getNetworkInterfaces get Excp %s", e);

        }
        String hardWareAddress = null;
        NetworkInterface iF = null;
        if (interfaces == null) {
            return null;
        }
        while (interfaces.hasMoreElements()) {
            iF = interfaces.nextElement();
            try {
                hardWareAddress = bytesToString(iF.getHardwareAddress());
                if (hardWareAddress != null)
                    break;
            } catch (SocketException e) {
                uSDKLogger.w("getHardwareAddress get Excp %s", e);
            }
        }
        return hardWareAddress;
    }

    /**
     * Derives an app-specific ID by hashing the DCID joined with "_" and the package name, so two
     * apps on one device get different values from the same DCID.
     */
    public static String getNewClientId(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("context should not be null");
        }
        String raw = getDCID(context);
        String packagaName = context.getPackageName();
        String retId = Encrypt.md5(new StringBuilder(raw).append("_").append(packagaName).toString());
        uSDKLogger.d("getNewClientId dcid:<%s> & newClientId:<%s>", raw, retId);
        return retId;
    }

    /**
     * Written from the listener callback in initOaidSdk and read by generateId; stays "" until
     * that callback has run.
     */
    private static String OAID = "";

    /**
     * Returns true once InitSdk is invoked without an exception; that does not mean an OAID has
     * arrived, since the value is delivered later through the proxy listener.
     */
    public static boolean initOaidSdk(Context context) {
        try {
            Class aClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class idListener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Method method = aClass.getDeclaredMethod("InitSdk", Context.class, boolean.class, idListener);
            // The dynamic proxy stands in for the listener interface; only an "OnSupport" call is
            // handled, and every other method returns null.
            method.invoke(null, context, true, Proxy.newProxyInstance(idListener.getClassLoader(), new Class[]{idListener}, (proxy, method1, args) -> {
                if (method1 == null) {
                    return null;
                }
                String name = method1.getName();
                if ("OnSupport".equals(name)) {
                    // The second argument of OnSupport is expected to expose getOAID; a missing
                    // method throws inside the callback, not inside initOaidSdk.
                    Method declaredMethod = args[1].getClass().getDeclaredMethod("getOAID");
                    if (declaredMethod != null) {
                        OAID = (String) declaredMethod.invoke(args[1]);
                        uSDKLogger.d("make clientId with oaid way success" + OAID);
                    }
                }
                return null;
            }));
        } catch (Exception e) {
            uSDKLogger.d("oaid sdk error");
            return false;
        }
        return true;
    }

    private static boolean isAccessWifiStateAuthorized(Context ctx) {
        if (PackageManager.PERMISSION_GRANTED == ctx.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE")) {
            uSDKLogger.e("isAccessWifiStateAuthorized: access wifi state is enabled");
            return true;
        } else
            return false;
    }

    /**
     * 判断定位开关状态
     *
     * @return true : 开启状态  false:关闭
     */
    public static boolean isLocationEnable(Context ctx) {
        // Reports true when either the GPS or the network location provider is enabled; with no
        // location service both stay false.
        LocationManager locationManager = null;
        boolean networkProvider = false;
        boolean gpsProvider = false;
        locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // 判断GPS模块是否开启，如果开启则返回true
            gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            //判断wifi或移动网络定位是否开启，开启返回true
            networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        }
        return (networkProvider || gpsProvider);
    }

    /**
     * Only on devices where the serial is unusable is an ID equal to the serial-derived hash
     * rejected; empty IDs are always rejected.
     */
    private static boolean isUsableDCID(Context context, final String dcid) {
        if (TextUtils.isEmpty(dcid)) return false;
        if (!isUsableSerial(context)) {
            final String possibleSerialDcid = generateIdWithSerial();
            uSDKLogger.d("bad dcid show:" + possibleSerialDcid);
            if (dcid.equals(possibleSerialDcid)) {
                uSDKLogger.d(" dcid<%s> equal to serial way, so is bad dcid", dcid);
                return false;
            }
        }
        return true;
    }

    /**
     * The serial counts as usable only with a non-null context, OS level 28 or lower, and a target
     * SDK of 27 or lower; any other case returns false.
     */
    private static boolean isUsableSerial(Context context) {
        if (context == null) return false;
        if (Build.VERSION.SDK_INT > 28) {
            uSDKLogger.d("version SDK_INT is %d so unusable serial", Build.VERSION.SDK_INT);
            return false;
        }
        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null) return false;
        if (applicationInfo.targetSdkVersion > 27) {
            uSDKLogger.d("targetSdkVersion is %d so unusable serial", applicationInfo.targetSdkVersion);
            return false;
        }
        return true;
    }

    private static String loadFileAsString(String filePath) throws IOException {
        FileReader reader = new FileReader(filePath);
        String fileContent = loadReaderAsString(reader);
        reader.close();
        return fileContent;
    }

    /**
     * Appends 4096-character chunks until read returns -1, so files of any length are read whole.
     */
    private static String loadReaderAsString(Reader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

    /**
     * Writes SharedStore first, then tries external storage only while the stored success flag is
     * false, and saves that attempt's result as the new flag value.
     */
    private static void persistDCID(Context context, final String DCID) {
        // compareAndSet lets only the first caller in the process proceed; later calls return at
        // once even if the first external write failed.
        if (!isPersistence.compareAndSet(false, true)) return;
        saveClientIdToSharedStore(context, DCID);
        if (SharedStore.getInstance(context).getBoolean(IS_SUCCESS_SAVE_2_EXTERNAL, false))
            return;
        SharedStore.getInstance(context).putBoolean(IS_SUCCESS_SAVE_2_EXTERNAL, saveClientIdToExternal(context, DCID));
    }

    /**
     * Returns the first line of the file, or "" when the file is empty, unreadable or missing.
     */
    private static String readFileOneLine(File file) {
        String line = null;
        try (FileInputStream fin = new FileInputStream(file)) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(fin))) {
                line = reader.readLine();
            }
        } catch (Exception e) {
            uSDKLogger.w("readFileOneLine getExcp %s", e);
        }
        return line == null ? "" : line;
    }

    //将数据写到文件
    private static void writeOneLineToFile(File saveTo, String deviceId) {
        try (FileOutputStream fos = new FileOutputStream(saveTo)) {
            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos))) {
                writer.write(deviceId);
                writer.flush();
            }
        } catch (Exception e) {
            uSDKLogger.w("writeOneLineToFile getExcp %s", e);
        }
    }

    /**
     * Creates missing parent dirs and the file, writes the ID, then reads it back; success
     * requires the first line read to equal deviceId exactly.
     */
    private static boolean saveClientId2File(File saveTo, String deviceId) {
        if (saveTo == null) {
            uSDKLogger.e("saveDeviceId with null file!!");
            return false;
        }
        try {
            File parent = saveTo.getParentFile();
            // A null parent or a failed mkdirs on a missing parent ends the save with false before
            // any file is created.
            if (parent == null || (!parent.exists() && !parent.mkdirs())) {
                uSDKLogger.e("getDCID Error,saveDeviceId mkdir error");
                return false;
            }
            if (!saveTo.exists() && !saveTo.createNewFile()) {
                uSDKLogger.e("getDCID Error,saveDeviceId create file error");
                return false;
            }
            writeOneLineToFile(saveTo, deviceId);
            // The read-back catches a write that silently failed, because writeOneLineToFile only
            // logs its own exceptions.
            if (!readFileOneLine(saveTo).equals(deviceId)) {
                uSDKLogger.e("getDCID Error,saveDeviceId write error");
                return false;
            }
            uSDKLogger.d("write dcid to %s success", saveTo.getAbsolutePath());
            return true;
        } catch (Exception e) {
            uSDKLogger.w("saveDeviceId get Excp %s", e);
            return false;
        }
    }

    /**
     * From Android 6.0 on, WRITE_EXTERNAL_STORAGE must be granted or the save returns false at
     * once; persistDCID stores that false as the success flag.
     */
    private static boolean saveClientIdToExternal(Context context, String deviceId) {
        //版本6.0以上，需要添加对SDcard的WRITE_EXTERNAL_STORAGE权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        try {
            return saveClientId2File(new File(Environment.getExternalStorageDirectory(), FILEPATH), deviceId);
        } catch (Exception e) {
            uSDKLogger.w("saveDeviceId get Excp %s", e);
            return false;
        }
    }

    private static boolean saveClientIdToFileDir(Context context, String deviceId) {
        return saveClientId2File(new File(context.getFilesDir(), FILEPATH), deviceId);
    }

    /**
     * Overwrites the CLIENTID entry that getClientIdFromSharedStore reads first on later lookups.
     */
    private static void saveClientIdToSharedStore(Context context, String deviceId) {
        SharedStore.getInstance(context).putString(CLIENTID, deviceId);
    }
}
