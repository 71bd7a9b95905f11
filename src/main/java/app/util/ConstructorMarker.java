package app.util;

/**
 * Kotlin's package-private DefaultConstructorMarker: the unused last parameter of a synthetic constructor.
 */
public final class ConstructorMarker {
}
