/*
 * Bridges a report completion to the UI thread: onComplete posts an AwardToastRunnable on the
 * receiver's main-looper handler, and the runnable reads this object's context and app name.
 */
package offers.wall;

import android.content.Context;

import offers.wall.report.ResultCallback;

final class AwardToastCallback
  implements ResultCallback
{
  final APPReceiver receiver;
  final Context context;
  final String appName;

  AwardToastCallback(APPReceiver receiver, Context context, String appName)
  {
    this.receiver = receiver;
    this.context = context;
    this.appName = appName;
  }

  @Override
  public final void onComplete()
  {
    this.receiver.handler.post(new AwardToastRunnable(this));
  }
}
