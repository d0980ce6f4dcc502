package offers.wall;

import android.content.Context;

import offers.wall.report.ResultCallback;

final class AwardToastCallback
  implements ResultCallback
{
  final APPReceiver receiver;
  final Context context;
  final String appName;

  AwardToastCallback(APPReceiver paramAPPReceiver, Context paramContext, String paramString)
  {
    this.receiver = paramAPPReceiver;
    this.context = paramContext;
    this.appName = paramString;
  }

  @Override
  public final void onComplete()
  {
    this.receiver.handler.post(new AwardToastRunnable(this));
  }
}
