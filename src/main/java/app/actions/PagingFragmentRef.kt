package app.actions

import java.lang.ref.WeakReference

class PagingFragmentRef(fragment: androidx.fragment.app.s_2) {

    /**
     * Weak, so this holder does not keep the fragment alive; getFragment can return null.
     */
    val fragmentRef = WeakReference(fragment)
    var lastFirstVisible = Int.MIN_VALUE
    var lastLastVisible = Int.MIN_VALUE

    fun getFragment(): androidx.fragment.app.s_2? {
        return fragmentRef.get()
    }
}
