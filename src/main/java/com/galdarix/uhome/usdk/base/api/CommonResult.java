/*
 * Result envelope pairing a uSDKError with typed data and an optional string-keyed extras map that
 * is created on the first putExtra. getRet and setRet convert between the stored uSDKError and an
 * ErrorConst by code.
 */
package com.galdarix.uhome.usdk.base.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用返回值
 * @param <T>
 *
 */
public class CommonResult<T> {

	private uSDKError ret;
	
	private T data;
	
	private Map<String, Object> extraMap;
	
	public CommonResult(){}
	
	public CommonResult(uSDKError ret){
		this.ret = ret;
	}
	
	public CommonResult(uSDKError ret,T data){
		this.ret = ret;
		this.data = data;
	}
	
	public T getData() {
		return data;
	}
	
	public uSDKError getError(){
		return ret;
	}
	
	public Object getExtra(String key) {
		// The extras map exists only after putExtra, so any lookup before that returns null.
		if(this.extraMap == null){
			return null;
		}
		return extraMap.get(key);
	}
	
	public ErrorConst getRet() {
		// With no error set, this returns null instead of looking up a code.
		if (ret == null) {
			return null;
		}
		return ErrorConst.getErrorConstById(ret.getCode());
	}
	
	public synchronized void putExtra(String key, Object obj) {
		if(this.extraMap == null){
			this.extraMap = new HashMap<String, Object>();
		}
		extraMap.put(key, obj);
	}
	
	public void setData(T data) {
		this.data = data;
	}
	
	public void setError(uSDKError ret){
		this.ret = ret;
	}
	
	public void setRet(ErrorConst ret) {
		// A null ErrorConst is ignored, keeping any error already set; clearing the error needs
		// setError(null).
		if (ret == null) {
			return;
		}
		this.ret = ret.toError();
	}

	@Override
	public String toString() {
		return "CommonResult{ret=" + ret + ", data=" + data + ", extraMap="
				+ extraMap + "}";
	}
	
}
