package app.di

import app.events.UploadsViewModel

internal object EmptyViewModelFactory3 : Function2<go.a_2, do_.a_2, Any> {
    override fun invoke(scope: go.a_2, params: do_.a_2): Any {
        // Reads nothing from scope or params; each call makes a new UploadsViewModel.
        return UploadsViewModel()
    }
}
