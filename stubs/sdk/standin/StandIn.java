// Shared by the ad and offer-wall stand-ins in stubs/sdk (kyview, ChuKong, JuKu, KuGuo, DianLe, DianRu,
// BeiDuo): the plain panel they show in place of an ad or a wall, the points balance they keep in the
// app's SharedPreferences, and posting their answers to the main thread. No outside SDK is named here.
package standin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StandIn
{
	/** What a wall panel says. */
	public static final String NO_WALL = "积分墙在此不可用（替身）";

	public static void onMain(Runnable task)
	{
		new Handler(Looper.getMainLooper()).post(task);
	}

	/**
	 * A dialog holding one solid panel: the provider's name, an optional message and a "关闭" button.
	 * Walls (with a message) are dark green, ads dark blue; the text is white on both. Width and height
	 * are pixels or a ViewGroup.LayoutParams constant. shown, click (a tap on the panel) and dismissed
	 * may be null.
	 */
	public static void showPanel(final Context context, final String name, final String message,
			final int width, final int height, final Runnable shown, final Runnable click, final Runnable dismissed)
	{
		onMain(new Runnable() {
			public void run() {
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LinearLayout panel = new LinearLayout(context);
				panel.setOrientation(LinearLayout.VERTICAL);
				panel.setGravity(Gravity.CENTER);
				panel.setPadding(24, 24, 24, 24);
				panel.setBackgroundColor(message != null ? 0xFF1B5E20 : 0xFF0D47A1);
				addText(panel, name, 22);
				if (message != null) {
					addText(panel, message, 16);
				}
				Button close = new Button(context);
				close.setText("关闭");
				close.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				panel.addView(close);
				if (click != null) {
					panel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							click.run();
						}
					});
				}
				dialog.setContentView(panel, new ViewGroup.LayoutParams(width, height));
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface d) {
						if (dismissed != null) {
							dismissed.run();
						}
					}
				});
				dialog.show();
				if (shown != null) {
					shown.run();
				}
			}
		});
	}

	/** An ad panel of its content's size. */
	public static void showAd(Context context, String name, Runnable shown, Runnable click, Runnable dismissed)
	{
		showPanel(context, name, null, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				shown, click, dismissed);
	}

	/** The wall panel: the provider's name and that its wall is not available here. */
	public static void showWall(Context context, String name)
	{
		showPanel(context, name, NO_WALL, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, null, null, null);
	}

	private static void addText(LinearLayout panel, String text, int size)
	{
		TextView view = new TextView(panel.getContext());
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setTextSize(size);
		view.setGravity(Gravity.CENTER);
		panel.addView(view);
	}

	private static SharedPreferences prefs(Context context, String file)
	{
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/** The balance kept in the prefs file, 0 at first. */
	public static int points(Context context, String file)
	{
		return prefs(context, file).getInt("points", 0);
	}

	/** Lowers the balance by amount and gives the new balance, or -1 (nothing spent) when it is short. */
	public static int spend(Context context, String file, int amount)
	{
		int balance = points(context, file);
		if (amount < 0 || amount > balance) {
			return -1;
		}
		prefs(context, file).edit().putInt("points", balance - amount).commit();
		return balance - amount;
	}
}
