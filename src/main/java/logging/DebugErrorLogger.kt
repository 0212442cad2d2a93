package logging

/**
 * The logger the upload workers use instead of ErrorLogger while the debug upload log flag is on.
 */
interface DebugErrorLogger : ErrorLogger
