/*
 * Converts a binary logger file into CSV files. A LogfilePort reads framed messages from the input
 * file, and run() drains them one at a time, drops any whose additive checksum fails, and
 * dispatches on the message id. A header (id 1) sets the log's start time and opens the data CSV;
 * id 2 picks the logged parameters and writes the column row; ids 5 and 3 write value rows; id 7
 * opens the cell-voltage CSV that id 4 rows fill. Row times are the header time advanced by
 * message timestamp deltas, and progress and cancel go through an optional loading dialog.
 */
package loggerapp;

import canbus.CandapterPort;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;

import scanner.ScannerActivePid;
import scanner.ScannerParameter;
import scanner.ScannerParameterMap;

public class LoggerHarvester implements Runnable, Serializable {

	private static final long serialVersionUID = 42L;

	private  CandapterPort candapterPort;
	private  ScannerParameterMap parameterMap;
	
	/**
	 * skipCount is how many data-update messages to drop between written rows, and skipCurrent
	 * counts the drops so far; with skipCount 2, every third id-5 message is written.
	 */
	private int skipCount = 0;
	private int skipCurrent = 0;
	private boolean skipCells = false;
	
	/**
	 * Indexed by parameter number 0..127, holding 1 when that parameter's bit was set in the id-2
	 * bitfield; parameter n is matched to the map entry whose active PID is 0xF000 + n.
	 */
	int[] loadedParameters = new int[128];
	int[] parameterData = new int[128];
	int[] cellVoltages = new int[180];
	/**
	 * Holds 1 for each cell whose bit was set in the id-7 bitfield; its 180 entries bound the cell
	 * count, so the 23-byte bitfield's last 4 bits are never read.
	 */
	int[] cellsLoaded = new int[180];
	
	File outputDirectory = null;
	File voltageFile = null;
	File dataFile = null;
	FileOutputStream dataOutputStream = null;
	FileOutputStream voltageOutputStream = null;
	ArrayList<File> outputFiles = new ArrayList<File>();
	
	int logType = 0;
	int logFirmware = 0;
	int logYear = 0;
	int logMonth = 0;
	int logDay = 0;
	int logHour = 0;
	int logMin = 0;
	int logSec = 0;
	boolean headerParsed = false;
	boolean voltageHeaderParsed = false;
	/**
	 * In peek mode only the header is parsed, no output file is created and the loop stops right
	 * after the header.
	 */
	boolean peek = false;
	
	LoggerLoadingDialog loadingDialog;
	
	long totalBytes = 0;
	/**
	 * Estimated from message lengths plus 6 bytes of framing per message, compared against the
	 * input file's length.
	 */
	long processedBytes = 0;
	int totalProgress = 0;
	
	private int eventStatus = 0;
	
	BufferedInputStream bis;
	LogfilePort logfilePort;
	int activeTimestamp = 0;
	Calendar logTimestamp;
	SimpleDateFormat timestampFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy");
	
	/**
	 * Polling of the input file begins here at construction, before run() is called.
	 */
	public LoggerHarvester(File inputFile, File outputDirectory,
			ScannerParameterMap parameterMap, boolean peek, LoggerLoadingDialog loadingDialog) {
		
		logfilePort = new LogfilePort();
		logfilePort.openLogfile(inputFile);
		logfilePort.startPolling();
		
		this.outputDirectory = outputDirectory;
		this.parameterMap = parameterMap;
		this.peek = peek;
		this.loadingDialog = loadingDialog;
		
		totalBytes = inputFile.length();
	}
	
	
	
	public void setSkipCells(boolean skipCells) {
		this.skipCells = skipCells;
	}
	
	public void setSkipCount(int skipCount) {
		this.skipCount = skipCount;
	}
	
	public File getDataFile() {
		return dataFile;
	}
	
	public File getVoltageFile() {
		return voltageFile;
	}
	
	public ArrayList<File> getOutputFiles() {
		return outputFiles;
	}
	
