/*
 * Declares the keys and value types of one shared-preferences store for the AndroidAnnotations
 * processor. Each method name becomes a stored key. The UNIQUE scope gives a single store for the
 * app, which the companion class opens as the file "SDKPref".
 */
package com.zalbelix.biz.cp.cloudservermodel.sp;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface SDKPref {
    String accessToken();

    String userId();

    String phoneNum();

    String password();

    String realName();

    String nickName();
    
    String province();

    String city();

    String district();

    String portraitUrl();

    String mobileDeviceId();

    String deviceUniqueId();

    String clientId();

    String deviceTopic();

    String company();

    String industry();

    String deviceType();

    String cookie();

    String email();

    long homeStartTime();

    String searchHistory();

    int projectChildPermission();
}
