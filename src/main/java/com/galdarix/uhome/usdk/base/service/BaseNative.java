/*
 * Base for JNI bridges: it loads the native library when the class initializes and hands strings
 * coming from native code to the registered IPackageReceive. callback Base64-decodes the string
 * first, while callbackUncode passes it through unchanged. Subclasses may override the log module
 * names.
 */
package com.galdarix.uhome.usdk.base.service;

import android.text.TextUtils;
import android.util.Base64;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.event.IPackageReceive;

public abstract class BaseNative {

    static {
        // Running in the static initializer, the library is loaded once, before any native method
        // of a subclass can be called.
        System.loadLibrary("all-in-one");
    }

    public IPackageReceive mPackageReceive;


    public void callback(String msg){

        String _msg = null;
        try {
            // Bytes are decoded into a String with the platform default charset; any failure,
            // including a null msg, is logged and leaves _msg null, so the message is dropped
            // below.
            _msg = new String(Base64.decode(msg.getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
            uSDKLogger.e("ignore",e);
        }
        if (TextUtils.isEmpty(_msg)) {
            return;
        }

        uSDKLogger.d(getLogMainModule(),getLogSubModule(),"%s get msg:%s", this.getClass().getSimpleName(),_msg);
        // With no receiver set, the message is only logged and then discarded.
        if(mPackageReceive != null){
            mPackageReceive.onReceive(_msg);
        }
    }

    public void callbackUncode(String msg){
        if (TextUtils.isEmpty(msg)) {
            uSDKLogger.w(getLogMainModule(),getLogSubModule(),"data is empty!" );
            return;
        }
        uSDKLogger.d(getLogMainModule(),getLogSubModule(),"%s get uncode msg:%s", this.getClass().getSimpleName(),msg);
        if(mPackageReceive != null){
            mPackageReceive.onReceive(msg);
        }

    }

    /**
     * Both defaults return null; subclasses override them to tag their log lines.
     */
    protected String getLogMainModule() {
        return null;
    }

    protected String getLogSubModule() {
        return null;
    }

    public void setUserPackageReceive(IPackageReceive packageReceive){
        this.mPackageReceive = packageReceive;
    }

}
