package standin;

import java.io.IOException;

/**
 * Stand-in for the devices the program talks to, which are not here: the CAN adapter (its ASCII
 * protocol on a TCP port of 127.0.0.1) with the BMS and the other devices of the CAN bus behind
 * it, and the BMS's serial link on a second TCP port. Not the real devices: it answers the
 * requests the program sends from the state it holds.
 *
 * Start: java -cp target/test-classes standin.StandIn [adapterPort] [serialPort]
 */
public class StandIn {

    private final CanBus bus = new CanBus();
    private final Bms bms = new Bms();
    private final ThermistorModule[] thermistorModules = { ThermistorModule.standard(0x080, 0), ThermistorModule.extended(0x81, 0x01, 0xA1B2C3, 1) };
    private final BmsLive live = new BmsLive(bms);
    private final ThirdPartyEcu thirdParty = new ThirdPartyEcu();
    private final CanAdapterServer adapter;
    private final SerialServer serial;
    private final Thread ticker;

    /** Port 0 takes a free port. */
    public StandIn(int adapterPort, int serialPort) throws IOException {
        bus.addNode(bms);
        for (ThermistorModule module : thermistorModules) { bus.addNode(module); }
        bus.addNode(thirdParty);
        adapter = new CanAdapterServer(bus, adapterPort);
        serial = new SerialServer(bms, serialPort);
        ticker = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    return;
                }
                bus.tick();
            }
        }, "standin-tick");
        ticker.setDaemon(true);
        ticker.start();
    }

    public CanBus getBus() {
        return bus;
    }

    public Bms getBms() {
        return bms;
    }

    /** The standard-id thermistor module, then the extended-id one. */
    public ThermistorModule[] getThermistorModules() {
        return thermistorModules;
    }

    public BmsLive getLive() {
        return live;
    }

    public ThirdPartyEcu getThirdParty() {
        return thirdParty;
    }

    public int getAdapterPort() {
        return adapter.getPort();
    }

    public int getSerialPort() {
        return serial.getPort();
    }

    public void close() throws IOException {
        ticker.interrupt();
        adapter.close();
        serial.close();
    }

    public static void main(String[] args) throws Exception {
        int adapterPort = args.length > 0 ? Integer.parseInt(args[0]) : 35000;
        int serialPort = args.length > 1 ? Integer.parseInt(args[1]) : 35001;
        StandIn standIn = new StandIn(adapterPort, serialPort);
        System.out.println("CAN adapter on TCP:127.0.0.1:" + standIn.getAdapterPort()
                + ", BMS serial link on TCP:127.0.0.1:" + standIn.getSerialPort());
        Thread.currentThread().join();
    }
}
