/*
 * Scans the configured media folders recursively, shows the accepted files as a grid of selectable
 * tiles, and deletes the selected ones after a confirmation. afterViews runs once the views are
 * assigned, sets up the grid and spinners from Prefs, then loadItems fills the items list that the
 * adapter, the counts and the select checkbox all read. Every change to items or to a selection
 * goes through updateViews, which redraws the grid, and updateCounts, which rewrites the count
 * text. Sort order and tile type are read from Prefs on each use, so spinner choices carry over to
 * the next launch.
 */
package com.taltezo.msgcleanerlib.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltezo.msgcleanerlib.AppConfig;
import com.taltezo.msgcleanerlib.BaseApplication;
import com.taltezo.msgcleanerlib.FileItem;
import com.taltezo.msgcleanerlib.Prefs;
import com.taltezo.msgcleanerlib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The gallery of the files under the app's media folders; GalleryActivity_ joins the views.
 */
public class GalleryActivity extends Activity {
    /** Grid columns for each tile type: small, large. */
    private static final int[] COLUMNS = {4, 2};

    /**
     * Assigned from outside this class before afterViews, which reads them all; they are null
     * until then.
     */
    protected Prefs prefs;
    protected RecyclerView grid;
    protected View bottomSheet;
    protected Spinner spinnerSortOrder;
    protected Spinner spinnerTileType;
    protected View commandSelect;
    protected ImageView selectImg;
    protected TextView selectText;
    protected View modalBackdrop;
    protected View galleryLoadProgress;

    /**
     * The one list that the adapter, counts and checkbox read; it is cleared and refilled, never
     * replaced, so the adapter always sees its current contents.
     */
    private final List<FileItem> items = new ArrayList<>();
    private final TileAdapter adapter = new TileAdapter();
    /**
     * Kept so that onTileTypeSelected can change the column count in place.
     */
    private GridLayoutManager layoutManager;

    protected void afterViews() {
        // The stored tile type indexes COLUMNS, so it must be 0 or 1; the default, 0, gives 4
        // columns.
        layoutManager = new GridLayoutManager(this, COLUMNS[prefs.getTileType()]);
        grid.setLayoutManager(layoutManager);
        grid.setAdapter(adapter);
        // Spinner positions equal the stored ints, so each entries array must list its choices in
        // the order that refreshList and COLUMNS use.
        setUpSpinner(spinnerSortOrder, R.array.sort_orders, prefs.getSortOrder());
        setUpSpinner(spinnerTileType, R.array.tile_types, prefs.getTileType());
        // Runs last, once the grid has both its layout manager and adapter.
        loadItems();
    }

    private void setUpSpinner(final Spinner spinner, final int entries, final int position) {
        spinner.setAdapter(ArrayAdapter.createFromResource(this, entries, android.R.layout.simple_spinner_dropdown_item));
        spinner.setSelection(position);
    }

    protected void loadItems() {
        // Scans on the calling thread, walking the whole tree before anything is shown.
        AppConfig config = BaseApplication.getInstance().getAppConfig();
        List<FileItem> found = new ArrayList<>();
        for (String folder : config.getMediaFolders()) {
            collect(new File(folder), config, found);
        }
        showItems(found);
        showTotalSize(totalSize(found));
        // New FileItems are unselected, so the count starts at 0.
        updateCounts(0, found.size());
        // Sent last, after the list, size and counts are shown.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("event_load_done"));
    }

