package lists

import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.veldanix.wikilocandroid.mvvm.edit_create_list.EditCreateListViewModel

/**
 * Edits a list's name and privacy; the save button saves them through the view model.
 */
class ListEditorFragment : Fragment() {
    @JvmField var viewModel: EditCreateListViewModel? = null
    @JvmField var listNameField: EditText? = null
    @JvmField var privateSwitch: CompoundButton? = null
    @JvmField var errorMessage: TextView? = null
}
