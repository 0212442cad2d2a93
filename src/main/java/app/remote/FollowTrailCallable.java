/*
 * Builds one TrailFollow request object each time call() runs. It first blocks for the
 * installation id, then lets TrailRequestHelper.applyAttribution fill the new object from the
 * followed trail, its attribution, the config and that id. The four captured values are set once
 * by the constructor, and the attribution is the only one not null-checked here.
 */
package app.remote;

import com.veldanix.dtomobile.request.TrailFollow;
import com.veldanix.wikilocandroid.data.model.FollowedTrail;
import com.veldanix.wikilocandroid.data.model.TrailAttribution;
import com.veldanix.wikilocandroid.data.model.VeldanixConfig;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

public final class FollowTrailCallable implements Callable {

    public final TrailRequestHelper this$0;
    public final FollowedTrail $followedTrail;
    public final TrailAttribution $attribution;
    public final VeldanixConfig $config;

    @Override
    public final Object call() {
        TrailRequestHelper this$0 = this.this$0;
        FollowedTrail $followedTrail = this.$followedTrail;
        TrailAttribution $attribution = this.$attribution;
        VeldanixConfig $config = this.$config;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($followedTrail, "$followedTrail");
        Intrinsics.checkNotNullParameter($config, "$config");
        // blockingGet holds the thread running call() until the delayed value arrives, and the id
        // must be non-null for the check below to pass.
        String str = this$0.getUniqueInstallationHelper().delayedValue(0L).blockingGet();
        TrailFollow trailFollow = new TrailFollow();
        Intrinsics.checkNotNullExpressionValue(str, "uniqueInstallationId");
        this$0.applyAttribution(trailFollow, $followedTrail, $attribution, $config, str);
        return trailFollow;
    }

    public FollowTrailCallable(TrailRequestHelper this$0, FollowedTrail $followedTrail, TrailAttribution $attribution, VeldanixConfig $config) {
        this.this$0 = this$0;
        this.$followedTrail = $followedTrail;
        this.$attribution = $attribution;
        this.$config = $config;
    }
}
