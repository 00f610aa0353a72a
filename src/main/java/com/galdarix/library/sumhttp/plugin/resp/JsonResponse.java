/*
 * Parses a JSON envelope into ResponseData, requires its code to be "00000", then converts its
 * data field into the class given at construction. Any other code, malformed JSON or a null
 * envelope throws HttpParseException, which parseResponse maps to CODE_ERROR, a final failure.
 */
package com.galdarix.library.sumhttp.plugin.resp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.galdarix.library.sumhttp.plugin.HttpParseException;
import com.galdarix.library.sumhttp.plugin.Response;

public class JsonResponse<T> extends Response<T> {

	private Class<T> mClazz;

	public JsonResponse(Class<T> clazz) {
		this.mClazz = clazz;
	}

	@Override
    public T parse(String content) throws HttpParseException {
		final ResponseData data;
		try {
			data = JSON.parseObject(content, ResponseData.class);
		} catch (JSONException e) {
			throw new HttpParseException("malformed body: " + e.getMessage());
		}
		if (data == null) {
			throw new HttpParseException("empty body");
		}
        final String code = data.getCode();
        final String msg = data.getMessage();
		if (!"00000".equals(code)) {
			throw new HttpParseException("code:" + code + " message:" + msg);
		}
		return JSON.parseObject(data.getData(), mClazz);
	}
}
