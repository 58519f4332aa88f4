/*
 * Draws the crop frame over the image: a semi-transparent dark mask on all four sides and a thin
 * white outline around a square window. The window is as wide as the view minus the horizontal
 * padding on each side, and it is centred vertically in the height left after bottomOffset pixels
 * are reserved at the bottom.
 */
package com.velralio.jywh.widgets.clipPicView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 裁剪框的遮罩与边框
 */
public class ClipImageBorderView extends View {

	/**
	 * 水平方向与View的间距
	 */
	private int horizontalPadding;

	/**
	 * 可裁剪区域的大小
	 */
	private int clipSize;
	private Paint paint;

	private int preferredWidth = 406;

	/**
	 * 底部预留的高度
	 */
	private int bottomOffset = 130;

	/**
	 * 边框的颜色
	 */
	private int borderColor = Color.parseColor("#FFFFFF");

	private int borderWidth = 1;
	private int topOffset = 0;

	public ClipImageBorderView(Context context) {
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// One dp in pixels, so the outline stays the same physical width on any screen density.
		borderWidth = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
						.getDisplayMetrics());
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Worked example: a width of 1080, padding 0 and a height of 1920 give clipSize 1080 and
		// topOffset (1920-1080-130)/2 = 355, so the window runs from 355 to 1435, a 1080 square.
		clipSize = getWidth() - horizontalPadding*2;
		topOffset = (getHeight() - clipSize - bottomOffset) / 2;
		// 绘制裁剪区域四周的遮罩
		paint.setColor(Color.parseColor("#aa000000"));
		paint.setStyle(Paint.Style.FILL);
		// 左
		canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
		// 右
		canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(),
				getHeight(), paint);
		// 上
		canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding,
				topOffset, paint);
		// 下
		canvas.drawRect(horizontalPadding, getHeight() - topOffset
				- bottomOffset, getWidth() - horizontalPadding, getHeight(),
				paint);

		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(horizontalPadding, topOffset, getWidth()
				- horizontalPadding, getHeight() - topOffset - bottomOffset,
				paint);

	}

	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}
	
	
}
