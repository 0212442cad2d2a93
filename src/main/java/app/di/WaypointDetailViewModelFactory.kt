package app.di

import com.veldanix.wikilocandroid.mvvm.waypoint.viewmodel.WaypointDetailViewModel

internal object WaypointDetailViewModelFactory : Function2<go.a_2, do_.a_2, Any> {
    override fun invoke(scope: go.a_2, params: do_.a_2): Any {
        // First definition parameter
        val p0 = params.a(0, Long::class) as Long
        // Unlike parameter 0, this second Long may be null; the nullable cast accepts it.
        val p1 = params.a(1, Long::class) as Long?
        return WaypointDetailViewModel(p0, p1)
    }
}
