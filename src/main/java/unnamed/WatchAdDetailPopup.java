/*
 * A centred XPopup dialog that describes one locked CollageItem, such as a sticker, background,
 * filter pack or font, and lets the user unlock or use it through a WatchVideoHandleButton.
 * initPopupContent looks up the views and wires the close and pro buttons. It then fills the text
 * and preview through bindContent and bindButtons, which both need those views found first. Button
 * actions come back through onAction, which unlocks the item, requests an ad-based unlock or opens
 * the item, depending on its state and pro status. The isFailed flag switches the text to a
 * failure message and the button to retry.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoren.vintagefilter.R;
import com.bumptech.glide.Glide;
import com.camera.com.commonlib.activity.BaseActivity;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.zaltevan.activity.commonview.watchaddialog.WatchVideoHandleButton;
import com.makeramen.roundedimageview.RoundedImageView;

public class WatchAdDetailPopup extends CenterPopupView implements WatchVideoHandleButton.ClickListener {
    public CollageItem item;
    public TextView titleText;
    public RoundedImageView bigImage;
    public RecyclerView infoRecycler;
    public WatchVideoHandleButton watchAdButton;
    public TextView contentText;
    public ImageButton closeButton;
    public ContentPreviewAdapter infoAdapter;
    public TextView detailText;
    public FrameLayout proContainer;
    public TextView fontText;
    /**
     * Set by the constructor when an earlier unlock attempt failed; bindButtons then shows the
     * retry state and failure text.
     */
    public boolean isFailed = false;

    @Override
    public int getImplLayoutId() {
        return R.layout.watchad_popup_showdetail;
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    public WatchAdDetailPopup(Context context, CollageItem item, boolean isFailed) {
        super(context);
        this.item = item;
        this.isFailed = isFailed;
    }

    @Override
    public void afterDismiss() {
        super.afterDismiss();
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        fontText = findViewById(R.id.fonttextview);
        proContainer = findViewById(R.id.dialogprocontainer);
        bigImage = findViewById(R.id.bigimageview);
        infoRecycler = findViewById(R.id.inforecylerview);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        watchAdButton = findViewById(R.id.watchadhandlebutton);
        closeButton = findViewById(R.id.tv_close);
        detailText = findViewById(R.id.watchaddetailtextview);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs only after every findViewById above, since both binders write to these views.
        bindContent();
        bindButtons();
        // Pro users never see the upgrade container.
        if(FileUtils.isProUser(getContext())){
            proContainer.setVisibility(View.GONE);
        }
        proContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pro page opens only when some activity is current.
                if(BaseActivity.currentActivity!=null){
                    BaseActivity.currentActivity.openProPage();
                }
            }
        });
    }

    @Override
    public void afterShow() {
        super.afterShow();
    }

    /**
     * Does nothing for a null item. The content line counts the item's entries with a string
     * chosen by item type, or uses the font's description. All three preview views are hidden
     * first and exactly one is shown again.
     */
    public final void bindContent() {
        if (item == null) {
            return;
        }
        String contentString = "";
        if (item instanceof StickerCollageItem) {
            contentString = String.format(getContext().getResources().getString(R.string.stickers_num_new), item.items.size());
        } else if (item instanceof BackgroundItem) {
            contentString = String.format(getContext().getResources().getString(R.string.backgrounds_num_new), item.items.size());
        } else if (item instanceof FilterCollageItem) {
            contentString = String.format(getContext().getResources().getString(R.string.filters_num_new), item.items.size());
        } else if (item instanceof FontData) {
            contentString = ((FontData) item).description;
        }
        contentText.setText(contentString);
        titleText.setText(item.title);
        watchAdButton.setListener(this);
        bigImage.setVisibility(View.GONE);
        infoRecycler.setVisibility(View.GONE);
        fontText.setVisibility(View.GONE);
        if (item instanceof BackgroundItem) {
            bigImage.setVisibility(View.VISIBLE);
            // Asset images load with the popup's context; other sources load through the current
            // activity.
            if (item.sourceType == SourceType.ASSET) {
                Glide.with(getContext()).load(item.resourcePath).placeholder(R.drawable.empty_photo).centerCrop().into(bigImage);
            } else {
                Glide.with(BaseActivity.currentActivity).load(item.resourcePath).placeholder(R.drawable.empty_photo).centerCrop().into(bigImage);
            }
        } else if (item instanceof FontData) {
            FontData fontItem = (FontData)item;
            // Fonts without a preview image show their display name in their own typeface at size
            // 50.
            if (!fontItem.useImage) {
                fontText.setVisibility(View.VISIBLE);
                Typeface typeface = FontManager.getInstance().getTypeface(fontItem);
                fontText.setTypeface(typeface);
                fontText.setText(fontItem.displayName);
                fontText.setTextSize(50f);

            } else {
                bigImage.setVisibility(View.VISIBLE);
                bigImage.setImageResource(fontItem.imageResId);
            }
        } else {
            // Other item types list their entries in a three-column grid with 15 dp spacing.
            infoRecycler.setVisibility(View.VISIBLE);
            infoAdapter = new ContentPreviewAdapter();
            infoAdapter.setItems(item.items);
            infoRecycler.setAdapter(infoAdapter);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            infoRecycler.setLayoutManager(layoutManager);
            int spacing = DensityUtil.dip2px(getContext(), 15f);
            infoRecycler.addItemDecoration(new GridSpacingItemDecoration(3, spacing, true));
        }
    }

    /**
     * Binds the item to the button, then, for an ad-locked item not yet unlocked, shows the offer
     * text with the unlock period in hours. A failed attempt overrides that text and the title
     * with failure strings and switches the button to retry.
     */
    public final void bindButtons() {
        watchAdButton.bindVideo(item);
        if (item.lockState == FontUsageState.LOCK_WATCHADVIDEO && !FileUtils.isUnlocked(getContext(), item.getUnlockKey())) {
            detailText.setVisibility(View.VISIBLE);
            String sampleString = getResources().getString(R.string.watchadforfree_new);
            // the unlock period is shown in hours
            String dateString = getResources().getString(R.string.freeoneday_new).replace("24", item.unlockDays * 24 + "");
            // Example: with unlockDays 3 the 24 becomes 72, and the period is appended in
            // parentheses after the offer text.
            sampleString = String.format("%s(%s)", sampleString, dateString);
            detailText.setText(sampleString);
        }
        if (isFailed) {
            watchAdButton.showRetry();
            detailText.setText(getContext().getResources().getString(R.string.watchadforfree_failed_new));
            titleText.setText(getContext().getResources().getString(R.string.unlock_failed_new));
        }
    }

    /**
     * For USE by a non-pro user, this popup's item is unlocked without dismissing.
     * LOCK_WATCHADVIDEO asks WatchAdUnlockHandler for an ad unlock and closes the popup. For USE
     * by a pro user, ItemUseHandler gets the passed item, with the photo picker as fallback, and
     * the popup closes, but only when an activity is current. Any other state does nothing.
     */
    @Override
    public void onAction(CollageItem item, FontUsageState state, boolean isPro) {
        if (state == FontUsageState.USE && !isPro) {
            UnlockManager.getInstance().unlockItem(getContext(), this.item);
        } else if (state == FontUsageState.LOCK_WATCHADVIDEO) {
            WatchAdUnlockHandler.getInstance().requestUnlock(getContext(), this.item);
            dismiss();
        } else if (state == FontUsageState.USE) {
            if (BaseActivity.currentActivity != null) {
                if (!ItemUseHandler.tryHandle(item))
                    PhotoPickerLauncher.openFromItem(item);
                dismiss();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
