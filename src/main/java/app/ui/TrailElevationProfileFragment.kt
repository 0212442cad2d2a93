package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.repository.TrailStore
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.view.views.ProfileView
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent

/**
 * The elevation profile of the trail in argsTrailId over the whole screen. A trail that is no
 * longer stored leaves the profile empty.
 */
class TrailElevationProfileFragment : AbstractTabChildFragment() {

    override fun getScreenName(): String = "TrailElevationProfile"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_trail_elevation_profile, container, false)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        setupBackNavigation(toolbar)
        val trailStore: TrailStore = KoinJavaComponent.get(TrailStore::class.java, null) { parametersOf(lazyOf(getRealm())) }
        val trail = trailStore.findById(requireArguments().getLong("argsTrailId", Long.MIN_VALUE))
        if (trail != null && trail.isValid) {
            toolbar.title = trail.name
            view.findViewById<ProfileView>(R.id.profile).setTrail(trail)
        }
        return view
    }
}
