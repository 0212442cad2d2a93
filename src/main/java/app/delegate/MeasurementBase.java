/*
 * Abstract Measurement implementation with no members, leaving interface methods to subclasses.
 */
package app.delegate;

import measurement.Measurement;

public abstract class MeasurementBase implements Measurement {}
