/*
 * Robolectric tests of the picture-atlas screens against a stub server: the grid of all atlases,
 * the paged preview with its captions, source link and share panel, and the list of other atlases
 * shown after the last picture. Rows are clicked through tapRow, which lays the list out first so
 * that view holders exist. Each preview is opened from its started intent through preview, which
 * checks the target class and advances the main looper for the delayed caption. The second test
 * stops the shared server and starts a new one in finally, so the class's stop still has a running
 * server.
 */
package com.velralio.jywh.hot;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.common.activity.H5Activity;
import com.velralio.jywh.hot.atlas.AllPictureActivity;
import com.velralio.jywh.hot.atlas.AtlasNewsMoreFragment;
import com.velralio.jywh.hot.atlas.CustomActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All atlases, the atlas preview and its "more atlases" page. */
@RunWith(RobolectricTestRunner.class)
public class AtlasTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestEnv.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static void tapRow(RecyclerView list, int position) {
        // A RecyclerView binds view holders only after measure and layout; exactly 480 wide and up
        // to 4000 tall binds the first rows, and without it findViewHolderForAdapterPosition
        // returns null and the click throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static CustomActivity preview(Intent intent) {
        // Checks the started intent's target before building it, so a wrong route fails here on a
        // class-name mismatch instead of later.
        assertEquals(CustomActivity.class.getName(), intent.getComponent().getClassName());
        CustomActivity preview = Robolectric.buildActivity(CustomActivity.class, intent).setup().get();
        // the first caption is drawn after a short delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return preview;
    }

    @Test
    public void atlasGridPreviewCaptionsSourceShareAndMore() throws Exception {
        AllPictureActivity all = Robolectric.buildActivity(AllPictureActivity.class).setup().get();
        RecyclerView grid = all.findViewById(R.id.recyclerView);
        // Waits for at least two atlases, so the grid has loaded from the server before row 0 is
        // clicked.
        TestEnv.waitFor(() -> grid.getAdapter().getItemCount() >= 2);
        tapRow(grid, 0);
        TestEnv.waitFor(() -> shadowOf(all).peekNextStartedActivity() != null);
        CustomActivity preview = preview(shadowOf(all).getNextStartedActivity());

        // pages with captions "n/N   text" and the source
        TextView caption = preview.findViewById(R.id.tv_content);
        // The caption is "index/total", three spaces, then the picture's text; passing the caption
        // as the message prints it when the check fails.
        assertTrue(caption.getText().toString(), caption.getText().toString().startsWith("1/3   主要股指小幅上涨。图片组"));
        // Item 1 is the second of three pictures, so the caption changes to "2/3"; Screens.frame
        // lets the page change be drawn before the text is read.
        preview.getViewPager().setCurrentItem(1);
        Screens.frame();
        assertTrue(caption.getText().toString().startsWith("2/3   成交额较上周放大。"));

        // the source link opens the original page
        ClickableSpan[] links = ((Spanned) caption.getText()).getSpans(0, caption.length(), ClickableSpan.class);
        // The first clickable span in the caption is the source link; its onClick is called
        // directly, with no touch event.
        links[0].onClick(caption);
        Intent source = shadowOf(preview).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), source.getComponent().getClassName());
        assertTrue(source.getStringExtra("messageUrl").endsWith("/atlas/401.html"));

        // share
        Screens.tap(preview.findViewById(R.id.toolbar_search_image));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // past the last picture: the other atlases, one tap opens it
        preview.getViewPager().setCurrentItem(3);
        Screens.frame();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ll_toolbar).getVisibility());
        AtlasNewsMoreFragment more = null;
        // The fragment is found by type among the preview's fragments, keeping the last match; if
        // none matches, more stays null and the next lookup throws.
        for (androidx.fragment.app.Fragment f : preview.getSupportFragmentManager().getFragments()) {
            if (f instanceof AtlasNewsMoreFragment) {
                more = (AtlasNewsMoreFragment) f;
            }
        }
        RecyclerView others = more.getView().findViewById(R.id.recyclerView);
        assertEquals(1, others.getAdapter().getItemCount());
        tapRow(others, 0);
        TestEnv.waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        CustomActivity second = preview(shadowOf(preview).getNextStartedActivity());
        // The second atlas has one picture, so its caption counts "1/1".
        assertTrue(((TextView) second.findViewById(R.id.tv_content)).getText().toString().startsWith("1/1   夜市人流回升。"));
    }

    /** The share button is live before the list arrives; with the server down a tap shares nothing. */
    @Test
    public void shareBeforeTheListArrivesDoesNothing() throws Exception {
        // With the server stopped, the list request fails, so the screen has no atlas to share
        // when the button is tapped.
        server.stop();
        try {
            AllPictureActivity all = Robolectric.buildActivity(AllPictureActivity.class).setup().get();
            Screens.tap(all.findViewById(R.id.toolbar_search_image));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // Assigns a new server to the shared field, so the next test and the class's stop both
            // use a running server.
            server = TestEnv.startServer();
        }
    }
}
