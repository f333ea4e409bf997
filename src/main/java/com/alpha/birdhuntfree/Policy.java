/*
 * Shows a policy page in a full-screen WebView with JavaScript turned off, reporting load errors
 * as short toasts.
 */
package com.alpha.birdhuntfree;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class Policy extends Activity{
	private WebView mWebview;
	@Override
	public void onCreate( Bundle savedInstanceState ){
		super.onCreate( savedInstanceState );
		
		mWebview  = new WebView( this );
		mWebview .getSettings().setJavaScriptEnabled( false ); // disable javascript
		
		final Activity activity = this;
		
		// The description of any load error is shown as a short toast over the WebView.
		mWebview.setWebViewClient(new WebViewClient() {
		    @Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
		    }
		});
		// Loads the fixed policy address; the WebView then becomes the activity's entire content.
		mWebview .loadUrl("http://privacy.example/privacy/privacy_bh.html");
		
		setContentView( mWebview  );
	
	}
}
