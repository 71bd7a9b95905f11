package app.util;

/**
 * Base of the traffic counters
 */
public class BaseStats {
}
