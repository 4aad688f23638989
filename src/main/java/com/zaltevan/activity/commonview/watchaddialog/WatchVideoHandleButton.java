/*
 * Shows the action for one downloadable item in a row: a download/use progress button, a watch-ad
 * button or a pro button, chosen by the item's lock state. bindVideo stores the item and sets
 * visibility, then refreshDownloadState maps its download state onto the progress button. Clicks
 * are forwarded to a ClickListener with the matching FontUsageState. While attached the view
 * listens on the default EventBus, where a DownloadEvent updates the bound item's progress and an
 * AdWatchEvent rebinds it, both matched by item name.
 */
package com.zaltevan.activity.commonview.watchaddialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoren.vintagefilter.R;
import com.zaltevan.activity.commonview.progressroundbutton.AnimButtonLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdWatchEvent;
import unnamed.CollageItem;
import unnamed.DensityUtil;
import unnamed.DownloadEvent;
import unnamed.FileUtils;
import unnamed.FontUsageState;
import unnamed.UnlockManager;

public class WatchVideoHandleButton extends FrameLayout {

    public AnimButtonLayout downloadButton;
    public ClickListener listener;
    public TextView watchAdText;
    public FrameLayout watchAdContainer;
    /**
     * Set by bindVideo and changed in place by DownloadEvent, so the caller's object sees the same
     * state and progress.
     */
    public CollageItem videoInfo;
    public FrameLayout proContainer;

    public WatchVideoHandleButton(Context context) {
        super(context);
        initView();
    }

    public WatchVideoHandleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Skips register when already registered. This keeps the repeated calls from initView,
     * onAttachedToWindow and every bindVideo from repeating it.
     */
    public void registerBus(){
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void initView(){
        View view =  inflate(getContext(), R.layout.watchad_handle_button, this);
        downloadButton = view.findViewById(R.id.downloadusebutton);
        proContainer = view.findViewById(R.id.procontainer);
        watchAdContainer = view.findViewById(R.id.watchadbutton);
        watchAdText = view.findViewById(R.id.watchadbuttontextview);
        ImageView watchadSrcImageView = view.findViewById(R.id.btn_src_watchad);

        downloadButton.setTextSize(DensityUtil.dip2px(getContext(), 13.0F));

        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Use clicks need a bound item and report whether UnlockManager already has its
                // file unlocked.
                if (listener != null && videoInfo != null) {
                    listener.onAction(videoInfo,
                            FontUsageState.USE,
                            UnlockManager.getInstance().isUnlocked(videoInfo.getFilePath()));
                }
            }
        });

        watchAdContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Watch-ad and pro clicks only need a listener; they pass videoInfo even while it
                // is null, with isUnlock false.
                if (listener != null) {
                    listener.onAction(videoInfo,
                            FontUsageState.LOCK_WATCHADVIDEO,
                            false);
                }
            }
        });

        proContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(videoInfo,
                            FontUsageState.LOCK_PRO,
                            false);
                }
            }
        });

        // Registering at construction lets events arrive even before the first bind.
        registerBus();
    }



    /**
     * Needs videoInfo from bindVideo first. Failure shows state 0 with the failed label, start and
     * progress show state 1, and success shows state 2 with the Use label.
     */
    public final void refreshDownloadState() {
        switch (videoInfo.downloadState){
            case Download_Start:
                downloadButton.setState(1);
                downloadButton.setProgressText("", 10.0F);
                break;
            case Download_Progress:
                downloadButton.setState(1);
                // Progress is multiplied by 100 for display, so 0.5 is shown as 50.0.
                downloadButton.setProgressText("", videoInfo.progress * 100);

                break;
            case Download_Failed:
                downloadButton.setState(0);
                downloadButton.setCurrentText(getResources().getString(R.string.download_failed_new));
                break;
            case Download_Success:
                downloadButton.setState(2);
                downloadButton.setCurrentText(getResources().getString(R.string.use_new));
                break;
            default:
                break;
        }
    }

    /// 显示重试
    public void showRetry() {
        // Replaces the watch-ad label and background until bindVideo restores them.
        watchAdText.setText(getContext().getString(R.string.retry_new));
        watchAdContainer.setBackgroundResource(R.drawable.bg_retrysource);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A list may reattach this row from its cache without binding it again.
        registerBus();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters on detach so a removed row stops getting events; onAttachedToWindow
        // registers it again.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdWatchEvent event) {
        // AdWatchEvent消息的处理代码逻辑
        if (videoInfo != null && event.item.name.equals(videoInfo.name)) {
            bindVideo(videoInfo);
        }
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void bindVideo(CollageItem info) {
        videoInfo = info;

        // The download button shows for free items and for ad items already unlocked; its label is
        // Use with state 2 when UnlockManager has the file, otherwise Download with state 0.
        if (info.lockState == FontUsageState.USE ||
                (info.lockState == FontUsageState.LOCK_WATCHADVIDEO && FileUtils.isAdUnlocked(getContext(), videoInfo.getFilePath()))) {
            downloadButton.setVisibility(View.VISIBLE);
            if (UnlockManager.getInstance().isUnlocked(videoInfo.getFilePath())) {
                downloadButton.setCurrentText(getContext().getResources().getString(R.string.use_new));
                downloadButton.setState(2);
            }else{
                downloadButton.setCurrentText(getContext().getResources().getString(R.string.download_new));
                downloadButton.setState(0);
            }
        }else{
            downloadButton.setVisibility(View.GONE);
        }

        if (info.lockState == FontUsageState.LOCK_PRO) {
            proContainer.setVisibility(View.VISIBLE);
        }else{
            proContainer.setVisibility(View.GONE);
        }

        // Watch-ad shows only for ad-locked items not yet unlocked, and its text and background
        // are reset here to undo showRetry.
        if (info.lockState == FontUsageState.LOCK_WATCHADVIDEO && !FileUtils.isAdUnlocked(getContext(), videoInfo.getFilePath())) {
            watchAdContainer.setVisibility(View.VISIBLE);
            watchAdText.setText(R.string.watchadforfree_new);
            watchAdContainer.setBackgroundResource(R.color.bgcolor);
        }else{
            watchAdContainer.setVisibility(View.GONE);
        }


        // Runs last so a download in progress, failed or finished overrides the label chosen
        // above.
        refreshDownloadState();

        registerBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event) {
        // 下载消息的处理代码逻辑
        if (videoInfo != null && event.item.name.equals(videoInfo.name)) {
            // State and progress are copied into the bound item so a later bindVideo keeps them.
            videoInfo.downloadState = event.item.downloadState;
            videoInfo.progress = event.item.progress;
            refreshDownloadState();
        }
    }

    public interface ClickListener{
        /**
         * isUnlock is only true from the download button, when UnlockManager reports the item's
         * file unlocked.
         */
        void onAction(CollageItem font, FontUsageState action, boolean isUnlock);
    }
}
