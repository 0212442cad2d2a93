package futures

/**
 * Base of the typed arguments an upload worker parses from its input data.
 */
abstract class WorkerArguments
