/*
 * Stand-in for the user-centre and splash calls that the main app's launcher and registration
 * make through waterplane_new's NetUtils (getOtherHost()): the opening ad, the account
 * registration and the login that follows it. Users and tokens are CloudState's, so a registered
 * account signs in on every other route too.
 */
package standin;

import static standin.CloudState.fail;
import static standin.CloudState.obj;
import static standin.CloudState.ok;
import static standin.CloudState.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class CpaRoutes {

    private CpaRoutes() {
    }

    private static CloudState st() {
        return CloudState.get();
    }

    static void register(CloudServer s) {
        // The ad for the screen's aspect ratio ("Android-<height*100/width>"), a plain picture of its
        // own per size served at /images/; its reference is this server, which the app keeps as
        // the host of its web pages.
        s.route("*", "/openingAdvertising/obtain", r -> {
            String host = "http://" + r.header("Host");
            String ratio = r.param("aspectRatio");
            if (ratio == null || !ratio.startsWith("Android-")) return fail("100001", "缺少屏幕比例");
            String size = Integer.parseInt(ratio.substring("Android-".length())) >= 200 ? "long" : "normal";
            String path = "/images/ad_" + size + ".png";
            st().pictures.computeIfAbsent(path, k -> CloudState.plainPng(size.equals("long") ? 0x2F6FAF : 0x6F4FAF));
            return ok(obj("advertisement", obj("imgUrl", host + path),
                    "productNews", obj("caseNew", host + "/case", "productNews", host + "/news", "reference", host)));
        });
        // A new account: the phone must be free (registerCheck has checked the SMS code).
        s.route("*", "/api/user/register", r -> {
            JsonObject b = r.json();
            synchronized (st()) {
                String mobile = str(b, "mobile");
                if (mobile.isEmpty() || str(b, "password").isEmpty()) return fail("100001", "手机号和密码不能为空");
                if (st().userByMobile(mobile) != null) return fail("310005", "手机号已存在");
                int next = 2001;
                while (st().users.containsKey(String.valueOf(next))) next++;
                String userId = String.valueOf(next);
                JsonObject u = obj("userId", userId, "mobile", mobile, "email", "", "company", str(b, "company"),
                        "realName", str(b, "realName"), "nick", str(b, "realName"), "headImage", "",
                        "deviceType", "0", "accessToken", "", "roles", new JsonArray());
                st().users.put(userId, u);
                st().passwords.put(userId, str(b, "password").toLowerCase());
                return ok(obj("userInfo", u));
            }
        });
        // The user-centre login after a registration: the reply of the app login.
        s.route("*", "/api/user/login", r -> {
            JsonObject b = r.json();
            synchronized (st()) {
                String token = st().login(str(b, "username"), str(b, "password"));
                if (token == null) return fail("310007", "账号或密码错误");
                return CsmRoutes.loginReply(st().userByMobile(str(b, "username")));
            }
        });
    }
}
