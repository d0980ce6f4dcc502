package stubs;

import org.json.JSONObject;

/**
 * Stand-in for the game's payment server, served by LocalServer: POST /sanguokill/alipay/getRsaKey.action
 * with the body "app&type&versionCode" answers the Alipay partner keys of payment.json for that
 * version ({code:1, data:{partner, seller, rsaPrivate, rsaAlipayPublic}}), or {code:0}.
 */
final class PaymentServer {

	static Object answer(LocalServer.Request r) throws Exception {
		String[] parts = new String(r.body, "UTF-8").split("&");
		JSONObject keys = parts.length == 3 ? LocalServer.data("payment").optJSONObject(parts[2]) : null;
		return keys == null ? "{\"code\":0}" : new JSONObject().put("code", 1).put("data", keys).toString();
	}
}
