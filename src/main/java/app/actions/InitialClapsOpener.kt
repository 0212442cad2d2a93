package app.actions

import io.reactivex.functions.Action
import media.MediaSource

/**
 * Once the viewer's media has loaded, opens the claps of the media at the start position when the
 * viewer was asked to (argsOpenClaps); the flag is then cleared so later loads don't open it again.
 */
class InitialClapsOpener(
    private val fragment: MediaViewerFragment,
    private val media: List<MediaSource>
) : Action {
    override fun run() {
        val args = fragment.arguments ?: return
        if (args.getBoolean("argsOpenClaps", false)) {
            args.remove("argsOpenClaps")
            media.getOrNull(fragment.viewModel.position)?.let { fragment.viewModel.clapMedia(it) }
        }
    }
}
