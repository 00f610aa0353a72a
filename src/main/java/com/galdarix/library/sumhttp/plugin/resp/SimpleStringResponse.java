/*
 * Response whose parsed value is the raw body text, unchanged.
 */
package com.galdarix.library.sumhttp.plugin.resp;

import com.galdarix.library.sumhttp.plugin.Response;

public class SimpleStringResponse extends Response<String> {

	@Override
	public String parse(String content) {
		return content;
	}
}
