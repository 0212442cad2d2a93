/*
 * Handles a tap on a search candidate row. It logs one analytics search event and then hands the
 * holder's current item to the adapter's listener. A candidate flagged searchable is logged as a
 * history search. Otherwise the view type from SearchCandidatesAdapter.getItemViewType picks the
 * category: 0 text, 1 place, 2 current location, 5 trail id, 6 user. Any other view type logs
 * nothing. When the adapter has no listener, nothing is logged and nothing is delivered.
 */
package app.maps.ui;

import android.view.View;

import app.misc.AnalyticsLogger;

import com.veldanix.wikilocandroid.AppDependencies;

import geo.SearchLocationCandidate;

public final class SearchCandidateClickListener implements View.OnClickListener {
    public final SearchCandidatesAdapter.BaseViewHolder holder;
    public final int viewType;
    public final SearchLocationCandidate candidate;
    public final SearchCandidatesAdapter adapter;

    public SearchCandidateClickListener(SearchCandidatesAdapter adapter, SearchLocationCandidate candidate, int viewType, SearchCandidatesAdapter.BaseViewHolder holder) {
        this.adapter = adapter;
        this.viewType = viewType;
        this.candidate = candidate;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            if (candidate.searchable) {
                AppDependencies.INSTANCE.getAnalyticsLogger().logSearch(AnalyticsLogger.SearchType.HISTORY);
            } else {
                switch (viewType) {
                    case 0:
                        AppDependencies.INSTANCE.getAnalyticsLogger().logSearch(AnalyticsLogger.SearchType.TEXT);
                        break;
                    case 1:
                        AppDependencies.INSTANCE.getAnalyticsLogger().logSearch(AnalyticsLogger.SearchType.PLACE);
                        break;
                    case 2:
                        AppDependencies.INSTANCE.getAnalyticsLogger().logSearch(AnalyticsLogger.SearchType.CURRENT_LOCATION);
                        break;
                    case 5:
                        AppDependencies.INSTANCE.getAnalyticsLogger().logSearch(AnalyticsLogger.SearchType.TRAIL_ID);
                        break;
                    case 6:
                        AppDependencies.INSTANCE.getAnalyticsLogger().logSearch(AnalyticsLogger.SearchType.USER);
                        break;
                }
            }
            // The holder's item is passed rather than the captured candidate; onBindViewHolder
            // sets both to the same object just before attaching this listener.
            adapter.listener.onCandidateClicked(holder.item);
        }
    }
}
