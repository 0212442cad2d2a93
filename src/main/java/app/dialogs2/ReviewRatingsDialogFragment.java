package app.dialogs2;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

/**
 * Shows the three ratings of one review and, when it was followed, the difficulty its author
 * gave. A null rating shows as 0; a null difficulty hides that row.
 */
public class ReviewRatingsDialogFragment extends OkDialogFragment {
    public Integer informationRating;
    public Integer easyFollowingRating;
    public Integer sceneryRating;
    public Integer difficulty;

    public ReviewRatingsDialogFragment() {
        contentLayoutRes = R.layout.fragment_veldanix_subdialog_review_ratings;
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        if (view == null) {
            return;
        }
        ((RatingBar) view.findViewById(R.id.reviewRatings_information)).setRating(informationRating == null ? 0 : informationRating);
        ((RatingBar) view.findViewById(R.id.reviewRatings_easyFollowing)).setRating(easyFollowingRating == null ? 0 : easyFollowingRating);
        ((RatingBar) view.findViewById(R.id.reviewRatings_scenery)).setRating(sceneryRating == null ? 0 : sceneryRating);
        TextView difficultyText = view.findViewById(R.id.reviewRatings_difficulty);
        if (difficulty == null) {
            difficultyText.setVisibility(View.GONE);
        } else {
            difficultyText.setVisibility(View.VISIBLE);
            difficultyText.setText(AndroidUtils.getDifficultyLabel(difficulty));
        }
    }
}
