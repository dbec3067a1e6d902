/*
 * A password EditText that draws its own frame and filled dots instead of showing its text. A
 * static flag chosen by setIsNormal picks the drawing mode for every instance. One mode is a row
 * of pointCount square boxes, and the other is one frame with 11 narrower slots. onTextChanged
 * records the text length within the mode's limit and invalidates. onDraw then paints one dot per
 * character using the size taken in onMeasure.
 */
package com.valravex.ZSTKeyPlugin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

import com.gaoyuanzs.myZhongshan.R;

public class SafeEditText extends EditText {
	/**
	 * 设置输入框边框颜色
	 * */
	private int brderColor;
	/** 输入的文本长度 */
	private int textLength = 0;

	/**
	 * 设置密码小圆点颜色
	 * */
	private int pointColor;

	/** 小圆点的个数 */
	private int pointCount;

	/** 设置边框弧度 */
	private float borderRadius;

	/** 自定义View大小 */
	private int width, height;

	private int defaultBorderColor = Color.rgb(200, 200, 200);

	private int defaultPointColor = Color.rgb(200, 200, 200);

	private int defaultPointCount = 6;

	private int defaultBorderRadius = 10;

	/** 密码框方块宽度 */
	private int boxWidth;

	Context context;
	Paint mPaint;

	/**
	 * Static, so a value set through setIsNormal applies to every SafeEditText, including ones
	 * already inflated.
	 */
	private static boolean isNormal = false;

	/**
	 * Reads no attributes and creates no Paint. Only the two-argument constructor prepares mPaint,
	 * context and boxWidth, which onMeasure and onDraw use.
	 */
	public SafeEditText(Context context) {
		super(context);
	}

	public SafeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each attribute falls back to its default: 6 points, grey colours and radius 10.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SafeEditText);
		pointCount = typedArray.getInt(R.styleable.SafeEditText_pointCount, defaultPointCount);
		pointColor = typedArray.getColor(R.styleable.SafeEditText_pointColor, defaultPointColor);
		brderColor = typedArray.getColor(R.styleable.SafeEditText_borderColor, defaultBorderColor);
		borderRadius = typedArray.getDimension(R.styleable.SafeEditText_borderRadius, defaultBorderRadius);
		typedArray.recycle();

		this.context = context;
		mPaint = new Paint();
		// Each box is 40dp wide, so the six-box row is 240dp.
		boxWidth = Utils.dip2px(context, 40);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only EXACTLY uses the given size. AT_MOST and UNSPECIFIED both give a fixed 200dp by
		// 40dp.
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			width = Utils.dip2px(context, 200);
			break;
		case MeasureSpec.EXACTLY:
			width = widthSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			width = Utils.dip2px(context, 200);
			break;
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			height = Utils.dip2px(context, 40);
			break;
		case MeasureSpec.EXACTLY:
			height = heightSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			height = Utils.dip2px(context, 40);
			break;
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isNormal) {
			// Centres the box row horizontally. For example, width 600 with boxWidth 80 and 6
			// points gives a 480-wide row, padding 60, and a frame from 60 to 540.
			int padding = (width - boxWidth * pointCount) / 2;
			RectF rf = new RectF(padding, 0, (width + boxWidth * pointCount) / 2, height);
			mPaint.setColor(brderColor);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(2);
			mPaint.setAntiAlias(true);
			// 先画边框
			canvas.drawRect(rf, mPaint);
			// 画中间分割线
			for (int i = 1; i < pointCount; i++) {
				// Divider lines run from 0 to boxWidth vertically, so they match the frame when
				// the height equals the box width (40dp by default).
				canvas.drawLine(boxWidth * i + padding, 0, boxWidth * i + padding, boxWidth, mPaint);
			}
			// 画文本小圆点
			for (int i = 1; i <= textLength; i++) {
				mPaint.setColor(pointColor);
				mPaint.setStyle(Paint.Style.FILL);
				int radius = boxWidth / 4;
				// Dot i sits in the centre of box i. With the numbers above, i=1 gives
				// 80+60-40=100, with a radius of a quarter box.
				int cx = boxWidth * i + padding - boxWidth / 2;
				canvas.drawCircle(cx, boxWidth / 2, radius, mPaint);
			}
		} else {
			int movePadding = Utils.dip2px(context, 5);
			// The frame is 11 half-boxes wide and is widened by 5dp on each side. Width 600 with
			// boxWidth 80 gives 440 and padding 80.
			int padding = (width - boxWidth / 2 * 11) / 2;
			RectF rf = new RectF(padding - movePadding, 0, (width + boxWidth / 2 * 11) / 2 + movePadding, height);
			mPaint.setColor(brderColor);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(2);
			mPaint.setAntiAlias(true);
			// 先画边框
			canvas.drawRect(rf, mPaint);
			// 画文本小圆点
			int pointWidth = ((width + boxWidth / 2 * 11) / 2 - padding) / 11;
			for (int i = 1; i <= textLength; i++) {
				mPaint.setColor(pointColor);
				mPaint.setStyle(Paint.Style.FILL);
				int radius = boxWidth / 6;
				int cx = pointWidth * i + padding - pointWidth / 2;
				canvas.drawCircle(cx, boxWidth / 2, radius, mPaint);
			}
		}

	}

	/** 更新文本长度 */
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (!isNormal) {
			// Lengths above the mode's limit (pointCount, or 11 in normal mode) leave textLength
			// unchanged and skip the redraw.
			if (text.toString().length() <= pointCount) {
				textLength = text.toString().length();
				invalidate();
			}
		} else {
			if (text.toString().length() <= 11) {
				textLength = text.toString().length();
				invalidate();
			}
		}

	}

	/**
	 * Must be called before the view draws or receives text, because both onDraw and onTextChanged
	 * branch on it.
	 */
	public static void setIsNormal(boolean isNormalParam) {
		isNormal = isNormalParam;
	}
}
