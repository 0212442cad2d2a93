/*
 * Hosts a ReviewsFragment in a frame layout and passes it the activity's intent extras as
 * arguments.
 */
package com.veldanix.wikilocandroid.view.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.callbacks4.BaseActivity
import app.ui.ReviewsFragment
import com.veldanix.wikilocandroid.R

class ReviewsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_frame_layout)
        // On recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState != null) return
        val reviewsFragment: Fragment = ReviewsFragment()
        reviewsFragment.arguments = intent.extras
        val fm: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fm.beginTransaction()
        fragmentTransaction.add(R.id.lyMainActivity, reviewsFragment)
        // This allows the commit even if the activity state has already been saved.
        fragmentTransaction.commitAllowingStateLoss()
    }

}
