/*
 * Report callback for the install-time event: onComplete posts a TimedAwardToastRunnable to the
 * receiver's main-thread handler and carries the trial length, so the runnable can skip the toast
 * for timed tasks.
 */
package offers.wall;

import android.content.Context;

import offers.wall.report.ResultCallback;

final class TimedAwardCallback
  implements ResultCallback
{
  final APPReceiver receiver;
  /**
   * Trial duration in milliseconds from the download record; zero or less marks an untimed task.
   */
  final long delayMillis;
  final Context context;
  final String appName;

  TimedAwardCallback(APPReceiver paramAPPReceiver, long paramLong, Context paramContext, String paramString)
  {
    this.receiver = paramAPPReceiver;
    this.delayMillis = paramLong;
    this.context = paramContext;
    this.appName = paramString;
  }

  @Override
  public final void onComplete()
  {
    this.receiver.handler.post(new TimedAwardToastRunnable(this));
  }
}
