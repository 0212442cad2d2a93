/*
 * Holds app-wide typefaces. Each is loaded from a font resource through the application context on
 * first access and then reused. The Lazy wrappers themselves are exposed, so callers read .value.
 * Typeface.create adds a style: NORMAL for the semibold and regular fonts, BOLD for the bold ones.
 */
package app.typography

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.VeldanixApp

object Fonts {
    val montserratSemibold: Lazy<Typeface> = lazy {
        Typeface.create(
                ResourcesCompat.getFont(VeldanixApp.getAppContext(), R.font.montserrat_semibold),
                Typeface.NORMAL
        )
    }

    val montserratBold: Lazy<Typeface> = lazy {
        Typeface.create(
                ResourcesCompat.getFont(VeldanixApp.getAppContext(), R.font.montserrat_bold),
                Typeface.BOLD
        )
    }

    val robotoBold: Lazy<Typeface> = lazy {
        Typeface.create(
                ResourcesCompat.getFont(VeldanixApp.getAppContext(), R.font.roboto_bold),
                Typeface.BOLD
        )
    }

    val robotoRegular: Lazy<Typeface> = lazy {
        Typeface.create(
                ResourcesCompat.getFont(VeldanixApp.getAppContext(), R.font.roboto_regular),
                Typeface.NORMAL
        )
    }
}
