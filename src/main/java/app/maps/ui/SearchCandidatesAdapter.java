/*
 * Shows a list of search candidates, choosing a row layout and view holder from each candidate's
 * exact class. getItemViewType maps the class to an integer code, and onCreateViewHolder inflates
 * the layout for that code. onBindViewHolder stores the candidate on the holder, lets the holder
 * render it, and attaches a click listener to selectable candidates. The class-to-code table and
 * the code-to-layout table must stay in step, and an unknown class or code throws a
 * RuntimeException. The candidate list is a public field with no setter, and a null list counts as
 * empty.
 */
package app.maps.ui;

import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.misc.ColoredText;

import com.veldanix.wikilocandroid.R;

import geo.CaptionCandidate;
import geo.EmptyCandidate;
import geo.HeaderCandidate;
import geo.IdCandidate;
import geo.NearMeCandidate;
import geo.PlaceCandidate;
import geo.QrCandidate;
import geo.QuotedTextCandidate;
import geo.SearchLocationCandidate;
import geo.TrailCandidate;
import geo.UserCandidate;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class SearchCandidatesAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public SearchCandidatesAdapter.SearchCandidateListener listener;
    public ArrayList<SearchLocationCandidate> candidates;
    /**
     * Shared by every InitialPointViewHolder as the highlight text used when a place has no
     * subtitle; null is treated as the empty string.
     */
    public static String emptyText;
    public String nearMeTitle;

    public interface SearchCandidateListener {
        public void onCandidateClicked(SearchLocationCandidate candidate);
    }

    public SearchCandidatesAdapter(SearchCandidateListener listener, String nearMeTitle) {
        this.listener = listener;
        this.nearMeTitle = nearMeTitle;
    }

    @Override
    public int getItemViewType(int i) {
        SearchLocationCandidate candidate = candidates.get(i);
        // The class is compared by identity, so a subclass of any of these candidate types matches
        // nothing and reaches the exception.
        final Class c = candidate.getClass();

        if (c == QuotedTextCandidate.class)
            return 0;
        if (c == PlaceCandidate.class)
            return 1;
        if (c == NearMeCandidate.class)
            return 2;
        if (c == CaptionCandidate.class)
            return 3;
        if (c == HeaderCandidate.class)
            return 4;
        if (c == TrailCandidate.class)
            return 5;
        if (c == UserCandidate.class)
            return 6;
        // Code 50 is out of sequence with the others; onCreateViewHolder maps the same value to
        // the separator layout, so both places must change together.
        if (c == EmptyCandidate.class)
            return 50;
        if (c == QrCandidate.class)
            return 7;
        if (c == IdCandidate.class)
            return 8;
        throw new RuntimeException("undefined SearchLocationCandidate type");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        BaseViewHolder holder = ((BaseViewHolder) viewHolder);
        final SearchLocationCandidate candidate = candidates.get(i);
        holder.item = candidate;
        holder.bind(i);
        // The view type is recomputed here and handed to the click listener, which uses it to pick
        // the analytics category.
        final int viewType = getItemViewType(i);
        // Only selectable candidates get a listener here.
        if (candidate.isSelectable()) {
            holder.container.setOnClickListener(new SearchCandidateClickListener(this, candidate, viewType, holder));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The inflater is created from the first parent's context and reused for every later row.
        if (inflater == null)
            inflater = LayoutInflater.from(viewGroup.getContext());
        BaseViewHolder viewHolder;
        View layoutView;

        switch (i) {
            case 0:
                layoutView = inflater.inflate(R.layout.adapter_searchcandidates_freetext, viewGroup, false);
                viewHolder = new FreeTextViewHolder(layoutView);
                break;
            case 1:
                layoutView = inflater.inflate(R.layout.adapter_searchcandidates_initialpoint, viewGroup, false);
                viewHolder = new InitialPointViewHolder(layoutView);
                break;
            case 2:
                layoutView = inflater.inflate(R.layout.adapter_searchcandidates_nearme, viewGroup, false);
                ((TextView) layoutView.findViewById(R.id.txtTitle)).setText(nearMeTitle);
                viewHolder = new BaseViewHolder<SearchLocationCandidate>(layoutView);
                break;
            case 3:
                layoutView = inflater.inflate(R.layout.adapter_searchcandidates_caption, viewGroup, false);
                viewHolder = new BaseViewHolder<SearchLocationCandidate>(layoutView);
                break;
            case 4:
                layoutView = inflater.inflate(R.layout.adapter_searchcandidates_loading, viewGroup, false);
                viewHolder = new LoadingViewHolder(layoutView);
                break;
            case 50:
                layoutView = inflater.inflate(R.layout.adapter_separator, viewGroup, false);
                viewHolder = new BaseViewHolder<SearchLocationCandidate>(layoutView);
                break;
            case 5:
                layoutView = inflater.inflate(R.layout.adapter_searchcandidates_trailid, viewGroup, false);
                viewHolder = new TrailIdViewHolder(layoutView);
                break;
            case 6:
                layoutView = inflater.inflate(R.layout.adapter_searchcandidates_user, viewGroup, false);
                viewHolder = new BaseViewHolder<SearchLocationCandidate>(layoutView);
                break;
            case 7:
                layoutView = inflater.inflate(R.layout.adapter_searchcandidates_qr, viewGroup, false);
                viewHolder = new BaseViewHolder<SearchLocationCandidate>(layoutView);
                break;
            case 8:
                layoutView = inflater.inflate(R.layout.adapter_searchcandidates_qr_scanned, viewGroup, false);
                viewHolder = new BaseViewHolder<SearchLocationCandidate>(layoutView);
                break;
            default:
                throw new RuntimeException("undefined SearchLocationCandidate type");
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return this.candidates == null ? 0 : this.candidates.size();
    }

    public static class BaseViewHolder<T extends SearchLocationCandidate> extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ViewGroup container;
        public T item;

        public BaseViewHolder(View itemView) {
            super(itemView);

            // Both views are looked up by id; a layout without txtName leaves nameView null, which
            // every bind checks before writing text.
            this.container = (ViewGroup) itemView.findViewById(R.id.lyMain);
            this.nameView = (TextView) itemView.findViewById(R.id.txtName);
        }

        public void bind(int i) {
            if (nameView != null) {
                nameView.setText(this.item.text);
            }
        }
    }

    public static final class LoadingViewHolder extends SearchCandidatesAdapter.BaseViewHolder<HeaderCandidate> {
        public View progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            this.progressBar = itemView.findViewById(R.id.pbLoading);
        }

        @Override
        public void bind(int i) {
            if (nameView != null) {
                nameView.setText(this.item.text);
            }
            // The header's highlighted flag controls the loading spinner: visible while
            // highlighted, GONE otherwise, so it takes no space when hidden.
            progressBar.setVisibility(item.highlighted ? View.VISIBLE : View.GONE);
        }
    }

    public static final class FreeTextViewHolder extends SearchCandidatesAdapter.BaseViewHolder<QuotedTextCandidate> {
        public FreeTextViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int i) {
            if (nameView != null) {
                // Free text is shown wrapped in double quotes; for example, hiking is displayed as
                // "hiking".
                nameView.setText(new StringBuilder().append("\"").append(this.item.text).append("\"").toString());
            }
        }
    }

    public static final class InitialPointViewHolder extends SearchCandidatesAdapter.BaseViewHolder<PlaceCandidate> {
        public InitialPointViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int i) {
            if (nameView != null) {
                String subtitle = null;
                String subtitle2;
                // The highlight is the place's subtitle, or the shared emptyText when the subtitle
                // is empty.
                if (TextUtils.isEmpty(item.subtitle)) {
                    subtitle2 = emptyText != null ? emptyText : "";
                } else {
                    subtitle2 = item.subtitle;
                }

                if (!TextUtils.isEmpty(subtitle2)) {
                    // A copy with its first letter upper-cased is kept as a second match attempt;
                    // for example, subtitle madrid gives Madrid.
                    subtitle = subtitle2.substring(0, 1).toUpperCase() + subtitle2.substring(1);
                }

                // The first occurrence of the highlight is replaced with a %s placeholder, and
                // Pattern.quote makes regex characters in it match literally. ColoredText then
                // receives the highlight with a bold Roboto span. Example: text "Lyon, France"
                // with subtitle France gives the format "Lyon, %s".
                if (!TextUtils.isEmpty(subtitle2) && this.item.text.contains(subtitle2)) {
                    ColoredText coloredText = new ColoredText();

                    coloredText.setFormat(this.item.text.replaceFirst(Pattern.quote(subtitle2), "%s"));
                    coloredText.applySpans(subtitle2, new TextAppearanceSpan(nameView.getContext(), R.style.fontRobotoBold));
                    nameView.setText(coloredText);
                } else if (!TextUtils.isEmpty(subtitle) && this.item.text.contains(subtitle)) {
                    ColoredText coloredText = new ColoredText();

                    coloredText.setFormat(this.item.text.replaceFirst(Pattern.quote(subtitle), "%s"));
                    coloredText.applySpans(subtitle, new TextAppearanceSpan(nameView.getContext(), R.style.fontRobotoBold));
                    nameView.setText(coloredText);
                } else {
                    // Neither form occurs in the text, so the name is shown plain, without
                    // styling.
                    nameView.setText(this.item.text);
                }
            }
        }
    }

    public static final class TrailIdViewHolder extends SearchCandidatesAdapter.BaseViewHolder<TrailCandidate> {
        public TrailIdViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int i) {
            if (nameView != null) {
                // Trail rows show the numeric trail id converted to a string instead of the
                // candidate's text.
                nameView.setText(String.valueOf(this.item.trailId));
            }
        }
    }
}
