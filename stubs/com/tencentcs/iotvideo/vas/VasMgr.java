// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): gives the cloud recording service.
package com.tencentcs.iotvideo.vas;

public class VasMgr {
    private static VasService service;

    public static void init() {
        if (service == null) {
            service = new VasService();
        }
    }

    public static VasService getVasService() {
        init();
        return service;
    }
}
