package recordingstats;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.util.TypedValue;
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
import recording.RecordingManager;
import stats.StatsHost;

import java.util.ArrayList;
import java.util.List;

import oi.a0;
import oi.v_2;

import ri.r_2;
import ri.w0_2;

/**
 * Base adapter for one statistics page. Subclasses fill items in populate. Sections flagged
 * expanded hold remaining values and are shown only while navigating.
 */
public abstract class StatsAdapter extends RecyclerView.f_2 {
    public ArrayList<ResultsSection> items;
    public boolean expanded = true;
    public gi.a_2 disposables = new gi.a_2();
    public StatsCallback callback;

    @Override
    public final int a() {
        return getItems() == null ? 0 : getItems().size();
    }

    @Override
    public final int c(int i) {
        // Type 0 is for CombinedResultsSection and type 1 for MappedResultsSection; any other
        // section type throws.
        ResultsSection item = getItems().get(i);
        if (item instanceof CombinedResultsSection) {
            return 0;
        } else if (item instanceof MappedResultsSection) {
            return 1;
        } else {
            throw new RuntimeException("undefined SearchLocationCandidate type");
        }
    }

    @Override
    public final void j(RecyclerView.c0_2 holder, int position) {
        ((StatViewHolder) holder).bind(getItems().get(position));
    }

