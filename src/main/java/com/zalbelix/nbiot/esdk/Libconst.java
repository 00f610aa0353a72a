/*
 * Chooses the MQTT broker host and port used by ESDKManager.createConnect. The host follows the
 * static platformType, which defaults to PRODUCT and is overwritten by initSDKWithAppId; the port
 * is a fixed 1883. Both lookups are overridden when the system property standin.address is set to
 * host:port.
 */
package com.zalbelix.nbiot.esdk;

import com.zalbelix.nbiot.esdk.utils.ESDKConnectPlatformType;

/**
 * mqtt连接常量类
 */
public class Libconst {

    //********************************* 常量类****************************
    public static ESDKConnectPlatformType platformType = ESDKConnectPlatformType.PRODUCT;   //连接方式

    public static final String port = "1883";       //连接端口

    //测试服务器地址
    public static String DEV_URL = "203.0.113.21";
    //预发布服务器地址
    public static String VER_URL = "203.0.113.22";
    //发布服务器地址
    public static String PUB_URL = "203.0.113.23";
    //正式平台服务器地址
    public static String PUB_URL_IOT = "mqtt-prod.example";


    /**
     * 根据对应的连接类型获取不同的baseUrl
     * @return baseUrl
     */
    public static String getBaseUrl(){

        // 设置了替身地址（standin.address=host:port）时连到替身 broker
        String standin = System.getProperty("standin.address");
        // Example: the value broker:8080 gives host broker; the host ends at the last colon, and a
        // value with no colon throws StringIndexOutOfBoundsException.
        if (standin != null) {
            return standin.substring(0, standin.lastIndexOf(':'));
        }
        String baseUrl ="";
        // A null platformType throws NullPointerException here; any constant without a case leaves
        // the host empty.
        switch (platformType){
            case DEVELOP:{
                baseUrl = DEV_URL;
                break;
            }

            case VERIFY:{
                baseUrl = VER_URL;

                break;
            }


            case PRODUCT:{
                baseUrl = PUB_URL;

                break;
            }
            case PRODUCT_IOT:{
                baseUrl = PUB_URL_IOT;
                break;
            }
        }
        return baseUrl;
    }

    /**
     * 连接端口；替身 broker 在替身 HTTP 端口之后的一个端口
     */
    public static String getPort(){
        String standin = System.getProperty("standin.address");
        if (standin != null) {
            // Example: broker:8080 gives port 8081; a non-numeric tail throws
            // NumberFormatException.
            return String.valueOf(Integer.parseInt(standin.substring(standin.lastIndexOf(':') + 1)) + 1);
        }
        return port;
    }

}
