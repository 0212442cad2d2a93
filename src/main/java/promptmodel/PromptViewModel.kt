package promptmodel

/** The prompt's view model: its events tell the dialog what to do. */
class PromptViewModel {
    sealed class Event
    object Close : Event()
}
