/*
 * Adapts a string-based HTTP callback to a typed IResponseCallback: the body text is parsed with
 * fastjson into a class and passed to onSuccess, while transport errors and parse failures both go
 * to onError. The target class comes from the two-argument constructor when given, otherwise from
 * the callback's first generic interface at response time.
 */
package com.galdarix.library.sumhttp.callback;

import com.galdarix.library.common.logger.uSDKLogger;
import com.alibaba.fastjson.JSON;
import okhttp3.Response;
import com.galdarix.library.okhttp.api.StringCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ResponseCallControl<T> extends StringCallback {
    private IResponseCallback<T> callback;
    private Class<T> target;

    public ResponseCallControl(IResponseCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Parses into the given class, for callbacks that do not declare their type argument.
     */
    public ResponseCallControl(IResponseCallback<T> callback, Class<T> target) {
        this.callback = callback;
        this.target = target;
    }

    /**
     * Returns the type argument of the first interface the callback's runtime class declares, or
     * null when that interface is not parameterized; an anonymous IResponseCallback<User> yields
     * User. A class declaring no interfaces makes types[0] throw, which onResponse catches and
     * reports through onError.
     */
    private Class<T> getParameterizedTypeClass(IResponseCallback<T> callback){
        Type[] types = callback.getClass().getGenericInterfaces();

        if(types[0] instanceof ParameterizedType){
            Type[] type = ((ParameterizedType)types[0]).getActualTypeArguments();
            if (type.length > 0){
                return (Class<T>)type[0];
            }
        }
        return null;
    }

    @Override
    public void onError(Response response, Exception e) {
        uSDKLogger.d("HttpResponse ResponseCallControl exception = %s",e.toString());
        if (callback != null){
            callback.onError(e);
        }
    }

    @Override
    public void onResponse(Response response, String data) {
        uSDKLogger.d("HttpResponse ResponseCallControl data = %s",data);
        try {
           // An explicit target wins over reflection; with a null callback the reflective lookup
           // throws, and the catch then reports nothing because callback is null there too.
           Class<T> target = this.target != null ? this.target : getParameterizedTypeClass(callback);
            if (callback != null) {
                callback.onSuccess(JSON.parseObject(data, target));
            }
        }catch (Exception e){
            uSDKLogger.d("HttpResponse ResponseCallControl e = %s",e.toString());
            if (callback != null){
                callback.onError(e);
            }
        }
    }
}
