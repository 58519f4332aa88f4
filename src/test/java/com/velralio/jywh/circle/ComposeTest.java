/*
 * Writes a post in BoomActivity, reached through the circle tab's release button. It checks that
 * an empty send is refused, that a picture holding a QR code is refused, and that a text with two
 * pictures is sent, then checks the feed and the server. picture writes PNG files into the app's
 * cache directory, pick hands a path back as the image picker's result, and openComposer waits out
 * the release button's guard before each launch. The test compares the editor's placeholder form
 * of the pictures with the server's stored form, and each uploaded file's bytes with the local
 * original.
 */
package com.velralio.jywh.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.circle.activity.BoomActivity;
import com.velralio.jywh.circle.entity.CoffeeInfo;
import com.velralio.jywh.config.AppConfig;
import com.velralio.jywh.utils.imageselector.view.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Composing a post with pictures from the circle tab. */
public class ComposeTest extends CircleUi {
    /** A picture file: plain colour, or a QR code when qr is given. */
    private static String picture(String name, int color, String qr) throws Exception {
        // The canvas is 240x160. The 160x160 QR matrix is drawn 40 px in from the left, which
        // leaves a 40 px margin on each side.
        Bitmap bitmap = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        if (qr != null) {
            BitMatrix m = new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, 160, 160);
            for (int x = 0; x < 160; x++) {
                for (int y = 0; y < 160; y++) {
                    bitmap.setPixel(x + 40, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        // The file goes on disk because the picker result carries only a path, and the app reads
        // the picture from that path.
        File file = new File(MainApplication.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG keeps pixels exact, so the QR pattern reaches the app without compression
            // artefacts.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The release button, as the circle tab's user taps it. */
    private BoomActivity openComposer() throws InterruptedException {
        Thread.sleep(510);   // past the app's double-tap guard (half a second of real time)
        tab(home, 2).findViewById(R.id.iv_release).performClick();
        // The composer is built from the intent the release button really produced, so it gets the
        // same extras the app would pass.
        Intent intent = started(home.get(), BoomActivity.class);
        return Robolectric.buildActivity(BoomActivity.class, intent).setup().get();
    }

    /** Typing leaves the cursor after the text. */
    private static void type(EditText editor, String text) {
        editor.setText(text);
        // With the cursor at the end, the picture placeholders that pick inserts come after the
        // text, which gives the expected editor content.
        editor.setSelection(text.length());
    }

    /** The picture button, then the picker's answer as the app reads it (requestCode 66, "outputList"). */
    private static void pick(BoomActivity boom, String path) {
        boom.findViewById(R.id.iv_pic_insert).performClick();
        // The picture button must start ImageSelectorActivity, and that intent is then passed to
        // receiveResult so the result is routed back to its request.
        Intent picker = shadowOf(boom).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        Intent result = new Intent().putStringArrayListExtra("outputList", new ArrayList<>(Arrays.asList(path)));
        // receiveResult delivers RESULT_OK and the path list to BoomActivity as if the picker had
        // returned.
        shadowOf(boom).receiveResult(picker, Activity.RESULT_OK, result);
        idle(50);
    }

    @Test
    public void postWithPicturesIsUploadedAndShownInTheFeed() throws Exception {
        TestEnv.login(server, "13800000000");
        home = home(R.id.tv_circle);
        RecyclerView feed = tab(home, 2).findViewById(R.id.recyclerView);
        // getItemCount includes the banner header, so more than one item means at least one post
        // has loaded.
        TestEnv.waitFor(() -> feed.getAdapter().getItemCount() > 1);

        // nothing written: the send is refused
        BoomActivity boom = openComposer();
        // With the editor empty, the send must be refused with the enter-content toast.
        boom.findViewById(R.id.tv_send).performClick();
        TestEnv.waitFor(() -> "请输入内容".equals(toast()));
        // A refused send leaves the composer open for correction.
        assertFalse(boom.isFinishing());

        // a picture carrying a QR code is refused before anything is uploaded
        EditText editor = boom.findViewById(R.id.et_content);
        type(editor, "扫码领红包");
        pick(boom, picture("qr.png", Color.WHITE, "http://example.invalid/pay"));
        boom.findViewById(R.id.tv_send).performClick();
        TestEnv.waitFor(() -> "图片不符合规范".equals(toast()));
        assertFalse(boom.isFinishing());
        // The refused composer is closed so the next openComposer starts fresh.
        boom.finish();

        // text with two pictures
        boom = openComposer();
        editor = boom.findViewById(R.id.et_content);
        type(editor, "周末看房记");
        String red = picture("red.png", Color.RED, null);
        String blue = picture("blue.png", Color.BLUE, null);
        pick(boom, red);
        pick(boom, blue);
        // Each picked picture appears in the editor as "<img>" on a line of its own.
        assertEquals("周末看房记\n<img>\n<img>", editor.getText().toString());
        // The counter reads 9, not the editor's 17 raw characters: 5 characters of text plus 4 for
        // the two picture lines with their line breaks.
        assertEquals("9/1000", ((TextView) boom.findViewById(R.id.tv_sum)).getText().toString());
        boom.findViewById(R.id.tv_send).performClick();
        // boom is reassigned above and is not effectively final, so a final copy is needed for the
        // method reference.
        BoomActivity sent = boom;
        TestEnv.waitFor(sent::isFinishing);

        // the feed refreshes by itself and shows the post first
        TestEnv.waitFor(() -> ((TextView) row(feed, 1).findViewById(R.id.tv_info)).getText().toString().equals("周末看房记"));
        // Row 1, just below the banner, holds the newest post.
        View post = row(feed, 1);
        assertEquals(View.VISIBLE, post.findViewById(R.id.rv_images).getVisibility());
        // The inner image list has one item for each uploaded picture.
        assertEquals(2, ((RecyclerView) post.findViewById(R.id.rv_images)).getAdapter().getItemCount());

        // on the server: the text with its picture tags, and both pictures uploaded under their urls
        String id = ((com.velralio.jywh.circle.entity.DiscloseInfo) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>)
                feed.getAdapter()).getData().get(0)).getId();
        // The server's stored copy is fetched by the id of the feed's first data item.
        CoffeeInfo info = MainApplication.apiService.getCoffeeInfo(id).blockingFirst().getBody();
        // The editor's "<img>" placeholders are stored as numbered [IMG#n] tags, in the order the
        // pictures were picked.
        assertEquals("周末看房记\n[IMG#1]\n[IMG#2]", info.getContent());
        assertEquals(2, info.getImages().size());
        String[] files = {red, blue};
        for (int i = 0; i < 2; i++) {
            // Each url must lie under the static base url. Reading it back and comparing bytes
            // with the local file shows the picture was uploaded unchanged.
            assertTrue(info.getImages().get(i).startsWith(AppConfig.STATIC_BASE_URL));
            try (InputStream in = new URL(info.getImages().get(i)).openStream()) {
                assertArrayEquals(Files.readAllBytes(new File(files[i]).toPath()), readAll(in));
            }
        }
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
