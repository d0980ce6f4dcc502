// The one billing stand-in (PROJECT.md decision 4) for the payment channels whose SDK the code never
// names (Alipay, MM, UPay and the other channel handles). Billing is not rebuilt: it shows nothing and
// answers unpaid ("未支付") on the main thread, unless a test's own call to setPaid(true) says otherwise.
// It keeps a record of the orders it was asked for.
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingService
{
	public interface Callback
	{
		void onResult(boolean paid, String message);
	}

	private static boolean paid = false;
	private static final List<String> orders = Collections.synchronizedList(new ArrayList<String>());

	/** Tests only. */
	public static void setPaid(boolean paid)
	{
		BillingService.paid = paid;
	}

	/** The orders asked for, oldest first, each "channel orderId productName price xcount". */
	public static List<String> orders()
	{
		return orders;
	}

	public static void pay(Activity activity, String channel, String orderId, String productName, float price,
			int count, final Callback callback)
	{
		orders.add(channel + " " + orderId + " " + productName + " " + price + " x" + count);
		final boolean ok = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onResult(ok, ok ? "支付成功" : "未支付");
			}
		});
	}
}
