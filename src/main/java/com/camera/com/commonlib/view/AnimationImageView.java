/*
 * Shows a focus indicator centred on a touch point. showAt moves a 60dp square there, plays a 200
 * ms shrink from double size, and starts a background DelayedMessageRunnable given mainHandler,
 * message code 100, a 1000 ms delay and the current showCount. hideHandler, the default
 * mainHandler, handles code 100 and hides the view only if the count it receives still equals
 * showCount, so a stale message cannot hide a newer showing. While animating is true, further
 * touches only move the square without restarting the animation or the timer.
 */
package com.camera.com.commonlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnoren.vintagefilter.R;
import unnamed.DelayedMessageRunnable;
import unnamed.DensityUtil;

/**
 *
 * 对焦成功动画
 */
public class AnimationImageView extends AppCompatImageView {
    public Animation scaleAnimation ;
    public Handler mainHandler ;
    /**
     * True from a started showing until hide(); while set, showAt only repositions the view.
     */
    public boolean animating = false ;
    public Context context;
    /**
     * Incremented once per started showing and sent along with its hide message.
     */
    public int showCount = 0 ;
    public AnimationImageView(Context context)
    {
        super(context);
        this.context = context ;
        init();
    }

    public void init(){
        // Scales from 2x down to 1x about the view's own centre (pivots at 0.5 relative to
        // itself).
        ScaleAnimation disappear=new ScaleAnimation(2.0f,1.0f,2.0f,1.0f,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        disappear.setDuration(200);
        setScaleAnimation(disappear);
        Drawable drawable = context.getResources().getDrawable(R.drawable.focus_succeed);
        drawable.setColorFilter(getResources().getColor(R.color.bgcolor), PorterDuff.Mode.SRC_ATOP);
        setBackground(drawable);
        setMainHandler(hideHandler);
    }

    public void hide(){
        animating = false ;
        setVisibility(INVISIBLE);
    }

    public void setScaleAnimation(Animation scaleAnimation) {
        this.scaleAnimation = scaleAnimation;
    }

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    // hides the view unless it has been shown again since the message was posted
    @SuppressLint("HandlerLeak")
    public Handler hideHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 100 is acted on; a message with no obj hides unconditionally.
            if(msg.what==100) {
                if(msg.obj!=null){
                    Integer integer = (Integer) msg.obj;
                    // Example: shown at count 1, hidden by a direct hide() call, then shown again
                    // at count 2; the first message arrives carrying 1, does not match 2 and is
                    // ignored.
                    if (showCount == integer.intValue()) {
                        hide();
                    }
                }else hide();
            }
        }
    };

    public AnimationImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context ;
        init();
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context ;
        init();
    }

    public void showAt(MotionEvent event){

        int size = DensityUtil.dip2px(getContext(), 60);

        // A FrameLayout parent gets a fresh params object, while ConstraintLayout params are
        // edited in place so existing constraints survive; under any other parent the view does
        // not move. Example: a touch at (200,300) with size 150 px gives margins 125 and 225.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = ((int) event.getX() - size / 2);
            lp.topMargin = ((int) event.getY() - size / 2);
            lp.width = size;
            lp.height = size;
            setLayoutParams(lp);
        } else if (getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) getLayoutParams();
            lp.leftMargin = ((int) event.getX() - size / 2);
            lp.topMargin = ((int) event.getY() - size / 2);
            lp.width = size;
            lp.height = size;
            setLayoutParams(lp);
        }

        if(!animating) {
            animating = true ;
            showCount ++ ;
            setVisibility(VISIBLE);
            startAnimation(scaleAnimation);
            // The tinted background is rebuilt on each showing with the same tint as in init.
            Drawable drawable = context.getResources()
                    .getDrawable(R.drawable.focus_succeed);
            drawable.setColorFilter(getResources().getColor(R.color.bgcolor), PorterDuff.Mode.SRC_ATOP);
            setBackground(drawable);
            new Thread(new DelayedMessageRunnable(mainHandler, 100, 1000L, Integer.valueOf(showCount))).start();
        }
    }
}
