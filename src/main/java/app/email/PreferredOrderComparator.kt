package app.email

import android.content.pm.ResolveInfo

/**
 * Compares [ResolveInfo] objects in ascending order of [ResolveInfo.preferredOrder]
 */
 internal class PreferredOrderComparator : Comparator<ResolveInfo> {
        override fun compare(a: ResolveInfo, b: ResolveInfo): Int {
            // Equal preferredOrder values compare as equal; no secondary key breaks ties.
            return compareValues(a.preferredOrder, b.preferredOrder)
        }
    }
