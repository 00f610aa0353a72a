package com.galdarix.library.sumhttp.plugin.resp;

import com.galdarix.library.sumhttp.plugin.Response;

/**
 * Only the status matters; the body is discarded.
 */
public class VoidResponse extends Response<Void> {

	@Override
	public Void parse(String content) {
		return null;
	}
}
