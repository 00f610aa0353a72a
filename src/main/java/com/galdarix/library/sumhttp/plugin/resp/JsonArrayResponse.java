/*
 * Parses an envelope reply whose data field holds JSON array text into a list of the element class
 * given at construction.
 */
package com.galdarix.library.sumhttp.plugin.resp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.galdarix.library.sumhttp.plugin.HttpParseException;
import com.galdarix.library.sumhttp.plugin.Response;

import java.util.List;

/**
 * Like JsonResponse, but the envelope's data is a JSON array of mClazz.
 */
public class JsonArrayResponse<T> extends Response<List<T>> {

	private Class<T> mClazz;

	public JsonArrayResponse(Class<T> clazz) {
		this.mClazz = clazz;
	}

	@Override
	public List<T> parse(String content) throws HttpParseException {
		final ResponseData data;
		try {
			// Malformed JSON is rethrown as HttpParseException, so callers deal with a single
			// parse failure type.
			data = JSON.parseObject(content, ResponseData.class);
		} catch (JSONException e) {
			throw new HttpParseException("malformed body: " + e.getMessage());
		}
		if (data == null) {
			throw new HttpParseException("empty body");
		}
		// The code is compared against the literal success value, so a null code also fails; the
		// exception message carries both the code and the message.
		if (!"00000".equals(data.getCode())) {
			throw new HttpParseException("code:" + data.getCode() + " message:" + data.getMessage());
		}
		// data holds the array as text, so it is parsed a second time, element by element, into
		// mClazz.
		return JSON.parseArray(data.getData(), mClazz);
	}
}
