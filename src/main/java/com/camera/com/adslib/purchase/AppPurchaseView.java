/*
 * A bottom unlock panel that offers an in-app subscription and tracks per-item unlock state.
 * initViews inflates the layout, builds and sets up purchaseManager, wires the unlock-all button
 * and starts hidden. showPanel records the item key, fills the detail texts and slides the
 * container in; hide and hideWithAnimation slide it out and set everything GONE when the animation
 * stops. Purchases flow two ways: the unlock-all click subscribes through RxInApps, and
 * startPurchase goes through purchaseManager, whose result arrives via onActivityResult. Both
 * paths write unlock flags through FileUtils and switch the loading state back off.
 */
package com.camera.com.adslib.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoren.vintagefilter.R;
import com.camera.com.commonlib.BaseApplication;
import com.facebook.adx.inapp.RxInApps;
import com.facebook.adx.inapp.model.Purchase;

import io.reactivex.functions.Consumer;

import unnamed.ActivityPresenter;
import unnamed.AnimatorFactory;
import unnamed.AnimatorStopListener;
import unnamed.DensityUtil;
import unnamed.FileUtils;
import unnamed.PresenterFactory;
import unnamed.PropertyAnimatorBuilder;

public class AppPurchaseView extends FrameLayout {
    public TextView priceView;
    public LinearLayout rateUsButton;
    public TextView rateUsDetailView;
    public TextView watchAdDetailView;
    public LinearLayout watchVideoButton;
    public TextView unlockAllPriceView;
    public LinearLayout unlockAllButton;
    public ProgressBar adLoadingBar;
    public TextView watchAdTextView;
    /**
     * Created and set up in initViews, freed by release(), and fed billing results by
     * onActivityResult.
     */
    public ActivityPresenter purchaseManager = null;
    public LinearLayout purchaseContainer;
    /**
     * Cleared by both hide methods.
     */
    public boolean panelShown = false;
    /**
     * Key of the item the panel was last opened for; it starts empty, is set by showPanel, and is
     * what the error path resets.
     */
    public String unlockKey = "";

    /**
     * Handles the unlock-all button by starting the yearly subscription flow and reacting to its
     * single success or error signal.
     */
    public class PurchaseClickListener implements OnClickListener {

