/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry here
 * serves: a small working replacement with only the members that Main and Single call. The menu
 * opens and closes at once, without a sliding animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private int mode, touchModeAbove;
	private int behindWidth = LayoutParams.MATCH_PARENT;
	private boolean contentFadeEnabled;
	private float contentFadeDegree;
	/** Holds the activity's own content once attachToActivity has moved it here. */
	private final FrameLayout content;
	private View menu;
	private final int touchSlop;
	private float downX, downY;
	private boolean swiped;

	public SlidingMenu(Activity activity) {
		super(activity);
		content = new FrameLayout(activity);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	/** The menu has no half-open state to fade through, so this changes nothing. */
	public void setFadeDegree(float fadeDegree) {
	}

	public void setContentFadeEnabled(boolean contentFadeEnabled) {
		this.contentFadeEnabled = contentFadeEnabled;
	}

	public void setContentFadeDegree(float contentFadeDegree) {
		this.contentFadeDegree = contentFadeDegree;
	}

	public void setBehindWidth(int behindWidth) {
		this.behindWidth = behindWidth;
	}

	/** Moves the activity's content into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		while (root.getChildCount() > 0) {
			View child = root.getChildAt(0);
			root.removeViewAt(0);
			content.addView(child);
		}
		root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu, hidden, over the content on the side that the mode names. */
	public void setMenu(int res) {
		menu = LayoutInflater.from(getContext()).inflate(res, this, false);
		menu.setVisibility(GONE);
		addView(menu, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT,
				mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT));
	}

	public void toggle() {
		boolean show = !isMenuShowing();
		menu.setVisibility(show ? VISIBLE : GONE);
		content.setAlpha(show && contentFadeEnabled ? 1f - contentFadeDegree : 1f);
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == VISIBLE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return swipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		swipe(ev);
		return touchModeAbove == TOUCHMODE_FULLSCREEN;
	}

	/**
	 * Follows a gesture from its down event; once it turns into a horizontal swipe, a swipe away
	 * from the menu's side opens the menu and one back towards it closes it.
	 */
	private boolean swipe(MotionEvent ev) {
		if (touchModeAbove != TOUCHMODE_FULLSCREEN)
			return false;
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiped = false;
		} else if (!swiped && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiped = true;
				boolean open = (mode == RIGHT) == (dx < 0);
				if (open != isMenuShowing())
					toggle();
			}
		}
		return swiped;
	}
}
