/*
 * Shows a long toast saying the named app's points task is done, using the context and app name
 * held by its AwardToastCallback, on the main thread.
 */
package offers.wall;

import android.widget.Toast;

final class AwardToastRunnable
  implements Runnable
{
  final AwardToastCallback callback;

  AwardToastRunnable(AwardToastCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.callback.context, "\"" + this.callback.appName + "\"积分任务已完成", Toast.LENGTH_LONG).show();
  }
}