    @Override
    public final RecyclerView.c0_2 l(ViewGroup parent, int viewType) {
        View view = android.support.v4.media.session.b_2.c(parent, R.layout.adapter_statistics, parent, false);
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
     * Stops a released holder from receiving values for its previous item.
     */
    @Override
    public final void q(RecyclerView.c0_2 holder) {
        ((StatViewHolder) holder).clearDisposable();
    }

    public abstract void populate(RecordingTrailDb trail);

    /**
     * Passing true fills items once and subscribes to navigation state; passing false disposes
     * every held subscription.
     */
    public final void load(boolean onOff) {
        if (onOff) {
            // Without a recording trail, populate is skipped and items stays as it was.
            if (items == null || items.isEmpty()) {
                RecordingTrailDb trailDb = RecordingManager.getInstance().recordingTrail;
                if (trailDb != null) {
                    items = new ArrayList<>();
                    populate(trailDb);
                }
                ((StatsHost) callback).scrollToSelected();
            }

            d();
            disposables.a(new v_2<>(
                    NavigationTracker.getInstance().observeState(),
                    new IsRecordingValid())
                    .n()
                    .y(expandedParam -> {
                        boolean value = (Boolean) expandedParam;
                        // The value is true while navigating, and expanded is kept as its inverse,
                        // so equal values mean the mode changed. Example: navigation starts, the
                        // value is true, and expanded becomes false.
                        if (expanded == value) {
                            expanded = !value;

                            if (callback != null)
                                ((StatsHost) callback).scrollToSelected();

                            for (int i = 0; i < items.size(); i++) {
                                ResultsSection candidate = items.get(i);
                                // only the remaining-value items are shown or hidden
                                if (!candidate.expanded) continue;

                                if (expanded) {
                                    h(i);
                                } else {
                                    a.e(i, 1);
                                }
                            }
                        }

                    }, new ShowErrorConsumer()));
        } else {
            if (disposables != null) disposables.d();
        }
    }

    /**
     * While expanded, this returns a new list without the remaining-value sections; otherwise it
     * returns the stored list, which may be null.
     */
    public final List<ResultsSection> getItems() {
        List<ResultsSection> result = items;
        if (result != null && expanded) {
            ri.v_2 source = new ri.v_2<>(items);
            r_2 filtered = new r_2<>(source, new NotRemainingPredicate());
            ki.b_2.b(16, "capacityHint");
            result = (List<ResultsSection>) new w0_2<>(filtered).c();
        }
        return result;
    }

    public final void saveLastPosition(int position, boolean onTop) {
        AppDependencies deps = AppDependencies.instance;
        // Writes only when the position changed; -1 means nothing is stored yet.
        if (position != deps.getSharedPreferences().getInt(positionKey(onTop), -1)) {
            SharedPreferences.Editor editor = deps.getSharedPreferences().edit();
            editor.putInt(positionKey(onTop), position);
            editor.apply();
        }
    }

    /**
     * Example: DistanceStats with onTop true gives "DistanceStatsLastPositionNormal", and with
     * false gives "DistanceStatsLastPositionRemaining".
     */
    public final String positionKey(boolean onTop) {
        return getClass().getSimpleName() + "LastPosition" + (onTop ? "Normal" : "Remaining");
    }

    /**
     * Holder showing a title, a live value and, when showUnits is set, units fitted beside the
     * value.
     */
    public abstract class StatViewHolder<T extends ResultsSection> extends RecyclerView.c0_2 {
        public final View itemView;
        public final TextView titleView;
        public final TextView valueView;
        public final TextView unitsView;
        public boolean showUnits;

        public vi.c_2 descriptionDisposable;

        public int lastHeight = 0;

        public Paint valuePaint;
        public Paint unitsPaint;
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

            itemView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                int height = bottom - top;
                // Zero and repeated heights are ignored; posting lets the resize run after this
                // layout pass.
                if (height != 0 && height != lastHeight) {
                    lastHeight = height;
                    itemView.post(() -> resizeText(true));
                }
            });
        }

        public void clearDisposable() {
            if (descriptionDisposable != null) disposables.c(descriptionDisposable);
        }

        public void bind(T item) {
            // Dropped first so a reused holder never shows values of its previous item.
            clearDisposable();
            titleView.setText(item.maxResults);
            gi.b_2 subscription = new a0<>(item.getItems().v(fi.a_2.b())).y(
                    t -> {
                        valueView.setText((CharSequence) t);
                        resizeText(false);
                    }, new StatErrorConsumer());
            descriptionDisposable = (vi.c_2) subscription;
            disposables.a(subscription);

            resizeText(true);
        }

        /**
         * Shrinks the value font one pixel at a time until value and units fit the item, stopping
         * at 15 px. Units use half the value size, for example 20 px units for a 40 px value.
         */
        public final void resizeText(boolean canResizeLayout) {
            // A height of 0 means the view is not laid out yet, so the fit is retried after
            // posting.
            if (valueView.getHeight() == 0) {
                valueView.post(() -> resizeText(canResizeLayout));
                return;
            }

            if (valuePaint == null) {
                valuePaint = new Paint(valueView.getPaint());
                unitsPaint = new Paint(unitsView.getPaint());
            }

            // When relayout is allowed or the font is at the floor, the search restarts from the
            // full view height; otherwise it starts at the current size and can only shrink.
            int available = canResizeLayout || valueView.getTextSize() <= 15 ? valueView.getHeight() : (int) valueView.getTextSize();
            while (true) {
                // Metrics are refetched only after a size change or before first use, when top is
                // still 0.
                if (valuePaint.getTextSize() != available || fontMetrics.top == 0) {
                    valuePaint.setTextSize(available);
                    valuePaint.getFontMetrics(fontMetrics);
                }
                float lineHeight = fontMetrics.bottom - fontMetrics.top;
                float textWidth = valuePaint.measureText(valueView.getText().toString());
                if (showUnits) {
                    textWidth += unitsView.getPaddingStart();
                    unitsPaint.setTextSize(available / 2f);
                    textWidth += unitsPaint.measureText(unitsView.getText().toString());
                }
                if (lineHeight < itemView.getHeight() && textWidth < itemView.getWidth() - itemView.getPaddingLeft() - itemView.getPaddingRight())
                    break;

                if (available <= 15) break;
                available--;
            }

            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, available);
            if (showUnits)
                unitsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, available / 2f);

            // Value and units updates pass false, so each new value skips a layout pass.
            if (canResizeLayout) itemView.requestLayout();
        }

    }

    /**
     * Holder for CombinedResultsSection, which also streams a units description.
     */
    public final class UnitsViewHolder extends StatViewHolder {
        public vi.c_2 unitsDisposable;

        public UnitsViewHolder(View itemView) {
            super(itemView, true);
        }

        @Override
        public final void clearDisposable() {
            super.clearDisposable();
            if (unitsDisposable != null) disposables.c(unitsDisposable);
        }

        @Override
        public final void bind(ResultsSection item) {
            CombinedResultsSection section = (CombinedResultsSection) item;
            super.bind(section);

            ei.g_2 units = section.units.getUnitsDescriptionObservable();
            gi.b_2 subscription = new a0<>(units.v(fi.a_2.b()))
                    .y(new UnitsTextConsumer(this), new UnitsErrorConsumer());
            unitsDisposable = (vi.c_2) subscription;
            disposables.a(subscription);
        }
    }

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

    public interface StatsCallback {
    }
}
