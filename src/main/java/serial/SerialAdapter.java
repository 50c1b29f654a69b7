package serial;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * SerialAdapter opens and maintains the serial link to the BMS, on a serial port or on
 * "TCP:host:port". Each message goes as one line of hex digits ended by a carriage return,
 * both ways; reader and writer threads move them between the link and the buffers.
 */
public class SerialAdapter {

    private SerialPort serialPort;      // SerialPort for serial communication
    private Socket tcpPort;             // Socket for TCP/IP communication
    private OutputStream outputStream;  // Stream for writing - all ports
    private InputStream inputStream;    // Stream for reading - all ports
    /**
     * Both buffers are touched only in synchronized methods, because the reader and writer threads
     * share them with the callers.
     */
    private ArrayList<SerialMessage> rxBuffer = new ArrayList<SerialMessage>();
    private ArrayList<SerialMessage> txBuffer = new ArrayList<SerialMessage>();
    private Thread readerThread;
    private Thread writerThread;
    /**
     * Volatile so that the threads see the flag that closeSerial sets from another thread.
     */
    private volatile boolean stopPolling = false;

    public SerialAdapter() {
    }

    /**
     * Opens the link
     * @param portName  Name of the serial port or "TCP:address:port"
     * @return True if the link opened
     * @throws UnsatisfiedLinkError if the serial port library cannot be loaded
     */
    public boolean openSerial(String portName) throws UnsatisfiedLinkError {
        if (portName == null) {
            return false;
        }
        if (portName.startsWith("TCP:")) {
            String[] ipData = portName.split(":");
            // Exactly host and port must follow "TCP:". A host containing colons splits into more
            // parts and is refused.
            if (ipData.length != 3) {
                return false;
            }
            try {
                tcpPort = new Socket(ipData[1], Integer.parseInt(ipData[2]));
                // Reads give up after 1000 ms, so the reader loop regularly wakes to check
                // stopPolling.
                tcpPort.setSoTimeout(1000);
                inputStream = tcpPort.getInputStream();
                outputStream = tcpPort.getOutputStream();
                return true;
            } catch (Exception ex) {
                System.err.println(ex);
                return false;
            }
        }

        Enumeration portList = CommPortIdentifier.getPortIdentifiers();
        while (portList.hasMoreElements()) {
            CommPortIdentifier portId = (CommPortIdentifier) portList.nextElement();
            if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL && portName.equals(portId.getName())) {
                try {
                    // Waits at most 50 ms for another owner to release the port.
                    serialPort = (SerialPort) portId.open("BMS Serial", 50);
                    serialPort.setSerialPortParams(115200, SerialPort.DATABITS_8,
                            SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
                    // Reads end after 100 ms, so the reader loop can check stopPolling.
                    serialPort.enableReceiveTimeout(100);
                    inputStream = serialPort.getInputStream();
                    outputStream = serialPort.getOutputStream();
                    return true;
                } catch (PortInUseException ex) {
                    // Nothing was opened here, so there is nothing to close.
                    return false;
                } catch (Exception ex) {
                    System.err.println(ex);
                    // Releases a port that opened but then failed to take its settings.
                    closeSerial();
                    return false;
                }
            }
        }
        // No serial port has this name.
        return false;
    }

    /**
     * Returns the serial ports that a USB serial link to the BMS shows up as
     * @return Vector of serial port names
     */
    public static Vector<String> getPorts() {
        Vector<String> serialPorts = new Vector<String>();
        for (String name : getAllPorts()) {
            // "COM" covers Windows names. The other three match USB serial devices on other
            // systems.
            if (name.contains("USB") || name.contains("ACM") || name.startsWith("COM") || name.contains("usbserial")) {
                serialPorts.add(name);
            }
        }
        return serialPorts;
    }

    /**
     * Returns every serial port of the machine
     * @return Vector of serial port names
     */
    public static Vector<String> getAllPorts() {
        Vector<String> serialPorts = new Vector<String>();
        Enumeration thePorts = CommPortIdentifier.getPortIdentifiers();
        while (thePorts.hasMoreElements()) {
            CommPortIdentifier com = (CommPortIdentifier) thePorts.nextElement();
            if (com.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                serialPorts.add(com.getName());
            }
        }
        return serialPorts;
    }

