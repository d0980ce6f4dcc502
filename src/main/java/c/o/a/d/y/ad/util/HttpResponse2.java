package c.o.a.d.y.ad.util;

/**
 * HttpClient2 的结果：SUCCESS 时 body 为应答内容
 */
public final class HttpResponse2 {
	public enum Type {
		SUCCESS, FAILURE
	}

	public Type type = Type.FAILURE;
	public String body;
}
