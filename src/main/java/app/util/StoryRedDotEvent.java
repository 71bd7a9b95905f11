package app.util;

/**
 * Posted on the event bus to show the red dot on the story tab of the news hub.
 */
public class StoryRedDotEvent {
}
