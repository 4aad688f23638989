/*
 * Public entry point for opening the app store screen. Builder collects a title, an earn-point
 * flag and three colors; build() packs them into a StoreOptions; show() launches StoreActivity
 * with those options from the stored context. Each show() call starts a new activity.
 */
package com.facebook.adx.store;

import android.content.Context;
import android.graphics.Color;

public class Store {

	private StoreOptions storeOptions;
	private Context context;

	private Store(Context context, StoreOptions storeOptions){
		this.context = context;
		this.storeOptions = storeOptions;
	}

	public void show(){
		StoreActivity.launch(context, storeOptions);
	}

	public static class Builder{

		private Context context;
		/**
		 * The default title and colors apply to anything not set. enableEarnPoint stays false
		 * unless it is set.
		 */
		private String title  = "Store";
		private boolean enableEarnPoint;
		private int colorPrimaryDark;
		private int colorPrimary;
		private int colorAccent;

		public Builder(Context context){
			this.context = context;
			// Colors are parsed once here from hex strings. The setters take finished color ints,
			// which StoreActivity uses directly as colors.
			colorPrimaryDark = Color.parseColor("#303f9f");
			colorPrimary = Color.parseColor("#3f51b5");
			colorAccent = Color.parseColor("#448aff");
		}

		public Builder setTitle(String title){
			this.title = title;
			return this;
		}

		public Builder setEnableEarnPoint(boolean enableEarnPoint){
			this.enableEarnPoint = enableEarnPoint;
			return this;
		}

		public Builder setColorPrimaryDark(int colorPrimaryDark){
			this.colorPrimaryDark = colorPrimaryDark;
			return this;
		}

		public Builder setColorPrimary(int colorPrimary){
			this.colorPrimary = colorPrimary;
			return this;
		}

		public Builder setColorAccent(int colorAccent){
			this.colorAccent = colorAccent;
			return this;
		}

		/**
		 * Each call makes a new StoreOptions from the builder's current values, so the builder can
		 * be reused.
		 */
		public Store build(){

			StoreOptions storeOptions = new StoreOptions.Builder()
					.setTitle(title)
					.setEnableEarnPoint(enableEarnPoint)
					.setColorPrimary(colorPrimary)
					.setColorPrimaryDark(colorPrimaryDark)
					.setColorAccent(colorAccent)
					.build();

			return new Store(context, storeOptions);
		}

	}
}
