/*
 * Shows a user's profile description. The screen reads a user id from its intent and looks the
 * user up in the injected store, closing itself when no user is returned. Otherwise it wires the
 * contact buttons to that user and to the email chooser, fills in the description, and titles the
 * toolbar with the user's name.
 */
package com.veldanix.wikilocandroid.view.activities

import android.content.pm.ResolveInfo
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.Toolbar
import app.callbacks4.BaseActivity
import com.veldanix.wikilocandroid.R
import app.email.EmailIntentLauncher
import results.registerLauncher
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.profile.UserContactButtons
import app.repository.UserStore

class UserDescriptionActivity : BaseActivity() {

    companion object {}

    lateinit var toolbar: Toolbar
    lateinit var txtMember: TextView
    lateinit var txtDescription: TextView
    lateinit var imgLink: ImageButton
    lateinit var imgMail: ImageButton

    private val chooserContract = EmailIntentLauncher()
    /**
     * The launcher is registered when the activity is constructed, before onCreate, and the same
     * contract instance is handed to the contact buttons along with it.
     */
    private val chooserLauncher: ActivityResultLauncher<List<ResolveInfo>> =
        registerLauncher(chooserContract)

    // The realm is taken when the repository is first used and handed to it as a parameter.
    private val repositoryLazy: Lazy<UserStore> = lazy { getRealm() }.let { realmLazy ->
        inject<UserStore> { parametersOf(realmLazy) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_user_description)

        txtMember = findViewById(R.id.txtMember)
        txtDescription = findViewById(R.id.txtDescription)
        imgLink = findViewById(R.id.imgLink)
        imgMail = findViewById(R.id.imgMail)
        toolbar = findViewById(R.id.toolbar)

        // Without the extra, Long.MIN_VALUE is looked up, and the screen goes on only if the store
        // returns a user for that id.
        val aboutUserId = intent.getLongExtra("extraUserId", Long.MIN_VALUE)

        val user = repositoryLazy.value.findUserById(aboutUserId)

        if (user == null) {
            finish()
            // The return keeps the rest of onCreate from running on a finishing screen that has no
            // user.
            return
        }

        // The created object is not kept, so whatever it sets up on the views must happen while it
        // is being constructed.
        UserContactButtons(
            activity = this,
            emailSender = chooserContract,
            emailAppChooserLauncher = chooserLauncher,
            user = user,
            view = txtMember,
            webButton = imgLink,
            emailButton = imgMail
        )

        txtDescription.text = user.about

        setSupportActionBar(toolbar)
        setupToolbar(toolbar, true)
        setMenuTitleText(supportActionBar, user.name)
    }
}
