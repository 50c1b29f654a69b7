package canbus;

/**
 * Marks a port that carries CAN frames to and from a bus adapter.
 */
public interface CanbusPort {
}
