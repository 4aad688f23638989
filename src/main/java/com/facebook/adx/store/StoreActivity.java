/*
 * Hosts the store screen. It resolves StoreOptions from the launching intent, colors the status
 * bar and StoreView with them, then fetches the app list. loadApps runs the StoreApi request on a
 * new thread and parses the JSON reply on the main thread into AppMonster entries. Each entry is
 * marked installed or not through PackageManager, and the list goes to StoreView. onRefresh from
 * StoreView repeats the load. A parse or request failure dismisses the progress dialog, shows a
 * toast and closes the screen.
 */
package com.facebook.adx.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StoreActivity extends Activity implements StoreView.OnRefreshListener{
	/**
	 * The key under which launch() stores the Parcelable StoreOptions and initStoreOptions reads
	 * them back.
	 */
	private static final String EXTRA_STORE_OPTIONS = "store_options";
	
	private StoreView mStoreView;
	private Subscription mSubscription;
	private ProgressDialog pd;	
	private StoreOptions mStoreOptions;
	
	public static void launch(Context context, StoreOptions storeOptions){
		Intent intent = new Intent(context, StoreActivity.class);
		intent.putExtra(EXTRA_STORE_OPTIONS, storeOptions);
		context.startActivity(intent);
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first, because the status bar color and the StoreView setup below read
		// mStoreOptions.
		initStoreOptions();
		pd = new ProgressDialog(this);
		pd.setMessage("loading");
		// Window.setStatusBarColor exists only from API 21, so older devices keep their default
		// status bar.
		if(Build.VERSION.SDK_INT >= 21){
			getWindow().setStatusBarColor(mStoreOptions.getColorPrimaryDark());
		}		
		mStoreView = new StoreView(this);
		mStoreView.setColorPrimary(mStoreOptions.getColorPrimary());
		mStoreView.setOnRefreshListener(this);
		mStoreView.setOnBackPress(new StoreView.OnBackPress() {
			@Override
			public void onClick() {
				finish();
			}
		});
		mStoreView.initWithStoreOptions(mStoreOptions);
		setContentView(mStoreView);
		loadApps();
	}

	/**
	 * Options come from three sources, later ones overriding earlier ones: the Parcelable extra
	 * from launch(), a built-in default when that extra is absent, and plain string extras when a
	 * "title" extra exists.
	 */
	private void initStoreOptions(){
		mStoreOptions = getIntent().getParcelableExtra(EXTRA_STORE_OPTIONS);
		
		if(mStoreOptions==null){
			mStoreOptions = new StoreOptions.Builder()
				.setTitle("Recommend")
				.setColorPrimaryDark(Color.parseColor("#303f9f"))
				.setColorPrimary(Color.parseColor("#3f51b5"))
				.setColorAccent(Color.parseColor("#3ac77c"))
				.build();
		}
		
		// When "title" is present, primary_dark, primary and color_accent must hold strings that
		// Color.parseColor accepts, such as "#3f51b5". Otherwise it throws and onCreate fails.
		// This path leaves enableEarnPoint unset.
		if(getIntent().hasExtra("title")){
			mStoreOptions = new StoreOptions.Builder()
				.setTitle(getIntent().getStringExtra("title"))
				.setColorPrimaryDark(Color.parseColor(getIntent().getStringExtra("primary_dark")))
				.setColorPrimary(Color.parseColor(getIntent().getStringExtra("primary")))
				.setColorAccent(Color.parseColor(getIntent().getStringExtra("color_accent")))
				.build();
		}		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		if(item.getItemId() == android.R.id.home){
			onBackPressed();
		}
        // Home is routed to onBackPressed, but the method still returns the superclass result.
        return super.onOptionsItemSelected(item);
	}	

	@Override
	public void onRefresh() {
		loadApps();
	}

	private void loadApps(){
		// The dialog is shown before every request, refreshes included, and each outcome below
		// dismisses it.
		pd.show();

		// subscribeOn moves the request onto a new thread. observeOn brings both callbacks back to
		// the main thread, where they can touch views, the dialog and toasts.
		mSubscription = StoreApi.loadApps()
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<String>() {
					@Override
					public void call(String response) {

						try {
							JSONObject json = new JSONObject(response);
							// Expects an object of the form {"data":[...]}. A missing data array
							// throws JSONException and takes the error path, which closes the
							// screen.
							JSONArray jsonArrayListApp = json.getJSONArray("data");
							int size = jsonArrayListApp.length();
							List<AppMonster> appMonsters = new ArrayList<>();

							for(int i =0;i<size;i++){
								JSONObject jsonObjectMonster = jsonArrayListApp.getJSONObject(i);
								AppMonster appMonster = new AppMonster();
								// Each field is optional and set only when present. "coin" is read
								// as an int and stored as the point value, so a non-numeric coin
								// throws and discards the whole list.
								if(jsonObjectMonster.has("title")){
									appMonster.setTitle(jsonObjectMonster.getString("title"));
								}

								if(jsonObjectMonster.has("icon")){
									appMonster.setIcon(jsonObjectMonster.getString("icon"));
								}

								if(jsonObjectMonster.has("link")){
									appMonster.setLink(jsonObjectMonster.getString("link"));
								}

								if(jsonObjectMonster.has("package_name")){
									appMonster.setPackageName(jsonObjectMonster.getString("package_name"));
								}

								if(jsonObjectMonster.has("size")){
									appMonster.setSize(jsonObjectMonster.getString("size"));
								}

								if(jsonObjectMonster.has("coin")){
									appMonster.setPoint(jsonObjectMonster.getInt("coin"));
								}

								// Installation is checked once, at load time. Apps installed or
								// removed later show their old state until a refresh.
								appMonster.setInstalled(isAppInstalled(appMonster.getPackageName()));

								appMonsters.add(appMonster);
							}

							// The whole parsed batch is handed over at once, so nothing appears
							// until every entry has parsed.
							mStoreView.addApps(appMonsters);

							if(StoreActivity.this.pd.isShowing()){
								StoreActivity.this.pd.dismiss();
							}

							Log.wtf("StoreActivity", response);

						} catch (JSONException e) {
							e.printStackTrace();
							if(StoreActivity.this.pd.isShowing()){
								StoreActivity.this.pd.dismiss();
							}

							Toast.makeText(StoreActivity.this, "There was an error processing, please try again!", Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();

						if(StoreActivity.this.pd.isShowing()){
							StoreActivity.this.pd.dismiss();
						}

						Toast.makeText(StoreActivity.this, "There was an error processing, please try again!", Toast.LENGTH_SHORT).show();
						finish();
					}
				});

	}

	/**
	 * getPackageInfo throws NameNotFoundException for an absent package, which becomes false. The
	 * returned info is discarded, so GET_ACTIVITIES only affects the lookup, not the result.
	 */
	private boolean isAppInstalled(String packageName) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return false;
	}

	@Override
	protected void onDestroy() {
		// Unsubscribing keeps a late reply from touching the finished activity. Dismissing the
		// dialog avoids leaking its window. Only the latest load's subscription is held here.
		if(mSubscription!=null){
			mSubscription.unsubscribe();
		}
		if(pd.isShowing()){
			pd.dismiss();
		}
		super.onDestroy();
	}
}
