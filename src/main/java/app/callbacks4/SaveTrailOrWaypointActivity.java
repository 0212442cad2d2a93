/*
 * Abstract screen base for editing a trail or waypoint before it is saved: title, description,
 * activity type and photos. Subclasses supply the object, the layout, the buttons and the photo
 * bookkeeping. onCreate wires the views, then follows the object's Realm photo changes. Photos
 * come from the camera (request 3), the in-app gallery (4) or the system picker (1); each is
 * processed on an io thread with progress shown. Request 2 returns the chosen activity type. Back,
 * Done and Delete each decide whether to run DbUpdateTransaction, ask to discard changes, or
 * delete the object.
 */
package app.callbacks4;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.activity2.Activity2;
import app.activity2.SelectorMode;
import app.activity2.WaypointType;
import app.billing.DispatchCallback;
import app.callbacks.TaskAdapter;
import app.callbacks2.MappingFunction;
import app.callbacks3.ActionDispatcher;
import app.callbacks3.CallbackDispatcher;
import app.dialogs2.BottomSheetCallback;
import app.dialogs2.OkDialogFragment;
import app.dialogs2.VeldanixDialogFragment;
import logging.ErrorLogger;
import app.misc.AnalyticsLogger;
import app.misc.ColoredText;
import app.misc.InvalidCharFilter;
import app.misc.ResourceUtils;
import permissions.PermissionType;
import permissions.PermissionsController;
import app.prompts.DialogAction;
import app.realm.UploadScheduler;
import app.sync2.DbUpdateTransaction;
import app.sync2.LoggedUserRealmTransaction;
import app.viewmodels.TrailViewModel;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.PhotoDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailOrWaypoint;
import com.veldanix.wikilocandroid.selector.SelectorActivity;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.PicturesGalleryActivity;
import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;
import com.veldanix.wikilocandroid.view.activities.SaveWaypointActivity;
import com.veldanix.wikilocandroid.view.activities.TakePhotoActivity;
import com.veldanix.wikilocandroid.view.views.IconRepresentableLayout;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SaveTrailOrWaypointActivity<T extends RealmObject & TrailOrWaypoint> extends BaseActivity implements View.OnClickListener {

    public static final int ZERO = 0;
    public View activityTypeSelector;
    /**
     * Read from the "ExtraAllowGallery" extra, default true; when false, add-photo goes straight
     * to the camera.
     */
    public boolean galleryAllowed;
    public IconRepresentableLayout<PhotoDb> picturesLayout;
    /**
     * Resolved through Koin only when first accessed.
     */
    public kotlin.Lazy<UploadScheduler> trackerLazy = org.koin.java.KoinJavaComponent.inject(UploadScheduler.class, null, new ActivityProvider(this, 0));
    public kotlin.Lazy<ErrorLogger> errorLogger = org.koin.java.KoinJavaComponent.inject(ErrorLogger.class, null, null);
    /**
     * The TrailViewModel is created on first getValue from this activity's ViewModelStore and
     * default factory.
     */
    public final androidx.lifecycle.ViewModelLazy<TrailViewModel> viewModelLazy = new androidx.lifecycle.ViewModelLazy<>(kotlin.jvm.JvmClassMappingKt.getKotlinClass(TrailViewModel.class), this::getViewModelStore, this::getDefaultViewModelProviderFactory);
    public EditText descriptionEditText;
    public View deleteButton;
    public Button doneButton;
    /**
     * Strings returned by storePhotoUri during this session. They are kept across recreation and
     * used to move those photos to the end of the grid.
     */
    public ArrayList<String> newPhotos = new ArrayList<>();
    /**
     * Checked by openGallery before the gallery is launched.
     */
    public final PermissionsController storagePermission = new PermissionsController(this, new ActivityProvider(this, 1), new ActivityProvider(this, 1),
            PermissionType.STORAGE_AND_MEDIA_LOCATION_IMAGE_GALLERY, new PhotoPermissionCallback(this, 0));
    /**
     * Checked by openCamera before the camera screen is launched.
     */
    public final PermissionsController cameraPermission = new PermissionsController(this, new ActivityProvider(this, 1), new ActivityProvider(this, 1),
            PermissionType.CAMERA_TAKE_PHOTO, new PhotoPermissionCallback(this, 1));
    /**
     * One of the inputs to hasUnsavedChanges; it is saved and restored with the instance state.
     */
    public boolean photosChanged = false;
    /**
     * elapsedRealtime of the last accepted add-photo tap, used to ignore taps less than 1000 ms
     * apart.
     */
    public long lastClickTime = 0;
    public ImageView activityTypeImage;
    public TextView activityTypeText;
    public Button changeTypeButton;
    public EditText titleEditText;
    public Button toolbarDoneButton;
    public TextView picturesCountText;

    /**
     * Hook run after the save transaction and just before finish on Done; it does nothing by
     * default.
     */
    public void onBeforeFinish() {
    }

    /**
     * Static entry point to the framework back behaviour, which skips the checks in the overridden
     * onBackPressed.
     */
    public static void callSuperOnBackPressed(SaveTrailOrWaypointActivity saveTrailOrWaypointActivity) {
        saveTrailOrWaypointActivity.invokeSuperOnBackPressed();
    }

    /**
     * The type id is stored as the text view's tag, which hasUnsavedChanges and onClick read back.
     * This must run before either of them unboxes the tag.
     */
    public void showActivityType(int i) {
        this.activityTypeImage.setImageResource(ResourceUtils.findActivityIconId(i));
        this.activityTypeText.setTag(Integer.valueOf(i));
        ResourceUtils.setActivityText(this.activityTypeText, i);
    }

    /**
     * Refreshes the photo grid and its counter. Trails show the number returned by populateItems,
     * for example "3". Other screens first commit pending photos and show it out of six, for
     * example "3/6".
     */
    public final void updatePictureCount() {
        List<PhotoDb> allPictures = getTrailOrWaypoint().getAllPictures();
        // Newly added photos are moved to the end of the list
        Iterator<String> it = this.newPhotos.iterator();
        while (it.hasNext()) {
            // Finds the first picture matched by the predicate built from the stored string; -1
            // means no match, and the list is left unchanged.
            int indexOfFirst = kotlin.collections.CollectionsKt.indexOfFirst(allPictures, new SendToGpsResultHandler(it.next(), 0));
            if (indexOfFirst >= 0) {
                // Removing and re-adding moves the match to the end. With [a, b, c] and a new
                // photo a, the list becomes [b, c, a]; several new photos keep their newPhotos
                // order at the tail.
                allPictures.add(allPictures.remove(indexOfFirst));
            }
        }
        // The grid is laid out against the current window width in pixels.
        String g = "" + this.picturesLayout.populateItems(allPictures, androidx.window.layout.WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).getBounds().width());
        if (!(this instanceof SaveTrailActivity)) {
            commitPendingPhotos();
            g = g + "/6";
        }
        this.picturesCountText.setText(g);
    }

    /**
     * Launches only when checkAndAskPermissions returns true; the photo comes back in
     * onActivityResult under request code 3.
     */
    public final void openCamera() {
        if (this.cameraPermission.checkAndAskPermissions()) {
            startActivityForResult(TakePhotoActivity.newIntent(this), 3);
        }
    }

    /**
     * Opens the in-app gallery under request code 4, but only when the storage permission check
     * returns true.
     */
    public final void openGallery() {
        if (this.storagePermission.checkAndAskPermissions()) {
            RealmList<PhotoDb> photos;
            TrailOrWaypoint trailOrWaypoint = (TrailOrWaypoint) getTrailOrWaypoint();
            commitPendingPhotos();
            Intent intent = new Intent(this, PicturesGalleryActivity.class);
            // The count of photos already attached is passed so the gallery can respect the limit
            // of six; it is 0 when there is no object or no photo list.
            intent.putExtra("extraAlreadySelected", trailOrWaypoint != null && (photos = trailOrWaypoint.getPhotos()) != null ? photos.size() : 0);
            intent.putExtra("extraMaxItems", 6);
            if (trailOrWaypoint instanceof TrailDb) {
                TrailDb trailDb = (TrailDb) trailOrWaypoint;
                ArrayList<WlLocation> coordinates = trailDb.lazyCoordinates();
                // A time window needs at least two coordinates, the first and the last.
                if ((coordinates != null ? coordinates.size() : 0) > 1) {
                    // Gallery time range: the trail's duration widened by two hours on each side
                    intent.putExtra("extraStart", trailDb.lazyCoordinates().get(0).getTimeStamp() - 7200000);
                    intent.putExtra("extraEnd", trailDb.lazyCoordinates().get(trailDb.lazyCoordinates().size() - 1).getTimeStamp() + 7200000);
                }
            }
            startActivityForResult(intent, 4);
        }
    }

    /**
     * executeTransaction is synchronous, so the one-element array carries the transaction's result
     * out of it. That value is recorded in newPhotos and also returned.
     */
    public final String storePhotoUri(String str, boolean z) {
        String[] strArr = new String[1];
        getRealm().executeTransaction(new TrailLookupTransaction(this, strArr, str, z));
        this.newPhotos.add(strArr[0]);
        return strArr[0];
    }

    /**
     * Request codes: 1 is the system picker, 2 the activity-type selector, 3 the camera, and 4 the
     * in-app gallery. -1 is RESULT_OK.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // System picker: TaskAdapter emits the picked URIs on an io thread, null ones are dropped,
        // and each URI is handled on the main thread.
        if (i == 1 && i2 == -1) {
            TaskAdapter taskAdapter = new TaskAdapter(this, intent, 7);
            io.reactivex.Observable observable = io.reactivex.Observable.create(taskAdapter).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            io.reactivex.disposables.Disposable disposable = observable.filter(MappingFunction.URI_NON_NULL).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
                // Belongs to this one subscription, so the limit message appears at most once per
                // picker result.
                public boolean maxPhotosErrorShown = false;

                @Override
                public final void accept(Object o) throws Exception {
                    Uri uri = (Uri) o;
                    // The limit is checked against the photo count read before commitPendingPhotos
                    // runs.
                    int size = ((TrailOrWaypoint) SaveTrailOrWaypointActivity.this.getTrailOrWaypoint()).getPhotos().size();
                    SaveTrailOrWaypointActivity.this.commitPendingPhotos();
                    // With 5 photos the URI is stored; with 6 it is rejected, and its content is
                    // deleted below.
                    if (size < 6) {
                        SaveTrailOrWaypointActivity.this.storePhotoUri(uri.toString(), true);
                        // The selection is saved only for a trail that already has a positive id.
                        if (SaveTrailOrWaypointActivity.this.getTrail().getId() <= 0) {
                            return;
                        }
                        SaveTrailOrWaypointActivity.this.savePhotoSelection();
                        return;
                    }
                    // The error is reported only once per selection
                    if (!this.maxPhotosErrorShown) {
                        app.snackbar.ErrorLogger.showErrorDefault(new AndroidUtils.FakeError(SaveTrailOrWaypointActivity.this.getString(R.string.saveTrailOrWaypoint_maxPhotosReached)));
                        this.maxPhotosErrorShown = true;
                    }
                    SaveTrailOrWaypointActivity.this.getContentResolver().delete(uri, null, null);
                }
            }, new PhotosChangeHandler(this, 1), new ActionDispatcher(this, 4), io.reactivex.internal.functions.Functions.emptyConsumer());
            // Registered in disposables and handed to showProgress while the work runs.
            this.disposables.add(disposable);
            showProgress("", false, disposable);
            return;
        }
        if (4 == i) {
            if (-1 == i2) {
                // Gallery OK: PhotoCallback reads the returned intent on an io thread, and the
                // result is handled on the main thread.
                app.taltaria.PhotoCallback valueProvider = new app.taltaria.PhotoCallback(this, intent, this, 2);
                io.reactivex.disposables.Disposable disposable = io.reactivex.Observable.create(valueProvider).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new SwitchableCallback(this, 1), new PhotosChangeHandler(this, 1), new ActionDispatcher(this, 4), io.reactivex.internal.functions.Functions.emptyConsumer());
                this.disposables.add(disposable);
                showProgress("", false, disposable);
                return;
            } else if (1 == i2) {
                Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                intent2.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent2.setType("image/*");
                startActivityForResult(intent2, 1);
                return;
            } else {
                return;
            }
        }
        // The camera returns its photo under "extraUri"; a missing or empty value is ignored.
        if (3 == i && -1 == i2) {
            String stringExtra = intent.getStringExtra("extraUri");
            if (!TextUtils.isEmpty(stringExtra)) {
                // The photo is processed on an io thread and reported back on the main thread to
                // ObjectChangeConsumer(this, 1).
                io.reactivex.Single single = io.reactivex.Single.create(new DispatchCallback(this, stringExtra, 1)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                io.reactivex.Scheduler mainThread = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
                io.reactivex.disposables.Disposable disposable = single.observeOn(mainThread).subscribe(new ObjectChangeConsumer(this, 1), new PhotosChangeHandler(this, 1));
                this.disposables.add(disposable);
                showProgress("", false, disposable);
            }
        } else if (i == 2 && i2 == -1) {
            if (this instanceof SaveWaypointActivity) {
                showActivityType(intent.getIntExtra("selected", WaypointType.WAYPOINT.getId()));
            } else {
                showActivityType(intent.getIntExtra("selected", Activity2.HIKING.getId()));
            }
        }
    }

    /**
     * With no object it simply goes back. A new object (id 0) first runs the same
     * DbUpdateTransaction as Done. An existing object asks before discarding when
     * hasUnsavedChanges is true.
     */
    @Override
    public final void onBackPressed() {
        if (getTrailOrWaypoint() == null) {
            super.onBackPressed();
        } else if (getTrailOrWaypoint().getId() == 0) {
            getRealm().executeTransaction(new DbUpdateTransaction(this, 4));
            super.onBackPressed();
        } else {
            if (hasUnsavedChanges()) {
                AndroidUtils.showYesNoDialog(this, null, getString(R.string.saveTrailOrWaypoint_discardUnsavedChanges), new DialogAction(this, 3));
                return;
            }
            super.onBackPressed();
        }
    }

    /**
     * Compares the stored name and description with the text fields by content, and the stored
     * type with the tag. Subclass changes and photo changes are also counted. Needs a non-null
     * object and an Integer tag.
     */
    public final boolean hasUnsavedChanges() {
        TrailOrWaypoint trailOrWaypoint = (TrailOrWaypoint) getTrailOrWaypoint();
        return !TextUtils.equals(trailOrWaypoint.getName(), this.titleEditText.getText()) || !TextUtils.equals(trailOrWaypoint.getDescription(), this.descriptionEditText.getText()) || trailOrWaypoint.getType() != ((Integer) this.activityTypeText.getTag()).intValue() || hasChangedTrailData() || this.photosChanged;
    }

    /**
     * Done (either button) validates and saves. Delete asks for confirmation. The selector and
     * change-type views open the activity-type selector.
     */
    @Override
    public void onClick(View view) {
        if (view != this.doneButton && view != this.toolbarDoneButton) {
            if (view == this.deleteButton) {
                // Disabled so a second tap cannot start another delete; the dialog callbacks
                // enable it again when the user does not delete.
                this.deleteButton.setEnabled(false);
                String titleText = getTitleText();
                // With an empty title the object is deleted at once, without a dialog, and result
                // 1 is set.
                if (TextUtils.isEmpty(titleText)) {
                    deleteTrailOrWaypoint();
                    setResult(1);
                    finish();
                    return;
                }
                VeldanixDialogFragment veldanixDialogFragment = new VeldanixDialogFragment();
                veldanixDialogFragment.titleState.text = titleText;
                veldanixDialogFragment.setButtonText(1, new ColoredText(getString(R.string.saveTrailOrWaypoint_delete), new ForegroundColorSpan(getResources().getColor(R.color.colorRed))));
                veldanixDialogFragment.setButtonId(2, R.string.saveTrailOrWaypoint_cancel);
                veldanixDialogFragment.cancelOnTouchOutside = true;
                veldanixDialogFragment.listener = new BottomSheetCallback() {
                    @Override
                    public final void onStateChanged(int i) {
                        // 1 is the red Delete button set above; any other state, such as Cancel
                        // (2), keeps the object.
                        if (i == 1) {
                            SaveTrailOrWaypointActivity.this.deleteTrailOrWaypoint();
                            SaveTrailOrWaypointActivity.this.setResult(1);
                            SaveTrailOrWaypointActivity.this.finish();
                            return;
                        }
                        SaveTrailOrWaypointActivity.this.deleteButton.setEnabled(true);
                    }

                    @Override
                    public final void onSlide() {
                        SaveTrailOrWaypointActivity.this.deleteButton.setEnabled(true);
                    }
                };
                veldanixDialogFragment.showDialogSafely(this, true, null);
            } else if (view == this.activityTypeSelector || view == this.changeTypeButton) {
                // null when no type tag is set, so no preselection is sent.
                Integer selected = null;
                if (this.activityTypeText.getTag() != null) {
                    selected = ((Integer) this.activityTypeText.getTag()).intValue();
                }
                Intent intent;
                // Waypoints build the selector intent in EDIT_WAYPOINT mode themselves; trails use
                // the companion factory. Both return under request code 2.
                if (this instanceof SaveWaypointActivity) {
                    intent = new Intent(this, SelectorActivity.class);
                    intent.putExtra("mode", SelectorMode.EDIT_WAYPOINT.name());
                    if (selected != null) {
                        intent.putExtra("selected", selected.intValue());
                    }
                } else {
                    intent = SelectorActivity.Companion.createIntent(this, selected);
                }
                startActivityForResult(intent, 2);
            }
        } else if (!isFormValid()) {
        } else {
            // Screens other than waypoints need a non-blank trimmed title and a type other than 0.
            // A title of "  " counts as missing. When both are missing, the activity-type message
            // wins.
            if (!(this instanceof SaveWaypointActivity) && (this.titleEditText.getText() == null || TextUtils.isEmpty(this.titleEditText.getText().toString().trim()) || ((Integer) this.activityTypeText.getTag()).intValue() == 0)) {
                OkDialogFragment okDialogFragment = new OkDialogFragment();
                if (((Integer) this.activityTypeText.getTag()).intValue() == 0) {
                    okDialogFragment.titleState.state = R.string.saveTrailOrWaypoint_missingActivityType;
                } else {
                    okDialogFragment.titleState.state = R.string.saveTrailOrWaypoint_missingTrailName;
                }
                okDialogFragment.cancelOnTouchOutside = true;
                okDialogFragment.listener = new BottomSheetCallback() {
                    @Override
                    public final void onStateChanged(int i) {
                        // Confirming the dialog (state 1) moves focus to the title field.
                        if (i == 1) {
                            SaveTrailOrWaypointActivity.this.titleEditText.requestFocus();
                        }
                    }

                    @Override
                    public final void onSlide() {
                    }
                };
                okDialogFragment.showDialogSafely(this, true, null);
                return;
            }
            // Save order: the DbUpdateTransaction runs first, then the subclass hook, then the
            // screen closes.
            getRealm().executeTransaction(new DbUpdateTransaction(this, 4));
            onBeforeFinish();
            finish();
        }
    }

    /**
     * Views are bound before the subclass's loadSavedState runs. A missing object is detected only
     * after that, and the rest of setup depends on the object existing.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutResId());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The bar shows only the screen's own title, txtBarTitle, not the app's name as well.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setupToolbar(toolbar, this instanceof SaveWaypointActivity);
        this.doneButton = createDoneButton();
        this.toolbarDoneButton = (Button) findViewById(R.id.btToolbarDone);
        this.deleteButton = getDeleteButton();
        this.picturesLayout = (IconRepresentableLayout) findViewById(R.id.lyPictures);
        this.titleEditText = (EditText) findViewById(R.id.txtTitle);
        this.descriptionEditText = (EditText) findViewById(R.id.txtDescription);
        this.picturesCountText = (TextView) findViewById(R.id.txtPicturesNumber);
        this.activityTypeText = (TextView) findViewById(R.id.selectorGridItemText);
        this.activityTypeImage = (ImageView) findViewById(R.id.selectorGridItemImage);
        this.activityTypeSelector = findViewById(R.id.selectorGridItem);
        this.activityTypeSelector.setBackgroundResource(R.drawable.background_selector_grid_item_ripple);
        this.changeTypeButton = (Button) findViewById(R.id.saveChangeType);
        InvalidCharFilter.applyFilter(this.titleEditText);
        // After applyFilter, the title is also limited to 128 characters.
        InvalidCharFilter.setFiltersWithFilter(this.titleEditText, new InputFilter[]{new InputFilter.LengthFilter(128)});
        this.titleEditText.setHint(getTitleHintRes());
        this.doneButton.setOnClickListener(this);
        this.picturesLayout.setListener(new IconRepresentableLayout.AddItemListener<PhotoDb>() {
            @Override
            public final void onAddClicked() {
                // Ignores repeated taps within one second
                if (SystemClock.elapsedRealtime() - SaveTrailOrWaypointActivity.this.lastClickTime < 1000) {
                    return;
                }
                SaveTrailOrWaypointActivity.this.lastClickTime = SystemClock.elapsedRealtime();
                SaveTrailOrWaypointActivity saveTrailOrWaypointActivity = SaveTrailOrWaypointActivity.this;
                AppDependencies.INSTANCE.getAnalyticsLogger().logEvent(AnalyticsLogger.AnalyticsEvent.ADD_PHOTO, null);
                // With a null photo list the limit of six is not checked.
                if (((TrailOrWaypoint) saveTrailOrWaypointActivity.getTrailOrWaypoint()).getPhotos() != null) {
                    int size = ((TrailOrWaypoint) saveTrailOrWaypointActivity.getTrailOrWaypoint()).getPhotos().size();
                    saveTrailOrWaypointActivity.commitPendingPhotos();
                    if (size >= 6) {
                        AndroidUtils.showDialogMessage(saveTrailOrWaypointActivity, saveTrailOrWaypointActivity.getString(R.string.saveTrailOrWaypoint_maxPhotosReached));
                        return;
                    }
                }
                // When the gallery is not allowed, the chooser is skipped and the camera opens.
                if (!saveTrailOrWaypointActivity.galleryAllowed) {
                    saveTrailOrWaypointActivity.openCamera();
                    return;
                }
                // An object that is already saved (id > 0) goes straight to the gallery. Otherwise
                // a chooser offers Gallery (5) and Camera (6), answered by PhotoDialogListener.
                if (((TrailOrWaypoint) saveTrailOrWaypointActivity.getTrailOrWaypoint()).getId() > 0) {
                    saveTrailOrWaypointActivity.openGallery();
                    return;
                }
                VeldanixDialogFragment veldanixDialogFragment = new VeldanixDialogFragment();
                veldanixDialogFragment.setEmbedded(true);
                veldanixDialogFragment.titleState.state = R.string.saveTrailOrWaypoint_addPhoto;
                veldanixDialogFragment.setButtonText(5, saveTrailOrWaypointActivity.getString(R.string.saveTrailOrWaypoint_buttonGallery));
                veldanixDialogFragment.setButtonText(6, saveTrailOrWaypointActivity.getString(R.string.saveTrailOrWaypoint_buttonCamera));
                veldanixDialogFragment.cancelOnTouchOutside = true;
                veldanixDialogFragment.listener = new PhotoDialogListener(saveTrailOrWaypointActivity);
                veldanixDialogFragment.showDialogSafely(saveTrailOrWaypointActivity, true, null);
            }

            @Override
            public void onItemClicked(PhotoDb photoDb) {
                SaveTrailOrWaypointActivity saveTrailOrWaypointActivity = SaveTrailOrWaypointActivity.this;
                io.reactivex.disposables.Disposable subscribe = ((TrailViewModel) saveTrailOrWaypointActivity.viewModelLazy.getValue()).changes.subscribe(new CallbackDispatcher(saveTrailOrWaypointActivity, 23));
                saveTrailOrWaypointActivity.disposables.add(subscribe);
                String uuid = photoDb.getUuid();
                List<PhotoDb> allPictures = ((TrailOrWaypoint) saveTrailOrWaypointActivity.getTrailOrWaypoint()).getAllPictures();
                Iterator<PhotoDb> iterator = allPictures.iterator();
                int index = 0;
                // index ends as the position of the first uuid match, or -1 when no photo matches,
                // and then nothing is removed.
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1;
                        break;
                    }
                    if (iterator.next().getUuid().equals(uuid)) {
                        break;
                    }
                    index++;
                }
                if (index >= 0) {
                    saveTrailOrWaypointActivity.removePhoto(index);
                }
            }
        });
        this.deleteButton.setOnClickListener(this);
        this.activityTypeSelector.setOnClickListener(this);
        this.changeTypeButton.setOnClickListener(this);
        loadSavedState(bundle);
        Button button = this.toolbarDoneButton;
        // The layout may have no toolbar Done button. When it does, the button is wired if
        // isDoneButtonEnabled is true and hidden otherwise.
        if (button != null) {
            if (isDoneButtonEnabled()) {
                this.toolbarDoneButton.setOnClickListener(this);
            } else {
                button.setVisibility(View.GONE);
            }
        }
        // Without an object there is nothing to edit, so the screen closes and reports the
        // exception before any code reads the object.
        if (getTrailOrWaypoint() == null) {
            finish();
            AndroidUtils.reportException(new RuntimeException("No main object to save, finishing save activity. savedInstanceState: " + bundle), true);
            return;
        }
        this.galleryAllowed = getIntent().getBooleanExtra("ExtraAllowGallery", true);
        io.reactivex.disposables.CompositeDisposable compositeDisposable = this.disposables;
        // Only Realm changesets that touch photos pass the filter.
        io.reactivex.Observable observableMap = getTrailOrWaypoint().asChangesetObservable().filter(MappingFunction.REALM_CHANGE_PHOTOS);
        io.reactivex.Observable photoChanges = observableMap.doOnNext(new PhotosChangeHandler(this, 0));
        // After PhotosChangeHandler sees each change, a 150 ms debounce on the main thread means a
        // burst of photo changes reaches ObjectChangeConsumer only once.
        compositeDisposable.add(photoChanges.debounce(150L, java.util.concurrent.TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ObjectChangeConsumer(this, 0)));
        updatePictureCount();
        this.titleEditText.setText(getTrailOrWaypoint().getName());
        this.descriptionEditText.setText(getTrailOrWaypoint().getDescription());
        // Sets the type tag that hasUnsavedChanges and onClick depend on.
        showActivityType(getTrailOrWaypoint().getType());
        bindData();
        ((TextView) findViewById(R.id.txtBarTitle)).setText(getTitleRes());
    }

    /**
     * The framework calls this after onCreate, so the count shown during onCreate ignores the
     * restored new photos; onResume recomputes it.
     */
    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        this.newPhotos = bundle.getStringArrayList("savedStateNewPhotos");
        this.photosChanged = bundle.getBoolean("savedStatePhotosHaveChanged", false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getTrailOrWaypoint() != null) {
            updatePictureCount();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putStringArrayList("savedStateNewPhotos", this.newPhotos);
        bundle.putBoolean("savedStatePhotosHaveChanged", this.photosChanged);
        super.onSaveInstanceState(bundle);
    }

    public abstract void prepareData();

    /**
     * Decides whether the toolbar Done button is wired or hidden.
     */
    public abstract boolean isDoneButtonEnabled();

    public abstract int getTitleHintRes();

    public abstract int getTitleRes();

    /**
     * Runs LoggedUserRealmTransaction(this, 2) synchronously on this activity's Realm.
     */
    public final void savePhotoSelection() {
        getRealm().executeTransaction(new LoggedUserRealmTransaction(this, 2));
    }

    /**
     * Checked first on Done; false makes the tap do nothing.
     */
    public abstract boolean isFormValid();

    /**
     * An empty result makes Delete act without a confirmation dialog.
     */
    public abstract String getTitleText();

    public abstract void bindData();

    public abstract View getDeleteButton();

    /**
     * May return null; onCreate, onBackPressed and onResume check for that case.
     */
    public abstract T getTrailOrWaypoint();

    /**
     * Called before photo limits are checked and before the gallery is opened.
     */
    public abstract void commitPendingPhotos();

    /**
     * Receives the onCreate bundle, which is null on a first launch.
     */
    public abstract void loadSavedState(Bundle bundle);

    public abstract Button createDoneButton();

    /**
     * Its id decides whether photos picked from the system picker are saved immediately.
     */
    public abstract TrailDb getTrail();

    public abstract boolean hasChangedTrailData();

    public abstract int getLayoutResId();

    public abstract void deleteTrailOrWaypoint();

    /**
     * The index is the photo's position in getAllPictures.
     */
    public abstract void removePhoto(int i);

    /**
     * Private bridge to the framework onBackPressed for callSuperOnBackPressed.
     */
    private void invokeSuperOnBackPressed() {
        super.onBackPressed();
    }
}
