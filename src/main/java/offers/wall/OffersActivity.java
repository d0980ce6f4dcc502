/*
 * Hosts the offer wall: onCreate builds an OffersView, sets it as the content and registers it in
 * DownloadRegistry, wrapped in a DownloadListenerAdapter, so download progress reaches the page.
 * The Back key goes to the page's script instead of closing the activity; the page closes the wall
 * through the closeIntegralWall link that OffersWebClient handles. The other overrides only call
 * through to the superclass.
 */
package offers.wall;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import offers.wall.util.WallDirs;
import offers.wall.download.services.DownloadListenerAdapter;
import offers.wall.download.services.DownloadRegistry;

public class OffersActivity extends Activity {
	private OffersView offersView;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			break;
		}
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		offersView = new OffersView(this);
		setContentView(offersView);
		// Must run before any download starts, because OffersWebClient builds APK paths from
		// WallDirs.downloadDir.
		WallDirs.init(this);
		// Keyed by class name, so a later instance replaces the earlier listener entry instead of
		// adding a second one.
		DownloadRegistry.listeners.put(getClass().getName(), new DownloadListenerAdapter(offersView));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes Back, so leaving the wall depends on the page's backAction
			// script.
			offersView.loadUrl("javascript:sdkFn.backAction()");  
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
}
