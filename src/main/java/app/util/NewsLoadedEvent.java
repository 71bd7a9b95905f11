package app.util;

/**
 * Posted on the event bus when the recommended channel has loaded a fresh page.
 */
public class NewsLoadedEvent {
}