        public void onClick(View v) {
            RxInApps.get()
                    .subscribe("com.belnoren.vintagefilter.yearly")
                    .subscribe(new Consumer<Purchase>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Purchase product) throws Exception {
                            Toast.makeText(v.getContext(), "Unlock successfully!", Toast.LENGTH_SHORT).show();
                            // Marks the whole app unlocked before deciding whether to close the
                            // panel.
                            FileUtils.setUnlocked(getContext(), true);
                            // The panel closes only when FileUtils reports an empty pending item;
                            // otherwise it stays open after the unlock.
                            if (FileUtils.getPendingItem().equalsIgnoreCase("")) {
                                hideWithAnimation();
                            }
                        }
                    }, new Consumer<Throwable>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    error();
                }
            });
        }

        /**
         * Rolls back the current unlockKey: it resets the key in FileUtils, marks its state false
         * and re-enables the watch-video button through setLoadingState(false).
         */
        public void error() {
            Toast.makeText(AppPurchaseView.this.getContext(), "Something's going on, please try again!", Toast.LENGTH_LONG).show();
            FileUtils.resetItem(AppPurchaseView.this.getContext(), AppPurchaseView.this.unlockKey);
            AppPurchaseView.this.setLoadingState(false);
            FileUtils.setItemState(AppPurchaseView.this.unlockKey, false);
        }
    }

    public AppPurchaseView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Both constructors end in initViews, so every field is set before any other method runs.
     */
    public AppPurchaseView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View childView = inflater.inflate(R.layout.view_apppurchase, this, true);
        priceView = childView.findViewById(R.id.purchaseprice);
        rateUsDetailView = childView.findViewById(R.id.rateusdetailview);
        TextView rateUsTextView = childView.findViewById(R.id.rateustextview);
        rateUsButton = childView.findViewById(R.id.button_unlockfilter_rateforus);
        watchAdDetailView = childView.findViewById(R.id.watchaddetailview);
        watchAdTextView = childView.findViewById(R.id.watchadtextview);
        adLoadingBar = childView.findViewById(R.id.adloadingbar);
        purchaseContainer = childView.findViewById(R.id.apppurchasecontainer);
        watchVideoButton = childView.findViewById(R.id.button_unlockfilter_withwatchvideo);
        unlockAllPriceView = childView.findViewById(R.id.textview_unlockall_price);
        unlockAllButton = childView.findViewById(R.id.button_unlocall);
        // The view's context is cast to Activity, so inflating this view with any other kind of
        // context throws ClassCastException here.
        purchaseManager = PresenterFactory.create((Activity) getContext(), BaseApplication.getInstance().getManager());
        purchaseManager.setup();
        unlockAllButton.setOnClickListener(new PurchaseClickListener());
        // Initial state: buttons reset, loading off, price or restore text filled in, and both
        // this view and its container GONE until showPanel.
        hideAllButtons();
        setLoadingState(false);
        updateRestoreState();
        setVisibility(GONE);
        purchaseContainer.setVisibility(GONE);
    }

    public void hideAllButtons() {
        rateUsButton.setVisibility(GONE);
        watchVideoButton.setVisibility(GONE);
        watchVideoButton.setVisibility(VISIBLE);
    }

    /**
     * Shows the restore text and blanks the price when FileUtils reports the app unlocked.
     * Otherwise it shows the stored price, with $9.99 passed as the fallback.
     */
    public final void updateRestoreState() {
        if (unlockAllPriceView != null) {
            if (FileUtils.isUnlocked(getContext())) {
                unlockAllPriceView.setText(R.string.restore_success);
                priceView.setText("");
            } else {
                String priceContent = FileUtils.getPrice(getContext(), "$9.99");
                priceView.setText(priceContent);
            }
        }
    }

    /**
     * While loading, the progress bar replaces the watch-ad texts and the watch-video button is
     * disabled so it cannot be tapped again; false reverses each of these.
     */
    public final void setLoadingState(boolean loading) {
        if (loading) {
            adLoadingBar.setVisibility(VISIBLE);
            watchAdTextView.setVisibility(GONE);
            watchAdDetailView.setVisibility(GONE);
            watchVideoButton.setEnabled(false);
        } else {
            watchVideoButton.setEnabled(true);
            adLoadingBar.setVisibility(GONE);
            watchAdTextView.setVisibility(VISIBLE);
            watchAdDetailView.setVisibility(VISIBLE);
        }
    }

    /**
     * Texts are refreshed on every call, even when the panel is already open, because they are set
     * before the visibility check.
     */
    public void showPanel(String unlockKey) {
        try {
            this.unlockKey = unlockKey;
            hideAllButtons();
            // Both format strings receive the unlock key as their argument.
            watchAdDetailView.setText(String.format(getContext().getResources().getString(R.string.unlock_24hours), this.unlockKey));
            rateUsDetailView.setText(String.format(getContext().getResources().getString(R.string.unlock_forever), this.unlockKey));

            // Already visible: return after the text update so the slide-in animation is not
            // replayed.
            if (getVisibility() == VISIBLE) return;
            setLoadingState(false);
            setVisibility(VISIBLE);
            bringToFront();
            purchaseContainer.setVisibility(VISIBLE);
            purchaseContainer.bringToFront();
            PropertyAnimatorBuilder animatorBuilder = AnimatorFactory.animate(purchaseContainer);
            // Slides the container from 80dp below its resting place up to 0 over 300 ms,
            // decelerating.
            animatorBuilder.duration(300).interpolator(new DecelerateInterpolator()).translationY(DensityUtil.dip2px(getContext(), 80), 0);
            animatorBuilder.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the container is not visible. Otherwise it slides the container 80dp
     * upward (negative translation) over 300 ms and sets both the container and this view GONE
     * only when the animation stops.
     */
    public void hideWithAnimation() {
        panelShown = false;
        if (purchaseContainer.getVisibility() == VISIBLE) {
            int height = -DensityUtil.dip2px(getContext(), 80);
            PropertyAnimatorBuilder animatorBuilder = AnimatorFactory.animate(purchaseContainer);
            animatorBuilder.duration(300).interpolator(new AccelerateInterpolator()).translationY(0, height);
            animatorBuilder.onStop(new AnimatorStopListener() {
                @Override
                public void onStop() {
                    AppPurchaseView.this.purchaseContainer.setVisibility(GONE);
                    AppPurchaseView.this.setVisibility(GONE);
                }
            });
            animatorBuilder.start();
        }
    }

    public void setAppPurchaseBg(int color) {
        purchaseContainer.setBackgroundColor(color);
    }

    /**
     * Same as hideWithAnimation, except that the container slides 80dp downward (positive
     * translation) before both views go GONE.
     */
    public void hide() {
        panelShown = false;
        if (purchaseContainer.getVisibility() == VISIBLE) {
            int height = DensityUtil.dip2px(getContext(), 80);
            PropertyAnimatorBuilder animatorBuilder = AnimatorFactory.animate(purchaseContainer);
            animatorBuilder.duration(300).interpolator(new AccelerateInterpolator()).translationY(0, height);
            animatorBuilder.onStop(new AnimatorStopListener() {
                @Override
                public void onStop() {
                    purchaseContainer.setVisibility(GONE);
                    AppPurchaseView.this.setVisibility(GONE);
                }
            });
            animatorBuilder.start();
        }
    }

    public void release() {
        purchaseManager.release();
    }

    /**
     * Runs a purchase through purchaseManager. On success filterId is marked unlocked, the panel
     * hides and the restore text refreshes. Failure or error only turn the loading state off, and
     * error also shows its message in a toast.
     */
    public void startPurchase(final String filterId) {
        purchaseManager.purchase(new ActivityPresenter.PurchaseCallback() {
            @Override
            public void onPurchaseBillingSuccess() {
                Toast.makeText(getContext(), "Unlock successfully!", Toast.LENGTH_SHORT).show();
                setLoadingState(false);
                FileUtils.setItemState(filterId, true);
                hide();
                updateRestoreState();
            }

            @Override
            public void onPurchaseBillingFail() {
                setLoadingState(false);
            }

            @Override
            public void onPurChaseError(String errorMessage) {
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                setLoadingState(false);
            }
        });
    }

    /**
     * Forwards the host's activity result so purchaseManager can receive the billing outcome; the
     * host activity has to call this.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.purchaseManager.handleActivityResult(requestCode, resultCode, data);
    }
}
