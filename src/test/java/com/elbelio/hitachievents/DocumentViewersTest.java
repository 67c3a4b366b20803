/*
 * Checks which screen Navigator starts for each kind of file or address, and what the PDF, image,
 * browser and PowerPoint viewers then show, without a server. Each test builds a bare host
 * Activity with a Navigator on it. Sample files are copied from test resources, or pptx zips are
 * written on the spot, through FileUtil.getFile. Every start is taken from the host's shadow, its
 * target class is checked, and the viewer is then built from that same intent, so its extras reach
 * it. Outside apps are simulated by registering components with intent filters in the shadow
 * package manager.
 */
package com.elbelio.hitachievents;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelio.hitachievents.ui.doc.PdfViewerActivity;
import com.elbelio.hitachievents.ui.doc.PptViewerActivity;
import com.elbelio.hitachievents.ui.doc.WebViewActivity;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;
import com.elbelio.hitachievents.ui.imageeditor.zoomable.ImageViewerActivity;
import com.elbelio.hitachievents.ui.widget.PanImageView;
import com.elbelio.hitachievents.util.FileUtil;
import com.lanrobex.office.powerpoint.PPTContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Document viewers: what Navigator opens for each kind of file, the in-app browser and the
 * PowerPoint viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentViewersTest {

    private static final String STORE = "details?id=com.infraware.office.link";

    /**
     * A plain Activity hosts Navigator, so each activity it starts lands on this activity's shadow
     * queue.
     */
    private Activity host;
    private Navigator navigator;

    @Before
    public void setUp() throws Exception {
        // There is no rule in this class, so the reset is done here. Otherwise a singleton or a
        // FileProvider root cached by an earlier test in the same sandbox could point at that
        // test's folders.
        AppHarness.resetSingletons();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        navigator = new Navigator(host);
    }

    @Test
    public void aPdfOpensInThePdfViewerAndAPngInTheImageViewer() throws Exception {
        File pdf = document("deck.pdf", "sample-slides.pdf");
        navigator.navigateToViewer(pdf, "Opening keynote");
        Intent intent = started(PdfViewerActivity.class);
        // The File itself travels as a Serializable extra, and File equality compares paths.
        assertEquals(pdf, intent.getSerializableExtra("file"));
        assertEquals("Opening keynote", intent.getStringExtra("title"));

        navigator.navigateToViewer(document("plan.png", "sample-picture.png"), "Ground floor plan");
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, started(ImageViewerActivity.class)).setup().get();
        assertEquals("Ground floor plan", viewer.getSupportActionBar().getTitle());
        PanImageView image = viewer.findViewById(R.id.image_viewer_image);
        // The bitmap is set after the viewer is created, so the main looper is idled until it
        // appears.
        AppHarness.waitFor(() -> image.getBitmap() != null);
        // The bitmap keeps the sample's full 64 by 36 pixels.
        assertEquals(64, image.getBitmap().getWidth());
        assertEquals(36, image.getBitmap().getHeight());
    }

    @Test
    public void theImageViewerPansToThePaddingAtMostAndTakesAnyDrawable() throws Exception {
        navigator.navigateToViewer(document("plan.png", "sample-picture.png"), "Ground floor plan");
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, started(ImageViewerActivity.class)).setup().get();
        PanImageView image = viewer.findViewById(R.id.image_viewer_image);
        AppHarness.waitFor(() -> image.getBitmap() != null);
        // 20 pixels of padding on every side, so the limit checked below is the view's width or
        // height minus 20.
        image.setPadding(20, 20, 20, 20);
        image.setImageBitmap(image.getBitmap());

        // Dragged up and left as far as it goes, the 64x36 image still reaches the right and
        // bottom padding.
        long time = SystemClock.uptimeMillis();
        // The drag starts at (200, 200).
        image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, 200, 0));
        for (int i = 1; i <= 4; i++) {
            // Each move goes 1000 pixels further up and left, reaching -3800 at i = 4, far past
            // any offset the image could take, so the pan must stop at its limit.
            image.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 200 - i * 1000, 200 - i * 1000, 0));
        }
        // The pointer lifts at the last move's point, so the release adds no further movement.
        image.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, -3800, -3800, 0));
        // The right edge of the scaled image, offset.x + 64 * scale, must equal width - 20. The
        // 0.01 tolerance absorbs float rounding.
        assertEquals(image.getWidth() - 20, image.getOffset().x + 64 * image.getScaleFactor(), 0.01);
        assertEquals(image.getHeight() - 20, image.getOffset().y + 36 * image.getScaleFactor(), 0.01);

        // No drawable clears the image; one that is no bitmap is left to ImageView.
        image.setImageDrawable(null);
        // A null drawable leaves no bitmap behind.
        assertNull(image.getBitmap());
        image.setImageDrawable(new ShapeDrawable());
        assertNull(image.getBitmap());
    }

    @Test
    public void anotherTypeGoesToAnOutsideAppOrSaysThereIsNoneAndOpensTheStore() throws Exception {
        File notes = document("notes.txt", "sample-notes.txt");
        navigator.navigateToViewer(notes, "Closing remarks notes");
        Intent outside = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        // The file is shared as a content URI under the app's provider authority, not as a file
        // path, so the outside app also needs the read grant checked next.
        assertEquals("content://com.elbelio.hitachievents.provider/files/docs/notes.txt", outside.getDataString());
        assertTrue((outside.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // No app for the file and no store app, only a browser: the message and the store's page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes a start fail when no activity resolves the intent, which
        // drives the no-app path. With only an https handler installed, the store fallback opens
        // the web address.
        addViewer("browser", "https");
        navigator.navigateToViewer(notes, "Closing remarks notes");
        assertEquals(host.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
        assertEquals("https://play.google.com/store/apps/" + STORE, shadowOf(host).getNextStartedActivity().getDataString());

        // Once a market handler exists, the next fallback uses the market scheme.
        addViewer("store", "market");
        navigator.navigateToViewer(notes, "Closing remarks notes");
        assertEquals("market://" + STORE, shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void theBrowserLoadsTheAddressTakingHttpWhenItHasNoScheme() {
        assertEquals("https://example.com/events", browse("https://example.com/events"));
        assertEquals("http://example.com/northwind", browse("example.com/northwind"));
    }

    @Test
    public void thePowerPointViewerShowsTheSlidesOrTheErrorAndMayCloseAtOnce() throws Exception {
        // The deck is written as a zip whose entries are the presentation and two slides.
        File deck = FileUtil.getFile(host, "deck.pptx");
        zip(deck, "ppt/presentation.xml", "ppt/slides/slide1.xml", "ppt/slides/slide2.xml");
        PptViewerActivity viewer = openPpt(deck);
        RecyclerView pages = viewer.findViewById(R.id.ppt_viewer_pages);
        AppHarness.waitFor(() -> pages.getAdapter() != null);
        // There are two slide entries, so two pages; presentation.xml is not counted as a page.
        assertEquals(2, pages.getAdapter().getItemCount());
        // A page bound again, after a garbage collection too, is the one decoded before.
        RecyclerView.ViewHolder holder = pages.getAdapter().createViewHolder(pages, 0);
        pages.getAdapter().bindViewHolder(holder, 0);
        Bitmap first = ((BitmapDrawable) ((ImageView) holder.itemView).getDrawable()).getBitmap();
        assertNotNull(first);
        // System.gc() is only a request, so a lost reference is caught only when a collection
        // actually runs.
        System.gc();
        pages.getAdapter().bindViewHolder(holder, 0);
        assertSame(first, ((BitmapDrawable) ((ImageView) holder.itemView).getDrawable()).getBitmap());

        // Not a presentation by its first bytes, and a zip without a presentation in it.
        assertEquals(viewer.getString(R.string.doc_error), AppHarness.inlineMessage(openPpt(document("deck.pdf", "sample-slides.pdf"))));
        // This zip's only entry lies outside ppt/, so it opens as a zip but holds no presentation.
        File other = FileUtil.getFile(host, "table.pptx");
        zip(other, "xl/workbook.xml");
        assertEquals(viewer.getString(R.string.doc_error), AppHarness.inlineMessage(openPpt(other)));

        // Closed at once, at times before the session worker has run: about one try in fifteen here.
        navigator.navigateToPPTViewer(deck, "Deck");
        // One intent is reused for all the builds below.
        Intent intent = started(PptViewerActivity.class);
        // At about one try in fifteen, 60 tries give around four closes that come before the
        // worker has run.
        for (int i = 0; i < 60; i++) {
            // create() then destroy(), with no start or resume in between.
            Robolectric.buildActivity(PptViewerActivity.class, intent).create().destroy();
        }
        // Ended without being started, so before any session worker has run.
        new PPTContext(deck, new File(host.getCacheDir(), "ppt")).createSession(viewer).endSession();
    }

    /**
     * Checks that the title reaches the action bar and returns the viewer, for its pages or its
     * inline message.
     */
    private PptViewerActivity openPpt(File file) {
        navigator.navigateToPPTViewer(file, "Deck");
        PptViewerActivity viewer = Robolectric.buildActivity(PptViewerActivity.class, started(PptViewerActivity.class)).setup().get();
        assertEquals("Deck", viewer.getSupportActionBar().getTitle());
        return viewer;
    }

    /**
     * Returns the URL the WebView last loaded. Both calls expect the title "example.com",
     * whichever scheme the address had.
     */
    private String browse(String url) {
        navigator.navigateToBrowser(url);
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, started(WebViewActivity.class)).setup().get();
        assertEquals("example.com", browser.getSupportActionBar().getTitle());
        return shadowOf((WebView) browser.findViewById(R.id.web_view_page)).getLastLoadedUrl();
    }

    /**
     * Pops the host's next started intent and fails unless it targets the type, so each call
     * consumes one start.
     */
    private Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * A sample document copied into the app's documents folder, as the app downloads them.
     */
    private File document(String name, String sample) throws Exception {
        File file = FileUtil.getFile(host, name);
        // The samples are read from standin/documents on the test classpath. A missing resource
        // gives a null stream, and Files.copy then throws a NullPointerException.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("standin/documents/" + sample)) {
            // REPLACE_EXISTING overwrites a file a previous call left under the same name instead
            // of failing.
            Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    private static void zip(File file, String... entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                // Every entry gets the same bytes, whatever its name.
                out.write("<p:presentation><p:sldSz cx=\"9144000\" cy=\"6858000\"/></p:presentation>".getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
    }

    /**
     * Installs an outside app that views addresses of the scheme.
     */
    private static void addViewer(String name, String scheme) {
        ComponentName component = new ComponentName("com.example." + name, "com.example." + name + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // An implicit startActivity matches only filters that include the default category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // The component is registered first, so the filter added next has an activity to attach
        // to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }
}
