package app.actions

import java.lang.ref.WeakReference

class PagingFragmentRef(fragment: androidx.fragment.app.FragmentActivity) {

    /**
     * Weak, so this holder does not keep the activity alive; findActivity can return null.
     */
    val fragmentRef = WeakReference(fragment)
    var lastFirstVisible = Int.MIN_VALUE
    var lastLastVisible = Int.MIN_VALUE

    fun findActivity(): androidx.fragment.app.FragmentActivity? {
        return fragmentRef.get()
    }
}
