// Stand-in for the cocos2d-x engine's base activity (org.cocos2dx.lib). The engine is not part of this
// project: this plain activity only keeps the package name its subclass hands it.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity
{
	private String packageName;

	protected void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}
}
