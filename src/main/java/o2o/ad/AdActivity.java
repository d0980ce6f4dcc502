/*
 * Hosts an AdWebView as the activity's whole content. It passes the advertId extra to the view and
 * makes the view's close action finish the activity. Only after the content is set does it load
 * the url extra into the view's webView.
 */
package o2o.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import c.o.a.d.y.ad.view.AdWebView;

/**
 * 应用内打开的落地页（extra "advertId"、"url"）；关闭按钮结束它
 */
public class AdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdWebView content = new AdWebView(this);
		content.setAdvertId(getIntent().getStringExtra("advertId"));
		content.setOnCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(content);
		content.webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
