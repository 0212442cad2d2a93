package toolbarutils

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.veldanix.wikilocandroid.R

/**
 * Title and back navigation of a screen's toolbar.
 */
object ToolbarUtils {

    @JvmStatic
    fun setupTitle(toolbar: Toolbar, activity: AppCompatActivity, @StringRes title: Int) {
        toolbar.title = activity.getString(title)
        toolbar.setNavigationIcon(R.drawable.navbar_back)
    }

    @JvmStatic
    fun setNavigationListener(toolbar: Toolbar, action: () -> Unit) {
        toolbar.setNavigationOnClickListener { action() }
    }
}
