package loggerapp;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads a compressed logfile (.odl) record by record on its own thread into a receive buffer,
 * which is polled as canbus.CandapterPort's is. A record is the type (1 byte), the payload
 * length (1 byte), the timestamp (4 bytes, big-endian) and the payload.
 */
public class LogfilePort {

	private DataInputStream inputStream;	// The open logfile
	private ArrayList<LogfileMessage> rxBuffer = new ArrayList<LogfileMessage>();	// Records read, not yet taken
	private Thread readerThread;		// Separate thread to read the file
	private volatile boolean stopPolling = false;
	private volatile boolean done = false;	// Set once the reader has stopped

	/**
	 * Opens the logfile for reading
	 * @param logFile  the .odl file
	 * @return false if the file could not be opened
	 */
	public boolean openLogfile(File logFile) {
		try {
			inputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(logFile)));
			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Starts the reader thread; with no open file the port is done at once.
	 */
	public void startPolling() {
		stopPolling = false;
		done = false;
		if(inputStream == null) {
			done = true;
			return;
		}
		readerThread = new Thread(new LogfileReader());
		readerThread.setDaemon(true);
		readerThread.start();
	}

	/**
	 * Stops the reader thread, which then closes the file
	 */
	public void stopPolling() {
		stopPolling = true;
		if(readerThread != null) {
			readerThread.interrupt();
		}
	}

	/**
	 * True once the reader has stopped: at the end of the file, on a read error or after
	 * stopPolling. Records read before then may still wait in the buffer.
	 */
	public boolean isDone() { return done; }

	public synchronized boolean isRxEmpty() { return rxBuffer.isEmpty(); }

	/**
	 * Takes the oldest record read
	 * @return the record or null if none is ready
	 */
	public synchronized LogfileMessage readMessage() {
		if(rxBuffer.size() > 0) { return rxBuffer.remove(0); }

		return null;
	}

	public synchronized int getRxSize() { return rxBuffer.size(); }

	private synchronized void enqueue(LogfileMessage mesg) { rxBuffer.add(mesg); }

	/**
	 * Reads records until the end of the file; a record cut short by the end of the file is
	 * dropped. The reader pauses while 1000 records wait, so a large file is not held in memory.
	 */
	private class LogfileReader implements Runnable {

		public void run() {
			try {
				while(!stopPolling) {
					if(getRxSize() >= 1000) {
						try { Thread.sleep(5); } catch (InterruptedException ex) { }
						continue;
					}

					int id = inputStream.read();
					if(id < 0) {
						break;
					}
					int length = inputStream.readUnsignedByte();
					int timestamp = inputStream.readInt();
					byte[] data = new byte[length];
					inputStream.readFully(data);

					enqueue(new LogfileMessage(id, length, timestamp, data));
				}
			} catch (EOFException ex) {
			} catch (IOException ex) {
				ex.printStackTrace();
			}

			try {
				inputStream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			done = true;
		}
	}
}
