package events;

/**
 * EventBus event: asks the running PlayerService to broadcast its play state and position.
 */
public class PlayerStatusRequestEvent {
}
