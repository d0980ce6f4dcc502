package c.o.a.d.y.ad.util;

/**
 * AdHttpClient 的结果：SUCCESS 时 body 为应答内容
 */
public final class AdHttpResponse {
	public enum Type {
		SUCCESS, FAILURE
	}

	public Type type = Type.FAILURE;
	public String body;
}