    /**
     * Starts the reader and writer threads
     */
    public void startPolling() {
        // Messages left over from an earlier session are neither sent nor returned.
        rxBuffer.clear();
        txBuffer.clear();
        // Reset before the threads start, otherwise they would exit at once after an earlier
        // close.
        stopPolling = false;
        // Call only after openSerial has succeeded. Without streams, no threads start.
        if (inputStream != null) {
            readerThread = new Thread(new SerialReader());
            readerThread.start();
        }
        if (outputStream != null) {
            writerThread = new Thread(new SerialWriter());
            writerThread.start();
        }
    }

    /**
     * Stops the threads and closes the link
     */
    public synchronized void closeSerial() {
        // Set before the streams close, so the threads treat the resulting exceptions as a stop
        // and do not log them.
        stopPolling = true;
        try {
            if (inputStream != null) { inputStream.close(); }
            if (outputStream != null) { outputStream.close(); }
        } catch (IOException ex) {
        }
        if (tcpPort != null) {
            try { tcpPort.close(); } catch (IOException ex) { }
            tcpPort = null;
        }
        if (serialPort != null) {
            serialPort.close();
            serialPort = null;
        }
        inputStream = null;
        outputStream = null;
    }

    public synchronized void writeMessage(SerialMessage message) {
        // Holds at most 128 pending messages. Further ones are dropped without notice.
        if (txBuffer.size() < 128) {
            txBuffer.add(message);
        }
    }

    public synchronized int getRxSize() {
        return rxBuffer.size();
    }

    /**
     * Receives a message from the link (if available)
     * @return message or null if no message ready
     */
    public synchronized SerialMessage receiveMessage() {
        if (rxBuffer.size() > 0) {
            // Oldest first.
            return rxBuffer.remove(0);
        }
        return null;
    }

    private synchronized void enqueue(SerialMessage message) {
        rxBuffer.add(message);
    }

    private synchronized SerialMessage dequeue() {
        if (txBuffer.size() > 0) {
            return txBuffer.remove(0);
        }
        return null;
    }

    /**
     * Reads hex lines and queues each as a message; anything that is not hex is skipped.
     */
    private class SerialReader implements Runnable {
        public void run() {
            StringBuilder line = new StringBuilder();
            // Held locally because closeSerial sets the field to null. Closing the stream makes
            // this read throw instead.
            InputStream in = inputStream;
            while (!stopPolling) {
                try {
                    int c = in.read();
                    if (c < 0) {
                        // a serial port's read ends its timeout with -1; a socket's -1 is its end
                        if (serialPort == null) {
                            break;
                        }
                        continue;
                    }
                    // CR and LF both end a line. The empty line a CRLF pair leaves fails the
                    // length check below.
                    if (c == '\r' || c == '\n') {
                        String hex = line.toString().trim();
                        line.setLength(0);
                        // Odd lengths pass here. SerialMessage then drops the last digit.
                        if (hex.length() >= 2 && hex.matches("[0-9A-Fa-f]+")) {
                            enqueue(new SerialMessage(hex));
                        }
                    } else {
                        line.append((char) c);
                    }
                } catch (java.net.SocketTimeoutException ex) {
                } catch (IOException ex) {
                    if (!stopPolling) { System.err.println(ex); }
                    break;
                } catch (Exception ex) {
                    // Other errors are skipped while running, and a line being built is kept.
                    if (stopPolling) { break; }
                }
            }
        }
    }

    /**
     * Writes each queued message as a hex line ended by a carriage return.
     */
    private class SerialWriter implements Runnable {
        public void run() {
            OutputStream out = outputStream;
            while (!stopPolling) {
                SerialMessage message = dequeue();
                if (message == null) {
                    // Waits 5 ms between checks of an empty queue.
                    try { Thread.sleep(5); } catch (InterruptedException ex) { }
                    continue;
                }
                try {
                    out.write((message.getStrBuffer() + "\r").getBytes());
                    out.flush();
                } catch (IOException ex) {
                    // While running, a failed write loses that message and the loop moves on.
                    if (stopPolling) { break; }
                }
            }
        }
    }
}
