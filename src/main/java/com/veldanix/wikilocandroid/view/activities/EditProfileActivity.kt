/*
 * Shows the logged-in user's name, description and avatar for editing, and sends the changes when
 * the toolbar Done button is pressed. onCreate binds the views, fills them from the user stored in
 * Realm and wires the listeners. If no user is logged in, the screen closes at once. The Done
 * button starts hidden and appears once a text changes or a new avatar is accepted. The avatar
 * button first asks for camera permission through photoPicker, then lets avatarPicker show its
 * source dialog, and the handler that dialog returns later receives onActivityResult.
 */
package com.veldanix.wikilocandroid.view.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import app.callbacks4.BaseActivity
import app.di.RealmParamProvider
import app.misc.AvatarChanger
import app.misc.AvatarResultHandler
import app.misc.ImageLoader
import app.misc.InvalidCharFilter
import app.sync2.LoggedUserProvider
import com.facebook.drawee.view.SimpleDraweeView
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.UrlOrUriDb
import com.veldanix.wikilocandroid.data.model.UserEditWrapperDb
import com.veldanix.wikilocandroid.data.repository.UserRepository
import org.koin.android.ext.android.inject
import permissions.PermissionType
import permissions.PermissionsController

class EditProfileActivity : BaseActivity(), TextWatcher, AvatarChanger.ActivityLauncher {

    /**
     * The Realm is wrapped in a lazy, so getRealm runs only when that value is first read, not
     * when the activity is constructed.
     */
    val userRepository: UserRepository by inject(parameters = RealmParamProvider(lazy { getRealm() }))

    companion object {
        const val ZERO = 0
    }

    lateinit var avatarPicker: AvatarChanger
    /**
     * Set by showAvatarSourceDialog. While it is null, every activity result goes to super.
     */
    @JvmField var activityResultHandler: AvatarChanger.ActivityResultHandler? = null

    /**
     * Passed to AvatarChanger in onCreate as its permission gate.
     */
    private var pickerConfig: AvatarChanger.PermissionGate? = app.clicks.ListenerDispatcher(this, 0)
    var avatarPermissionCallback: AvatarChanger.PermissionCallback? = null
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarDoneButton: Button
    private lateinit var avatarView: SimpleDraweeView
    private lateinit var nameEditText: EditText
    private lateinit var descriptionEditText: EditText
    private lateinit var avatarButton: ImageButton
    private lateinit var progressBar: ProgressBar

    /**
     * Once the camera permission is granted, avatarPicker offers the gallery or the camera; it
     * relies on onCreate having initialized it.
     */
    val photoPicker = PermissionsController(
        this,
        { this },
        { this },
        PermissionType.CAMERA_TAKE_PHOTO,
        { results: Map<String, Boolean> ->
            if (results.values.all { it }) activityResultHandler = avatarPicker.showAvatarSourceDialog()
        }
    )

    /**
     * When the avatar handler accepts a result, a new avatar was chosen and Done is shown. Any
     * other result is passed to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (activityResultHandler?.onActivityResult(requestCode, resultCode, data) == true) {
            toolbarDoneButton.visibility = View.VISIBLE
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)


        toolbar = findViewById(R.id.toolbar)
        toolbarDoneButton = findViewById(R.id.btToolbarDone)
        avatarView = findViewById(R.id.imgAvatar)
        nameEditText = findViewById(R.id.txtName)
        descriptionEditText = findViewById(R.id.txtDescription)
        avatarButton = findViewById(R.id.btAvatar)
        progressBar = findViewById(R.id.pgBar)

        setupToolbar(toolbar, false)
        // Stays hidden until an edit or a new avatar makes it visible.
        toolbarDoneButton.visibility = View.INVISIBLE

        InvalidCharFilter.applyFilter(nameEditText)
        InvalidCharFilter.setFiltersWithFilter(
            nameEditText, arrayOf<InputFilter>(
                InputFilter.LengthFilter(128)
            )
        )
        // Without a logged-in user nothing can be shown or saved, so the activity ends before any
        // listener is set, and avatarPicker is never initialized.
        val user = LoggedUserProvider.getLoggedUser(realm)?.user
        if (user == null) {
            finish()
            return
        }

        ImageLoader.load(avatarView, user.avatar, false)


        // This must run before the avatar button can be clicked, because both its click listener
        // and the photoPicker callback use avatarPicker.
        avatarPicker = AvatarChanger(this, this, pickerConfig, avatarView, false)
        nameEditText.setText(user.name)
        descriptionEditText.setText(user.about)

        // The texts are set above, before the watchers are added, so loading the profile does not
        // show Done.
        nameEditText.addTextChangedListener(this)
        descriptionEditText.addTextChangedListener(this)

        avatarButton.setOnClickListener {
            // If permission is already granted, the dialog opens now. Otherwise the photoPicker
            // callback opens it once every requested permission is granted.
            if (photoPicker.checkAndAskPermissions()) activityResultHandler = avatarPicker.showAvatarSourceDialog()
        }

        toolbarDoneButton.setOnClickListener {
            // The user is read again from Realm at click time. Disabling editing shows the
            // progress bar and blocks further input.
            val user = LoggedUserProvider.getLoggedUser(realm)?.user
            setEditingEnabled(false)
            if (user != null) {
                // An avatar is sent only when a new photo was picked, as a patch carrying its uri.
                // Otherwise it is null.
                val updatedProfile = UserEditWrapperDb(
                    userId = user.id,
                    name = nameEditText.text.toString(),
                    about = descriptionEditText.text.toString(),
                    avatar = avatarPicker.photoUri?.let { uri ->
                        UrlOrUriDb(null, uri).apply { type = UrlOrUriDb.TYPE_PATCH }
                    }
                )
                // The callback copies the returned avatar, name and about back onto the Realm
                // user.
                userRepository.updateUser(updatedProfile) {
                    user.avatar = it.avatar
                    user.name = it.name
                    user.about = it.about
                }

            }
            // Runs whether or not a user was found.
            finish()
        }
    }


    /**
     * Lets AvatarChanger start its picker through this activity, so the result arrives in
     * onActivityResult.
     */
    override fun startActivityForResult2(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    /**
     * Any edit in either field shows Done, even one that restores the original text.
     */
    override fun afterTextChanged(s: Editable) {
        toolbarDoneButton.visibility = View.VISIBLE
    }

    /**
     * false disables both fields, the avatar button and Done, and shows the progress bar. true
     * reverses all of it.
     */
    fun setEditingEnabled(enabled: Boolean) {
        progressBar.visibility = if (enabled) View.INVISIBLE else View.VISIBLE
        nameEditText.isEnabled = enabled
        descriptionEditText.isEnabled = enabled
        toolbarDoneButton.isEnabled = enabled
        avatarButton.isEnabled = enabled
    }
}
