/*
 * Function object that, when invoked, returns whatever the wrapped fragment's getRealm() yields.
 */
package app.userfollow

class ParentFragmentProvider(val fragment: UserListFragment) : (() -> Any?) {
        override fun invoke(): Any? {
            return fragment.getRealm()
        }
    }
