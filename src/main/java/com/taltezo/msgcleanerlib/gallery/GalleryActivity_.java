/*
 * Wraps GalleryActivity so its views get bound, its listeners attached and its work moved onto the
 * right thread. onCreate makes this instance's notifier current while initComponents registers for
 * view changes and for the local load-done broadcast. setContentView then fires onViewChanged,
 * which fills the superclass view fields, wires the clicks and spinners, and ends with afterViews.
 * The list, count, progress and message overrides defer to UiThreadExecutor, while loadItems and
 * processItems run on BackgroundExecutor. IntentBuilder starts this screen from a context or a
 * fragment.
 */
package com.taltezo.msgcleanerlib.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taltezo.msgcleanerlib.FileItem;
import com.taltezo.msgcleanerlib.Prefs;
import com.taltezo.msgcleanerlib.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Subclass of GalleryActivity that looks up the views, attaches click and spinner listeners, and
 * registers a receiver. Several overrides below pass the superclass call to UiThreadExecutor or
 * BackgroundExecutor instead of running it directly.
 */
@SuppressLint({"Registered"})
public final class GalleryActivity_ extends GalleryActivity
    implements HasViews, OnViewChangedListener {
    // Collects the listeners registered while it is the current notifier; setContentView tells it
    // the views changed, so onViewChanged runs after each content set.
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    // Gets its single action in initComponents and is used only for the receiver registration
    // there.
    private final IntentFilter intentFilter = new IntentFilter();
    // Registered with LocalBroadcastManager for the load-done action and removed in onDestroy, so
    // it fires only between those two points; local broadcasts are delivered on the main thread,
    // so onLoadDone runs there.
    private final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            onLoadDone();
        }
    };

    // Fluent builder for an intent aimed at GalleryActivity_; when a fragment field is set, that
    // fragment starts the activity instead of the context.
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(final Context context) {
            super(context, GalleryActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(final int requestCode) {
            // A support fragment wins over a framework fragment, and either wins over the context.
            // The support-fragment call takes no third argument, so lastOptions is not passed there.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(this.intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so plain
                    // startActivity is used and requestCode is dropped.
                    if (!(this.context instanceof Activity)) {
                        this.context.startActivity(this.intent, this.lastOptions);
                    } else {
                        androidx.core.app.ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context even when a fragment did the
            // starting.
            return new PostActivityStarter(this.context);
        }
    }

    // Entry point for callers, the same as new IntentBuilder(context).
    public static IntentBuilder createBuilder(final Context context) {
        return new IntentBuilder(context);
    }

    // Runs before super.onCreate, so prefs exists and the view listener is registered before the
    // superclass does any setup; the bundle is not read here.
    private void initComponents(final Bundle bundle) {
        prefs = new Prefs(this);
        // Registers with whichever notifier is current, which onCreate has just set to
        // viewInjector.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter.addAction("event_load_done");
        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.eventReceiver, intentFilter);
    }

    @Override
    protected void refreshList() {
        // Queued on the main thread rather than run inline, so the superclass refresh happens
        // after the current call returns; the empty id does not group it with other tasks.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GalleryActivity_.super.refreshList();
            }
        }, 0L);
    }

    @Override
    protected void updateViews() {
        // On the main thread the superclass runs at once, in the caller's order; any other thread
        // hands the call to UiThreadExecutor.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateViews();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GalleryActivity_.super.updateViews();
                }
            }, 0L);
        }
    }

    @Override
    protected void loadItems() {
        // The superclass load runs off the main thread with no delay; any throwable goes to the
        // default uncaught-exception handler instead of ending inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    GalleryActivity_.super.loadItems();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    protected void updateCounts(final int count, final int total) {
        // Posted with a 5 ms delay, unlike the other main-thread hand-offs here, which use 0.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GalleryActivity_.super.updateCounts(count, total);
            }
        }, 5L);
    }

    @Override
    protected void onProgress(final int current, final int total, final FileItem item, final boolean finished) {
        // Tagged with the id onProgress so pending progress updates can be cancelled together
        // through UiThreadExecutor; the arguments are captured as they were at call time.
        UiThreadExecutor.runTask("onProgress", new Runnable() {
            @Override
            public void run() {
                GalleryActivity_.super.onProgress(current, total, item, finished);
            }
        }, 0L);
    }

    @Override
    protected void showTotalSize(final long size) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GalleryActivity_.super.showTotalSize(size);
            }
        }, 0L);
    }

    @Override
    protected void showMessage(final int messageId, final Function0<Unit> action) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GalleryActivity_.super.showMessage(messageId, action);
            }
        }, 0L);
    }

    @Override
    protected void showItems(final List<FileItem> items) {
        // The same list object is handed on, so changes made to it before the task runs are seen
        // by the superclass.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GalleryActivity_.super.showItems(items);
            }
        }, 0L);
    }

    @Override
    protected void processItems(final List<FileItem> items) {
        // Waits 500 ms before the superclass processing starts on a background thread; failures go
        // to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 500L, "") {
            @Override
            public void execute() {
                try {
                    GalleryActivity_.super.processItems(items);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Makes viewInjector current so the registration in initComponents lands on it; the
        // previous notifier is restored right after super.onCreate, so other objects keep theirs.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Content is set only after super.onCreate, so the fields filled in onViewChanged are
        // still unset while the superclass onCreate runs.
        setContentView(R.layout.activity_gallery);
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant reruns onViewChanged, which rebinds views and listeners
        // against the new content.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The gallery menu is inflated before the superclass call, and the superclass result
        // decides whether the menu shows.
        getMenuInflater().inflate(R.menu.gallery, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, which matches the registration made in
        // initComponents.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.eventReceiver);
        super.onDestroy();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast type comes from the caller's assignment target.
        return (T) this.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned first so the listener blocks below can test them for null.
        this.grid = hasViews.internalFindViewById(R.id.grid);
        this.bottomSheet = hasViews.internalFindViewById(R.id.bottom_sheet);
        this.spinnerSortOrder = hasViews.internalFindViewById(R.id.spinner_sort_order);
        this.spinnerTileType = hasViews.internalFindViewById(R.id.spinner_tile_type);
        this.commandSelect = hasViews.internalFindViewById(R.id.command_select);
        this.selectImg = hasViews.internalFindViewById(R.id.select_img);
        this.selectText = hasViews.internalFindViewById(R.id.select_text);
        this.modalBackdrop = hasViews.internalFindViewById(R.id.modal_backdrop);
        this.galleryLoadProgress = hasViews.internalFindViewById(R.id.gallery_load_progress);
        View viewCommandOptions = hasViews.internalFindViewById(R.id.command_options);
        View viewCommandDelete = hasViews.internalFindViewById(R.id.command_delete);
        // Any of these views may be missing from the layout, in which case its listener is just
        // not attached.
        if (viewCommandOptions != null) {
            viewCommandOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onOptionsClick();
                }
            });
        }
        if (this.modalBackdrop != null) {
            this.modalBackdrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackdropClick();
                }
            });
        }
        if (this.commandSelect != null) {
            this.commandSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSelectClick();
                }
            });
        }
        if (viewCommandDelete != null) {
            viewCommandDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDeleteClick();
                }
            });
        }
        if (this.spinnerSortOrder != null) {
            this.spinnerSortOrder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // A real selection is passed as true with its position; when the spinner loses
                    // its selection, the call gets false and -1 instead.
                    onSortOrderSelected(true, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    onSortOrderSelected(false, -1);
                }
            });
        }
        if (this.spinnerTileType != null) {
            this.spinnerTileType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    onTileTypeSelected(true, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    onTileTypeSelected(false, -1);
                }
            });
        }
        // Called last, once every view and listener is in place.
        afterViews();
    }
}
