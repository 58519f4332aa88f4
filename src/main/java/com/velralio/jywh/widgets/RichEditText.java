/*
 * Extends an AppCompatEditText so bitmaps can sit inside the text. Each image is stored as a
 * marker string, START_TAG plus a path tag plus END_TAG, covered by an ImageSpan that draws the
 * bitmap. The editable text therefore still holds the marker wherever a picture is shown.
 * insertContent adds HTML-parsed text at the cursor, while the two bitmap methods add an image
 * marker at the cursor or at the end. screenWidth is read from ScreenUtils at construction and
 * falls back to defaultWidth when that is not positive.
 */
package com.velralio.jywh.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;

/**
 * 描述: Rich Text Editor with insert image.
 */
public class RichEditText extends AppCompatEditText {
    /**
     * The whole of START_TAG + tag + END_TAG is what the ImageSpan covers, so reading the text
     * back yields, for example, "[jb_s]" + tag + "[jb_e]" where each image appears.
     */
    public static final String START_TAG = "[jb_s]";
    public static final String END_TAG = "[jb_e]";
    /**
     * Public and static, so a change here affects every later-constructed instance that falls back
     * to it.
     */
    public static float defaultWidth = 1200;
    public static float defaultHeight = 1200;
    /**
     * Kept for building ImageSpans in the insert methods.
     */
    private Context context;
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private float spareWidth;
    private float spareHeight;
    private float screenWidth;

    public RichEditText(Context context) {
        super(context);
        this.context = context;
        // A non-positive width from ScreenUtils falls back to defaultWidth (1200).
        if (ScreenUtils.getScreenWidth() > 0) {
            screenWidth = ScreenUtils.getScreenWidth();
        } else {
            screenWidth = defaultWidth;
        }
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (ScreenUtils.getScreenWidth() > 0) {
            screenWidth = ScreenUtils.getScreenWidth();
        } else {
            screenWidth = defaultWidth;
        }
    }


    public void insertContent(String content) {
        if(content!=null){
            //换行符转为HTML换行
            content = content.replace("\n","<br/>");
        }
        // Markup becomes spans and is inserted at the selection start, not appended.
        SpannableString spannableString = new SpannableString(Html.fromHtml(content));
        getEditableText().insert(getSelectionStart(), spannableString);
    }

    /**
     * Inserts the image marker at the cursor, then a newline at the very end, moves the cursor to
     * the end, and returns the spanned marker.
     */
    public SpannableString insertLocalBitmap(String imgPathTag, Bitmap bitmap) {
        Editable editable = getEditableText();
        int curIndex = getSelectionStart();
        SpannableString nlSp = new SpannableString("\n");
        String objectReplace = START_TAG + imgPathTag + END_TAG;
        SpannableString ss = new SpannableString(objectReplace);
        ImageSpan span = new ImageSpan(context, bitmap);
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the marker out of the image span.
        ss.setSpan(span, 0, objectReplace.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A negative selection (no cursor) or one at or past the end appends, so curIndex ==
        // length also lands at the end.
        if (curIndex < 0 || curIndex >= editable.length()) {
            editable.append(ss);
        } else {
            editable.insert(curIndex, ss);
        }
        //插入一个换行符
        editable.insert(editable.length(), nlSp);
        //让光标移到最后
        setSelection(getText().length());
        return ss;
    }

    /**
     * Same insertion as insertLocalBitmap but with no newline added and the cursor left where it
     * was.
     */
    public SpannableString insertNetworkBitmap(String imgPathTag, Bitmap bitmap) {
        Editable editable = getEditableText();
        int curIndex = getSelectionStart();
        String objectReplace = START_TAG + imgPathTag + END_TAG;
        SpannableString ss = new SpannableString(objectReplace);
        ImageSpan span = new ImageSpan(context, bitmap);
        ss.setSpan(span, 0, objectReplace.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (curIndex < 0 || curIndex >= editable.length()) {
            editable.append(ss);
        } else {
            editable.insert(curIndex, ss);
        }
        return ss;
    }

}
