/*
 * Runs a full-screen web game with a native ad strip. launch() passes a URL to onCreate, which
 * turns the shortcuts "menu" and "game-..." into endpoint URLs on the decoded domain. It then
 * stacks a screen-filling GameLayout under a 55dp ad container pinned to the bottom. GameLayout
 * creates the WebView, progress bar and close button and stores them in the activity's fields, so
 * those fields are null until its constructor runs. Page callbacks set isPageLoaded, and that flag
 * decides whether Back calls the page's more_game() or falls back to a double-press exit.
 */
package com.facebook.adx.ads.webview;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.adx.ads.BaseNativeAdView;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.Convert;
import com.facebook.adx.commons.DeviceUtils;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.NetworkUtils;
import com.facebook.adx.commons.ToolUtils;

public class Playgame extends Activity
{	public static final String EXTRA_URL = "url";
	public static void launch(Context context, String url) {
		if (url.startsWith("http://")) {
			url = url.replace("http://", "https://");
		}
		Intent intent = new Intent(context, Playgame.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_URL, url);
		Bundle params = new Bundle();
		params.putString(EXTRA_URL, url);
		LogUtils.logEvent(context, "GAME", params);
		context.startActivity(intent);
	}
	private FrameLayout adContainer;
	private ImageView closeButton;
	private ProgressBar processBar;
	private WebView webView;
	/**
	 * Written by the loadProgress worker thread and by runnables posted to the main thread, so
	 * both sides share this counter.
	 */
	private int progress = 0;
	private Handler progressHandler = new Handler();
	final Handler handler = new Handler();
	/**
	 * True only after a non-menu page has finished loading; onBackPressed reads it.
	 */
	private Boolean isPageLoaded = false;
	/**
	 * Decoded once when the activity is constructed; every endpoint URL and the injected script
	 * address are built from it.
	 */
	private String domain = ToolUtils.decode("4da7c03d60ed87c498aae921b4844772a38a34365805189dc27d09df8fbfe46d");
	/**
	 * Armed by the first Back press and cleared 2000 ms later, which gives the double-press exit
	 * its window.
	 */
	boolean doubleBackToExitPressedOnce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra(EXTRA_URL);
		if (url == null) {
			finish();
			return;
		}
		if (url.equals("menu")) url = "https://" + domain + "/api/app2/game/items/menu";
		if (url.startsWith("game-")) url = "https://" + domain + "/api/app2/game/items/" + url + "/link";
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);


		// RootView
		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// GameInGame
		GameLayout game = new GameLayout(this);
		RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		webParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		game.setLayoutParams(webParams);
		game.setId(Convert.createIdView());
		// Safe to call before the layout is attached, because the GameLayout constructor has
		// already created webView and processBar, which loadGame uses.
		game.loadGame(url);
		layout.addView(game);

		// BaseNativeAdView
		adContainer = new FrameLayout(this);
		adContainer.setBackgroundColor(Color.BLACK);
		adContainer.setPadding(Convert.dpToPx(this, 2), Convert.dpToPx(this, 2), 0, 0);
		BaseNativeAdView monsterNativeAdView = new BaseNativeAdView(this);
		RelativeLayout.LayoutParams ads = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Convert.dpToPx(this, 55));
		ads.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		monsterNativeAdView.setAdSize(AdSize.SMALL);
		monsterNativeAdView.setTextColor(Color.parseColor("#ffffff"));
		adContainer.setLayoutParams(ads);
		monsterNativeAdView.loadAd();
		adContainer.addView(monsterNativeAdView);
		// Added after the game view, so RelativeLayout draws the ad strip on top of the bottom
		// 55dp of the game.
		layout.addView(adContainer);

		setContentView(layout);

	}


	/**
	 * The bar is driven by a timer, not by real page progress: the worker adds 1 every 50 ms, so a
	 * full sweep takes about 5 seconds. Each value is posted to the main thread, and the posted
	 * runnable resets the bar and counter to 0 once it sees 100.
	 */
	protected void loadProgress() {
		processBar.setProgress(0);
		processBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				while (progress < 100) {
					progress += 1;
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					progressHandler.post(new Runnable() {
						@Override
						public void run() {
							processBar.setProgress(progress);
							if (progress >= 100) {
								processBar.setProgress(0);
								progress = 0;
							}
						}
					});
				}
			}
		}).start();

	}

	/**
	 * Appends a script tag for p-games.js on the decoded domain to the current page's head. Any
	 * exception from loadUrl is swallowed, so a failed injection leaves the page as it is.
	 */
	private void injectCSS(String url) {
		try {
			webView.loadUrl("javascript:(function() {" +
							"var head = document.getElementsByTagName('head')[0];\n" +
							"var script = document.createElement('script');\n" +
							"script.type = 'text/javascript';\n" +
							"script.src = 'https://" + domain + "/api/app2/game/items/p-games.js';\n" +
							"head.appendChild(script);" +
							"})()");
		} catch (Exception e) {
			// ignore
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Fades the container to alpha 0 with its horizontal offset held at 0, then empties it when
	 * the fade ends. The container itself keeps its place in the layout.
	 */
	protected void hideAd() {
		if (adContainer != null) {
			adContainer.animate()
			.translationX(0)
			.alpha(0.0f)
			.setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (adContainer != null) {
						adContainer.removeAllViews();
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
		}
	}
	/**
	 * Destroys the WebView right after finishing. Calling overridePendingTransition straight after
	 * finish makes the exit use the platform fade animations.
	 */
	@Override
	public void finish() {
		super.finish();
		if (webView != null) {
			webView.destroy();
		}
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	public class WebViewJavaScriptInterface {

		private Context context;

		public WebViewJavaScriptInterface(Context context) {
			this.context = context;
		}

		/*
		 * Called from the page's JavaScript through the "app" interface.
		 */
		@JavascriptInterface
		public void makeToast(String message, boolean lengthLong) {
			// lengthLong picks between the long and short toast durations.
			Toast.makeText(context, message, (lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)).show();
		}
	}
	/**
	 * On a loaded game page, Back is handed to the page's more_game() and the activity stays open.
	 * Otherwise the first press shows a toast and arms the flag, and a second press within 2000 ms
	 * reaches super, which closes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (this.isPageLoaded) {
			webView.loadUrl(jsFunction("more_game();"));
		} else {
			if (this.doubleBackToExitPressedOnce) {
				super.onBackPressed();
				return;
			}
			Toast.makeText(this, "Double press to exit!", Toast.LENGTH_SHORT).show();
			this.doubleBackToExitPressedOnce = true;

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}
	}
	private String jsFunction(String fn) {
		// For example, "more_game();" becomes "javascript:(function() {more_game();})()", which
		// loadUrl runs in the current page.
		return "javascript:(function() {" + fn + "})()";
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
	}


	/**
	 * The constructor builds a preload frame holding the progress bar, the close button, and a
	 * WebView that is not yet attached. onPageFinished later swaps the preload frame out for the
	 * WebView with the close button on top, and error() swaps it back in to show a retry panel.
	 */
	private class GameLayout extends FrameLayout {
		private Context context;
		private FrameLayout preload;
		private String url;
		public GameLayout(Context context) {
			super(context);
			this.context = context;
			preload = new FrameLayout(context);
			preload.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

			processBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			processBar.setId(Convert.createIdView());
			// The bar is 12dp high and centred, with 80dp margins on each side.
			FrameLayout.LayoutParams pro = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Convert.dpToPx(context, 12));
			pro.gravity = Gravity.CENTER;
			pro.rightMargin = Convert.dpToPx(context, 80);
			pro.leftMargin = Convert.dpToPx(context, 80);
			processBar.setLayoutParams(pro);
			processBar.setProgress(0);
			loadProgress();

			preload.addView(processBar);
			this.addView(preload);

			// BitmapUtils.bitmapFromBase64 decodes this base64 string into the bitmap used as the
			// close icon.
			String closeBtn = "iVBORw0KGgoAAAANSUhEUgAAADwAAAA8CAYAAAA6/NlyAAAAAXNSR0IArs4c6QAAB6pJREFUaAXdmltsFUUYxzktoRUoFcrpDY1Nq2ALVNomFZv0QR4gBHpJSAgJJDxKDI+GtsQXExUk4cGYaKIPvvIA4Q6BB+WBKCnWQulpKFhCIr2JoLS1ttJS///jmcPsntnd2d05zcEv+c7szpn5Zn47s9/cNrIgfbIQpldA86FLE5qDkPFUykxCpxFOJPQJwseJeARmJWLW3AICrYKWQJdDg9qfQ94/oMPQQSgfiBEJWiF74QWIeB0ahZqyKcog/EPoL9BHIjJoGLZyK1HwGii77nwIu3o/9PeghQUFzkWBa6GlQQsOmW8I+WPQKb92ggAXoZBaqHA8fss0lZ4O72foqB+D2X4SI20FdAM0y2e+dCRnHeggZ6F0cFqiC8x0BCVwpgkd5RIoHRsdnKvoAHOoeRvKrpypsgwVowNl92aLO4oXMP8nLMfUTJeXUEGOFhy3HVvaC5jdOJNbFtWzCKGpI5ZY6cYNuALpqC+asHs7OjInYLYqW9dRsrOzI3v37l21evXqJbFYjPPgtMvOnTuLa2tr81ne3Jxjr2U96Mg4J/+LN7KoxmFOKt6FOo6zu3btKj569Oj7xcXFVc+ePZu9d+/ejzt27Pi6t7d3UjZu6rquri7v2LFj75WVldVHIpGskZGRW/v37//q1KlTv7mUwXH6e6hlcqICrkMixxlUQUHBQoB9BNj1cmFDQ0PdW7duPdLT05PyVOV0fq83bty4DGBtRUVFlvIGBwe7KisrPx4fH3fzypyRdcll2icQdO2OsMzY1NRUVFhYWCUb4XVpaWnNxYsXD9TU1HApaEQSsO12WBrnA9+yZQvr6yZksaSxA3Mh4CpjY2NP8f6wu6QIoc+fP9/GLpjyp88ICXadKivqMDs5OenWuiKbhUkG5pPwXPWcPn36Id9ZYc0elpSUvHX27NkDYaC9YFnm3bt3r166dOmRvXzFPZmSrSwDaw1Bs7Ozc3v27PlmdHT0lsJ4PIrQ586da6uvr/fd0g0NDfl4ZzvQjZUtywKGh4dv7t69+1vWxakOtvgkmwDm9JGuXEs6OzvHm5ubDwO61ykD3rFq9IZ2P9CEPXnyJN9ZLj2VQtht27Z91t3dPaFMoI4kGxmTqx6uOlQem2mUQujW1lYv6PVnzpzRghawcIimYVl/spExCcw9KN9y7dq1MS9oelgv6MbGRrZshxcsRogjPltWZoozsktzghF4ceADuoPOSK4Brwl74sSJg6qhTqRlNyZsV1fXuIgLEJJxIYHpxXx1Z3thmtDr4IzaZWgBG41GK+02xb0hWJoj4wr+vAF9ExpadIYTOLoYZmSf5OTkZKGrfwhYx7INwgq22wSugb4iYsKGutBZkHlqWRnpAYEboS/LsWGvdaDdykhDy4ri/uQ7HB+fRIyJUOeddionjbAsMkd4aafyA8cTGpOTQ26TE7txwnJSEdIb283K93Ev7bjulVMGuebkBA7qU65fvfJjeXlj8+bNh0KMs15F8P84sE7C/00admnlUs8EIefRWCMftG8WqGxjabnh8uXLHSbX04pyZtIGTE+NcdZ11WOvEFdZptbTdtuJ+ziwsbNXUUiYYcnEelrUQxFOs4X9LLMUNqxROrDc/4LetOZ8fpdG6AmjwLqwmzZtOoz9qENu3jtN0HHgJ8+fbfArXVjubPb39//NLd2WlpbD8wz9hC38GKq7VaJ8In5g5W1cjtPzCE3Gx8JLa5+v2omDwgo7hN6+fbtWS4ccssgY99Ise1hUwE8YFlaUxamkTktjY/BAdXU1z4KDSJyRLUxxPWL8L4n11xSssKrTvTk5wUSmLQA0uzMZk3taHIt5gq4lnEFx98JtKzXI0YsfaJ/dm2zx+QbXw0IKcNEgbpxC7FREcHr3QUVFBdfRSgkCKxviA+UWr9uU9M6dO99VVVV9rrk3/QPsxzftRZdmeYygx3YVbKYV4hSPXwUoJSwsjeq0dHl5+TsYy9lIXkKm5AmFDMyM/V65c3Nzs3lkqUpnAlbY9YJGHbIXL17sdL4tzDC0MNkrzi/ceMToKPCUo5gspJw4mIQVhbtBo7yeCxcuePkdspApKaonxPHqNaj9YcQzTU1Nzd2/fz+GLdZX8YSX4x2aHhgYuIph5Qt5UpEsIeQFzoH/uXLlynVMR6N5eXlRnhoi7sa+ffu+7OvrczuL5rK3E2pZ/spOS64aP3molyPs1/zkAaf+RTiynEGrW56iPa2pe2wZRRctWpR1/PjxUQ2bhE1J5wRMezxxSzn45h8vgPShjgOqeqq6tEjHrs1ZTcrxiEiQoeED1IvASnEDZgY6hZVQfvv0IggbqQvquBjyAmZGvgc8f8p0aMJehz6FOooXMDPyOwrOQwmcqd2b3Zgt6wqL/xfoADMdW5qf8xFe+0sBpJ0P4ftKdezGciV0gUUedhvukHDYUo7TIuE8hBxff4L+6qcst2HJzQ6/1lsLdf2my81AyP84g4pBLV/Z6dgMCixs04OvgXp+7iQyhAy5EODcOPBEJyywqD/BK6B8v03ZFLb5bnJ45EQiMKgwZrpyPHrl1zIl0OXQoPYJSX/BbRmOENNQIxK0QjqF81SSXT0fujShfCCMp1LoeKgEmkgonSK7rmXSj3sj8i9eP1U9PnTD/wAAAABJRU5ErkJggg==";
			Bitmap icon = BitmapUtils.bitmapFromBase64(closeBtn);

			closeButton = new ImageView(context);
			FrameLayout.LayoutParams close = new FrameLayout.LayoutParams(Convert.dpToPx(context, 30), Convert.dpToPx(context, 30));
			close.gravity = Gravity.TOP | Gravity.LEFT;
			close.rightMargin = Convert.dpToPx(context, 5);
			close.topMargin = Convert.dpToPx(context, 5);
			closeButton.setImageBitmap(icon);
			closeButton.setLayoutParams(close);
			// A tap goes through onBackPressed, so it follows the same more_game or double-press
			// rules as the hardware Back key.
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});
			webView = new WebView(getContext());
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowContentAccess(true);
			webSettings.setDatabaseEnabled(true);
			webSettings.setDomStorageEnabled(true);

			webView.setWebChromeClient(new WebChromeClient());
			// Page scripts can reach makeToast through window.app.
			webView.addJavascriptInterface(new WebViewJavaScriptInterface(context), "app");
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url.startsWith("http://")) {
						return true;
					} else if (url.endsWith("close_game")) {
						onBackPressed();
						return true;
					} else if (url.endsWith("exit_game")) {
						finish();
						return true;
					} else {
						isPageLoaded = false;
						return super.shouldOverrideUrlLoading(view, url);
					}

				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {

					super.onPageStarted(view, url, favicon);

				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Keeping the flag false on the menu page means Back there uses the
					// double-press exit rather than more_game().
					if (url.contains("game/items/menu")) {
						isPageLoaded = false;
					} else {
						isPageLoaded = true;
					}
					if (preload != null) {
						preload.removeAllViews();
					}
					if (preload != null) {
						preload.setVisibility(View.GONE);
					}
					closeButton.setVisibility(View.GONE);
					// These calls resolve to GameLayout, because the anonymous client has no such
					// methods. The WebView is added before the button, so the button draws above
					// it.
					removeAllViews();
					addView(webView);
					addView(closeButton);
					// Runs after every finished page, so each page, including later navigations,
					// gets the script appended.
					injectCSS(url);
					webView.setVisibility(View.VISIBLE);
					if (processBar != null) {
						processBar.setVisibility(View.GONE);
					}

				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// Replaces the game with the error panel. The Retry button on that panel
					// reloads the stored url.
					error();
					super.onReceivedError(view, errorCode, description, failingUrl);
				}
			});
			webView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Reacts only to the first finger down of a gesture. Returning false lets the
					// WebView still receive the touch.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						closeButton.setVisibility(View.GONE);
						hideAd();
						handler.removeCallbacksAndMessages(null);
					}
					return false;
				}
			});
			webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			this.addView(closeButton);

		}

		public void loadGame(String posturl) {
			// The ad is hidden as soon as the menu is requested, before anything loads.
			if (posturl.contains("game/items/menu")) {
				hideAd();
			}
			isPageLoaded = false;
			try {

				DeviceUtils device = DeviceUtils.getInstance(context);

				// Fills {placeholders} in the URL with app and device values. {device_rooted} is
				// replaced only on rooted devices; otherwise the literal placeholder stays in the
				// URL. If a lookup throws, the replacements made so far are kept and the URL is
				// still used.
				posturl = posturl.replace("{app_id}", AppConfig.getInstance(getContext()).getAppId());
				posturl = posturl.replace("{build_version_sdk_int}", Integer.toString(Build.VERSION.SDK_INT));
				posturl = posturl.replace("{build_manufacturer}", DeviceUtils.getManufacturer());
				posturl = posturl.replace("{build_model}", DeviceUtils.getModel());
				posturl = posturl.replace("{device_d}", device.getDeviceId());
				posturl = posturl.replace("{screen_size}", device.getDisplayResolution());
				if (DeviceUtils.isDeviceRooted()) {
					posturl = posturl.replace("{device_rooted}", "1");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stored for the Retry button in error().
			this.url = posturl;
			// When offline, no request is made and the error panel appears at once.
			if (!NetworkUtils.isOnline(context)) {
				error();
			} else {
				loadProgress();
				webView.loadUrl(posturl);
			}

		}
		/**
		 * Hides the WebView and the bar, builds a centred message and Retry button inside preload,
		 * then leaves preload as GameLayout's only child.
		 */
		protected void error() {
			webView.setVisibility(View.GONE);
			preload.setVisibility(View.VISIBLE);
			processBar.setVisibility(View.GONE);
			LinearLayout box = new LinearLayout(context);
			box.setOrientation(LinearLayout.VERTICAL);
			FrameLayout.LayoutParams boxP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			boxP.gravity = Gravity.CENTER;
			box.setLayoutParams(boxP);
			TextView textView = new TextView(context);
			LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textParam.gravity = Gravity.CENTER_HORIZONTAL;
			textView.setLayoutParams(textParam);
			// setTextAlignment exists only from API 17, so older devices skip it.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
			}


			textView.setText("Unable to load data, please check the connection and try again.");
			textView.setPadding(Convert.dpToPx(context, 20), Convert.dpToPx(context, 20), 0, Convert.dpToPx(context, 20));
			box.addView(textView);
			Button refresh = new Button(context);
			LinearLayout.LayoutParams btnP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			btnP.gravity = Gravity.CENTER_HORIZONTAL;
			refresh.setLayoutParams(btnP);
			refresh.setText("Retry");
			refresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (preload != null) {
						preload.removeAllViews();
					}
					preload.setVisibility(View.GONE);
					// The WebView was detached by removeAllViews below; the next onPageFinished
					// attaches it again along with the close button.
					webView.loadUrl(url);
					webView.setVisibility(View.VISIBLE);
				}
			});
			box.addView(refresh);
			preload.addView(box);
			removeAllViews();
			addView(preload);
		}
	}



}
