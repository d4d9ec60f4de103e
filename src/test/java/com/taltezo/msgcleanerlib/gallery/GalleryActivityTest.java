/*
 * Runs the gallery under Robolectric against real files: setup writes a small picture and an
 * older, larger document into two of the configured media folders, launches the activity and waits
 * for loading to end. Helpers read a tile's view and the counts text; each test drives clicks,
 * dialogs or spinners, then polls with waitFor until the UI shows the expected state. The last
 * test relaunches to check that the sort order and tile type were stored.
 */
package com.taltezo.msgcleanerlib.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.taltezo.msgcleanerlib.BaseApplication;
import com.taltezo.msgcleanerlib.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private File picture;
    private File document;
    private GalleryActivity_ activity;

    @Before
    public void start() throws Exception {
        // A picture in Telegram Images; an older, larger file a folder deeper in Telegram Documents.
        List<String> folders = BaseApplication.getInstance().getAppConfig().getMediaFolders();
        // Indexes 2 and 1 pick two of the configured folders; the document sits one folder deeper,
        // so the recursive scan is exercised.
        picture = new File(folders.get(2), "a.png");
        document = new File(folders.get(1), "old/b.txt");
        picture.getParentFile().mkdirs();
        document.getParentFile().mkdirs();
        // A real 8 by 8 PNG, so BitmapFactory can decode it and the tile gets a bitmap.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        // 1000 zero bytes make the document the larger file, which the largest-first sort check
        // relies on.
        Files.write(document.toPath(), new byte[1000]);
        // A minute older, so the default newest-first order puts the picture first.
        document.setLastModified(picture.lastModified() - 60_000);
        activity = launch();
    }

    private static GalleryActivity_ launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Builds GalleryActivity_ with the app's launch intent; setup() runs create, start and
        // resume, which starts loading.
        GalleryActivity_ started = Robolectric.buildActivity(GalleryActivity_.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Loading counts as done once the progress view is hidden.
        waitFor(() -> started.galleryLoadProgress.getVisibility() == View.GONE);
        return started;
    }

    private static void waitFor(final BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, advancing the main looper 10 ms and sleeping 10 ms per round, so
        // it gives up after about 5 s of real time.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // An extra 100 ms of looper time lets posted work settle before the final check, which
        // fails the test if the condition never held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(done.getAsBoolean());
    }

    private View tile(final int position) {
        // Null if the tile at that position is not laid out, so callers use positions that fit on
        // screen.
        return activity.grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(final int position) {
        return ((TextView) tile(position).findViewById(R.id.tile_name)).getText().toString();
    }

    private String counts() {
        return activity.selectText.getText().toString();
    }

    @Test
    public void loadsEveryFileUnderTheFolders() {
        assertEquals(2, activity.grid.getAdapter().getItemCount());
        // Both files are found, including the one a folder deeper, and neither is selected.
        assertEquals("0 / 2 selected", counts());
        assertEquals(Formatter.formatFileSize(activity, picture.length() + document.length()),
                activity.getActionBar().getSubtitle());
    }

    @Test
    public void tileShowsItsFileAndTapToggles() throws InterruptedException {
        // a.png is first because it is the newer file.
        assertEquals("a.png", name(0));
        assertNotNull(((BitmapDrawable) ((ImageView) tile(0).findViewById(R.id.tile_image)).getDrawable()).getBitmap());
        int unselected = ((ColorDrawable) tile(0).getBackground()).getColor();
        tile(0).performClick();
        // The click toggles the first item and recounts to one of two.
        waitFor(() -> counts().equals("1 / 2 selected"));
        assertNotEquals(unselected, ((ColorDrawable) tile(0).getBackground()).getColor());
    }

    @Test
    public void selectAllThenNone() throws InterruptedException {
        // The first click selects all and the second clears all, since the toggle depends on
        // whether all were already selected.
        activity.commandSelect.performClick();
        waitFor(() -> counts().equals("2 / 2 selected"));
        activity.commandSelect.performClick();
        waitFor(() -> counts().equals("0 / 2 selected"));
    }

    @Test
    public void deleteAsksThenDeletesTheSelectedFiles() throws InterruptedException {
        View delete = activity.findViewById(R.id.command_delete);
        delete.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // With nothing selected the dialog only informs and deletes nothing.
        assertEquals("No files selected", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A folder that is not empty now stands where the document was, so it cannot be deleted.
        document.delete();
        new File(document, "x").mkdirs();
        activity.commandSelect.performClick();
        delete.performClick();
        // Selecting all and tapping Delete asks with the count of two.
        waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().equals("Delete 2 files?"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picture is gone; the folder survives, and its item stays in the list still selected,
        // giving 1 / 1.
        waitFor(() -> counts().equals("1 / 1 selected"));
        assertTrue(!picture.exists() && document.exists());
        // The subtitle is recomputed from the one item left.
        assertEquals(Formatter.formatFileSize(activity, document.length()), activity.getActionBar().getSubtitle());
    }

    @Test
    public void optionsPanelSetsTheSortOrderAndTileTypeThatAreKept() throws InterruptedException {
        activity.findViewById(R.id.command_options).performClick();
        assertTrue(activity.bottomSheet.isShown() && activity.modalBackdrop.isShown());
        assertEquals("a.png", name(0));
        // Position 2 is largest first, which puts the 1000-byte document first; tile type 1 gives
        // 2 columns.
        activity.spinnerSortOrder.setSelection(2);
        activity.spinnerTileType.setSelection(1);
        waitFor(() -> name(0).equals("b.txt"));
        assertEquals(2, ((GridLayoutManager) activity.grid.getLayoutManager()).getSpanCount());
        activity.modalBackdrop.performClick();
        assertFalse(activity.bottomSheet.isShown() || activity.modalBackdrop.isShown());
        // A fresh launch reads both values back from Prefs.
        GalleryActivity_ again = launch();
        assertEquals(2, again.spinnerSortOrder.getSelectedItemPosition());
        assertEquals(2, ((GridLayoutManager) again.grid.getLayoutManager()).getSpanCount());
    }
}
