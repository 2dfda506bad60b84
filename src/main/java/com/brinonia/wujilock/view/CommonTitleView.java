/*
 * A title bar layout that finds its background, left text and left icon children once inflation
 * finishes. It then exposes setters that change those children, and one method that attaches the
 * same listener to clicks on both the text and the icon.
 */
package com.brinonia.wujilock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinonia.wujilock.R;

public class CommonTitleView extends RelativeLayout {

	private RelativeLayout titleBg;
	private TextView leftTitleView;
	private ImageView leftIcon;

	public CommonTitleView(Context context) {
		super(context);
	}

	public CommonTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children are looked up here rather than in the constructors. Every setter below throws a
		// NullPointerException if called before inflation finishes, or if the layout lacks these
		// ids.
		titleBg = (RelativeLayout) findViewById(R.id.title);
		leftTitleView = (TextView) findViewById(R.id.left_txt);
		leftIcon = (ImageView) findViewById(R.id.left_icon);
	}

	public void setTiteleBg(int bg) {
		titleBg.setBackgroundColor(bg);
	}

	public void setTitleLeftText(int resid) {
		leftTitleView.setText(resid);
	}

	public void setTitleLeftText(CharSequence text) {
		leftTitleView.setText(text);
	}
	
	public void setTitleLeftTxtDrwable(int resId) {
		// The drawable goes on the text's left side; the zeros leave the other three sides without
		// one.
		leftTitleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void setTitleLeftDrwable(int resid) {
		leftIcon.setImageResource(resid);
	}

	public void setOnTitleButtonClickListener(
			OnTitleClickListener titlClickListener) {
		leftIcon.setOnClickListener(titlClickListener);
		leftTitleView.setOnClickListener(titlClickListener);
	}

	public interface OnTitleClickListener extends android.view.View.OnClickListener {
		@Override
		public void onClick(View v) ;
	}
}
