/*
 * Stacks a zoomable image view under the crop-frame overlay, both filling the layout, and gives
 * them the same horizontal padding so the drawn frame matches the crop region. Images and crop
 * requests are passed straight to the image view.
 */
package com.velralio.jywh.widgets.clipPicView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {

	private ClipZoomImageView imageView;
	private ClipImageBorderView borderView;
	private int horizontalPadding = 0;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ClipZoomImageView(context);
		borderView = new ClipImageBorderView(context);

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		addView(imageView, lp);
		// Added second, so the frame is drawn on top of the image.
		addView(borderView, lp);
		// 计算padding的px
		horizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources()
						.getDisplayMetrics());//得到像素

		// The field starts at 0, so the converted padding is 0 px until setHorizontalPadding is
		// called.
		imageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);

	}
	
	public Bitmap clip(){
		return imageView.clip();
	}

	/**
	 * Stores the value and passes it on to the image view and the border view.
	 */
	public void setHorizontalPadding(int padding) {
		// Taken as pixels; no dp conversion is done here.
		this.horizontalPadding = padding;
		imageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
	}

	public void setImageDrawable(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}
	
	public void setImageBitmap(Bitmap bitmap){
		imageView.setImageBitmap(bitmap);
	}

}
