package app.layout

import android.view.View

class OneShotLayoutListener(
        private val callback: tj.l_2<@ParameterName(name = "view") View, hj.m_2>): View.OnLayoutChangeListener {
    override fun onLayoutChange(
            view: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {

        // The listener is removed before the callback runs, so a layout the callback causes cannot
        // call it again.
        view.removeOnLayoutChangeListener(this)
        callback.e(view)
    }

}
