package standin;

/**
 * Stand-in part: a device on the stand-in's CAN bus.
 */
public interface CanNode {

    /** Called for every frame the host sends on the bus. */
    void onFrame(Frame frame, CanBus bus);

    /** Called every 100 ms, for broadcasts. */
    void tick(CanBus bus);
}
