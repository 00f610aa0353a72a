/*
 * Wraps an OkHttp Cookie so it can go through Java serialization. Both fields are transient, and
 * writeObject and readObject stream the cookie's parts by hand and rebuild it with Cookie.Builder.
 * getCookies prefers the rebuilt cookie over the one given to the constructor.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.net_manager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class OkHttpCookies implements Serializable {
	private final transient Cookie cookies;
	private transient Cookie clientCookies;

	public OkHttpCookies(Cookie cookies) {
		this.cookies = cookies;
	}

	public Cookie getCookies() {
		Cookie bestCookies = cookies;
		if (clientCookies != null) {
			bestCookies = clientCookies;
		}
		return bestCookies;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// after deserialization only clientCookies is set
		Cookie cookie = getCookies();
		// The order is name, value, expiry, domain, path, then four flags; readObject reads them
		// back in exactly this order, so adding or moving a field here needs the same change
		// there.
		out.writeObject(cookie.name());
		out.writeObject(cookie.value());
		out.writeLong(cookie.expiresAt());
		out.writeObject(cookie.domain());
		out.writeObject(cookie.path());
		out.writeBoolean(cookie.secure());
		out.writeBoolean(cookie.httpOnly());
		out.writeBoolean(cookie.hostOnly());
		out.writeBoolean(cookie.persistent());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		String name = (String) in.readObject();
		String value = (String) in.readObject();
		long expiredtime = in.readLong();
		String domain = (String) in.readObject();
		String path = (String) in.readObject();
		boolean secure = in.readBoolean();
		boolean httponly = in.readBoolean();
		boolean hostOnly = in.readBoolean();
		// persistent flag is read but not restored
		in.readBoolean();
		Cookie.Builder builder = new Cookie.Builder();
		builder = builder.name(name).value(value).expiresAt(expiredtime);
		// A host-only cookie is rebuilt with hostOnlyDomain and others with domain, so the
		// hostOnly flag read above is restored by this choice rather than by a setter.
		builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
		builder = builder.path(path);
		builder = secure ? builder.secure() : builder;
		builder = httponly ? builder.httpOnly() : builder;
		clientCookies = builder.build();
	}
}
