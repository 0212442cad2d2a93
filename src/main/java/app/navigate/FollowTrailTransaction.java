package app.navigate;

import io.realm.Realm;

public final class FollowTrailTransaction implements Realm.Transaction {
    public final NavigateInfo navigateInfo;

    public FollowTrailTransaction(NavigateInfo navigateInfo) {
        this.navigateInfo = navigateInfo;
    }

    @Override
    public void execute(Realm realm) {
        if(navigateInfo.trail != null) {
            // On a closed trail the followed stretch wraps past the last point, so it is stored as
            // two parts. With 10 points, start 7 and nearest 2, this adds [7,9] and [0,2].
            if (navigateInfo.trail.getTrail().isClosed() && navigateInfo.startIndex > navigateInfo.nearestSegmentIndex && !navigateInfo.followingBackwards) {
                //this is a closed trail with first point passed already, and we want
                // to keep going "forward"
                navigateInfo.addFollowedPart(navigateInfo.startIndex, navigateInfo.trail.getTrail().lazyCoordinates().size() - 1);
                // This call must come second: going forward, addFollowedPart records i2 as the
                // last followed index, so nearestSegmentIndex is what remains recorded.
                navigateInfo.addFollowedPart(0, navigateInfo.nearestSegmentIndex);
            } else if (navigateInfo.trail.getTrail().isClosed() && navigateInfo.startIndex < navigateInfo.nearestSegmentIndex && navigateInfo.followingBackwards) {
                //this is a closed trail with last point reached already, and we want
                // to keep going "backwards"
                navigateInfo.addFollowedPart(0, navigateInfo.startIndex);
                // This call must come second: going backwards, addFollowedPart records i1, so
                // nearestSegmentIndex is what remains recorded.
                navigateInfo.addFollowedPart(navigateInfo.nearestSegmentIndex, navigateInfo.trail.getTrail().lazyCoordinates().size() - 1);
            } else {
                // min/max keeps every part ordered start <= end, whichever way the trail is
                // walked.
                navigateInfo.addFollowedPart(Math.min(navigateInfo.startIndex, navigateInfo.nearestSegmentIndex), Math.max(navigateInfo.startIndex, navigateInfo.nearestSegmentIndex));
            }
        }
    }
}
