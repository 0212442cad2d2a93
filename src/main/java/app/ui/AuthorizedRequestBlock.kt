/*
 * Export action run after authorization: it exports the chooser fragment's trail id with the given
 * exporter, using the fragment's context.
 */
package app.ui

import export.Exporter

class AuthorizedRequestBlock(private val fragment: SendToGpsChooserFragment) : Function1<Exporter, Unit> {

    override fun invoke(exporter: Exporter) {
        exporter.export(
            fragment.requireContext(),
            fragment.viewModel.trail.id
        )
    }
}
