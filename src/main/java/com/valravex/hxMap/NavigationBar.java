/*
 * Builds a horizontal bar in code, with a left button followed by a centred title that takes the
 * rest of the width; button clicks go to one listener as index 0.
 */
package com.valravex.hxMap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 导航条：左侧按钮和标题 */
public class NavigationBar extends LinearLayout {

	public interface NavigationBarListener {
		void OnNavigationButtonClick(int which);
	}

	private Button leftButton;
	private TextView title;
	private NavigationBarListener listener;

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		leftButton = new Button(context);
		title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		addView(leftButton);
		// Width 0 with weight 1 lets the title fill whatever space the button leaves, so the title
		// is centred within that space.
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 0 为左侧按钮
				if (listener != null) {
					listener.OnNavigationButtonClick(0);
				}
			}
		});
	}

	public void setBarTitle(String text) {
		title.setText(text);
	}

	public void setLeftBarButton(String text) {
		leftButton.setText(text);
	}

	/**
	 * Only sets a minimum, so the bar can still grow wider than width.
	 */
	public void setScreenWidth(int width) {
		setMinimumWidth(width);
	}

	public void setNavigationBarListener(NavigationBarListener listener) {
		this.listener = listener;
	}
}
