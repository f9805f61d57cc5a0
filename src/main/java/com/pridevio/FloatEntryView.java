/*
 * Implements a draggable floating icon that is attached to the activity's decor view and docks at
 * the left or right screen edge. Touch events move it with the finger and show a notice dialog
 * during a drag. On release the icon counts a tap, snaps to a side, or half-hides past an edge.
 * Dropping it in the bottom tenth of the screen hides the float and opens a hide dialog. A
 * CountDownTimer, cancelled by every touch and restarted by show and by plain snaps on release,
 * slides the icon half off screen, dims it and swaps in the indent icon.
 */
package com.pridevio;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenmevel.core.YLManager;
import com.pridevio.sdk.activity.PersonalCenterActivity;
import com.pridevio.sdk.utils.ImageLoaderUtil;
import com.pridevio.sdk.utils.ResourceUtil;

public class FloatEntryView extends RelativeLayout {
    /**
     * Because onTick is empty, only the 3000 ms finish matters and the tick interval has no
     * effect.
     */
    public final long timeoutMillis = 3000;
    public final long tickIntervalMillis = 500;
    public CountDownTimer hideTimer;

    public Context context;
    public boolean attached = false;
    public ImageView gameIcon;
    public ImageView leftRedDots;
    public ImageView rightRedDots;
    public IndentNoticeDialog noticeDialog;
    public FloatHideDialog hideDialog;
    public Activity activity;
    public ComingSoonDialog tipDialog;
    public ViewGroup decorView;
    public DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    public boolean dialogPending = false;
    /**
     * Last raw pointer position in screen pixels, updated on every touch event.
     */
    public float rawX = 0, rawY = 0;
    /**
     * Where inside the view the finger went down, so followTouch keeps that point under the
     * finger.
     */
    public float touchOffsetX, touchOffsetY;
    public int downRawX;
    public int downRawY;
    /**
     * Full display size from getRealMetrics, including the system bar areas.
     */
    public Point screenSize;

    public int iconSize;
    /**
     * Largest movement in pixels on each axis between down and up for a release to count as a tap.
     */
    public int touchSlop = 20;
    /**
     * Held here instead of by View; see setOnClickListener.
     */
    public View.OnClickListener clickListener;

    /**
     * This constructor skips initView, so screenSize, iconSize, decorView and hideTimer stay
     * unset. show and onTouchEvent need the Activity constructor.
     */
    public FloatEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int screenWidth, screenHeight;
    /**
     * Side the icon is docked on; it decides which edge the hide timer slides toward.
     */
    public boolean onLeftSide = true;

    /**
     * True while the indent icon is displayed in place of the float icon.
     */
    public boolean indentShown = false;
    public boolean redDotsShown = false;