    /**
     * Depth-first: each subfolder is walked fully where it is met, and only files the config
     * accepts are added, so found is in listing order until refreshList sorts it.
     */
    private static void collect(final File folder, final AppConfig config, final List<FileItem> found) {
        File[] files = folder.listFiles();
        if (files == null) {
            // The folder does not exist.
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, config, found);
            } else if (config.acceptsFile(file)) {
                found.add(new FileItem(file));
            }
        }
    }

    private static long totalSize(final List<FileItem> list) {
        long size = 0;
        for (FileItem item : list) {
            // length() is 0 for a file that no longer exists, so such an item adds nothing; files
            // of 1000 and 200 bytes give 1200.
            size += item.getFile().length();
        }
        return size;
    }

    /**
     * Builds a fresh list on each call by scanning items, so it follows their current sorted
     * order.
     */
    private List<FileItem> selectedItems() {
        List<FileItem> selected = new ArrayList<>();
        for (FileItem item : items) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    protected void showItems(final List<FileItem> loaded) {
        // Refilled in place because the adapter keeps no copy and reads this list directly.
        items.clear();
        items.addAll(loaded);
        refreshList();
    }

    protected void refreshList() {
        // reversed() binds only to the inner choice: order 1 sorts byDate ascending (oldest
        // first), order 2 sorts bySize reversed (largest first), and 0 or any other value sorts
        // byDate reversed (newest first).
        Comparator<FileItem> byDate = Comparator.comparingLong(item -> item.getFile().lastModified());
        Comparator<FileItem> bySize = Comparator.comparingLong(item -> item.getFile().length());
        // Sort orders: newest first, oldest first, largest first.
        items.sort(prefs.getSortOrder() == 1 ? byDate : (prefs.getSortOrder() == 2 ? bySize : byDate).reversed());
        updateViews();
    }

    /**
     * With no items both sizes are 0, so the box shows checked.
     */
    protected void updateViews() {
        // A checked box: everything is selected and a tap selects nothing.
        selectImg.setImageResource(selectedItems().size() == items.size()
                ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        // Redraws every tile, since a sort or a selection change can move or recolour any of them.
        adapter.notifyDataSetChanged();
    }

    protected void updateCounts(final int count, final int total) {
        // Fills R.string.counts with the selected and total counts, so 1 and 2 show as "1 / 2
        // selected" in the tests.
        selectText.setText(getString(R.string.counts, count, total));
    }

    protected void showTotalSize(final long size) {
        // getActionBar() must return a bar here, so the activity needs a theme that has one.
        getActionBar().setSubtitle(Formatter.formatFileSize(this, size));
    }

    protected void showMessage(final int messageId, final Function0<Unit> action) {
        // The message is formatted with the current selected count, as in "Delete 2 files?"; a
        // message without a placeholder ignores it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(getString(messageId, selectedItems().size()))
                .setPositiveButton(android.R.string.ok, action == null ? null : (dialog, which) -> action.invoke());
        // With a null action the OK button only dismisses, and there is no Cancel button.
        if (action != null) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }

    /**
     * Deletes in order on the calling thread and reports after each file; an empty list makes no
     * calls, which onDeleteClick prevents by checking first.
     */
    protected void processItems(final List<FileItem> selected) {
        for (int i = 0; i < selected.size(); i++) {
            // The result of delete() is ignored; onProgress checks exists() instead.
            selected.get(i).getFile().delete();
            onProgress(i + 1, selected.size(), selected.get(i), i == selected.size() - 1);
        }
    }

    protected void onProgress(final int current, final int total, final FileItem item, final boolean finished) {
        // The progress view stays visible until the last file, then hides.
        galleryLoadProgress.setVisibility(finished ? View.GONE : View.VISIBLE);
        // Only a file that is really gone leaves the list; a failed delete keeps its item, still
        // selected, and remove() finds it by identity because selected holds the same FileItem
        // objects.
        if (!item.getFile().exists()) {
            items.remove(item);
        }
        // Size and counts are refreshed once, after the last file; if one of two selected files
        // cannot be deleted, the text ends at "1 / 1 selected".
        if (finished) {
            showTotalSize(totalSize(items));
            updateCounts(selectedItems().size(), items.size());
        }
        updateViews();
    }

    protected void onOptionsClick() {
        bottomSheet.setVisibility(View.VISIBLE);
        modalBackdrop.setVisibility(View.VISIBLE);
    }

    protected void onBackdropClick() {
        bottomSheet.setVisibility(View.GONE);
        modalBackdrop.setVisibility(View.GONE);
    }

    protected void onSelectClick() {
        // Taken before toggling: if everything is selected all are cleared, otherwise all are
        // selected; with no items all is true and only the text changes, to 0 / 0.
        boolean all = selectedItems().size() == items.size();
        for (FileItem item : items) {
            item.setSelected(!all);
        }
        updateViews();
        updateCounts(all ? 0 : items.size(), items.size());
    }

    protected void onDeleteClick() {
        // Taken now and captured by the dialog's action, so the files deleted are the ones
        // selected when Delete was tapped.
        List<FileItem> selected = selectedItems();
        if (selected.isEmpty()) {
            showMessage(R.string.nothing_selected, null);
        } else {
            showMessage(R.string.confirm_delete, () -> {
                processItems(selected);
                return Unit.INSTANCE;
            });
        }
    }

    protected void onSortOrderSelected(final boolean selected, final int position) {
        // Ignored unless selected is true; position is stored as is, so it must match the 0 to 2
        // values that refreshList reads.
        if (selected) {
            prefs.setSortOrder(position);
            refreshList();
        }
    }

    protected void onTileTypeSelected(final boolean selected, final int position) {
        if (selected) {
            prefs.setTileType(position);
            // Changes the column count of the existing manager; afterViews reads the stored value
            // on the next launch.
            layoutManager.setSpanCount(COLUMNS[position]);
        }
    }

    protected void onLoadDone() {
        // The progress view is hidden here once loading has finished.
        galleryLoadProgress.setVisibility(View.GONE);
    }

    private void onTileClick(final FileItem item) {
        // Flips one item, then redraws all tiles and recounts the selection from items.
        item.setSelected(!item.isSelected());
        updateViews();
        updateCounts(selectedItems().size(), items.size());
    }

    private class TileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated tile.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.tile, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // position indexes items in their current sorted order.
            FileItem item = items.get(position);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each side, a sixteenth of the pixels, so an 8 by 8 picture
            // comes out 2 by 2; decoding happens during the bind.
            options.inSampleSize = 4;
            // Null for a file that is not a picture, which leaves the image empty.
            ((ImageView) holder.itemView.findViewById(R.id.tile_image))
                    .setImageBitmap(BitmapFactory.decodeFile(item.getFile().getPath(), options));
            ((TextView) holder.itemView.findViewById(R.id.tile_name)).setText(item.getFile().getName());
            holder.itemView.setBackgroundColor(getColor(item.isSelected() ? R.color.tile_selected : R.color.tile));
            // Set on every bind because a recycled view is rebound to a different item and must
            // toggle that one.
            holder.itemView.setOnClickListener(view -> onTileClick(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
