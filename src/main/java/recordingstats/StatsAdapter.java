/*
 * Shows one page of recording statistics in a RecyclerView, where each section binds a value
 * stream to a row whose text shrinks to fit. load(true) builds the sections once through the
 * subclass's populate and subscribes to the navigation state. load(false) disposes every
 * subscription. The expanded flag decides whether getItems drops sections flagged remaining. The
 * navigation subscription flips that flag and sends matching insert or remove notifications. Row
 * and navigation subscriptions all live in one shared composite.
 */
package recordingstats;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import geo.CombinedResultsSection;
import geo.MappedResultsSection;
import geo.ResultsSection;

import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.RecordingTrailDb;

import app.navigate.NavigationTracker;
import app.recording.RecordingManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base adapter for one statistics page. Subclasses fill items in populate. Sections flagged
 * remaining hold remaining values and are shown only while navigating.
 */
public abstract class StatsAdapter extends RecyclerView.Adapter {
    /**
     * Null until the first load(true) that finds a recording trail. Once built, it holds every
     * section, remaining ones included, in populate's order.
     */
    public ArrayList<ResultsSection> items;
    /**
     * While true, getItems leaves out remaining sections. It starts true, so those sections stay
     * hidden until the navigation state turns the flag off.
     */
    public boolean expanded = true;
    /**
     * Holds the navigation subscription and every bound row's subscriptions; clear in load(false)
     * disposes them all.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Must be set before the first load(true), which calls it without a null check.
     */
    public StatsCallback callback;

