package androidx.cardview;

public final class R {
	private R() {
	}

	public static final class attr {
		public static final int cardBackgroundColor = 2130837509;
		public static final int cardCornerRadius = 2130837510;
		public static final int cardElevation = 2130837511;
		public static final int cardMaxElevation = 2130837512;
		public static final int cardPreventCornerOverlap = 2130837513;
		public static final int cardUseCompatPadding = 2130837514;
		public static final int cardViewStyle = 2130837515;
		public static final int contentPadding = 2130837518;
		public static final int contentPaddingBottom = 2130837519;
		public static final int contentPaddingLeft = 2130837520;
		public static final int contentPaddingRight = 2130837521;
		public static final int contentPaddingTop = 2130837522;

		private attr() {
		}
	}

	public static final class color {
		public static final int cardview_dark_background = 2130903044;
		public static final int cardview_light_background = 2130903045;
		public static final int cardview_shadow_end_color = 2130903046;
		public static final int cardview_shadow_start_color = 2130903047;

		private color() {
		}
	}

	public static final class dimen {
		public static final int cardview_compat_inset_shadow = 2130968578;
		public static final int cardview_default_elevation = 2130968579;
		public static final int cardview_default_radius = 2130968580;

		private dimen() {
		}
	}

	public static final class style {
		public static final int Base_CardView = 2131427328;
		public static final int CardView = 2131427329;
		public static final int CardView_Dark = 2131427330;
		public static final int CardView_Light = 2131427331;

		private style() {
		}
	}

	public static final class styleable {
		public static final int[] CardView = { 16843071, 16843072, 2130837509, 2130837510, 2130837511, 2130837512,
				2130837513, 2130837514, 2130837518, 2130837519, 2130837520, 2130837521, 2130837522 };
		public static final int CardView_android_minHeight = 1;
		public static final int CardView_android_minWidth = 0;
		public static final int CardView_cardBackgroundColor = 2;
		public static final int CardView_cardCornerRadius = 3;
		public static final int CardView_cardElevation = 4;
		public static final int CardView_cardMaxElevation = 5;
		public static final int CardView_cardPreventCornerOverlap = 6;
		public static final int CardView_cardUseCompatPadding = 7;
		public static final int CardView_contentPadding = 8;
		public static final int CardView_contentPaddingBottom = 9;
		public static final int CardView_contentPaddingLeft = 10;
		public static final int CardView_contentPaddingRight = 11;
		public static final int CardView_contentPaddingTop = 12;

		private styleable() {
		}
	}
}