	/**
	 * Builds the output file name prefix from the header fields, with the year stored as years
	 * since 2000; year 23, month 4, day 5, 13:07:09 gives "2023-04-05_13-07-09". Before a header
	 * is parsed every field is 0.
	 */
	public String getFormattedTimestamp() {
		return String.format("20%02d-%02d-%02d_%02d-%02d-%02d",
			logYear,logMonth,logDay,logHour,logMin,logSec);
	}
	
	public int getLogFirmware() {
		return logFirmware;
	}
	
	public int getLogType() {
		return logType;
	}
	
	/**
	 * Rows of types 3, 4 and 5 advance this calendar in place, so after run() it holds the time of
	 * the last row, not the log start.
	 */
	public Calendar getLogDatecode() {
		return logTimestamp;
	}

	public int getFileProgress() {
		return totalProgress;
	}
	
	public void run()
	{
		// Timestamp of the previous timed message; each row adds the difference to logTimestamp,
		// treated as milliseconds.
		int prevTimestamp = 0;
		int diffTimestamp = 0;
		boolean stopPolling = false;
		int prevProgress = 0;
		
		timestampFormat.setTimeZone(TimeZone.getDefault());
		
		// Keeps going after the port reports done until its queue is drained, so messages already
		// queued are still processed.
		while(logfilePort.isDone() == false || logfilePort.isRxEmpty() == false)
		{
			try {
				if (stopPolling) //cheap way out...
					break;
				if(logfilePort != null)
				{

					if(logfilePort.isRxEmpty())
					{
						try {
							// Sleeps 1 ms while the queue is empty instead of spinning.
							Thread.sleep(1);
							continue;
						} catch (Exception e) {
							e.printStackTrace();
							continue;
						}
					}
					
					LogfileMessage logfileMessage = logfilePort.readMessage();
					
					if(logfileMessage == null)
						continue;
					
					processedBytes = processedBytes + logfileMessage.getLength() + 6; //overhead
					// Example: 500 of 2000 bytes processed gives 25.
					totalProgress = (int)(((double)processedBytes / (double)totalBytes)*100);
					
					if(loadingDialog != null && loadingDialog.getCancelPressed() == true)
					{
						stopPolling = true;
					} else {
						
						// The dialog is only told when the whole-percent value changes.
						if(totalProgress != prevProgress)
						{
							if(loadingDialog != null)
								loadingDialog.setProgressValue(totalProgress);
						}
						prevProgress = totalProgress;
					
						// The checksum is the sum, modulo 256, of the id, the length, the four
						// timestamp bytes and every payload byte except the last, and it must
						// equal that last byte. Example: id 5, length 3, timestamp 0x102, payload
						// 0x10 0x20 sums to 5+3+1+2+0x10+0x20 = 0x3B. Failing messages are skipped
						// but still counted in progress.
						int checksum = logfileMessage.getId()+ logfileMessage.getLength();
						checksum += (logfileMessage.getTimestamp() & (~0xFFFFFF)) >> 24;
						checksum += (logfileMessage.getTimestamp() & 0xFF0000) >> 16;
						checksum += (logfileMessage.getTimestamp() & 0xFF00) >> 8;
						checksum += (logfileMessage.getTimestamp() & 0xFF);

						for(int i = 0; i < logfileMessage.getLength() - 1; i++)
							checksum += logfileMessage.getByteAt(i) & 0xFF;

						checksum &= 0xFF;

						if( (checksum&0xFF) != (logfileMessage.getByteAt(logfileMessage.getLength() - 1) &0xFF))
						{
							System.out.println("CHECKSUM ERROR: "+checksum+" "+(logfileMessage.getByteAt(logfileMessage.getLength() - 1) & 0xFF) );
							System.out.println("CHECKMESG: "+logfileMessage+" "+logfileMessage.getLength()+" ID:"+logfileMessage.getId());

							continue;
						}

						if(logfileMessage.getTimestamp() > activeTimestamp)
						{
							activeTimestamp = logfileMessage.getTimestamp();
						}

						// Until a header arrives, only ids 1 and 7 are handled.
						if(headerParsed == false && logfileMessage.getId() != 1 && logfileMessage.getId() != 7) //header comes first
							continue;

						if(peek && logfileMessage.getId() != 1)
							continue; //if peek then we only want header

						switch(logfileMessage.getId())
						{

						// Header payload bytes are type, firmware, years since 2000, month 1-12,
						// day, hour, minute and second. Calendar months start at 0, hence the -1.
						// Only the first header is used.
						case 1: //header 
						{
							if(headerParsed == false)
							{
								logType = logfileMessage.getByteAt(0);
								logFirmware = logfileMessage.getByteAt(1);

								logYear = logfileMessage.getByteAt(2);
								logMonth = logfileMessage.getByteAt(3);
								logDay = logfileMessage.getByteAt(4);
								logHour = logfileMessage.getByteAt(5);
								logMin = logfileMessage.getByteAt(6);
								logSec = logfileMessage.getByteAt(7);

								logTimestamp = new GregorianCalendar(2000+logYear,logMonth - 1,logDay,logHour,logMin,logSec);
								logTimestamp.setTimeZone(TimeZone.getTimeZone("UTC"));
								
								// Resets the delta reference so the first timed message's full
								// timestamp is added to the start time.
								prevTimestamp = 0;
								
								if(peek == false)
								{
									try
									{
										// If creating the file fails, the stream stays null, and
										// each later write throws into the outer catch for that
										// message.
										dataFile = new File(outputDirectory.getAbsolutePath() + File.separator + getFormattedTimestamp() + "_bmsdata.csv");
										dataOutputStream = new FileOutputStream(dataFile);
										outputFiles.add(dataFile);

									} catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							}
							headerParsed = true;
							// Ends the whole read after the header: port polling stops and the
							// loop exits on its next pass.
							if(peek)
							{
								logfilePort.stopPolling();
								stopPolling = true;
								break;
							}
						}
						break;

						// 16 bytes give 128 bits, read least significant bit first, so bit k of
						// byte i is parameter 8*i+k. Byte 0 = 0x05 marks parameters 0 and 2, which
						// become columns named after the map entries with PIDs 0xF000 and 0xF002.
						// The row is also echoed to standard output.
						case 2: //parameter bitfield
						{
							//write the header for the data file here.
							int paramNum = 0;
							String headerLine = "";
							headerLine = "Time,Event Status";
							//mark each parameter whose bit is set as loaded
							
							for(int i = 0; i < 16; i++)
							{
								int byteWork = logfileMessage.getByteAt(i);
								for(int k = 0; k < 8; k++)
								{

									if((byteWork & (1<<k)) > 0)
									{
										loadedParameters[paramNum] = 1;
									} else {
										loadedParameters[paramNum] = 0;
									}
									
									if(loadedParameters[paramNum] == 1)
									{
										Iterator<ScannerParameter> itr = parameterMap.iterator();
										while(itr.hasNext())
										{
											ScannerParameter param = itr.next();
											
											if(param.getPid() instanceof ScannerActivePid)
											{
												ScannerActivePid activePid = (ScannerActivePid) param.getPid();
												if(activePid.getPid() == 0xF000 + paramNum)
												{
													headerLine = headerLine + "," + param.getName();
												}
											}
										}
									}
									
									paramNum++;
								}
							}

							headerLine = headerLine + System.getProperty("line.separator");
							dataOutputStream.write(headerLine.getBytes());
							System.out.print(headerLine);

						}
						break;

						case 3: //event
						{
							//data line with 1 in event status.
							System.out.println("EVENT MESSAGE: "+logfileMessage);
							// An event row decodes no payload; it repeats each loaded parameter's
							// last value set by id-5 rows, with event status 1, then resets the
							// status so data rows carry 0.
							eventStatus = 1;
							int paramEventWork = 0;
							String eventLine = "";
							
							// Only a positive delta advances the clock; a backward or equal
							// timestamp leaves the time unchanged but still becomes the new
							// reference.
							diffTimestamp = logfileMessage.getTimestamp() - prevTimestamp;
							if(diffTimestamp > 0)
								logTimestamp.setTimeInMillis(logTimestamp.getTimeInMillis() + (long)diffTimestamp);
							prevTimestamp = logfileMessage.getTimestamp();
							
							eventLine = timestampFormat.format(logTimestamp.getTime()) + "," + eventStatus;
							
							for(int z = 0; z < 128; z++)
							{
								//append the last known value of each loaded parameter
								if(loadedParameters[z] == 1)
								{
									Iterator<ScannerParameter> itr = parameterMap.iterator();
									while(itr.hasNext())
									{
										ScannerParameter param = itr.next();
										
										if(param.getPid() instanceof ScannerActivePid)
										{
											ScannerActivePid activePid = (ScannerActivePid) param.getPid();
											if(activePid.getPid() == 0xF000 + paramEventWork)
											{
												eventLine = eventLine + "," + param.getValue();
											}
										}
									}
								}
								paramEventWork++;
							}

							eventStatus = 0;
							
							eventLine = eventLine + System.getProperty("line.separator");
							dataOutputStream.write(eventLine.getBytes());
						}
						break;
						
						case 4: //cell voltages
						{
							String voltageLine = "";
							int curAmps = 0;
							
							// Voltage rows are dropped until an id-7 message has opened the
							// voltage file.
							if(voltageHeaderParsed == false)
								break;
							
							diffTimestamp = logfileMessage.getTimestamp() - prevTimestamp;
							if(diffTimestamp > 0)
								logTimestamp.setTimeInMillis(logTimestamp.getTimeInMillis() + (long)diffTimestamp);
							prevTimestamp = logfileMessage.getTimestamp();
							
							// Bytes 0-1 are the big-endian current in tenths of an amp,
							// sign-extended from 16 bits: 0xFF38 becomes -200, written as -20.0.
							curAmps = (logfileMessage.getIntAt(0) << 8 | logfileMessage.getIntAt(1));
							if(	(curAmps & 0x8000) > 0) //negative?
								curAmps |= 0xFFFF0000;
							
							voltageLine = timestampFormat.format(logTimestamp.getTime()) + "," + ((double)curAmps / 10.0);
							
							// k walks the packed payload, two big-endian bytes per loaded cell in
							// cell order, in units of 0.0001 V: 0x8235 = 33333 is written as
							// "3.333".
							for(int i = 0, k = 2; i < 180; i++)
							{
								if(cellsLoaded[i] == 1)
								{
									cellVoltages[i] = logfileMessage.getIntAt(k) << 8 | logfileMessage.getIntAt(k+1);
									k += 2;
									
									voltageLine = voltageLine + "," + String.format("%.3f", ((double)cellVoltages[i] / 10000.0));
								}
							}
							voltageLine = voltageLine + System.getProperty("line.separator");
							voltageOutputStream.write(voltageLine.getBytes());

						}
						break;
						
						case 5: //data update
						{
							int paramWork = 0;
							//write the timestamp and the values of the loaded parameters to the log.
							String outputLine = "";
							
							// Dropped messages do not advance prevTimestamp, so the next written
							// row's delta spans them.
							if (skipCurrent < skipCount) {
								skipCurrent++;
								break;
							}
							skipCurrent = 0;
							
							diffTimestamp = logfileMessage.getTimestamp() - prevTimestamp;
							if(diffTimestamp > 0)
								logTimestamp.setTimeInMillis(logTimestamp.getTimeInMillis() + (long)diffTimestamp);
							prevTimestamp = logfileMessage.getTimestamp();
							
							outputLine = timestampFormat.format(logTimestamp.getTime()) + "," + eventStatus;
							
							// The payload holds two big-endian bytes per loaded parameter in index
							// order, with no gaps for unloaded ones. setValueScaled stores each
							// value on its map entry, and event rows later reuse these stored
							// values.
							for(int i = 0, k = 0; i < 128; i++)
							{
								//loop and add requested parameters
								if(loadedParameters[i] == 1)
								{
									parameterData[paramWork] = logfileMessage.getIntAt(k) << 8 | logfileMessage.getIntAt(k+1);
									k += 2;
									
									Iterator<ScannerParameter> itr = parameterMap.iterator();
									while(itr.hasNext())
									{
										ScannerParameter param = itr.next();
										
										if(param.getPid() instanceof ScannerActivePid)
										{
											ScannerActivePid activePid = (ScannerActivePid) param.getPid();
											if(activePid.getPid() == 0xF000 + paramWork)
											{
												param.setValueScaled(parameterData[paramWork]);
												outputLine = outputLine + "," + param.getValue();
											}
										}
									}
								}	//end if
								paramWork++;
							} //end for
							
							outputLine = outputLine + System.getProperty("line.separator");
							
							dataOutputStream.write(outputLine.getBytes());
							
						}
						break;
						
						// Bytes 0-3 hold the big-endian CAN id, byte 4 the data length, and bytes
						// 5 onward the data. Id 0x123 with data 0x0A 0xFF formats as "t1232AFF",
						// each byte in hex with no zero padding.
						case 6: //incoming can packet
						{
							int canId = 0;
							int canLen = 0;
							canId |= logfileMessage.getIntAt(0) << 24;
							canId |= logfileMessage.getIntAt(1) << 16;
							canId |= logfileMessage.getIntAt(2) << 8;
							canId |= logfileMessage.getIntAt(3);

							canLen = logfileMessage.getIntAt(4);

							String canMessageStr = String.format("t%03x%x",canId,canLen);
							for(int k = 0; k < canLen; k++)
								canMessageStr = canMessageStr + String.format("%X",logfileMessage.getIntAt(5+k));
						}
						break;
						
						// Skipped entirely when skipCells is set. The 23-byte bitfield is read
						// most significant bit first, so bit 7 of byte 0 is cell 1: byte 0 = 0xC0
						// adds "Cell #1,Cell #2".
						case 7: //contains voltaging requested and creates cellvoltages log.
						{
							String voltageHeader = "";
							int voltageParam = 0;
							
							if(skipCells)
								break;
							
							try {
								voltageFile = new File(outputDirectory.getAbsolutePath() + File.separator + getFormattedTimestamp() + "_cellvoltages.csv");
								voltageOutputStream = new FileOutputStream(voltageFile);
								outputFiles.add(voltageFile);
								
							} catch (Exception e)
							{
								e.printStackTrace();
							}
							// Set even when opening the file failed, so id-4 rows are then
							// attempted and fail into the outer catch.
							voltageHeaderParsed = true;

							voltageHeader = "Time,Amperage";
							for(int i = 0; i < 23; i++)
							{
								
								int byteWork = logfileMessage.getByteAt(i) & 0xFF;
								for(int k = 7; k >= 0; k--)
								{
									if(voltageParam >= 180) //failsafe
										break;


									if((byteWork & (1<<k)) > 0)
									{
										cellsLoaded[voltageParam] = 1;
										voltageHeader = voltageHeader + ",Cell #"+(voltageParam+1);
									} else {
										cellsLoaded[voltageParam] = 0;
									}
									voltageParam++;
								}
							}

							voltageHeader = voltageHeader + System.getProperty("line.separator");
							voltageOutputStream.write(voltageHeader.getBytes());
							
						}
						break;

						} //end switch
					} //end if cancel pressed

				} //end if logfileport !null
			} //end try
			catch (Exception e)
			{
				// Any exception while handling one message is printed, and the loop moves on to
				// the next message.
				System.err.println(e);
				e.printStackTrace();
			} //end catch
		}//end while isDone || isEmpty
		

		// Both streams are closed after the loop, whether reading finished, was cancelled or
		// stopped after a peek.
		try
		{
			if(dataOutputStream != null)
				dataOutputStream.close();
		} catch(Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			if(voltageOutputStream != null)
				voltageOutputStream.close();
		} catch(Exception e)
		{
			e.printStackTrace();
		}
		
		System.out.println("DONE READING MESSAGES IN HARVESTER!");
	}
	
	public int getRX()
	{
		// Number of messages currently queued in the port.
		return logfilePort.getRxSize();
	}
	
	

}
