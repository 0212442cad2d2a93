/*
 * Turns the server's reply to a posted review into the activity's result. The result reports
 * whether the server suggests following, whether the trail had been followed, and the three
 * ratings, and the activity then finishes with RESULT_OK.
 */
package app.callbacks4;

import android.app.Activity;
import android.content.Intent;

import com.veldanix.dtomobile.responses.AddCommentResponse;
import com.veldanix.wikilocandroid.view.activities.NewReviewActivity;

public final class NewReviewResultConsumer implements io.reactivex.functions.Consumer {
    public final NewReviewActivity activity;
    public final boolean hadFollowedTrail;
    public final int ratingFollow;
    public final int ratingInfo;
    public final int ratingScenery;

    /**
     * Argument order differs from field order: the first int goes to ratingInfo, the second to
     * ratingFollow and the third to ratingScenery.
     */
    public NewReviewResultConsumer(NewReviewActivity newReviewActivity, boolean id, int id2, int id3, int id4) {
        this.activity = newReviewActivity;
        this.hadFollowedTrail = id;
        this.ratingInfo = id2;
        this.ratingFollow = id3;
        this.ratingScenery = id4;
    }

    @Override
    public final void accept(Object object) {
        Activity activity = this.activity;
        boolean z = this.hadFollowedTrail;
        int i = this.ratingInfo;
        int i2 = this.ratingFollow;
        int i3 = this.ratingScenery;
        retrofit2.Response response = (retrofit2.Response) object;
        Intent resultIntent = new Intent();
        AddCommentResponse addCommentResponse = (AddCommentResponse) response.body();
        // A reply with no body leaves the suggestion false, so the result still carries every
        // extra.
        boolean z2 = false;
        if (addCommentResponse != null) {
            z2 = addCommentResponse.isSuggestFollow();
        }
        resultIntent.putExtra("extraResultSuggest", z2);
        resultIntent.putExtra("extraResultHadFollowedTrail", z);
        resultIntent.putExtra("extraResultReviewRatingInfo", i);
        resultIntent.putExtra("extraResultReviewRatingFollow", i2);
        resultIntent.putExtra("extraResultReviewRatingScenery", i3);
        // The result is set before finish so that it is delivered to the caller when the activity
        // closes.
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}
