package events;

/**
 * EventBus event: asks the running PlayerService to stop playback (and casting).
 */
public class CastStopRequestEvent {
}
