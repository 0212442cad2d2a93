package com.veldanix.wikilocandroid.data.email

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.email.ChooserSheetCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.veldanix.wikilocandroid.R

/**
 * Bottom sheet listing the mail apps passed in EXTRA_APPS. Picking one finishes with RESULT_OK and
 * its component in EXTRA_COMPONENT; hiding the sheet or tapping outside it cancels.
 */
class EmailAppChooserActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_APPS = "extraEmailApps"
        const val EXTRA_COMPONENT = "extraEmailAppComponent"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_app_chooser)

        val apps: List<ResolveInfo> = intent.getParcelableArrayListExtra<ResolveInfo>(EXTRA_APPS) ?: emptyList()

        val behavior = BottomSheetBehavior.from(findViewById<View>(R.id.emailChooserSheet))
        behavior.isHideable = true
        behavior.addBottomSheetCallback(ChooserSheetCallback(this))
        findViewById<View>(R.id.emailChooserOutside).setOnClickListener {
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        }

        val list = findViewById<ListView>(R.id.emailChooserList)
        list.adapter = object : ArrayAdapter<ResolveInfo>(this, R.layout.adapter_email_app, R.id.txtEmailAppName, apps) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)
                val info = getItem(position)!!
                view.findViewById<TextView>(R.id.txtEmailAppName).text = info.loadLabel(packageManager)
                view.findViewById<ImageView>(R.id.imgEmailAppIcon).setImageDrawable(info.loadIcon(packageManager))
                return view
            }
        }
        list.setOnItemClickListener { _, _, position, _ ->
            val activityInfo = apps[position].activityInfo
            setResult(RESULT_OK, Intent().putExtra(EXTRA_COMPONENT, ComponentName(activityInfo.packageName, activityInfo.name)))
            finish()
            overridePendingTransition(0, 0)
        }
    }
}
