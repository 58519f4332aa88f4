// Stand-in for RichText (com.zzhoujay.richtext), which no registry serves under this package: puts
// HTML into a TextView with android.text.Html. Each <img> is loaded with Glide (all at once, so
// singleLoad(false) is what it always does), scaled to the TextView's width, and the text is laid
// out again when it arrives; tapping an image calls the imageClick listener with every image src in
// document order and the tapped one's index. recycle() cancels loads still running.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class RichText {
    // Loads started by into() and not finished yet; recycle() clears them.
    private static final List<SimpleTarget<Bitmap>> pending = new ArrayList<>();
    private static Context appContext;

    private final String html;
    private OnImageClickListener imageClickListener;

    private RichText(String html) {
        this.html = html == null ? "" : html;
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    /** Images are cached by Glide's own disk cache; this only keeps the context for recycle(). */
    public static void initCacheDir(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Cancels the image loads still running. */
    public static void recycle() {
        List<SimpleTarget<Bitmap>> targets = new ArrayList<>(pending);
        pending.clear();
        if (appContext == null) return;
        for (SimpleTarget<Bitmap> target : targets) {
            Glide.with(appContext).clear(target);
        }
    }

    /** Accepted for the caller's sake: images always load in parallel, as false asks. */
    public RichText singleLoad(boolean singleLoad) {
        return this;
    }

    public RichText imageClick(OnImageClickListener listener) {
        this.imageClickListener = listener;
        return this;
    }

    public void into(TextView textView) {
        if (appContext == null) appContext = textView.getContext().getApplicationContext();
        List<String> imageUrls = new ArrayList<>();
        Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY,
                source -> loadImage(textView, source, imageUrls), null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        if (imageClickListener != null) {
            ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
            for (ImageSpan image : images) {
                int index = imageUrls.indexOf(image.getSource());
                OnImageClickListener listener = imageClickListener;
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        listener.imageClicked(imageUrls, index);
                    }
                }, text.getSpanStart(image), text.getSpanEnd(image), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
    }

    private Drawable loadImage(TextView textView, String source, List<String> imageUrls) {
        imageUrls.add(source);
        // An empty holder first; the bitmap goes in when it arrives.
        LevelListDrawable holder = new LevelListDrawable();
        holder.setBounds(0, 0, 0, 0);
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                pending.remove(this);
                Drawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (width <= 0) width = bitmap.getWidth();
                int height = (int) ((long) bitmap.getHeight() * width / Math.max(1, bitmap.getWidth()));
                drawable.setBounds(0, 0, width, height);
                holder.addLevel(1, 1, drawable);
                holder.setLevel(1);
                holder.setBounds(0, 0, width, height);
                // Lays the text out again with the image's real size.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                pending.remove(this);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                pending.remove(this);
            }
        };
        pending.add(target);
        Glide.with(textView).asBitmap().load(source == null ? null : source.trim()).into(target);
        return holder;
    }

    public interface OnImageClickListener {
        void imageClicked(List<String> imageUrls, int position);
    }
}