    public final void initView() {
        // Starts a quarter of the way down the screen, e.g. y 600 on a display 2400 px tall.
        setY((float) (screenSize.y * 0.25));
        inflate(context, ResourceUtil.getResource(activity, "layout", "xj_float_view_layout"), this);
        View view = findViewById(ResourceUtil.getResource(activity, "id", "lin_float_view_layout"));
        gameIcon = findViewById(ResourceUtil.getResource(activity, "id", "iv_game"));

        leftRedDots = findViewById(ResourceUtil.getResource(activity, "id", "iv_float_view_left_red_dots"));
        ViewGroup.LayoutParams layoutParams = leftRedDots.getLayoutParams();
        // Each red dot is a fifth of the icon size, e.g. 32 px for a 162 px icon.
        layoutParams.width = layoutParams.height = iconSize / 5;
        leftRedDots.setLayoutParams(layoutParams);

        rightRedDots = findViewById(ResourceUtil.getResource(activity, "id", "iv_float_view_right_red_dots"));
        ViewGroup.LayoutParams layoutParams2 = rightRedDots.getLayoutParams();
        layoutParams2.width = layoutParams2.height = iconSize / 5;
        rightRedDots.setLayoutParams(layoutParams2);

        view.getLayoutParams().width = iconSize;
        view.getLayoutParams().height = iconSize;

        screenWidth = screenSize.x;
        screenHeight = screenSize.y;

        decorView = (ViewGroup) activity.getWindow().getDecorView();

        // Being clickable makes super.onTouchEvent report the gesture as handled, so ACTION_MOVE
        // and ACTION_UP keep arriving after ACTION_DOWN.
        setClickable(true);
        measure(iconSize, iconSize);

        // After a period without touches, slide half of the view off the screen edge
        hideTimer = new CountDownTimer(timeoutMillis, tickIntervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Slides by translationX toward the side recorded at the last snap or show.
                if (onLeftSide) dockToEdge(5);
                else dockToEdge(6);
                setAlpha(0.5f);
                loadIndentIcon();
            }
        };


    }

    public void hideRedDots() {
        if (redDotsShown) {
            redDotsShown = false;
            leftRedDots.setVisibility(INVISIBLE);
            rightRedDots.setVisibility(INVISIBLE);
        }
    }

    /**
     * A second call while attached returns early and leaves the timer and position untouched. On
     * first attach the icon snaps to whichever half its X lies in, e.g. X 700 on a 1080-wide
     * screen snaps right.
     */
    public void show() {
        if (!attached) {
            decorView.addView(this);
            attached = true;
        } else {
            return;
        }
        hideTimer.start();
        indentShown = false;
        setAlpha(1);
        onLeftSide = getX() < screenWidth / 2;
        if (onLeftSide) dockToEdge(3);
        else dockToEdge(4);

        ImageLoaderUtil.display(context, gameIcon, YLManager.getInstance().packageDetailBean.getFloat_icon());


    }

    public void openCenter() {
        // A center URL of one character or less counts as absent, and the coming-soon dialog is
        // shown instead.
        if (YLManager.getInstance().getPackageDetailBean().getH5centerurl().length() > 1) {
            Intent intent = new Intent(activity, PersonalCenterActivity.class);
            int orientation = getResources().getConfiguration().orientation;
            // Template 1 is used for landscape and for any orientation other than portrait;
            // template 2 for portrait.
            intent.putExtra("template", orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 :
                    (orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 1));
            activity.startActivity(intent);
        } else {
            tipDialog = new ComingSoonDialog(activity);
            tipDialog.show();
        }
    }

    public final void loadIndentIcon() {
        // Loads the indent icon once per half-hidden phase. show, showRedDots and a drag clear
        // indentShown.
        if (!indentShown && YLManager.getInstance().packageDetailBean.getIndent_icon().length() > 1) {
            indentShown = true;
            ImageLoaderUtil.display(context, gameIcon, YLManager.getInstance().packageDetailBean.getIndent_icon());

        }

    }


    /**
     * Replaces the plain snap while dots are pending. It restores the float icon, snaps to the
     * nearer side by X and shows the dot that faces the screen center, e.g. docked left shows the
     * right dot.
     */
    public void showRedDots() {
        ImageLoaderUtil.display(context, gameIcon, YLManager.getInstance().packageDetailBean.getFloat_icon());
        indentShown = false;
        redDotsShown = true;
        if (getX() < screenWidth / 2) {
            dockToEdge(3);
            setAlpha(1);
            onLeftSide = true;
            leftRedDots.setVisibility(INVISIBLE);
            rightRedDots.setVisibility(VISIBLE);
        } else {
            dockToEdge(4);
            setAlpha(1);
            onLeftSide = false;
            leftRedDots.setVisibility(VISIBLE);
            rightRedDots.setVisibility(INVISIBLE);
        }
    }

    public void hide() {
        if (attached) {
            decorView.removeView(this);
            attached = false;
            // Restores the start height so the next show appears at the same place.
            setY((float) (screenSize.y * 0.25));
        }
    }

    /**
     * X before the last snap at edge 3 or 4; animateToEdge bounces back toward it.
     */
    public int savedX = 0;

    /**
     * Counts bounce steps from -1. Even steps go to the edge and odd steps go back to savedX.
     */
    public int animStep = -1;

    /**
     * Drops by a quarter on each even step (180, 135, 101, 75 ms); dockToEdge 3 and 4 reset it to
     * 180.
     */
    public int animDuration = 180;

    // Bounce animation against the screen edge; stops after a few steps
    public final void animateToEdge(boolean toLeft) {
        // Each call runs one step, and DockAnimatorListener calls again when that step ends. Going
        // left, savedX shrinks to 30% whenever X is above 0 (400 becomes 120). Going right, savedX
        // moves halfway toward the edge target (200 toward 918 becomes 559), so each bounce is
        // smaller than the last.
        int target;
        if (toLeft) {
            if (getX() > 0) savedX = (int) (savedX * 0.3);
            target = 0;
        } else {
            target = screenWidth - iconSize;
            if (getX() < target)
                savedX = (int) (savedX + (target - savedX) * 0.5);
        }


        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationX", 0);
        animStep++;
        if (animStep % 2 == 0) {
            animDuration = animDuration * 3 / 4;
        } else {
            target = savedX;
        }

        // Ends the chain: no listener is attached on this call, so animateToEdge is not called
        // again, and animStep is back at -1 for the next bounce.
        if (animStep == 5) {
            animStep = -1;
            return;
        }
        objectAnimator.setFloatValues(target);
        objectAnimator.setDuration(animDuration);
        objectAnimator.addListener(new DockAnimatorListener(this, toLeft));

        objectAnimator.start();
    }


    public final void showNoticeDialog() {
        // Stops the stream of ACTION_MOVE events from opening the dialog more than once per drag.
        // ACTION_UP clears the flag and dismisses the dialog.
        if (dialogPending) return;
        dialogPending = true;
        // Created on first use and then reused.
        if (noticeDialog == null)
            noticeDialog = new IndentNoticeDialog(activity, ResourceUtil.getResource(activity, "style", "yj_common_dialog1"));
        noticeDialog.show();
    }

    /**
     * 1/2: half hidden at the left/right edge, 3/4: snapped to the left/right edge,
     * 5/6: animated to half hidden at the left/right edge.
     */
    public final void dockToEdge(int edge) {
        // Edges 3 and 4 record the prior X and reset the bounce duration before jumping. Edges 1
        // and 2 jump without touching either. Edges 5 and 6 animate translationX over 500 ms.
        // Right-side targets use the default display width, e.g. 1080 - 162 = 918 for edge 4.
        if (edge == 1) {
            setX((float) -(iconSize * 0.5));
        } else if (edge == 2) {
            setX((float) (activity.getWindowManager().getDefaultDisplay().getWidth() - (iconSize * 0.5)));
        } else if (edge == 3) {
            savedX = (int) getX();
            animDuration = 180;
            setX(0);
        } else if (edge == 4) {
            savedX = (int) getX();
            animDuration = 180;
            setX(activity.getWindowManager().getDefaultDisplay().getWidth() - iconSize);
        } else if (edge == 5) {
            ObjectAnimator.ofFloat(this, "translationX", (float) -(iconSize * 0.5)).setDuration(500).start();
        } else if (edge == 6) {
            ObjectAnimator.ofFloat(this, "translationX", (float) (activity.getWindowManager().getDefaultDisplay().getWidth() - iconSize * 0.5)).setDuration(500).start();
        }
    }

    /**
     * E.g. grabbed at (40, 40) inside the view with the finger at (500, 900), the view moves to
     * (460, 860).
     */
    public final void followTouch() {
        setX(rawX - touchOffsetX);
        setY(rawY - touchOffsetY);
    }

    /**
     * iconSize is 15% of the screen height in landscape and 15% of the width otherwise, e.g. 162
     * px for 2400x1080. Both sizes must be set before initView, which uses them.
     */
    public FloatEntryView(Activity activity, Context context) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        screenSize = new Point(dm.widthPixels, dm.heightPixels);

        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            iconSize = (int) (screenSize.y * 0.15);
        } else {
            iconSize = (int) (screenSize.x * 0.15);
        }

        this.context = context;
        this.activity = activity;
        initView();


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST and EXACTLY both give a square of iconSize, whatever size the parent offers;
        // only UNSPECIFIED falls back to default measuring. The height spec is not consulted.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                setMeasuredDimension(iconSize, iconSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        rawY = event.getRawY();
        requestLayout();
        // Every event cancels the hide timer. Within this method, only the plain snap branches of
        // ACTION_UP restart it.
        hideTimer.cancel();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                requestLayout();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging the icon while it shows the indent icon restores the full float icon
                // and opacity.
                if (indentShown) {
                    indentShown = false;
                    setAlpha(1);
                    ImageLoaderUtil.display(context, gameIcon, YLManager.getInstance().packageDetailBean.getFloat_icon());
                }
                followTouch();
                requestLayout();
                showNoticeDialog();

                break;
            case MotionEvent.ACTION_UP:
                // Tap test against the down position. For example, down at x 300 and up at x 315
                // is 15 px, under the 20 px slop. The icon still docks below after a tap.
                if (Math.abs(rawX - downRawX) < touchSlop && Math.abs(rawY - downRawY) < touchSlop) {
                    if (this.clickListener != null) this.clickListener.onClick(this);
                }

                // Release placement: an X below 0 half-hides the icon on the left, and a finger
                // within 50 px of the right edge half-hides it on the right. Otherwise the icon
                // snaps to a side by X, e.g. X 400 on a 1080-wide screen snaps left.
                if (getX() < 0) {
                    dockToEdge(1);
                    setAlpha(0.5f);
                    loadIndentIcon();
                } else if (rawX > screenWidth - 50) {
                    dockToEdge(2);
                    setAlpha(0.5f);
                    loadIndentIcon();
                } else {
                    if (getX() < screenWidth / 2) {
                        // Pending red dots redock through showRedDots, which keeps the dot on the
                        // inner side.
                        if (redDotsShown) {
                            showRedDots();
                        } else {
                            dockToEdge(3);
                            setAlpha(1);
                            hideTimer.start();
                            onLeftSide = true;
                        }
                    } else if (rawX >= screenWidth / 2) {
                        if (redDotsShown) {
                            showRedDots();
                        } else {

                            dockToEdge(4);
                            setAlpha(1);
                            hideTimer.start();
                            onLeftSide = false;
                        }
                    } else setAlpha(1);

                }
                requestLayout();
                // noticeDialog is non-null here, since only showNoticeDialog sets dialogPending,
                // and it creates the dialog first.
                if (dialogPending) {
                    dialogPending = false;
                    // Dropped near the bottom of the screen: hide the float view
                    if (rawY > screenHeight * 0.9) {
                        // Bottom tenth means, on a screen 2400 px tall, a rawY above 2160.
                        YLManager.getInstance().hideFloat();
                        if (hideDialog == null)
                            hideDialog = new FloatHideDialog(activity, ResourceUtil.getResource(activity, "style", "yj_common_dialog"));

                        hideDialog.show();

                    }
                    noticeDialog.dismiss();
                }
                break;
        }

        // Returns true for this clickable view, which keeps the later events of the gesture
        // coming. The stored clickListener is called only by the tap test above, because
        // setOnClickListener does not pass it on to View.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
