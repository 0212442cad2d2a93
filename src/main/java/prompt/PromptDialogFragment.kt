package prompt

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** A dialog that shows a prompt to the user; it closes when its view model sends Close. */
class PromptDialogFragment : DialogFragment() {

    fun showPrompt(activity: FragmentActivity?) {
        activity ?: return
        show(activity.supportFragmentManager, "prompt_dialog")
    }
}
