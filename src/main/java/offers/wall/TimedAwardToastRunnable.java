/*
 * Runs on the main thread after the install event report completes and shows the completion toast
 * only when no trial timer applies; AwardToastRunnable covers timed tasks after the alarm fires.
 */
package offers.wall;

import android.widget.Toast;

final class TimedAwardToastRunnable
  implements Runnable
{
  final TimedAwardCallback callback;

  TimedAwardToastRunnable(TimedAwardCallback paramTimedAwardCallback)
  {
    this.callback = paramTimedAwardCallback;
  }

  @Override
  public final void run()
  {
    // 定时任务的提示由计时结束后给出
    if (this.callback.delayMillis <= 0L)
      Toast.makeText(this.callback.context, "\"" + this.callback.appName + "\"积分任务已完成", 1).show();
  }
}