    @Override
    public final int getItemCount() {
        // Counts the visible list, so the count changes with expanded, and it is 0 before items
        // exist.
        return getItems() == null ? 0 : getItems().size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Indexes the visible list, so positions skip hidden remaining sections. Combined sections
        // map to type 0 and mapped sections to type 1; any other section throws.
        ResultsSection item = getItems().get(position);
        if (item instanceof CombinedResultsSection) {
            return 0;
        } else if (item instanceof MappedResultsSection) {
            return 1;
        } else {
            throw new RuntimeException("undefined SearchLocationCandidate type");
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StatViewHolder) holder).bind(getItems().get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_statistics, parent, false);
        // Type 0 builds the units holder, type 1 the large holder, and type 2 a holder with its
        // units view hidden.
        switch (viewType) {
            case 0:
                return new StatsAdapter.UnitsViewHolder(view);
            case 1:
                return new StatsAdapter.LargeViewHolder(view);
            case 2:
                return new StatsAdapter.PlainViewHolder(view);
            default:
                throw new RuntimeException("undefined SearchLocationCandidate type");
        }
    }

    /**
     * Removing a subscription from the composite also disposes it, so a recycled row stops
     * receiving its old section's values.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((StatViewHolder) holder).clearDisposable();
    }

    public abstract void populate(RecordingTrailDb trail);

    public final void load(boolean onOff) {
        if (onOff) {
            // Sections are built only when none exist, so a reload keeps them. With no recording
            // trail, items stays null and the page is empty, but callback still runs.
            if (items == null || items.isEmpty()) {
                RecordingTrailDb trailDb = RecordingManager.getInstance().recordingTrail;
                if (trailDb != null) {
                    items = new ArrayList<>();
                    populate(trailDb);
                }
                callback.scrollToSelected();
            }

            // Rebinding every row also resubscribes the value streams that a previous load(false)
            // disposed.
            notifyDataSetChanged();
            // Each load(true) adds one more such subscription. distinctUntilChanged passes only
            // changes of the valid-navigation flag.
            disposables.add(NavigationTracker.getInstance().observeState()
                    .map(new IsRecordingValid())
                    .distinctUntilChanged()
                    .subscribe(expandedParam -> {
                        boolean value = (Boolean) expandedParam;
                        // An unfinished navigation (true) while expanded is true sets expanded to
                        // false and shows remaining sections. No such navigation while expanded is
                        // false hides them again.
                        if (expanded == value) {
                            expanded = !value;

                            if (callback != null)
                                callback.scrollToSelected();

                            // Counts removals, because each one shifts later visible positions
                            // down. Example: in [A, R1, B, R2], removals happen at positions 1
                            // then 2. Inserts use the full index, since ascending inserts put each
                            // section back in place.
                            int removed = 0;
                            for (int i = 0; items != null && i < items.size(); i++) {
                                ResultsSection candidate = items.get(i);
                                // only the remaining-value items are shown or hidden
                                if (!candidate.remaining) continue;

                                if (expanded) {
                                    notifyItemRangeRemoved(i - removed++, 1);
                                } else {
                                    notifyItemInserted(i);
                                }
                            }
                        }

                    }, new ShowErrorConsumer()));
        } else {
            // clear disposes every subscription, including the rows' value and units streams, and
            // leaves the composite usable for the next load(true).
            if (disposables != null) disposables.clear();
        }
    }

    /**
     * Returns items itself when remaining sections are shown, and a new filtered list otherwise;
     * it returns null before the first build.
     */
    public final List<ResultsSection> getItems() {
        List<ResultsSection> result = items;
        if (result != null && expanded) {
            // The stream is synchronous, so blockingGet returns at once. A new list is built on
            // each call, including every getItemCount and bind.
            result = (List<ResultsSection>) Observable.fromIterable(items).filter(new NotRemainingPredicate()).toList(16).blockingGet();
        }
        return result;
    }

    /**
     * Writes only when position differs from the stored value, which reads as -1 when nothing is
     * saved; apply writes asynchronously.
     */
    public final void saveLastPosition(int position, boolean onTop) {
        AppDependencies deps = AppDependencies.INSTANCE;
        if (position != deps.getSharedPreferences().getInt(positionKey(onTop), -1)) {
            SharedPreferences.Editor editor = deps.getSharedPreferences().edit();
            editor.putInt(positionKey(onTop), position);
            editor.apply();
        }
    }

    public final String positionKey(boolean onTop) {
        // Uses the subclass's simple name so each page keeps its own keys. Example: SpeedStats
        // with onTop true gives SpeedStatsLastPositionNormal.
        return getClass().getSimpleName() + "LastPosition" + (onTop ? "Normal" : "Remaining");
    }

    /**
     * An inner class, so its subscriptions go into the owning adapter's disposables and are
     * cleared along with them.
     */
    public abstract class StatViewHolder<T extends ResultsSection> extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView titleView;
        public final TextView valueView;
        public final TextView unitsView;
        /**
         * When false, the units view is hidden and left out of width measuring.
         */
        public boolean showUnits;

        public Disposable descriptionDisposable;

        /**
         * The last nonzero height seen, so a layout change that keeps the same height does not
         * refit the text.
         */
        public int lastHeight = 0;

        /**
         * Copies of the views' paints, made on the first resize, so measuring at trial sizes
         * leaves the views untouched.
         */
        public Paint valuePaint;
        public Paint unitsPaint;
        /**
         * Reused for every measurement; a top of 0 marks it as not yet filled.
         */
        public Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

        public StatViewHolder(View itemView, boolean showUnits) {
            super(itemView);
            this.itemView = itemView;
            this.showUnits = showUnits;
            this.titleView = itemView.findViewById(R.id.txtTitle);
            this.valueView = itemView.findViewById(R.id.txtValue);
            this.unitsView = itemView.findViewById(R.id.txtUnits);

            if (!showUnits)
                unitsView.setVisibility(View.GONE);

            // The refit is posted rather than run inside the layout callback, since it may request
            // another layout.
            itemView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                int height = bottom - top;
                if (height != 0 && height != lastHeight) {
                    lastHeight = height;
                    itemView.post(() -> resizeText(true));
                }
            });
        }

        public void clearDisposable() {
            if (descriptionDisposable != null) disposables.remove(descriptionDisposable);
        }

        public void bind(T item) {
            // Through virtual dispatch, this also drops UnitsViewHolder's units subscription
            // before a rebind.
            clearDisposable();
            titleView.setText(item.titleRes);
            // Values arrive on the main thread and only the latest is kept under backpressure.
            // Each value refits the text without requesting layout.
            Disposable subscription = item.getItems().observeOn(AndroidSchedulers.mainThread()).onBackpressureLatest().subscribe(
                    t -> {
                        valueView.setText(t);
                        resizeText(false);
                    }, new StatErrorConsumer());
            descriptionDisposable = subscription;
            disposables.add(subscription);

            resizeText(true);
        }

        public final void resizeText(boolean canResizeLayout) {
            // A view with no height is not laid out yet, so the fit is posted again until it is.
            if (valueView.getHeight() == 0) {
                valueView.post(() -> resizeText(canResizeLayout));
                return;
            }

            if (valuePaint == null) {
                valuePaint = new Paint(valueView.getPaint());
                unitsPaint = new Paint(unitsView.getPaint());
            }

            // Starts from the view height on a layout-driven fit, or when the text is already at
            // the 15 px floor. Otherwise it starts from the current size, so value updates can
            // only shrink the text.
            int available = canResizeLayout || valueView.getTextSize() <= 15 ? valueView.getHeight() : (int) valueView.getTextSize();
            while (true) {
                if (valuePaint.getTextSize() != available || fontMetrics.top == 0) {
                    valuePaint.setTextSize(available);
                    valuePaint.getFontMetrics(fontMetrics);
                }
                // FontMetrics top is negative above the baseline, so this is the full line height.
                float lineHeight = fontMetrics.bottom - fontMetrics.top;
                float textWidth = valuePaint.measureText(valueView.getText().toString());
                // Units text is measured at half the value size, plus the units view's start
                // padding.
                if (showUnits) {
                    textWidth += unitsView.getPaddingStart();
                    unitsPaint.setTextSize(available / 2f);
                    textWidth += unitsPaint.measureText(unitsView.getText().toString());
                }
                // Stops at the first size that fits both the item height and its padded width.
                // Example: text too wide at 60 and 59 but fitting at 58 ends at 58; text that
                // never fits ends at 15.
                if (lineHeight < itemView.getHeight() && textWidth < itemView.getWidth() - itemView.getPaddingLeft() - itemView.getPaddingRight())
                    break;

                if (available <= 15) break;
                available--;
            }

            // Sizes are set in pixels to match the paint measurements, with units at half the
            // value size.
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, available);
            if (showUnits)
                unitsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, available / 2f);

            if (canResizeLayout) itemView.requestLayout();
        }

    }

    /**
     * Row for combined sections. Besides the value, it subscribes to the section's units
     * description and writes it through UnitsTextConsumer.
     */
    public final class UnitsViewHolder extends StatViewHolder {
        public Disposable unitsDisposable;

        public UnitsViewHolder(View itemView) {
            super(itemView, true);
        }

        @Override
        public final void clearDisposable() {
            super.clearDisposable();
            // Disposes the units subscription as well.
            if (unitsDisposable != null) disposables.remove(unitsDisposable);
        }

        @Override
        public final void bind(ResultsSection item) {
            CombinedResultsSection section = (CombinedResultsSection) item;
            super.bind(section);

            Flowable units = section.units.getUnitsDescriptionObservable();
            Disposable subscription = units.observeOn(AndroidSchedulers.mainThread()).onBackpressureLatest()
                    .subscribe(new UnitsTextConsumer(this), new UnitsErrorConsumer());
            unitsDisposable = subscription;
            disposables.add(subscription);
        }
    }

    /**
     * Row for mapped sections. The units view stays visible, but no units stream is bound to it.
     */
    public final class LargeViewHolder extends StatViewHolder<MappedResultsSection> {
        public LargeViewHolder(View itemView) {
            super(itemView, true);
        }
    }

    public final class PlainViewHolder extends StatViewHolder {
        public PlainViewHolder(View itemView) {
            super(itemView, false);
        }
    }

    /**
     * load calls this on the first build and whenever remaining sections are shown or hidden.
     */
    public interface StatsCallback {
        void scrollToSelected();
    }
}
