/*
 * Aliases that expose the tracker core's option types from package tracker.
 */
package tracker

/** The names PelraLinExt imports for the tracker core's phase and logging options. */
typealias Phase = app.tracker.Phase
typealias LoggingOption = app.tracker.LoggingOption
