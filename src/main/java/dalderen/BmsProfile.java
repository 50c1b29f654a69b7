/*
 * Keeps a battery management profile as observable int fields plus arrays of cell, drift-point,
 * custom-flag and custom-message objects, and converts it to and from an uppercase hex string in
 * one of three fixed layouts, chosen by a numeric code (below 10300, below 20000, or 20000 and
 * up). Parsing walks parseProfileString with the shared cursor parsePlaceholder, and building
 * appends to generateProfileString, so every field must be read in the same order and width in
 * which it is written. Both directions use a 16-bit byte sum seeded with 0x1234, stored in the
 * last four bytes. Setters fire change events through propertySupport, and the CCL, DCL and
 * current-sensor setters cascade into a currentSensorTable lookup that recomputes the
 * internal-resistance evaluation percentages. verifyProfile runs fixed consistency checks and
 * returns the code of the first one that fails.
 */
package dalderen;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Vector;

/**
 *
 * Holds the BMS profile settings and converts them to and from the hex profile string.
 *
 */
public class BmsProfile implements Serializable {

    /**
     * Byte counts of the three layouts, including the four checksum bytes at the end; the hex
     * string is twice as long. Format 13 adds up as 156 bytes of settings and padding, 32 of
     * population entries, 50 of resistance entries, 32 of drift points, 142 for two 71-byte custom
     * messages and 4 of checksum, giving 416.
     */
    public static final int PROFILE13_TOTAL_BYTE_SIZE = 416;
    /**
     * Format 14 keeps the 156-byte settings block but carries three custom messages (213 bytes),
     * so it totals 156 + 32 + 50 + 32 + 213 + 4 = 487.
     */
    public static final int PROFILE14_TOTAL_BYTE_SIZE = 487;
    /**
     * Format 15 pads its settings to 349 bytes, then adds 32 population, 50 resistance, 32 drift,
     * 32 custom flag and 355 custom message bytes, plus 4 of checksum, giving 854.
     */
    public static final int PROFILE15_TOTAL_BYTE_SIZE = 854;

    public static final String PROFILE_VERSION = "1.5.0";

    /*
     * Generic Defines
     */
    public static final int MIN_POPULATED_CELLS_PER_CHIP = 1;
    /**
     * Sizes the population table and every per-cell loop in the parse, build and verifyPopulation
     * code; each format carries exactly this many two-byte population entries.
     */
    public static final int MAX_CELL_NUM = 16;
    public static final int MAX_NUM_THERMISTORS = 24;
    public static final int MAX_NUM_CURRSENSOR = 4;
    /**
     * SOCDRIFT_NUM, CUSTOM_MESG_NUM, CUSTOM_FLAG_NUM and TEMP_COMP_NUM fix the lengths of the
     * drift, custom message, custom flag and resistance arrays, and the loop bounds the parsers
     * and builders use over them.
     */
    public static final int SOCDRIFT_NUM = 8;
    public static final int CUSTOM_MESG_NUM = 5;
    public static final int CUSTOM_FLAG_NUM = 4;
    public static final int TEMP_COMP_NUM = 25;

    /*
     * Digital Outputs
     */
    public static final int GPO_FUNCTION_MIL = 0;
    /**
     * Consecutive function codes from 0 to 12, with no gaps.
     */
    public static final int GPO_FUNCTION_CAN = 1;
    public static final int GPO_FUNCTION_SOC_SIGNAL = 2;
    public static final int GPO_FUNCTION_LOW_TEMPERATURE = 3;
    public static final int GPO_FUNCTION_HIGH_TEMPERATURE = 4;
    public static final int GPO_FUNCTION_HIGH_CELL = 5;
    public static final int GPO_FUNCTION_LOW_CELL = 6;
    public static final int GPO_FUNCTION_LOW_DCL = 7;
    public static final int GPO_FUNCTION_LOW_CCL = 8;
    public static final int GPO_FUNCTION_BREAKER_SAFETY = 9;
    public static final int GPO_FUNCTION_IDLE_TIMEOUT = 10;
    public static final int GPO_FUNCTION_CHARGER_DISCONNECT = 11;
    public static final int GPO_FUNCTION_LOW_SOC_BUZZER = 12;

    /*
     * Bms Settings Bits 1
     */
    public static final int BMS_SETTING1_MPO_OFF_FAULTS = 0;
    /**
     * These are bit positions, not masks, within bmsSettings1: setBmsSetting1 and getBmsSetting1
     * shift 1 left by them, so BMS_SETTING1_DCL_LATCH (7) is mask 0x80. Bit 6 has no name here.
     */
    public static final int BMS_SETTING1_INVERT_MPO = 1;
    public static final int BMS_SETTING1_MPE_OFF_FAULTS = 2;
    public static final int BMS_SETTING1_MPO2_OFF_FAULTS = 3;
    public static final int BMS_SETTING1_INVERT_MPO2 = 4;
    public static final int BMS_SETTING1_CCL_SOC = 5;
    public static final int BMS_SETTING1_DCL_LATCH = 7;

    /*
     * Custom Transmit Items
     */
    public static final int CUSTOM_TRANSMIT_IGNORE = 0x00;
    /**
     * Transmit item codes, each fitting in one byte. The sequence has gaps: for example 0x1C,
     * 0x1D, 0x23 to 0x26, 0x30, 0x31 and 0x43 to 0x45 have no name.
     */
    public static final int CUSTOM_TRANSMIT_CONSTANT = 0x01;
    public static final int CUSTOM_TRANSMIT_CHECKSUM = 0x02;
    public static final int CUSTOM_TRANSMIT_FLAG = 0x03;
    public static final int CUSTOM_TRANSMIT_RELAYS = 0x04;
    public static final int CUSTOM_TRANSMIT_ECU_MODE = 0x05;
    public static final int CUSTOM_TRANSMIT_MAX_CELL_NUM = 0x06;
    public static final int CUSTOM_TRANSMIT_POPULATED_CELLS = 0x07;
    public static final int CUSTOM_TRANSMIT_HEARTBEAT = 0x08;
    public static final int CUSTOM_TRANSMIT_STATUS = 0x09;

    public static final int CUSTOM_TRANSMIT_PACK_CCL = 0x0A;
    public static final int CUSTOM_TRANSMIT_PACK_DCL = 0x0B;
    public static final int CUSTOM_TRANSMIT_PACK_CURR = 0x0C;
    public static final int CUSTOM_TRANSMIT_PACK_VOLT = 0x0D;
    public static final int CUSTOM_TRANSMIT_PACK_OPENVOLT = 0x0E;
    public static final int CUSTOM_TRANSMIT_PACK_SOC = 0x0F;
    public static final int CUSTOM_TRANSMIT_PACK_AMPHOURS = 0x10;
    public static final int CUSTOM_TRANSMIT_PACK_RESIST = 0x11;
    public static final int CUSTOM_TRANSMIT_PACK_DOD = 0x12;
    public static final int CUSTOM_TRANSMIT_PACK_SOH = 0x13;
    public static final int CUSTOM_TRANSMIT_PACK_SUMMED_VOLT = 0x14;
    public static final int CUSTOM_TRANSMIT_PACK_CURR_UNSIGNED = 0x15;
    public static final int CUSTOM_TRANSMIT_MAX_PACK_VOLTAGE = 0x16;
    public static final int CUSTOM_TRANSMIT_MIN_PACK_VOLTAGE = 0x17;
    public static final int CUSTOM_TRANSMIT_TOTAL_CYCLES = 0x18;
    public static final int CUSTOM_TRANSMIT_LIMIT_STATUS = 0x19;

    public static final int CUSTOM_TRANSMIT_PACK_CCL_KW = 0x1A;
    public static final int CUSTOM_TRANSMIT_PACK_DCL_KW = 0x1B;

    public static final int CUSTOM_TRANSMIT_SIM_SOC = 0x1E;
    public static final int CUSTOM_TRANSMIT_SIM_MODE = 0x1F;
    public static final int CUSTOM_TRANSMIT_SIM_REQ_MODE = 0x20;
    public static final int CUSTOM_TRANSMIT_DTC_STATUS1 = 0x21;
    public static final int CUSTOM_TRANSMIT_DTC_STATUS2 = 0x22;

    public static final int CUSTOM_TRANSMIT_AVG_CURRENT = 0x27;
    public static final int CUSTOM_TRANSMIT_HIGH_TEMP = 0x28;
    public static final int CUSTOM_TRANSMIT_LOW_TEMP = 0x29;
    public static final int CUSTOM_TRANSMIT_AVG_TEMP = 0x2A;
    public static final int CUSTOM_TRANSMIT_ACT_FANSPEED = 0x2B;
    public static final int CUSTOM_TRANSMIT_REQ_FANSPEED = 0x2C;
    public static final int CUSTOM_TRANSMIT_INT_TEMP = 0x2D;
    public static final int CUSTOM_TRANSMIT_HIGH_THERM_ID = 0x2E;
    public static final int CUSTOM_TRANSMIT_LOW_THERM_ID = 0x2F;

    public static final int CUSTOM_TRANSMIT_LOW_CELL_VOLT = 0x32;
    public static final int CUSTOM_TRANSMIT_HIGH_CELL_VOLT = 0x33;
    public static final int CUSTOM_TRANSMIT_AVG_CELL_VOLT = 0x34;
    public static final int CUSTOM_TRANSMIT_LOW_OPENCELL_VOLT = 0x35;
    public static final int CUSTOM_TRANSMIT_HIGH_OPENCELL_VOLT = 0x36;
    public static final int CUSTOM_TRANSMIT_AVG_OPENCELL_VOLT = 0x37;
    public static final int CUSTOM_TRANSMIT_LOW_CELL_RESIST = 0x38;
    public static final int CUSTOM_TRANSMIT_HIGH_CELL_RESIST = 0x39;
    public static final int CUSTOM_TRANSMIT_AVG_CELL_RESIST = 0x3A;
    public static final int CUSTOM_TRANSMIT_MAX_CELL_VOLTAGE = 0x3B;
    public static final int CUSTOM_TRANSMIT_MIN_CELL_VOLTAGE = 0x3C;
    public static final int CUSTOM_TRANSMIT_HIGH_CELL_VOLT_ID = 0x3D;
    public static final int CUSTOM_TRANSMIT_LOW_CELL_VOLT_ID = 0x3E;
    public static final int CUSTOM_TRANSMIT_HIGH_CELL_OPEN_ID = 0x3F;
    public static final int CUSTOM_TRANSMIT_LOW_CELL_OPEN_ID = 0x40;
    public static final int CUSTOM_TRANSMIT_HIGH_CELL_INTRES_ID = 0x41;
    public static final int CUSTOM_TRANSMIT_LOW_CELL_INTRES_ID = 0x42;

    public static final int CUSTOM_TRANSMIT_12V_VOLTAGE = 0x46;
    public static final int CUSTOM_TRANSMIT_CURRENT_ADC1 = 0x47;
    public static final int CUSTOM_TRANSMIT_CURRENT_ADC2 = 0x48;
    public static final int CUSTOM_TRANSMIT_FAN_VOLTAGE = 0x49;
    public static final int CUSTOM_TRANSMIT_ISOLATION_ADC = 0x4A;
    public static final int CUSTOM_TRANSMIT_SHORTEST_WAVE = 0x4B;
    public static final int CUSTOM_TRANSMIT_ISOLATION_CLIPPING = 0x4C;
    public static final int CUSTOM_TRANSMIT_ISOLATION_THRESHOLD = 0x4D;

    /**
     * Equals the highest defined transmit code, 0x4D.
     */
    public static final int MAX_CUSTOM_TRANSMIT = 0x4D;

    /*
     * Custom Message Types
     */
    public static final int CUSTOM_MESG_FLAG_EXTENDED = 0;
    /**
     * Bit positions within a custom message's flags byte, as used by setMessageFlag and
     * getMessageFlag; bits 1, 2, 5 and 6 are named as not used.
     */
    public static final int CUSTOM_MESG_FLAG_NOT_USED1 = 1;
    public static final int CUSTOM_MESG_FLAG_NOT_USED2 = 2;
    public static final int CUSTOM_MESG_FLAG_MPI = 3;
    public static final int CUSTOM_MESG_FLAG_ISCHARGING = 4;
    public static final int CUSTOM_MESG_FLAG_NOT_USED3 = 5;
    public static final int CUSTOM_MESG_FLAG_NOT_USED4 = 6;
    public static final int CUSTOM_MESG_FLAG_SERIAL_ID = 7;

    /**
     * Bit positions within a field's flag byte, used by getFieldFlagSet and setFieldFlag. They
     * must stay below 6, because bits 6 and 7 of the same byte hold the field length read by
     * getFieldLength.
     */
    public static final int CUSTOM_FIELD_FLAG_SIGNED = 0;
    public static final int CUSTOM_FIELD_FLAG_LSB = 1;
    public static final int CUSTOM_FIELD_FLAG_ENDIAN = 2;
    public static final int CUSTOM_FIELD_FLAG_ZERO_CHRG = 3;
    public static final int CUSTOM_FIELD_FLAG_RETRANS = 4;
    /**
     * Same number as CUSTOM_FIELD_FLAG_RETRANS, the highest defined field flag bit.
     */
    public static final int CUSTOM_FIELD_FLAG_MAX = 4;

    /*
     * Incoming Messages
     */
    public static final int CUSTOM_RECEIVE_IGNORE = 0;
    /**
     * Receive codes from 0 to 4; MAX_CUSTOM_RECEIVE equals the highest one.
     */
    public static final int CUSTOM_RECEIVE_CHECKSUM = 1;
    public static final int CUSTOM_RECEIVE_SIM_REQ_MODE = 2;
    public static final int CUSTOM_RECEIVE_REQ_FANSPEED = 3;
    public static final int CUSTOM_RECEIVE_OEMEV = 4;
    public static final int MAX_CUSTOM_RECEIVE = 4;


    /*
     * Custom Flag Types
     */
    public static final int CUSTOM_FLAG_IGNORE = 0x00;
    /**
     * One-byte flag type codes; 0x11 to 0x16 have no name here.
     */
    public static final int CUSTOM_FLAG_CONSTANT = 0x01;
    public static final int CUSTOM_FLAG_ISREADY = 0x02;
    public static final int CUSTOM_FLAG_ISCHARGING = 0x03;
    public static final int CUSTOM_FLAG_MIL = 0x04;
    public static final int CUSTOM_FLAG_DEPLETED = 0x05;
    public static final int CUSTOM_FLAG_MODE_DENIED = 0x06;
    public static final int CUSTOM_FLAG_DISCHARGE_RELAY = 0x07;
    public static final int CUSTOM_FLAG_CHARGE_RELAY = 0x08;
    public static final int CUSTOM_FLAG_CHARGER_ENABLE = 0x09;
    public static final int CUSTOM_FLAG_CHARGE_INTERLOCK = 0x0A;
    public static final int CUSTOM_FLAG_BATTERY_MODE_HIGH = 0x0B;
    public static final int CUSTOM_FLAG_BATTERY_MODE_MID = 0x0C;
    public static final int CUSTOM_FLAG_BATTERY_MODE_LOW = 0x0D;
    public static final int CUSTOM_FLAG_VOLTAGE_FAILSAFE = 0x0E;
    public static final int CUSTOM_FLAG_CURRENT_FAILSAFE = 0x0F;
    public static final int CUSTOM_FLAG_SUPPLY_FAILSAFE = 0x10;

    public static final int CUSTOM_FLAG_CHARGE_COMPLETE = 0x17;

    public static final int CUSTOM_FLAG_DISCHARGE_ENABLE_INVERT = 0x18;
    public static final int CUSTOM_FLAG_CHARGE_ENABLE_INVERT = 0x19;

    /*
     * Fan Flag Types
     */
    public static final int FAN_FLAG_ENABLED = 0;
    /**
     * Bit positions within fanFlags for setFanFlag and getFanFlag. getFanMonitorPolarity and
     * getFanDutyPolarity expose bits 1 and 2 as the numbers 0 or 1.
     */
    public static final int FAN_FLAG_MON_POLARITY = 1;
    public static final int FAN_FLAG_DUTY_POLARITY = 2;
    public static final int FAN_FLAG_WARMUP = 3;

    /*
     * Limit Flag Types
     */
    public static final int LIMIT_FLAG_SOC_CHARGE_TERM = 0;
    /**
     * Bit positions within limitFlags for setLimitFlag and getLimitFlag; the highest named bit is
     * 4.
     */
    public static final int LIMIT_FLAG_REENABLE_BALANCING = 1;
    public static final int LIMIT_FLAG_DISCHARGE_MPI = 2;
    public static final int LIMIT_FLAG_DISCHARGE_READY = 3;

    public static final int LIMIT_FLAG_PWR_SAFETY = 4;

    /*
     * DTC Types
     */
    public static final int DTC_CELL_COMM = 0x00;
    /**
     * Codes 0x00 through 0x14 run without gaps, 21 in all, which matches MAX_DTC_NUM.
     */
    public static final int DTC_CELL_ADC = 0x01;
    public static final int DTC_CELL_WEAK = 0x02;
    public static final int DTC_CELL_LOW = 0x03;
    public static final int DTC_CELL_OPEN = 0x04;
    public static final int DTC_CURRENT_FAIL = 0x05;
    public static final int DTC_PACK_VOLT_FAIL = 0x06;
    public static final int DTC_VOLT_MISMATCH = 0x07;
    public static final int DTC_WEAK_PACK = 0x08;
    public static final int DTC_FAN_FAULT = 0x09;
    public static final int DTC_THERM_FAULT = 0x0A;
    public static final int DTC_CAN_COMM = 0x0B;
    public static final int DTC_AM_CONTACT = 0x0C;
    public static final int DTC_ISOLATION = 0x0D;
    public static final int DTC_SUPPLY_VOLTAGE = 0x0E;

    public static final int DTC_CHRG_RELAY = 0x0F;
    public static final int DTC_DSCHRG_RELAY = 0x10;
    public static final int DTC_SAFETY_RELAY = 0x11;

    public static final int DTC_EEPROM = 0x12;
    public static final int DTC_INT_THERM = 0x13;
    public static final int DTC_ERROR_TRAP = 0x14;

    /**
     * A count, not a code: one more than the highest DTC code, 0x14.
     */
    public static final int MAX_DTC_NUM = 21;


    /**
     * Bit positions in relaysPopulated for setRelayFlag and getRelayFlag: bits 0 to 2 carry the
     * POPULATED names, bits 4 to 6 the ENFORCE names, and bit 3 is unnamed. Example: safety and
     * discharge populated gives 0b101 = 5.
     */
    public static final int RELAY_POPULATED_SAFETY = 0;
    public static final int RELAY_POPULATED_CHARGE = 1;
    public static final int RELAY_POPULATED_DISCHARGE = 2;
    public static final int RELAY_ENFORCE_SAFETY = 4;
    public static final int RELAY_ENFORCE_CHARGE = 5;
    public static final int RELAY_ENFORCE_DISCHARGE = 6;

    /**
     * Values for the unitType field.
     */
    public static final int UNIT_TYPE_NONE = 0;
    public static final int UNIT_TYPE_MASTER = 1;
    public static final int UNIT_TYPE_MASTER_SLAVE = 2;
    public static final int UNIT_TYPE_SLAVE = 3;

    /**
     * Display names whose index matches the currentSensorTable row with the same index. Both hold
     * 13 entries, so an added sensor needs an entry in both, at the same position.
     */
    public static final String[] currentSensorNames = {
        "None", //index 0
        "[20A, 50mV] (30A, 75mV) Shunt", //index 1
        "[50A, 50mV] (75A, 75mV) Shunt", //index 2
        "[100A, 50mV] (150A, 75mV) Shunt", //index 3
        "[150A, 50mV] (200A, 75mV) Shunt", //index 4
        "[200A, 50mV] (300A, 75mV) Shunt", //index 5
        "[300A, 50mV] (450A, 75mV) Shunt", //index 6
        "[333A, 50mV] (500A, 75mV) Shunt", //index 7
        "[400A, 50mV] (600A, 75mV) Shunt", //index 8
        "[500A, 50mV] (750A, 75mV) Shunt", //index 9
        "[600A, 50mV] (900A, 75mV) Shunt", //index 10
        "[660A, 50mV] (100A, 75mV) Shunt", //index 11
        "[1000A, 50mV] (1500A, 75mV) Shunt" //index 12
    };

    //currentSensorTable indexes:
    //divider, sensor type, max amps, min amps, base eval amps, min comp amps, comp eval amps, min base amps
    public static final int[][] currentSensorTable = {
        {0, 0, 0, 0, 0, 0, 0, 0},

        {196600, 0, 240, 2, 10, 5, 5, 3}, //20A

        {78640, 0, 600, 2, 15, 8, 8, 4}, //50A

        {39320, 0, 1200, 4, 40, 20, 20, 10}, //100A
        {26213, 0, 1850, 5, 40, 20, 20, 10}, //150A
        {19660, 0, 2450, 5, 40, 20, 20, 10}, //200A
        {13106, 0, 3700, 7, 40, 20, 20, 10}, //300A
        {11796, 0, 4100, 8, 40, 20, 20, 10}, //333A
        {9830, 0, 4950, 8, 40, 20, 20, 10}, //400A
        {7864, 0, 6200, 9, 40, 20, 20, 10}, //500A
        {6553, 0, 7450, 9, 40, 20, 20, 10}, //600A
        {5898, 0, 8000, 10, 40, 20, 20, 10}, //660A
        {3932, 0, 12000, 11, 40, 20, 20, 10}, //1000A
    };

    /**
     * Relays every setter's change event to the listeners registered through
     * addPropertyChangeListener. It is created first in the constructor, because every setter
     * fires through it.
     */
    protected PropertyChangeSupport propertySupport;
    /**
     * Only stored and returned; no parse or build method reads or writes it.
     */
    protected String profileStr = "";
    protected int obd2EcuId = 0;
    /**
     * Every parse overwrites this with the number of populated entries in the population table,
     * and verifyPopulation checks it against that table.
     */
    protected int totalCells = 0;
    /**
     * One of the three four-byte settings in the layouts, next to the thermistor mask and the
     * sensor divider.
     */
    protected int totalAmphours = 0;
    /**
     * maximumCCL and maximumDCL feed updateIntresPercentages, which their setters call after every
     * change.
     */
    protected int maximumCCL = 0;
    protected int maximumDCL = 0;
    /**
     * These operating temperatures, like nominalVoltage, the pack voltage limits, the simulated
     * pack values, currentSensorType and the fan settings, are in none of the three string
     * layouts; a parse leaves them as they were.
     */
    protected int minimumOperatingDCLTemp = 0;
    protected int minimumOperatingCCLTemp = 0;
    protected int maximumOperatingTemp = 0;
    /**
     * Every parser reads these two from two 16-bit slots, while the builders write zero into those
     * slots.
     */
    protected int minimumTempDCL = 0;
    protected int minimumTempCCL = 0;
    protected int nominalVoltage = 0;
    protected int dischargeRelayRestore = 0;
    protected int chargeRelayRestore = 0;
    protected int dischargeRelayRestoreSoc = 0;
    protected int chargeRelayRestoreSoc = 0;
    protected int maxChargeTime = 0;
    protected int maxChargeAmperage = 0;
    protected int maxChargeCellVoltage = 0;
    protected int maxChargePackVoltage = 0;
    protected int chargeReenableTime = 0;
    /**
     * The cell voltage limits are combined with totalCells and the pack limits in
     * getDeltaCellPackMaxVoltage and getDeltaCellPackMinVoltage, which divide the summed cell
     * value by 1000.
     */
    protected int maximumCellVoltage = 0;
    protected int minimumCellVoltage = 0;
    protected int maximumPackVoltage = 0;
    protected int minimumPackVoltage = 0;
    protected int simulatedPackAmphours = 0;
    protected int simulatedPackStartSOC = 0;
    protected int simulatedPackZeroSOC = 0;
    protected int simulatedPack100SOC = 0;
    protected int weakcellVariance = 0;
    protected int packsensorVariance = 0;
    /**
     * Not stored in the string. Together with currentSensorMaxAmps it forms the key that
     * getSelectedCurrentSensor matches against columns 1 and 2 of currentSensorTable.
     */
    protected int currentSensorType = 0;
    protected int currentSensorPolarity = 0;
    protected int depletedSOC = 0;
    protected int chargedSOC = 0;
    protected int minimumSOH = 0;
    protected int derateLowSOCStart = 0;
    protected int derateLowSOCAmperage = 0;
    /**
     * The low-temperature derate starts are parsed as signed bytes, so a stored 0xF6 becomes -10;
     * addByteToString writes the low 8 bits back, giving 0xF6 again.
     */
    protected int derateLowTempDCLStart = 0;
    protected int derateLowTempDCLAmperage = 0;
    protected int derateLowTempCCLStart = 0;
    protected int derateLowTempCCLAmperage = 0;
    protected int derateHighSOCStart = 0;
    protected int derateHighSOCAmperage = 0;
    protected int derateHighTempDCLStart = 0;
    protected int derateHighTempDCLAmperage = 0;
    protected int derateHighTempCCLStart = 0;
    protected int derateHighTempCCLAmperage = 0;
    /**
     * Bitmask addressed by the LIMIT_FLAG_ bit positions.
     */
    protected int limitFlags = 0;
    protected int balanceDeltaVoltage = 0;
    protected int balanceVoltage = 0;
    protected int balanceDuration = 0;
    protected int balanceDelay = 0;
    protected int minimumFanTemperature = 0;
    protected int fanDeltaTemperature = 0;
    /**
     * Bitmask addressed by the FAN_FLAG_ bit positions; the two polarity accessors read and write
     * bits in it.
     */
    protected int fanFlags = 0;
    protected int fanMonitorMaxVoltage = 0;
    /**
     * One bit per thermistor, four bytes in the layouts. Format 15 stores bits 0 and 1 in each
     * other's place and keeps only bits 0 to 2.
     */
    protected int populatedThermistors = 0;
    protected int intakeThermistorNum = 0;
    protected int canbusFrequency = 0;
    protected int canbus2Frequency = 0;
    /**
     * Bitmask addressed by the RELAY_ bit positions.
     */
    protected int relaysPopulated = 0;
    protected int voltageDerateDclTime = 0;
    protected int voltageDerateCclTime = 0;
    protected int voltageRestoreDclTime = 0;
    protected int voltageRestoreCclTime = 0;
    protected int voltageDerateFailTime = 0;
    protected int peakDclPercent = 0;
    protected int peakCclPercent = 0;
    protected int peakIncDclTime = 0;
    protected int peakIncCclTime = 0;
    protected int peakDecDclTime = 0;
    protected int peakDecCclTime = 0;
    protected int defaultMode = 0;
    protected int isolationClipping = 0;
    protected int isolationThreshold = 0;
    
    /**
     * Divider, max amps and min amps are copied from a currentSensorTable row by
     * setSelectedCurrentSensor. Each of their setters reruns the table match and stores the result
     * in currentSensorSelected.
     */
    protected int currentSensorDivider = 0;
    protected int currentSensorMaxAmps = 0;
    protected int currentSensorMinAmps = 0;
    /**
     * Row index found by getSelectedCurrentSensor, or -1 when no row matches.
     */
    protected int currentSensorSelected = 0;
    protected int relayRestoreTimer = 0;
    protected int intresDelay = 0;
    /**
     * updateIntresPercentages keeps these within 1 to 100, but a parse stores whatever byte the
     * string holds.
     */
    protected int intresEvalBasePercent = 0;
    protected int intresEvalCompPercent = 0;
    protected int intresEvalTimeout = 0;
    protected int intresMinBaseAmps = 0;
    protected int intresMinCompAmps = 0;
    protected int intresDCMultiplier = 0;

    protected int fanErrorPercent = 0;
    protected int fanMaxChargingSpeed = 0;
    protected int fanMaxReadySpeed = 0;
    protected int battcellBcastId = 0;
    protected int analogBcastId = 0;
    protected int displayBcastId = 0;
    protected int maximumIntresMultiplier = 0;
    protected int maximumDacDCL = 0;
    protected int maximumDacCCL = 0;

    protected int ecmSimulationInterface = 0;
    protected int minimumBalanceVoltage = 0;

    protected int unitType = 0;
    protected int fanFrequency = 0;

    protected int parallelStrings = 0;
    protected int profilePassword = 0;
    protected int mpoFunction = 0;
    protected int mpeFunction = 0;
    protected int mpoExtra = 0;
    protected int mpeExtra = 0;
    protected int mpoExtraOff = 0;
    protected int mpeExtraOff = 0;
    protected int mpiFunction = 0;
    protected int canMpoId = 0;

    protected int minimumSafetyVoltage = 0;
    /**
     * Bitmask addressed by the BMS_SETTING1_ bit positions; present from format 14 on.
     */
    protected int bmsSettings1 = 0;
    /**
     * Temperature thresholds are parsed as signed bytes, so they can be negative.
     */
    protected int mpoLowTemperature = 0;
    protected int mpoHighTemperature = 0;
    protected int mpeLowTemperature = 0;
    protected int mpeHighTemperature = 0;
    protected int mpo2Function = 0;
    protected int mpo2Extra = 0;
    protected int mpo2LowTemperature = 0;
    protected int mpo2HighTemperature = 0;
    protected int mpo2ExtraOff = 0;

    /**
     * These four fields, like parallelStrings, exist only in format 15.
     */
    protected int chargerSafetyMinSoc = 0;
    protected int chargerSafetySocTimer = 0;
    protected int dischargeIdleCurrent = 0;
    protected int dischargeIdleTimer = 0;

    /**
     * The constructor fills each slot with an object. The parsers update those objects in place,
     * while the array setters replace whole arrays.
     */
    protected ProfilePopulationTable[] populationTable = new ProfilePopulationTable[MAX_CELL_NUM];
    protected ProfileSOCDrift[] driftPoints = new ProfileSOCDrift[SOCDRIFT_NUM];
    protected ProfileCustomMessage[] customMessages = new ProfileCustomMessage[CUSTOM_MESG_NUM];
    protected ProfileCustomFlag[] customFlags = new ProfileCustomFlag[CUSTOM_FLAG_NUM];
    /**
     * Stored as doubles, but carried in the string as unsigned 16-bit integers, so the builders
     * drop any fraction (1234.7 is written as 1234).
     */
    protected double[] resistanceTable = new double[TEMP_COMP_NUM];
    /**
     * In none of the layouts; only the getter and setter touch it.
     */
    protected double[] temperatureTable = new double[TEMP_COMP_NUM];

    /**
     * Fills every slot of the four object arrays, so parse and build code can use them without
     * null checks; the two double tables keep Java's default entries of 0.0.
     */
    public BmsProfile() {

        propertySupport = new PropertyChangeSupport(this);

        for (int i = 0; i < SOCDRIFT_NUM; i++) {

            driftPoints[i] = new ProfileSOCDrift();

        }

        for (int i = 0; i < CUSTOM_FLAG_NUM; i++) {

            customFlags[i] = new ProfileCustomFlag();

        }

        for (int i = 0; i < CUSTOM_MESG_NUM; i++) {

            customMessages[i] = new ProfileCustomMessage();

        }

        for (int i = 0; i < MAX_CELL_NUM; i++) {

            populationTable[i] = new ProfilePopulationTable();

        }

    }

    /*
     * Byte parsing functions that force a 0 - 255 number
     */
    public int getSignedByteFromString() {

        // Reads two hex characters at the cursor and sign-extends bit 7 into the upper 24 bits, so
        // "F6" gives -10 and "7F" gives 127. Non-hex text throws NumberFormatException, and
        // reading past the end throws StringIndexOutOfBoundsException.
        int retval = Integer.parseInt(this.parseProfileString.substring(this.parsePlaceholder, this.parsePlaceholder + 2), 16) & 0xFF;

        if ((retval & 0x80) > 0) {

            retval |= 0xFFFFFF00;

        }

        // The cursor moves only after a successful parse, so an exception leaves it on the bad
        // byte.
        this.parsePlaceholder += 2;

        return retval;

    }

    /**
     * Unsigned counterpart of getSignedByteFromString: "F6" gives 246, and the result stays within
     * 0 to 255.
     */
    public int getByteFromString() {

        int retval = Integer.parseInt(this.parseProfileString.substring(this.parsePlaceholder, this.parsePlaceholder + 2), 16) & 0xFF;

        this.parsePlaceholder += 2;

        return retval;

    }

    public int getValueFromString() {

        // Reads four hex characters as one unsigned 16-bit value, most significant byte first:
        // "0E10" gives 3600.
        int retval = Integer.parseInt(this.parseProfileString.substring(this.parsePlaceholder, this.parsePlaceholder + 4), 16) & 0xFFFF;

        this.parsePlaceholder += 4;

        return retval;

    }

    //4 byte hex values
    public int getLongFromString() {

        // Reads eight hex characters. Values at or above 0x80000000 wrap to negative ints when
        // narrowed: "FFFFFFFF" becomes -1, which addLongToString writes back as "FFFFFFFF".
        long retval = Long.parseLong(this.parseProfileString.substring(this.parsePlaceholder, this.parsePlaceholder + 8), 16) & 0xFFFFFFFF;

        this.parsePlaceholder += 8;

        return (int) retval;

    }

    /**
     * Writes the low 8 bits as two uppercase hex digits, so -10 becomes "F6" and 300 (0x12C)
     * becomes "2C".
     */
    public void addByteToString(int value) {

        this.generateProfileString += String.format("%02X", (value & 0xFF));

    }

    /**
     * Writes the low 16 bits as four digits: 70000 (0x11170) becomes "1170".
     */
    public void addValueToString(int value) {

        this.generateProfileString += String.format("%04X", (value & 0xFFFF));

    }

    /**
     * Writes eight digits. A negative int prints as its two's-complement pattern, so -1 becomes
     * "FFFFFFFF".
     */
    public void addLongToString(int value) {

        this.generateProfileString += String.format("%08X", (value & 0xFFFFFFFF));

    }

    public int getProfileSize(int bmsCode) {
        System.out.println("BMSCODE: " + bmsCode);
        // Uses the same thresholds as parseFromString and toString(int): codes below 10300 get
        // format 13, 10300 to 19999 format 14, and 20000 and up format 15. Example: 15000 returns
        // 487.
        if (bmsCode < 10300) {
            System.out.println("PROFILE13");
            return PROFILE13_TOTAL_BYTE_SIZE;
        } else if (bmsCode < 20000) {
            System.out.println("PROFILE14");
            return PROFILE14_TOTAL_BYTE_SIZE;
        } else {
            return PROFILE15_TOTAL_BYTE_SIZE;
        }

    }

    /**
     * Ignores bmsCode; every format carries MAX_CELL_NUM population entries.
     */
    public int getMaxCells(int bmsCode) {


        return MAX_CELL_NUM;


    }

    public int getMaxCells() {

        return MAX_CELL_NUM;


    }

    public int getDeltaCellPackMaxVoltage() {

        // Compares the pack limit with totalCells times the per-cell limit, divided by 1000 and
        // truncated. Example: 16 cells at 3650 give 58400 / 1000 = 58, so a pack limit of 60
        // returns 2. Math.abs makes the direction of the difference irrelevant.
        return Math.abs((this.totalCells * this.maximumCellVoltage) / 1000 - this.maximumPackVoltage);

    }

    public int getDeltaCellPackMinVoltage() {

        // Same comparison for the lower limits: 16 × 2500 / 1000 = 40 against a pack minimum of 38
        // returns 2.
        return Math.abs((this.totalCells * this.minimumCellVoltage) / 1000 - this.minimumPackVoltage);

    }

    /**
     * Checks that the populated entries sit at the front of each group of twelve (entries 0 to 11,
     * then 12 to 15), and that their total equals totalCells. Example: entries 0 to 9 and 12 to 13
     * populated, the rest empty, passes with totalCells 12; leaving entry 5 empty while 6 is
     * populated fails.
     */
    public boolean verifyPopulation() {

        int value = 0;
        int localTotalCells = 0;
        boolean foundPopulated = false;

        for (int i = 0; i < 2; i++) {

            value = 0;
            // Reset for each group, so empty entries at the end of the first group do not forbid
            // populated entries at the start of the second.
            foundPopulated = false;

            for (int k = 0; k < 12; k++) {

                
                // The second group would run to index 23; stopping at MAX_CELL_NUM keeps the index
                // inside the population array.
                if ((i * 12 + k) >= MAX_CELL_NUM) {

                    break;

                }

                if (this.getPopulationTable()[i * 12 + k].populated) {

                    if (foundPopulated) {

                        //Panic, populated cells are being listed after empty ones!
                        return false;

                    } else {

                        value++;
                        localTotalCells++;

                    }

                } else {

                    // Once an empty entry has been seen, any later populated entry in the same
                    // group fails the check.
                    foundPopulated = true;

                }

            }

            // A group with some populated entries, but fewer than MIN_POPULATED_CELLS_PER_CHIP,
            // fails; a group with none (value 0) is allowed.
            if ((value > 0) && (value < MIN_POPULATED_CELLS_PER_CHIP)) {

                //Panic, assigned less than MIN_POPULATED_CELLS_PER_CHIP to one chip!
                return false;

            }

        }

        // Every parse recounts totalCells from the table, so this matters after the entries or
        // totalCells have been edited separately.
        if (localTotalCells != this.getTotalCells()) {

            //Panic, total cells differs from populated total cells!
            return false;

        }

        return true;

    }

    public boolean verifyChargeSocReachable() {

        int maxCcl = this.getMaximumCCL();
        int ccl = 0;

        // Walks SOC from 0 to 100 and applies the high-SOC derate: above derateHighSOCStart, the
        // limit falls by derateHighSOCAmperage for each percent. Example: a maximum of 100, start
        // 80 and step 10 reach 0 at 90, so chargedSOC 95 fails; with step 5 zero is first reached
        // at 100, and the check passes.
        for (int i = 0; i <= 100; i++) {

            ccl = maxCcl;

            if (i > this.getDerateHighSOCStart()) {

                ccl = maxCcl - (i - this.getDerateHighSOCStart()) * this.getDerateHighSOCAmperage();

            }

            if (ccl <= 0) {

                ccl = 0;

                // The limit may reach zero at or above chargedSOC; only a zero below it makes that
                // charge level unreachable.
                if (i < this.getChargedSOC()) {

                    return false;

                }

            }

        }

        return true;

    }

    public boolean verifySOCDriftsDup() {

        int tempSoc = 0;
        int tempSoc2 = 0;
        int tempVoltage = 0;
        int tempVoltage2 = 0;

        // Compares every ordered pair of distinct slots. A repeated SOC or a repeated voltage
        // fails, but zero values are skipped, so cleared points (0, 0) may repeat. A point with
        // SOC 0 that shares a nonzero voltage with another point still fails.
        for (int i = 0; i < SOCDRIFT_NUM; i++) {

            // The mask drops the two prohibit flags in bits 15 and 14, so only the SOC itself is
            // compared.
            tempSoc = this.getDriftPoints()[i].socPercent & 0x3FFF;
            tempVoltage = this.getDriftPoints()[i].voltage;

            for (int k = 0; k < SOCDRIFT_NUM; k++) {

                tempSoc2 = this.getDriftPoints()[k].socPercent & 0x3FFF;
                tempVoltage2 = this.getDriftPoints()[k].voltage;

                if (k != i) {

                    if (((tempSoc2 == tempSoc) && (tempSoc != 0))|| ((tempVoltage2 == tempVoltage) && (tempVoltage != 0))) {

                        //Panic, there is an SOC drift setting on top of another SOC drift point
                        return false;

                    }

                }

            }

        }

        return true;

    }

    public boolean verifySOCDriftsOrder() {

        Vector<Integer> checked = new Vector<Integer>();
        Vector<Integer> failed = new Vector<Integer>();
        int tempSoc = 0;
        int tempSoc2 = 0;
        int tempVoltage = 0;
        int tempVoltage2 = 0;

        // Requires SOC and voltage to rise together across every pair of points: the point with
        // the lower SOC may not have the higher voltage. Example: (20, 3300) against (50, 3200)
        // fails. Equal SOCs or equal voltages are never flagged here; verifySOCDriftsDup covers
        // those.
        for (int i = 0; i < SOCDRIFT_NUM; i++) {

            tempSoc = this.getDriftPoints()[i].socPercent & 0x3FFF;
            tempVoltage = this.getDriftPoints()[i].voltage;

            for (int k = 0; k < SOCDRIFT_NUM; k++) {

                tempSoc2 = this.getDriftPoints()[k].socPercent & 0x3FFF;
                tempVoltage2 = this.getDriftPoints()[k].voltage;

                // Skips each point compared with itself or with an exact copy. A cleared point (0,
                // 0) is below every point with positive SOC and voltage on both counts, so it
                // never fails this check.
                if ((tempSoc2 != tempSoc) || (tempVoltage2 != tempVoltage)) {

                    if ((tempSoc < tempSoc2) && (tempVoltage > tempVoltage2)) {

                        //Panic, this SOC point looks higher, but has a lower voltage than another point!

                        return false;

                    } else if ((tempSoc > tempSoc2) && (tempVoltage < tempVoltage2)) {

                        //Panic, this SOC point looks lower, but has a higher voltage than another point!

                        return false;

                    }
                }

            }

        }

        return true;

    }

    public boolean verifyCellBcast() {

        // A nonzero cell broadcast id requires a canbusFrequency of at least 1.
        if ((this.battcellBcastId > 0) && (this.canbusFrequency < 1)) {

            return false;

        }

        return true;

    }

    public boolean verifyCanbus() {

        ProfileCustomMessage[] mesgArray = this.getCustomMessages();
        ProfileCustomMessage mesg = null;

        for (int i = 0; i < CUSTOM_MESG_NUM; i++) {

            mesg = mesgArray[i];

            // Fails when any of the five custom messages uses obd2EcuId + 0x08 or the fixed id
            // 0x7DF. For example, obd2EcuId 0x7E3 rules out 0x7EB.
            if (mesg.getId() == (this.getObd2EcuId() + 0x08)) {

                return false;

            } else if (mesg.getId() == (0x7DF)) {

                return false;

            }

        }

        return true;

    }

    public int verifyProfile() {

        // Runs the checks in a fixed order and returns the code of the first that fails, so a
        // profile with several problems reports only one. Fewer than two cells fails before the
        // population table is looked at.
        if(this.getTotalCells() <= 1) {

            return PROFILE_VERIFY_CELLCOUNT;

        }

        if (!this.verifyPopulation()) {

            return PROFILE_VERIFY_POPULATION;

        }


        if (!this.verifySOCDriftsDup()) {

            return PROFILE_VERIFY_SOCDRIFT_DUPLICATE;

        }


        if (!this.verifySOCDriftsOrder()) {

            return PROFILE_VERIFY_SOCDRIFT_ORDER;

        }

        if (!this.verifyCellBcast()) {

            return PROFILE_VERIFY_CELLBCAST;

        }

        if (!this.verifyCanbus()) {

            return PROFILE_VERIFY_CANBUS;

        }

        return PROFILE_VERIFY_OK;

    }

    public boolean parseFromString(String profileString) {

        // Code 0 selects format 13.
        return parseFromString(profileString, 0);

    }

    public boolean parseFromString(String profileString, int bmsCode) {
        System.out.println("BMSCODE: " + bmsCode);
        // Chooses the layout with the same thresholds as getProfileSize and toString(int): for
        // example, 10300 selects format 14 and 20000 format 15. The chosen parser's result is
        // returned unchanged.
        if (bmsCode < 10300) {
            System.out.println("PROFILE13");
            return parseFromString13(profileString);
        } else if (bmsCode < 20000) {
            System.out.println("PROFILE14");
            return parseFromString14(profileString);
        } else {
            System.out.println("PROFILE15");
            return parseFromString15(profileString);
        }

    }



    /**
     * Fills this object from a format 13 string. Strings that are too short, or whose checksum
     * does not match, return false before any field changes. Non-hex text makes the checksum loop
     * throw NumberFormatException instead of returning false. Once decoding starts, each field
     * goes through its setter and fires a change event.
     */
    public boolean parseFromString13(String profileString) {

        int checksum = 0;
        int profileChecksum = 0;
        int tempWork = 0;
        int tempTotalCells = 0;

        // Resets the shared cursor; every read after this consumes the next field in layout order.
        this.parsePlaceholder = 0;
        this.parseProfileString = profileString;

        // 832 hex characters for 416 bytes. A longer string is not rejected here.
        if (this.parseProfileString.length() < (PROFILE13_TOTAL_BYTE_SIZE * 2)) {

            return false;

        }

        //Checksum seed
        checksum = 0x1234;

        // Adds every byte except the last four (the checksum's own eight characters) to the 0x1234
        // seed; for an 832-character string that is bytes 0 to 411. Example: a body of just 01 02
        // would give 0x1237.
        for (int i = 0; i < this.parseProfileString.length() - 8; i += 2) {

            checksum += Integer.parseInt(this.parseProfileString.substring(i, i + 2), 16);

        }

        // Reads characters 826 to 831, the last three bytes of the 416-byte frame. The builders
        // write the checksum as eight digits whose top four are zero, so these six digits hold the
        // 16-bit sum.
        profileChecksum = Integer.parseInt(this.parseProfileString.substring((PROFILE13_TOTAL_BYTE_SIZE * 2) - 6, (PROFILE13_TOTAL_BYTE_SIZE * 2)), 16);

        // Only the low 16 bits of the running sum are compared.
        if ((checksum & 0xFFFF) != profileChecksum) {

            return false;

        }

        // From here on, the reads must match toString13 field for field and width for width;
        // reading a byte as a 16-bit value would shift every later field.
        this.setCanbusFrequency(this.getByteFromString());
        this.setObd2EcuId(this.getValueFromString());

        this.setTotalAmphours(this.getLongFromString());

        this.setMaximumCellVoltage(this.getValueFromString());
        this.setMinimumCellVoltage(this.getValueFromString());
        this.setWeakcellVariance(this.getValueFromString());
        this.setPacksensorVariance(this.getValueFromString());

        this.setDischargeRelayRestore(this.getValueFromString());
        this.setChargeRelayRestore(this.getValueFromString());
        // setMaximumCCL and setMaximumDCL recompute the internal-resistance percentages, but the
        // values parsed further on overwrite that result.
        this.setMaximumCCL(this.getValueFromString());
        this.setMaximumDCL(this.getValueFromString());
        // Two 16-bit slots; the builders write zeros here.
        this.setMinimumTempCCL(this.getValueFromString());
        this.setMinimumTempDCL(this.getValueFromString());
        this.setMaxChargeTime(this.getValueFromString());
        this.setMaxChargeAmperage(this.getValueFromString());
        this.setMaxChargeCellVoltage(this.getValueFromString());
        this.setChargeReenableTime(this.getValueFromString());

        this.setDischargeRelayRestoreSoc(this.getByteFromString());
        this.setChargeRelayRestoreSoc(this.getByteFromString());
        this.setCurrentSensorPolarity(this.getByteFromString());
        this.setDepletedSOC(this.getByteFromString());
        this.setChargedSOC(this.getByteFromString());
        this.setMinimumSOH(this.getByteFromString());

        this.setDerateLowSOCStart(this.getByteFromString());
        this.setDerateLowSOCAmperage(this.getByteFromString());
        // The two low-temperature derate starts are read signed, unlike the high-temperature
        // starts that follow.
        this.setDerateLowTempDCLStart(this.getSignedByteFromString());
        this.setDerateLowTempDCLAmperage(this.getByteFromString());
        this.setDerateLowTempCCLStart(this.getSignedByteFromString());
        this.setDerateLowTempCCLAmperage(this.getByteFromString());
        this.setDerateHighSOCStart(this.getByteFromString());
        this.setDerateHighSOCAmperage(this.getByteFromString());
        this.setDerateHighTempDCLStart(this.getByteFromString());
        this.setDerateHighTempDCLAmperage(this.getByteFromString());
        this.setDerateHighTempCCLStart(this.getByteFromString());
        this.setDerateHighTempCCLAmperage(this.getByteFromString());
        this.setLimitFlags(this.getByteFromString());

        this.setBalanceDeltaVoltage(this.getValueFromString());
        this.setBalanceVoltage(this.getValueFromString());
        this.setBalanceDuration(this.getValueFromString());
        this.setBalanceDelay(this.getValueFromString());

        this.setRelaysPopulated(this.getByteFromString());
        this.setVoltageDerateDclTime(this.getByteFromString());
        this.setVoltageDerateCclTime(this.getByteFromString());
        this.setVoltageRestoreDclTime(this.getByteFromString());
        this.setVoltageRestoreCclTime(this.getByteFromString());
        this.setVoltageDerateFailTime(this.getByteFromString());
        this.setPeakDclPercent(this.getByteFromString());
        this.setPeakCclPercent(this.getByteFromString());
        this.setPeakIncDclTime(this.getByteFromString());
        this.setPeakIncCclTime(this.getByteFromString());
        this.setPeakDecDclTime(this.getByteFromString());
        this.setPeakDecCclTime(this.getByteFromString());

        // Each sensor setter reruns the currentSensorTable match and recomputes the evaluation
        // percentages. The percentages parsed a few fields later replace that result, so this
        // order has to be kept.
        this.setPopulatedThermistors(this.getLongFromString());
        this.setCurrentSensorDivider(this.getLongFromString());
        this.setCurrentSensorMaxAmps(this.getValueFromString());
        this.setCurrentSensorMinAmps(this.getValueFromString());

        this.setRelayRestoreTimer(this.getByteFromString());
        this.setIntresDelay(this.getValueFromString());
        // The layout interleaves compensation and base fields; reading them in any other order
        // would assign the bytes to the wrong settings.
        this.setIntresEvalCompPercent(this.getByteFromString());
        this.setIntresMinCompAmps(this.getValueFromString());
        this.setIntresDCMultiplier(this.getByteFromString());
        this.setIntresEvalBasePercent(this.getByteFromString());
        this.setIntresMinBaseAmps(this.getValueFromString());
        this.setIntresEvalTimeout(this.getByteFromString());

        this.setMaximumIntresMultiplier(this.getByteFromString());
        this.setBattcellBcastId(this.getValueFromString());
        this.setDisplayBcastId(this.getValueFromString());
        this.setMaximumDacDCL(this.getValueFromString());

        this.setEcmSimulationInterface(this.getByteFromString());
        this.setMinimumBalanceVoltage(this.getValueFromString());
        this.setProfilePassword(this.getValueFromString());

        this.setMpoFunction(this.getByteFromString());
        this.setMpeFunction(this.getByteFromString());
        this.setMpoExtra(this.getValueFromString());
        this.setMpeExtra(this.getValueFromString());
        this.setMpiFunction(this.getByteFromString());
        this.setCanMpoId(this.getValueFromString());

        //Blank Data

        for (int i = 0; i < 38; i++) {

            // Each call consumes one byte and discards it; 38 bytes bring the cursor to byte 156,
            // where the population entries start.
            this.getByteFromString();

        }

        for (int i = 0; i < MAX_CELL_NUM; i++) {

            // Each 16-bit entry holds the populated flag in bit 15 and the busbar resistance in
            // the rest; for example, 0x8064 is populated with resistance 100.
            populationTable[i].setValue(this.getValueFromString());

            if (populationTable[i].getPopulated()) {

                tempTotalCells++;

            }

        }

        // After a parse, totalCells always follows from the population table, whatever value it
        // held before.
        this.setTotalCells(tempTotalCells);

        for (int i = 0; i < TEMP_COMP_NUM; i++) {

            // Unsigned 16-bit values widened to double, so after a parse the table holds whole
            // numbers from 0 to 65535.
            resistanceTable[i] = (double) this.getValueFromString();

        }

        for (int i = 0; i < SOCDRIFT_NUM; i++) {

            // The SOC word carries its prohibit flags in bits 15 and 14; the voltage word follows
            // it.
            driftPoints[i].setSocPercent(this.getValueFromString());
            driftPoints[i].setVoltage(this.getValueFromString());

        }

        // Format 13 carries only the first two custom messages; slots 2 to 4 keep their previous
        // contents.
        for (int i = 0; i < 2; i++) {

            // Each message is 71 bytes: the id (4), frequency, length and flags (1 each), 8 field
            // flag bytes and 8 type bytes, then 8 offsets, 8 divisors and 8 multipliers of 2 bytes
            // each.
            customMessages[i].setId(this.getLongFromString());
            customMessages[i].setFrequency(this.getByteFromString());
            customMessages[i].setLength(this.getByteFromString());
            customMessages[i].setMessageFlags(this.getByteFromString());

            for (int k = 0; k < 8; k++) {

                // The whole byte is stored, so the field length in bits 6 and 7 and the flag bits
                // 0 to 5 come back together.
                customMessages[i].setFieldFlags(k, this.getByteFromString());

            }

            for (int k = 0; k < 8; k++) {

                customMessages[i].setType(k, this.getByteFromString());

            }

            for (int k = 0; k < 8; k++) {

                customMessages[i].setOff(k, this.getValueFromString());

            }

            for (int k = 0; k < 8; k++) {

                customMessages[i].setDiv(k, this.getValueFromString());

            }

            for (int k = 0; k < 8; k++) {

                customMessages[i].setMult(k, this.getValueFromString());

            }

        }

    // The trailing checksum bytes are never consumed by the cursor; the checksum was already
    // compared before decoding began.
    return true;
    }

    /**
     * Same procedure as format 13, with a 974-character minimum. Before the padding, the settings
     * block adds the minimum safety voltage, the extra-off values, bmsSettings1 and the signed
     * temperature bytes; three custom messages are read.
     */
    public boolean parseFromString14(String profileString) {

        int checksum = 0;
        int profileChecksum = 0;
        int tempWork = 0;
        int tempTotalCells = 0;

        this.parsePlaceholder = 0;
        this.parseProfileString = profileString;

        // 974 hex characters for 487 bytes.
        if (this.parseProfileString.length() < (PROFILE14_TOTAL_BYTE_SIZE * 2)) {

            return false;

        }

        //Checksum seed
        checksum = 0x1234;

        for (int i = 0; i < this.parseProfileString.length() - 8; i += 2) {

            checksum += Integer.parseInt(this.parseProfileString.substring(i, i + 2), 16);

        }

        // Characters 968 to 973, the last three bytes of the 487-byte frame.
        profileChecksum = Integer.parseInt(this.parseProfileString.substring((PROFILE14_TOTAL_BYTE_SIZE * 2) - 6, (PROFILE14_TOTAL_BYTE_SIZE * 2)), 16);

        if ((checksum & 0xFFFF) != profileChecksum) {

            return false;

        }

        // Identical to format 13 up to canMpoId; only the tail of the settings block differs.
        this.setCanbusFrequency(this.getByteFromString());
        this.setObd2EcuId(this.getValueFromString());

        this.setTotalAmphours(this.getLongFromString());

        this.setMaximumCellVoltage(this.getValueFromString());
        this.setMinimumCellVoltage(this.getValueFromString());
        this.setWeakcellVariance(this.getValueFromString());
        this.setPacksensorVariance(this.getValueFromString());

        this.setDischargeRelayRestore(this.getValueFromString());
        this.setChargeRelayRestore(this.getValueFromString());
        this.setMaximumCCL(this.getValueFromString());
        this.setMaximumDCL(this.getValueFromString());
        this.setMinimumTempCCL(this.getValueFromString());
        this.setMinimumTempDCL(this.getValueFromString());
        this.setMaxChargeTime(this.getValueFromString());
        this.setMaxChargeAmperage(this.getValueFromString());
        this.setMaxChargeCellVoltage(this.getValueFromString());
        this.setChargeReenableTime(this.getValueFromString());

        this.setDischargeRelayRestoreSoc(this.getByteFromString());
        this.setChargeRelayRestoreSoc(this.getByteFromString());
        this.setCurrentSensorPolarity(this.getByteFromString());
        this.setDepletedSOC(this.getByteFromString());
        this.setChargedSOC(this.getByteFromString());
        this.setMinimumSOH(this.getByteFromString());

        this.setDerateLowSOCStart(this.getByteFromString());
        this.setDerateLowSOCAmperage(this.getByteFromString());
        this.setDerateLowTempDCLStart(this.getSignedByteFromString());
        this.setDerateLowTempDCLAmperage(this.getByteFromString());
        this.setDerateLowTempCCLStart(this.getSignedByteFromString());
        this.setDerateLowTempCCLAmperage(this.getByteFromString());
        this.setDerateHighSOCStart(this.getByteFromString());
        this.setDerateHighSOCAmperage(this.getByteFromString());
        this.setDerateHighTempDCLStart(this.getByteFromString());
        this.setDerateHighTempDCLAmperage(this.getByteFromString());
        this.setDerateHighTempCCLStart(this.getByteFromString());
        this.setDerateHighTempCCLAmperage(this.getByteFromString());
        this.setLimitFlags(this.getByteFromString());

        this.setBalanceDeltaVoltage(this.getValueFromString());
        this.setBalanceVoltage(this.getValueFromString());
        this.setBalanceDuration(this.getValueFromString());
        this.setBalanceDelay(this.getValueFromString());

        this.setRelaysPopulated(this.getByteFromString());
        this.setVoltageDerateDclTime(this.getByteFromString());
        this.setVoltageDerateCclTime(this.getByteFromString());
        this.setVoltageRestoreDclTime(this.getByteFromString());
        this.setVoltageRestoreCclTime(this.getByteFromString());
        this.setVoltageDerateFailTime(this.getByteFromString());
        this.setPeakDclPercent(this.getByteFromString());
        this.setPeakCclPercent(this.getByteFromString());
        this.setPeakIncDclTime(this.getByteFromString());
        this.setPeakIncCclTime(this.getByteFromString());
        this.setPeakDecDclTime(this.getByteFromString());
        this.setPeakDecCclTime(this.getByteFromString());

        this.setPopulatedThermistors(this.getLongFromString());
        this.setCurrentSensorDivider(this.getLongFromString());
        this.setCurrentSensorMaxAmps(this.getValueFromString());
        this.setCurrentSensorMinAmps(this.getValueFromString());

        this.setRelayRestoreTimer(this.getByteFromString());
        this.setIntresDelay(this.getValueFromString());
        this.setIntresEvalCompPercent(this.getByteFromString());
        this.setIntresMinCompAmps(this.getValueFromString());
        this.setIntresDCMultiplier(this.getByteFromString());
        this.setIntresEvalBasePercent(this.getByteFromString());
        this.setIntresMinBaseAmps(this.getValueFromString());
        this.setIntresEvalTimeout(this.getByteFromString());

        this.setMaximumIntresMultiplier(this.getByteFromString());
        this.setBattcellBcastId(this.getValueFromString());
        this.setDisplayBcastId(this.getValueFromString());
        this.setMaximumDacDCL(this.getValueFromString());

        this.setEcmSimulationInterface(this.getByteFromString());
        this.setMinimumBalanceVoltage(this.getValueFromString());
        this.setProfilePassword(this.getValueFromString());

        this.setMpoFunction(this.getByteFromString());
        this.setMpeFunction(this.getByteFromString());
        this.setMpoExtra(this.getValueFromString());
        this.setMpeExtra(this.getValueFromString());
        this.setMpiFunction(this.getByteFromString());
        this.setCanMpoId(this.getValueFromString());

        // Fields from here to the padding exist only in formats 14 and 15; a format 13 parse
        // leaves them unchanged.
        this.setMinimumSafetyVoltage(this.getValueFromString());
        this.setMpoExtraOff(this.getValueFromString());
        this.setMpeExtraOff(this.getValueFromString());
        this.setBmsSettings1(this.getByteFromString());

        // Temperature thresholds are signed bytes, so 0xEC reads as -20.
        this.setMpoLowTemperature(this.getSignedByteFromString());
        this.setMpoHighTemperature(this.getSignedByteFromString());
        this.setMpeLowTemperature(this.getSignedByteFromString());
        this.setMpeHighTemperature(this.getSignedByteFromString());

        this.setMpo2Function(this.getByteFromString());
        this.setMpo2Extra(this.getValueFromString());
        this.setMpo2ExtraOff(this.getValueFromString());
        this.setMpo2LowTemperature(this.getSignedByteFromString());
        this.setMpo2HighTemperature(this.getSignedByteFromString());

        //Blank Data

        for (int i = 0; i < 20; i++) {

            // 20 discarded bytes bring the cursor to byte 156, the same place format 13 reaches
            // with 38.
            this.getByteFromString();

        }

        for (int i = 0; i < MAX_CELL_NUM; i++) {

            populationTable[i].setValue(this.getValueFromString());

            if (populationTable[i].getPopulated()) {

                tempTotalCells++;

            }

        }

        this.setTotalCells(tempTotalCells);

        for (int i = 0; i < TEMP_COMP_NUM; i++) {

            resistanceTable[i] = (double) this.getValueFromString();

        }

        for (int i = 0; i < SOCDRIFT_NUM; i++) {

            driftPoints[i].setSocPercent(this.getValueFromString());
            driftPoints[i].setVoltage(this.getValueFromString());

        }

        // Three 71-byte messages; slots 3 and 4 keep their previous contents.
        for (int i = 0; i < 3; i++) {

            customMessages[i].setId(this.getLongFromString());
            customMessages[i].setFrequency(this.getByteFromString());
            customMessages[i].setLength(this.getByteFromString());
            customMessages[i].setMessageFlags(this.getByteFromString());

            for (int k = 0; k < 8; k++) {

                customMessages[i].setFieldFlags(k, this.getByteFromString());

            }

            for (int k = 0; k < 8; k++) {

                customMessages[i].setType(k, this.getByteFromString());

            }

            for (int k = 0; k < 8; k++) {

                customMessages[i].setOff(k, this.getValueFromString());

            }

            for (int k = 0; k < 8; k++) {

                customMessages[i].setDiv(k, this.getValueFromString());

            }

            for (int k = 0; k < 8; k++) {

                customMessages[i].setMult(k, this.getValueFromString());

            }

        }

    return true;
    }

    /**
     * Format 15 needs 1708 characters. It swaps thermistor bits 0 and 1, adds the charger safety,
     * idle and parallel-string fields, pads to byte 349, and also reads the four custom flag sets
     * and all five messages.
     */
    public boolean parseFromString15(String profileString) {

        int checksum = 0;
        int profileChecksum = 0;
        int tempWork = 0;
        int tempTotalCells = 0;

        this.parsePlaceholder = 0;
        this.parseProfileString = profileString;

        // 1708 hex characters for 854 bytes.
        if (this.parseProfileString.length() < (PROFILE15_TOTAL_BYTE_SIZE * 2)) {

            return false;

        }

        //Checksum seed
        checksum = 0x1234;

        for (int i = 0; i < this.parseProfileString.length() - 8; i += 2) {

            checksum += Integer.parseInt(this.parseProfileString.substring(i, i + 2), 16);

        }

        // Characters 1702 to 1707, the last three bytes of the 854-byte frame.
        profileChecksum = Integer.parseInt(this.parseProfileString.substring((PROFILE15_TOTAL_BYTE_SIZE * 2) - 6, (PROFILE15_TOTAL_BYTE_SIZE * 2)), 16);

        if ((checksum & 0xFFFF) != profileChecksum) {

            return false;

        }

        // Identical to format 14 up to the peak decrease times; the thermistor mask that follows
        // differs in bit order.
        this.setCanbusFrequency(this.getByteFromString());
        this.setObd2EcuId(this.getValueFromString());

        this.setTotalAmphours(this.getLongFromString());

        this.setMaximumCellVoltage(this.getValueFromString());
        this.setMinimumCellVoltage(this.getValueFromString());
        this.setWeakcellVariance(this.getValueFromString());
        this.setPacksensorVariance(this.getValueFromString());

        this.setDischargeRelayRestore(this.getValueFromString());
        this.setChargeRelayRestore(this.getValueFromString());
        this.setMaximumCCL(this.getValueFromString());
        this.setMaximumDCL(this.getValueFromString());
        this.setMinimumTempCCL(this.getValueFromString());
        this.setMinimumTempDCL(this.getValueFromString());
        this.setMaxChargeTime(this.getValueFromString());
        this.setMaxChargeAmperage(this.getValueFromString());
        this.setMaxChargeCellVoltage(this.getValueFromString());
        this.setChargeReenableTime(this.getValueFromString());

        this.setDischargeRelayRestoreSoc(this.getByteFromString());
        this.setChargeRelayRestoreSoc(this.getByteFromString());
        this.setCurrentSensorPolarity(this.getByteFromString());
        this.setDepletedSOC(this.getByteFromString());
        this.setChargedSOC(this.getByteFromString());
        this.setMinimumSOH(this.getByteFromString());

        this.setDerateLowSOCStart(this.getByteFromString());
        this.setDerateLowSOCAmperage(this.getByteFromString());
        this.setDerateLowTempDCLStart(this.getSignedByteFromString());
        this.setDerateLowTempDCLAmperage(this.getByteFromString());
        this.setDerateLowTempCCLStart(this.getSignedByteFromString());
        this.setDerateLowTempCCLAmperage(this.getByteFromString());
        this.setDerateHighSOCStart(this.getByteFromString());
        this.setDerateHighSOCAmperage(this.getByteFromString());
        this.setDerateHighTempDCLStart(this.getByteFromString());
        this.setDerateHighTempDCLAmperage(this.getByteFromString());
        this.setDerateHighTempCCLStart(this.getByteFromString());
        this.setDerateHighTempCCLAmperage(this.getByteFromString());
        this.setLimitFlags(this.getByteFromString());

        this.setBalanceDeltaVoltage(this.getValueFromString());
        this.setBalanceVoltage(this.getValueFromString());
        this.setBalanceDuration(this.getValueFromString());
        this.setBalanceDelay(this.getValueFromString());

        this.setRelaysPopulated(this.getByteFromString());
        this.setVoltageDerateDclTime(this.getByteFromString());
        this.setVoltageDerateCclTime(this.getByteFromString());
        this.setVoltageRestoreDclTime(this.getByteFromString());
        this.setVoltageRestoreCclTime(this.getByteFromString());
        this.setVoltageDerateFailTime(this.getByteFromString());
        this.setPeakDclPercent(this.getByteFromString());
        this.setPeakCclPercent(this.getByteFromString());
        this.setPeakIncDclTime(this.getByteFromString());
        this.setPeakIncCclTime(this.getByteFromString());
        this.setPeakDecDclTime(this.getByteFromString());
        this.setPeakDecCclTime(this.getByteFromString());

        //Thermistor bits 0 and 1 are swapped in this format
        tempWork = this.getLongFromString();

        // The value is rebuilt in a local first, so the setter below sees the old and new values
        // and fires a change event when they differ.
        int tempThermistors = 0;

        // Only bits 0 to 2 are rebuilt, and bits 3 and up of the stored word are dropped. Example:
        // stored 0b101 becomes 0b110, and stored 0b010 becomes 0b001.
        if ((tempWork & (0x01 << 0)) > 0) {

            tempThermistors |= (0x01 << 1);
        }

        if ((tempWork & (0x01 << 1)) > 0) {

            tempThermistors |= (0x01 << 0);

        }

        if ((tempWork & (0x01 << 2)) > 0) {

            tempThermistors |= (0x01 << 2);

        }

        // The rest of the program sees the rebuilt mask; toString15 swaps it back.
        this.setPopulatedThermistors(tempThermistors);
        // The divider is a four-byte field, as in the other formats.
        this.setCurrentSensorDivider(this.getLongFromString());
        this.setCurrentSensorMaxAmps(this.getValueFromString());
        this.setCurrentSensorMinAmps(this.getValueFromString());

        this.setRelayRestoreTimer(this.getByteFromString());
        this.setIntresDelay(this.getValueFromString());
        this.setIntresEvalCompPercent(this.getByteFromString());
        this.setIntresMinCompAmps(this.getValueFromString());
        this.setIntresDCMultiplier(this.getByteFromString());
        this.setIntresEvalBasePercent(this.getByteFromString());
        this.setIntresMinBaseAmps(this.getValueFromString());
        this.setIntresEvalTimeout(this.getByteFromString());

        this.setMaximumIntresMultiplier(this.getByteFromString());
        this.setBattcellBcastId(this.getValueFromString());
        this.setDisplayBcastId(this.getValueFromString());
        this.setMaximumDacDCL(this.getValueFromString());

        this.setEcmSimulationInterface(this.getByteFromString());
        this.setMinimumBalanceVoltage(this.getValueFromString());
        this.setProfilePassword(this.getValueFromString());

        this.setMpoFunction(this.getByteFromString());
        this.setMpeFunction(this.getByteFromString());
        this.setMpoExtra(this.getValueFromString());
        this.setMpeExtra(this.getValueFromString());
        this.setMpiFunction(this.getByteFromString());
        this.setCanMpoId(this.getValueFromString());

        this.setMinimumSafetyVoltage(this.getValueFromString());
        this.setMpoExtraOff(this.getValueFromString());
        this.setMpeExtraOff(this.getValueFromString());
        this.setBmsSettings1(this.getByteFromString());

        this.setMpoLowTemperature(this.getSignedByteFromString());
        this.setMpoHighTemperature(this.getSignedByteFromString());
        this.setMpeLowTemperature(this.getSignedByteFromString());
        this.setMpeHighTemperature(this.getSignedByteFromString());

        this.setMpo2Function(this.getByteFromString());
        this.setMpo2Extra(this.getValueFromString());
        this.setMpo2ExtraOff(this.getValueFromString());
        this.setMpo2LowTemperature(this.getSignedByteFromString());
        this.setMpo2HighTemperature(this.getSignedByteFromString());

        // These five fields end the settings at byte 143 and exist only in this format.
        this.setChargerSafetyMinSoc(this.getByteFromString());
        this.setChargerSafetySocTimer(this.getByteFromString());
        this.setDischargeIdleCurrent(this.getValueFromString());
        this.setDischargeIdleTimer(this.getValueFromString());
        this.setParallelStrings(this.getByteFromString());

        //Blank Data

        for (int i = 0; i < 206; i++) {

            // 206 discarded bytes move the cursor from byte 143 to byte 349.
            this.getByteFromString();

        }

        for (int i = 0; i < MAX_CELL_NUM; i++) {

            populationTable[i].setValue(this.getValueFromString());

            if (populationTable[i].getPopulated()) {

                tempTotalCells++;

            }

        }

        this.setTotalCells(tempTotalCells);

        for (int i = 0; i < TEMP_COMP_NUM; i++) {

            resistanceTable[i] = (double) this.getValueFromString();

        }

        for (int i = 0; i < SOCDRIFT_NUM; i++) {

            driftPoints[i].setSocPercent(this.getValueFromString());
            driftPoints[i].setVoltage(this.getValueFromString());

        }

        // Four sets of eight type bytes, 32 bytes in all, sit between the drift points and the
        // custom messages, in this format only.
        for (int i = 0; i < CUSTOM_FLAG_NUM; i++) {

            for (int k = 0; k < 8; k++) {

                customFlags[i].setType(k, this.getByteFromString());

            }

        }

        // All five message slots, 355 bytes.
        for (int i = 0; i < CUSTOM_MESG_NUM; i++) {

            customMessages[i].setId(this.getLongFromString());
            customMessages[i].setFrequency(this.getByteFromString());
            customMessages[i].setLength(this.getByteFromString());
            customMessages[i].setMessageFlags(this.getByteFromString());

            for (int k = 0; k < 8; k++) {

                customMessages[i].setFieldFlags(k, this.getByteFromString());

            }

            for (int k = 0; k < 8; k++) {

                customMessages[i].setType(k, this.getByteFromString());

            }

            for (int k = 0; k < 8; k++) {

                customMessages[i].setOff(k, this.getValueFromString());

            }

            for (int k = 0; k < 8; k++) {

                customMessages[i].setDiv(k, this.getValueFromString());

            }

            for (int k = 0; k < 8; k++) {

                customMessages[i].setMult(k, this.getValueFromString());

            }

        }

    return true;
    }

    public String toString(int bmsCode) {
        // Selects the builder with the same thresholds as parseFromString, so a string built for a
        // code can be parsed back with that code.
        if (bmsCode < 10300) {
            return toString13();
        } else if (bmsCode < 20000) {
            return toString14();
        } else {
            System.out.println("PROFILE15");
            return toString15();
        }


    }

    /**
     * Builds a format 13 string from the current fields: settings, 38 zero bytes of padding,
     * population, resistance, drift points and the first two messages, then the checksum. With
     * every part at its fixed width, the result is 832 characters.
     */
    public String toString13() {

        int checksum = 0;

        // Cleared first, because the add helpers append to it.
        this.generateProfileString = "";

        //Interresistance settings that may not change
        this.setIntresDelay(360);
        this.setIntresEvalTimeout(50);

        // These setters change the object itself and fire change events, so after building, the
        // four fields read 360, 50, 1200 and 80 whatever they held before.
        this.setBalanceDuration(1200);
        this.setBalanceDelay(80);

        // Each write mirrors parseFromString13. Signed values go out as their low byte, so -10
        // becomes "F6" and reads back as -10 through getSignedByteFromString.
        this.addByteToString(this.canbusFrequency);
        this.addValueToString(this.obd2EcuId);


        this.addLongToString(this.totalAmphours);

        this.addValueToString(this.maximumCellVoltage);
        this.addValueToString(this.minimumCellVoltage);
        this.addValueToString(this.weakcellVariance);
        this.addValueToString(this.packsensorVariance);

        this.addValueToString(this.dischargeRelayRestore);
        this.addValueToString(this.chargeRelayRestore);
        this.addValueToString(this.maximumCCL);
        this.addValueToString(this.maximumDCL);
        this.addValueToString(0); //Ccl temp
        this.addValueToString(0); //Dcl temp
        this.addValueToString(this.maxChargeTime);
        this.addValueToString(this.maxChargeAmperage);
        this.addValueToString(this.maxChargeCellVoltage);
        this.addValueToString(this.chargeReenableTime);

        this.addByteToString(this.dischargeRelayRestoreSoc);
        this.addByteToString(this.chargeRelayRestoreSoc);
        this.addByteToString(this.currentSensorPolarity);
        this.addByteToString(this.depletedSOC);
        this.addByteToString(this.chargedSOC);
        this.addByteToString(this.minimumSOH);

        this.addByteToString(this.derateLowSOCStart);
        this.addByteToString(this.derateLowSOCAmperage);
        this.addByteToString(this.derateLowTempDCLStart);
        this.addByteToString(this.derateLowTempDCLAmperage);
        this.addByteToString(this.derateLowTempCCLStart);
        this.addByteToString(this.derateLowTempCCLAmperage);
        this.addByteToString(this.derateHighSOCStart);
        this.addByteToString(this.derateHighSOCAmperage);
        this.addByteToString(this.derateHighTempDCLStart);
        this.addByteToString(this.derateHighTempDCLAmperage);
        this.addByteToString(this.derateHighTempCCLStart);
        this.addByteToString(this.derateHighTempCCLAmperage);
        this.addByteToString(this.limitFlags);

        this.addValueToString(this.balanceDeltaVoltage);
        this.addValueToString(this.balanceVoltage);
        this.addValueToString(this.balanceDuration);
        this.addValueToString(this.balanceDelay);

        this.addByteToString(this.relaysPopulated);
        this.addByteToString(this.voltageDerateDclTime);
        this.addByteToString(this.voltageDerateCclTime);
        this.addByteToString(this.voltageRestoreDclTime);
        this.addByteToString(this.voltageRestoreCclTime);
        this.addByteToString(this.voltageDerateFailTime);
        this.addByteToString(this.peakDclPercent);
        this.addByteToString(this.peakCclPercent);
        this.addByteToString(this.peakIncDclTime);
        this.addByteToString(this.peakIncCclTime);
        this.addByteToString(this.peakDecDclTime);
        this.addByteToString(this.peakDecCclTime);

        this.addLongToString(this.populatedThermistors);
        this.addLongToString(this.currentSensorDivider);
        this.addValueToString(this.currentSensorMaxAmps);
        this.addValueToString(this.currentSensorMinAmps);

        this.addByteToString(this.relayRestoreTimer);
        this.addValueToString(this.intresDelay);
        this.addByteToString(this.intresEvalCompPercent);
        this.addValueToString(this.intresMinCompAmps);
        this.addByteToString(this.intresDCMultiplier);
        this.addByteToString(this.intresEvalBasePercent);
        this.addValueToString(this.intresMinBaseAmps);
        this.addByteToString(this.intresEvalTimeout);

        this.addByteToString(this.maximumIntresMultiplier);
        this.addValueToString(this.battcellBcastId);
        this.addValueToString(this.displayBcastId);
        this.addValueToString(this.maximumDacDCL);

        this.addByteToString(this.ecmSimulationInterface);
        this.addValueToString(this.minimumBalanceVoltage);
        this.addValueToString(this.profilePassword);

        this.addByteToString(this.mpoFunction);
        this.addByteToString(this.mpeFunction);
        this.addValueToString(this.mpoExtra);
        this.addValueToString(this.mpeExtra);
        this.addByteToString(this.mpiFunction);
        this.addValueToString(this.canMpoId);

        //Blank Data
        int length = 0;

        length = this.generateProfileString.length();

        for (int i = 0; i < 38; i++) {

            // 38 zero bytes, which count toward the checksum as zeros.
            this.addByteToString(0);

        }

        for (int i = 0; i < MAX_CELL_NUM; i++) {

            // Concatenation calls each entry's toString, which gives four hex digits per entry.
            this.generateProfileString += this.populationTable[i];

        }

        for (int i = 0; i < TEMP_COMP_NUM; i++) {

            // The cast truncates toward zero, and addValueToString keeps the low 16 bits.
            this.addValueToString((int) resistanceTable[i]);

        }

        for (int i = 0; i < SOCDRIFT_NUM; i++) {

            this.generateProfileString += this.driftPoints[i];

        }

        for (int i = 0; i < 2; i++) {

            // Only slots 0 and 1; this format does not carry the other messages.
            this.generateProfileString += this.customMessages[i];

        }

        //Checksum seed
        checksum = 0x1234;

        // The same sum as the parser uses: the seed plus every byte written so far, before the
        // checksum is appended.
        for (int i = 0; i < this.generateProfileString.length(); i += 2) {

            checksum += Integer.parseInt(this.generateProfileString.substring(i, i + 2), 16);

        }

        // Eight digits whose first four are always zero, because the sum is masked to 16 bits:
        // 0x1237 is written as "00001237".
        this.generateProfileString += String.format("%08X", checksum & 0xFFFF);


        // The built string also stays in generateProfileString until the next build.
        return this.generateProfileString;

    }

    /**
     * Same as toString13 with the format 14 additions, 20 padding bytes and three messages, giving
     * 974 characters.
     */
    public String toString14() {

        int checksum = 0;

        this.generateProfileString = "";

        //Interresistance settings that may not change
        this.setIntresDelay(360);
        this.setIntresEvalTimeout(50);

        this.setBalanceDuration(1200);
        this.setBalanceDelay(80);

        // Fields up to canMpoId are written exactly as in toString13.
        this.addByteToString(this.canbusFrequency);
        this.addValueToString(this.obd2EcuId);


        this.addLongToString(this.totalAmphours);

        this.addValueToString(this.maximumCellVoltage);
        this.addValueToString(this.minimumCellVoltage);
        this.addValueToString(this.weakcellVariance);
        this.addValueToString(this.packsensorVariance);

        this.addValueToString(this.dischargeRelayRestore);
        this.addValueToString(this.chargeRelayRestore);
        this.addValueToString(this.maximumCCL);
        this.addValueToString(this.maximumDCL);
        this.addValueToString(0); //Ccl temp
        this.addValueToString(0); //Dcl temp
        this.addValueToString(this.maxChargeTime);
        this.addValueToString(this.maxChargeAmperage);
        this.addValueToString(this.maxChargeCellVoltage);
        this.addValueToString(this.chargeReenableTime);

        this.addByteToString(this.dischargeRelayRestoreSoc);
        this.addByteToString(this.chargeRelayRestoreSoc);
        this.addByteToString(this.currentSensorPolarity);
        this.addByteToString(this.depletedSOC);
        this.addByteToString(this.chargedSOC);
        this.addByteToString(this.minimumSOH);

        this.addByteToString(this.derateLowSOCStart);
        this.addByteToString(this.derateLowSOCAmperage);
        this.addByteToString(this.derateLowTempDCLStart);
        this.addByteToString(this.derateLowTempDCLAmperage);
        this.addByteToString(this.derateLowTempCCLStart);
        this.addByteToString(this.derateLowTempCCLAmperage);
        this.addByteToString(this.derateHighSOCStart);
        this.addByteToString(this.derateHighSOCAmperage);
        this.addByteToString(this.derateHighTempDCLStart);
        this.addByteToString(this.derateHighTempDCLAmperage);
        this.addByteToString(this.derateHighTempCCLStart);
        this.addByteToString(this.derateHighTempCCLAmperage);
        this.addByteToString(this.limitFlags);

        this.addValueToString(this.balanceDeltaVoltage);
        this.addValueToString(this.balanceVoltage);
        this.addValueToString(this.balanceDuration);
        this.addValueToString(this.balanceDelay);

        this.addByteToString(this.relaysPopulated);
        this.addByteToString(this.voltageDerateDclTime);
        this.addByteToString(this.voltageDerateCclTime);
        this.addByteToString(this.voltageRestoreDclTime);
        this.addByteToString(this.voltageRestoreCclTime);
        this.addByteToString(this.voltageDerateFailTime);
        this.addByteToString(this.peakDclPercent);
        this.addByteToString(this.peakCclPercent);
        this.addByteToString(this.peakIncDclTime);
        this.addByteToString(this.peakIncCclTime);
        this.addByteToString(this.peakDecDclTime);
        this.addByteToString(this.peakDecCclTime);

        this.addLongToString(this.populatedThermistors);
        this.addLongToString(this.currentSensorDivider);
        this.addValueToString(this.currentSensorMaxAmps);
        this.addValueToString(this.currentSensorMinAmps);

        this.addByteToString(this.relayRestoreTimer);
        this.addValueToString(this.intresDelay);
        this.addByteToString(this.intresEvalCompPercent);
        this.addValueToString(this.intresMinCompAmps);
        this.addByteToString(this.intresDCMultiplier);
        this.addByteToString(this.intresEvalBasePercent);
        this.addValueToString(this.intresMinBaseAmps);
        this.addByteToString(this.intresEvalTimeout);

        this.addByteToString(this.maximumIntresMultiplier);
        this.addValueToString(this.battcellBcastId);
        this.addValueToString(this.displayBcastId);
        this.addValueToString(this.maximumDacDCL);

        this.addByteToString(this.ecmSimulationInterface);
        this.addValueToString(this.minimumBalanceVoltage);
        this.addValueToString(this.profilePassword);

        this.addByteToString(this.mpoFunction);
        this.addByteToString(this.mpeFunction);
        this.addValueToString(this.mpoExtra);
        this.addValueToString(this.mpeExtra);
        this.addByteToString(this.mpiFunction);
        this.addValueToString(this.canMpoId);

        // Written before the padding, to line up with parseFromString14.
        this.addValueToString(this.minimumSafetyVoltage);
        this.addValueToString(this.mpoExtraOff);
        this.addValueToString(this.mpeExtraOff);
        this.addByteToString(this.bmsSettings1);

        this.addByteToString(this.mpoLowTemperature);
        this.addByteToString(this.mpoHighTemperature);
        this.addByteToString(this.mpeLowTemperature);
        this.addByteToString(this.mpeHighTemperature);

        this.addByteToString(this.mpo2Function);
        this.addValueToString(this.mpo2Extra);
        this.addValueToString(this.mpo2ExtraOff);
        this.addByteToString(this.mpo2LowTemperature);
        this.addByteToString(this.mpo2HighTemperature);

        //Blank Data
        int length = 0;

        length = this.generateProfileString.length();

        for (int i = 0; i < 20; i++) {

            // Settings and padding together end at byte 156.
            this.addByteToString(0);

        }

        for (int i = 0; i < MAX_CELL_NUM; i++) {

            this.generateProfileString += this.populationTable[i];

        }

        for (int i = 0; i < TEMP_COMP_NUM; i++) {

            this.addValueToString((int) resistanceTable[i]);

        }

        for (int i = 0; i < SOCDRIFT_NUM; i++) {

            this.generateProfileString += this.driftPoints[i];

        }

        for (int i = 0; i < 3; i++) {

            // Slots 0 to 2.
            this.generateProfileString += this.customMessages[i];

        }

        //Checksum seed
        checksum = 0x1234;

        for (int i = 0; i < this.generateProfileString.length(); i += 2) {

            checksum += Integer.parseInt(this.generateProfileString.substring(i, i + 2), 16);

        }

        this.generateProfileString += String.format("%08X", checksum & 0xFFFF);


        return this.generateProfileString;

    }

    /**
     * Format 15 builder: it swaps thermistor bits 0 and 1 back, adds the format 15 fields, pads
     * with 206 zero bytes, then writes population, resistance, drift, custom flags and all five
     * messages, giving 1708 characters.
     */
    public String toString15() {

        int checksum = 0;

        this.generateProfileString = "";

        //Interresistance settings that may not change
        this.setIntresDelay(360);
        this.setIntresEvalTimeout(50);

        this.setBalanceDuration(1200);
        this.setBalanceDelay(80);

        // Fields up to the peak decrease times are written exactly as in toString14.
        this.addByteToString(this.canbusFrequency);
        this.addValueToString(this.obd2EcuId);


        this.addLongToString(this.totalAmphours);

        this.addValueToString(this.maximumCellVoltage);
        this.addValueToString(this.minimumCellVoltage);
        this.addValueToString(this.weakcellVariance);
        this.addValueToString(this.packsensorVariance);

        this.addValueToString(this.dischargeRelayRestore);
        this.addValueToString(this.chargeRelayRestore);
        this.addValueToString(this.maximumCCL);
        this.addValueToString(this.maximumDCL);
        this.addValueToString(0); //Ccl temp
        this.addValueToString(0); //Dcl temp
        this.addValueToString(this.maxChargeTime);
        this.addValueToString(this.maxChargeAmperage);
        this.addValueToString(this.maxChargeCellVoltage);
        this.addValueToString(this.chargeReenableTime);

        this.addByteToString(this.dischargeRelayRestoreSoc);
        this.addByteToString(this.chargeRelayRestoreSoc);
        this.addByteToString(this.currentSensorPolarity);
        this.addByteToString(this.depletedSOC);
        this.addByteToString(this.chargedSOC);
        this.addByteToString(this.minimumSOH);

        this.addByteToString(this.derateLowSOCStart);
        this.addByteToString(this.derateLowSOCAmperage);
        this.addByteToString(this.derateLowTempDCLStart);
        this.addByteToString(this.derateLowTempDCLAmperage);
        this.addByteToString(this.derateLowTempCCLStart);
        this.addByteToString(this.derateLowTempCCLAmperage);
        this.addByteToString(this.derateHighSOCStart);
        this.addByteToString(this.derateHighSOCAmperage);
        this.addByteToString(this.derateHighTempDCLStart);
        this.addByteToString(this.derateHighTempDCLAmperage);
        this.addByteToString(this.derateHighTempCCLStart);
        this.addByteToString(this.derateHighTempCCLAmperage);
        this.addByteToString(this.limitFlags);

        this.addValueToString(this.balanceDeltaVoltage);
        this.addValueToString(this.balanceVoltage);
        this.addValueToString(this.balanceDuration);
        this.addValueToString(this.balanceDelay);

        this.addByteToString(this.relaysPopulated);
        this.addByteToString(this.voltageDerateDclTime);
        this.addByteToString(this.voltageDerateCclTime);
        this.addByteToString(this.voltageRestoreDclTime);
        this.addByteToString(this.voltageRestoreCclTime);
        this.addByteToString(this.voltageDerateFailTime);
        this.addByteToString(this.peakDclPercent);
        this.addByteToString(this.peakCclPercent);
        this.addByteToString(this.peakIncDclTime);
        this.addByteToString(this.peakIncCclTime);
        this.addByteToString(this.peakDecDclTime);
        this.addByteToString(this.peakDecCclTime);

        //Thermistor bits 0 and 1 are swapped in this format
        int tempWork = 0;

        // Inverse of the swap in parseFromString15; bits above 2 of populatedThermistors are not
        // written.
        if ((populatedThermistors & (0x01 << 1)) > 0) {

            tempWork |= (0x01 << 0);
        }

        if ((populatedThermistors & (0x01 << 0)) > 0) {

            tempWork |= (0x01 << 1);

        }

        if ((populatedThermistors & (0x01 << 2)) > 0) {

            tempWork |= (0x01 << 2);

        }

        this.addLongToString(tempWork);
        this.addLongToString(this.currentSensorDivider);
        this.addValueToString(this.currentSensorMaxAmps);
        this.addValueToString(this.currentSensorMinAmps);

        this.addByteToString(this.relayRestoreTimer);
        this.addValueToString(this.intresDelay);
        this.addByteToString(this.intresEvalCompPercent);
        this.addValueToString(this.intresMinCompAmps);
        this.addByteToString(this.intresDCMultiplier);
        this.addByteToString(this.intresEvalBasePercent);
        this.addValueToString(this.intresMinBaseAmps);
        this.addByteToString(this.intresEvalTimeout);

        this.addByteToString(this.maximumIntresMultiplier);
        this.addValueToString(this.battcellBcastId);
        this.addValueToString(this.displayBcastId);
        this.addValueToString(this.maximumDacDCL);

        this.addByteToString(this.ecmSimulationInterface);
        this.addValueToString(this.minimumBalanceVoltage);
        this.addValueToString(this.profilePassword);

        this.addByteToString(this.mpoFunction);
        this.addByteToString(this.mpeFunction);
        this.addValueToString(this.mpoExtra);
        this.addValueToString(this.mpeExtra);
        this.addByteToString(this.mpiFunction);
        this.addValueToString(this.canMpoId);

        this.addValueToString(this.minimumSafetyVoltage);
        this.addValueToString(this.mpoExtraOff);
        this.addValueToString(this.mpeExtraOff);
        this.addByteToString(this.bmsSettings1);

        this.addByteToString(this.mpoLowTemperature);
        this.addByteToString(this.mpoHighTemperature);
        this.addByteToString(this.mpeLowTemperature);
        this.addByteToString(this.mpeHighTemperature);

        this.addByteToString(this.mpo2Function);
        this.addValueToString(this.mpo2Extra);
        this.addValueToString(this.mpo2ExtraOff);
        this.addByteToString(this.mpo2LowTemperature);
        this.addByteToString(this.mpo2HighTemperature);

        // The format 15 fields, ending at byte 143.
        this.addByteToString(this.chargerSafetyMinSoc);
        this.addByteToString(this.chargerSafetySocTimer);
        this.addValueToString(this.dischargeIdleCurrent);
        this.addValueToString(this.dischargeIdleTimer);
        this.addByteToString(this.parallelStrings);

        //Blank Data
        int length = 0;

        length = this.generateProfileString.length();

        for (int i = 0; i < 206; i++) {

            // 206 zero bytes take the block to byte 349.
            this.addByteToString(0);

        }

        for (int i = 0; i < MAX_CELL_NUM; i++) {

            this.generateProfileString += this.populationTable[i];

        }

        for (int i = 0; i < TEMP_COMP_NUM; i++) {

            this.addValueToString((int) resistanceTable[i]);

        }

        for (int i = 0; i < SOCDRIFT_NUM; i++) {

            this.generateProfileString += this.driftPoints[i];

        }

        for (int i = 0; i < CUSTOM_FLAG_NUM; i++) {

            // Eight type bytes per set.
            this.generateProfileString += this.customFlags[i];

        }

        for (int i = 0; i < CUSTOM_MESG_NUM; i++) {

            this.generateProfileString += this.customMessages[i];

        }

        //Checksum seed
        checksum = 0x1234;

        for (int i = 0; i < this.generateProfileString.length(); i += 2) {

            checksum += Integer.parseInt(this.generateProfileString.substring(i, i + 2), 16);

        }

        // Appending the checksum completes the 854-byte frame that parseFromString15 expects.
        this.generateProfileString += String.format("%08X", checksum & 0xFFFF);


        return this.generateProfileString;

    }

    /**
     * Widening keeps the sign, so (byte) 0xF6 returns -10.
     */
    public int formatNum(byte num) {
        return num;
    }

    /**
     * Keeps the low 16 bits: -1 returns 65535.
     */
    public int formatNum(int num) {
        return num & 0x0000FFFF;
    }

    public int formatNum(double num) {
        // Scales by ten, truncates toward zero and keeps 16 bits: 12.5 returns 125, and -1.0
        // returns 65526.
        return (int) (num * 10.0) & 0x0000FFFF;
    }

    public int parseInt(String num) {
        // Reads from the string passed in, not from parseProfileString, but still at the shared
        // cursor, which it advances. Two hex digits are sign-extended, so "80" gives -128.
        int value = Integer.parseInt(num.substring(parsePlaceholder,parsePlaceholder + 2), 16);
        if( (value & 0x00000080) > 0) value |= 0xFFFFFF00;
        parsePlaceholder += 2;
        return value;
    }

    public double parseDouble(String num) {
        // Four hex digits are read as a signed 16-bit number and divided by ten: "0019" gives 2.5
        // and "FFF6" gives -1.0. It advances the shared cursor by four.
        int value = Integer.parseInt(num.substring(parsePlaceholder,parsePlaceholder + 4), 16);
        double value2 = 0;
        if( (value & 0x00008000) > 0) value |= 0xFFFF0000;
        value2 = (double) (value / 10.0);
        parsePlaceholder += 4;
        return value2;
    }

    /*
     * Inner classes of the profile
     */
    public class ProfilePopulationTable implements Cloneable {

        /**
         * One cell entry, written as a 16-bit word with the populated flag in bit 15 and the
         * busbar resistance in bits 0 to 14.
         */
        private int bussbarResistance = 0;
        private boolean populated = false;

        @Override
        public ProfilePopulationTable clone() {

            // As an inner class object, the copy is bound to the same enclosing BmsProfile as this
            // entry.
            ProfilePopulationTable newTable = new ProfilePopulationTable();

            newTable.setPopulated(this.populated);
            newTable.setBussbarResistance(this.bussbarResistance);

            return newTable;

        }

        public void setPopulated(boolean populated) {

            this.populated = populated;

        }

        public boolean getPopulated() {

            return this.populated;

        }

        public void setBussbarResistance(int bussbarResistance) {

            this.bussbarResistance = bussbarResistance;

        }

        public int getBussbarResistance() {

            return this.bussbarResistance;

        }

        public void setValue(int value) {

            // Splits a parsed word: 0x8064 sets populated with resistance 100, while 0x0064 clears
            // populated and keeps the same resistance.
            if ((value & 0x8000) > 0) {

                setPopulated(true);

            } else {

                setPopulated(false);

            }

            setBussbarResistance(value & 0x07FFF);

        }

        @Override
        public String toString() {

            // Reassembles the word for building: populated with resistance 100 gives "8064". A
            // resistance of 0x8000 or more sets bit 15 by itself and reads back as populated.
            int value = bussbarResistance;

            if (populated) {

                value |= 0x8000;

            }

            return String.format("%04X", (value & 0xFFFF));

        }

    }

    /**
     * Eight type bytes for one custom flag set, which toString writes as sixteen hex digits.
     */
    public class ProfileCustomFlag {

        private int[] typeMatrix = new int[8];

        public ProfileCustomFlag() {

            for (int i = 0; i < 8; i++) {

                this.typeMatrix[i] = 0;

            }

        }

        public void setTypeMatrix(int[] typeMatrix) {

            // Keeps the caller's array itself, so later edits to that array show up here.
            this.typeMatrix = typeMatrix;

        }

        public int[] getTypeMatrix() {

            return this.typeMatrix;

        }

        public void setType(int x, int type) {

            // x must be 0 to 7; no check is made beyond Java's own array bounds.
            this.typeMatrix[x] = type;

        }

        public int getType(int x) {

            return this.typeMatrix[x];

        }

        @Override
        public String toString() {

            String returnString = "";

            for (int i = 0; i < 8; i++) {

                // Only the low byte of each entry is written.
                returnString += String.format("%02X", typeMatrix[i] & 0xFF);

            }

            return returnString;

        }

    }

    /**
     * One custom message slot. toString produces the 71-byte layout, which the parsers read back
     * through setId, setFrequency, setLength, setMessageFlags, setFieldFlags, setType, setOff,
     * setDiv and setMult.
     */
    public class ProfileCustomMessage {

        private int id;
        private int flags;
        private int frequency;
        private int length;
        private int[] flagMatrix = new int[8];
        private int[] typeMatrix = new int[8];
        private int[] offMatrix = new int[8];
        /**
         * The max, min and add arrays live only in memory: toString does not write them, and no
         * parser fills them.
         */
        private int[] maxMatrix = new int[8];
        private int[] minMatrix = new int[8];
        private int[] addMatrix = new int[8];
        private int[] divMatrix = new int[8];
        private int[] multMatrix = new int[8];

        //Extracted from fieldFlags
        public int getFieldLength(int x) {

            // Bits 6 and 7 of a field's flag byte: 0xC5 gives 3.
            return (flagMatrix[x] & 0xC0) >> 6;

        }

        //Extracted from fieldFlags
        public int getFieldFlag(int x) {

            // Bits 0 to 5: 0xC5 gives 0x05, which is field flag bits 0 and 2.
            return flagMatrix[x] & 0x3F;

        }

        public int getType(int x) {

            return typeMatrix[x];

        }

        public int getOff(int x) {

            return offMatrix[x];

        }

        public int getMax(int x) {

            return maxMatrix[x];

        }

        public int getMin(int x) {

            return minMatrix[x];

        }

        public int getAdd(int x) {

            return addMatrix[x];

        }

        public int getDiv(int x) {

            return divMatrix[x];

        }

        public int getMult(int x) {

            return multMatrix[x];

        }

        //Arrays
        public int[] getMaxMatrix() {

            // These getters hand out the internal arrays, so writes through them change the
            // message directly.
            return this.maxMatrix;

        }

        public int[] getTypeMatrix() {

            return this.typeMatrix;

        }

        public int[] getOffMatrix() {

            return this.offMatrix;

        }

        public int[] getMinMatrix() {

            return this.minMatrix;

        }

        public int[] getAddMatrix() {

            return this.addMatrix;

        }

        public int[] getDivMatrix() {

            return this.divMatrix;

        }

        public int[] getMultMatrix() {

            return this.multMatrix;

        }

        public int[] getFlagMatrix() {

             return this.flagMatrix;

        }

        //Setters
        public void setType(int x, int value) {

            this.typeMatrix[x] = value;

        }

        public void setOff(int x, int value) {

            this.offMatrix[x] = value;

        }

        public void setMax(int x, int value) {

            this.maxMatrix[x] = value;

        }

        public void setMin(int x, int value) {

            this.minMatrix[x] = value;

        }

        public void setAdd(int x, int value) {

            this.addMatrix[x] = value;

        }

        public void setDiv(int x, int value) {

            this.divMatrix[x] = value;

        }

        public void setMult(int x, int value) {

            this.multMatrix[x] = value;

        }

        public void setMaxMatrix(int[] maxMatrix) {

            // The array setters keep the caller's array rather than a copy.
            this.maxMatrix = maxMatrix;


        }

        public void setTypeMatrix(int[] typeMatrix) {

            this.typeMatrix = typeMatrix;

        }

        public void setOffMatrix(int[] offMatrix) {

            this.offMatrix = offMatrix;

        }

        public void setMinMatrix(int[] minMatrix) {

            this.minMatrix = minMatrix;

        }

        public void setAddMatrix(int[] addMatrix) {

            this.addMatrix = addMatrix;

        }

        public void setDivMatrix(int[] divMatrix) {

            this.divMatrix = divMatrix;

        }

        public void setMultMatrix(int[] multMatrix) {

            this.multMatrix = multMatrix;

        }

        public void setFlagMatrix(int[] flagMatrix) {

             this.flagMatrix = flagMatrix;

        }

        //We vary, always remember to check array membership!
        public void setFlag(int x, int value) {

            // Keeps the existing field length bits and ORs them onto the new value, so any length
            // bits set in value survive too: with 0x80 stored, setFlag(x, 0x03) gives 0x83.
            int temp = flagMatrix[x] & 0xC0;

            flagMatrix[x] = value;
            flagMatrix[x] |= temp;

        }

        public ProfileCustomMessage() {

            // Multipliers and divisors start at 1 and everything else at 0. An untouched slot
            // therefore has id 0, which clearCustomMessageById can match.
            id = 0;
            flags = 0;
            frequency = 0;
            length = 0;

            for (int i = 0; i < 8; i++) {

                multMatrix[i] = 1;
                divMatrix[i] = 1;
                addMatrix[i] = 0;
                offMatrix[i] = 0;
                typeMatrix[i] = 0;
                maxMatrix[i] = 0;
                minMatrix[i] = 0;
                flagMatrix[i] = 0;

            }

        }

        @Override
        public String toString() {

            String returnString = "";

            // Header: the id as eight digits (two's complement if negative), then frequency,
            // length and flags as one byte each, which gives the 71 bytes once the arrays follow.
            returnString = String.format("%08X", id & 0xFFFFFFFF)
                    + String.format("%02X", (frequency & 0xFF))
                    + String.format("%02X", (length & 0xFF))
                    + String.format("%02X", (flags & 0xFF));

            for (int i = 0; i < 8; i++) {

                returnString += String.format("%02X", flagMatrix[i] & 0xFF);

            }

            for (int i = 0; i < 8; i++) {

                returnString += String.format("%02X", typeMatrix[i] & 0xFF);

            }

            for (int i = 0; i < 8; i++) {

                // Offsets, divisors and multipliers keep only their low 16 bits, so a divisor of
                // 65537 is written as 1.
                returnString += String.format("%04X", (offMatrix[i] & 0xFFFF));

            }

            for (int i = 0; i < 8; i++) {

                returnString += String.format("%04X", (divMatrix[i] & 0xFFFF));

            }

            for (int i = 0; i < 8; i++) {

                returnString += String.format("%04X", (multMatrix[i] & 0xFFFF));

            }

            return returnString;

        }

        public void setMessageFlag(int flag) {

            // Only sets the bit; the two-argument form can also clear it.
            this.flags |= (0x01 << flag);

        }

        public boolean getMessageFlag(int flag) {

            return (this.flags & (0x01 << flag)) > 0;

        }

        public void setMessageFlag(int flag, boolean value) {

            if (value) {

                this.flags |= (0x01 << flag);

            } else {

                this.flags &= ~(0x01 << flag);

            }

        }

        //We vary, always remember to check array membership!
        public boolean getFieldFlagSet(int x ,int flag) {

            return (this.flagMatrix[x] & (0x01 << flag)) > 0;

        }

        public int getMessageFlags() {

            return this.flags;

        }

        public void setMessageFlags(int flags) {

            // Replaces all eight bits; the parsers call this with the raw byte.
            this.flags = flags;

        }

        //We vary, always remember to check array membership!
        public void setFieldFlags(int x, int flags) {

            // Replaces the whole byte, field length included.
            this.flagMatrix[x] = flags;

        }

        //We vary, always remember to check array membership!
        public void setFieldFlag(int x, int flag) {

            this.flagMatrix[x] |= (0x01 << flag);

        }

        //We vary, always remember to check array membership!
        public void setFieldFlag(int x, int flag, boolean value) {

            if (value) {

                this.flagMatrix[x] |= (0x01 << flag);

            } else {

                this.flagMatrix[x] &= ~(0x01 << flag);

            }

        }

        //We vary, always remember to check array membership!
        public void setFieldLength(int x, int length) {

            // Clears bits 6 and 7, inserts the length and drops anything above bit 7, so lengths 0
            // to 3 fit; 5 (0b101) is stored as 1.
            this.flagMatrix[x] = this.flagMatrix[x] & 0x3F;
            this.flagMatrix[x] |= (length << 6);
            this.flagMatrix[x] &= 0xFF;

        }

        public int getFrequency() {

            return this.frequency;

        }

        public void setFrequency(int frequency) {

            this.frequency = frequency;

        }

        public int getId() {

            return this.id;

        }

        public void setId(int id) {

            this.id = id;

        }

        public int getLength() {

            return this.length;

        }

        public void setLength(int length) {

            this.length = length;

        }

    }

    /**
     * One drift point: an SOC word whose bits 15 and 14 are prohibit flags and whose bits 0 to 13
     * hold the SOC, plus a voltage word, written as eight hex digits.
     */
    public class ProfileSOCDrift implements Cloneable {

        private int socPercent;
        private int voltage;

        @Override
        public ProfileSOCDrift clone() {

            // Copies the raw word, flags included.
            return new ProfileSOCDrift(this.socPercent, this.voltage);

        }

        public ProfileSOCDrift() {

            socPercent = 0;
            voltage = 0;

        }

        public ProfileSOCDrift(int socPercent, int voltage) {

            this.setSocPercent(socPercent);
            this.setVoltage(voltage);

        }

        public void clearPoint() {

            // Zeroing both values makes this a point that the duplicate check skips.
            socPercent = 0;
            voltage = 0;

        }

        public void setSocPercent(int socPercent) {

            this.socPercent = socPercent;

        }

        public void setVoltage(int voltage) {

            this.voltage = voltage;

        }

        public void setDriftDownProhibit(boolean value) {

            if( value ) {

                // Bit 15 of the SOC word; the SOC bits and bit 14 stay untouched. Example: SOC 50
                // with this flag set reads 0x8032.
                this.socPercent |= 0x8000;

            } else {

                this.socPercent &= 0x7FFF;

            }

        }

        public void setDriftUpProhibit(boolean value) {

            if( value ) {

                // Bit 14; the mask 0xBFFF clears only that bit.
                this.socPercent |= 0x4000;

            } else {

                this.socPercent &= 0xBFFF;

            }

        }

        public boolean isDriftDownProhibit() {

            if( (this.socPercent & 0x8000) > 0 ) { return true; } else { return false; }


        }

        public boolean isDriftUpProhibit() {

            if( (this.socPercent & 0x4000) > 0 ) { return true; } else { return false; }

        }

        public int getSocPercentActual() {
            // Strips both flags: 0xC032 gives 50.
            return this.socPercent & 0x3FFF;
        }

        public int getSocPercent() {

            // The raw word, flags included, which is the form the parsers and toString use.
            return this.socPercent;

        }

        public int getVoltage() {

            return this.voltage;

        }

        @Override
        public String toString() {

            // SOC 50 with no flags and voltage 3300 gives "00320CE4".
            return String.format("%04X%04X", this.socPercent & 0xFFFF, this.voltage & 0xFFFF);

        }

    }

    /*
     * Getters and Setters
     */
    public String getProfileStr() {
        return profileStr;
    }

    public void setProfileStr(String profileStr) {
        this.profileStr = profileStr;
    }

    public int getObd2EcuId() {
        return obd2EcuId;
    }

    public void setObd2EcuId(int obd2EcuId) {

        // Each setter reads the old value, stores the new one and fires a change event.
        // PropertyChangeSupport skips the event when old and new are equal, so writing the same
        // value again notifies no one.
        int oldvalue = this.getObd2EcuId();

        this.obd2EcuId = obd2EcuId;

        propertySupport.firePropertyChange("obd2EcuId", oldvalue, obd2EcuId);
    }

    public int getCanbus2Frequency() {
        return canbus2Frequency;
    }

    public void setCanbus2Frequency(int canbus2Frequency) {

        int oldvalue = this.getCanbus2Frequency();

        this.canbus2Frequency = canbus2Frequency;

        propertySupport.firePropertyChange("canbus2Frequency", oldvalue, canbus2Frequency);
    }

    public int getTotalCells() {
        return totalCells;
    }

    public void setTotalCells(int totalCells) {

        // Every parse calls this with the count of populated entries.
        int oldvalue = this.getTotalCells();

        this.totalCells = totalCells;

        propertySupport.firePropertyChange("totalCells", oldvalue, totalCells);

    }

    public int getTotalAmphours() {
        return totalAmphours;
    }

    public void setTotalAmphours(int totalAmphours) {

        int oldvalue = this.getTotalAmphours();

        this.totalAmphours = totalAmphours;

        propertySupport.firePropertyChange("totalAmphours", oldvalue, totalAmphours);

    }

    public int getDefaultMode() {
        return defaultMode;
    }

    public void setDefaultMode(int defaultMode) {

        int oldvalue = this.getDefaultMode();

        this.defaultMode = defaultMode;

        propertySupport.firePropertyChange("defaultMode", oldvalue, defaultMode);

    }

    /**
     * Derives the base and compensation evaluation percentages as the sensor's base-eval and
     * comp-eval amps (columns 4 and 6), taken as a percentage of the larger of maximumCCL and
     * maximumDCL, and clamped to 1 to 100. Example: sensor row 3 (40 and 20) with CCL 200 and DCL
     * 500 uses 500, so base = 4000 / 500 = 8 and comp = 2000 / 500 = 4.
     */
    public void updateIntresPercentages() {
        
        int evalBase = 0;
        int evalComp = 0;

        // No matched sensor, or both limits at zero, gives 1 and 1; the zero test also keeps the
        // divisions below from dividing by zero.
        if ((this.getSelectedCurrentSensor() >= 0) && ((this.maximumCCL != 0) || (this.maximumDCL != 0))) {
            // A tie goes to maximumDCL; the results are integer percentages, truncated.
            if (this.maximumCCL > this.maximumDCL) {
                evalBase = (currentSensorTable[this.getSelectedCurrentSensor()][4] * 100) / this.maximumCCL;
                evalComp = (currentSensorTable[this.getSelectedCurrentSensor()][6] * 100) / this.maximumCCL;
            } else {
                evalBase = (currentSensorTable[this.getSelectedCurrentSensor()][4] * 100) / this.maximumDCL;
                evalComp = (currentSensorTable[this.getSelectedCurrentSensor()][6] * 100) / this.maximumDCL;
            }
        } else {
            evalBase = 1;
            evalComp = 1;
        }

        // A limit smaller than the eval amps would exceed 100 percent: 40 amps against a 20-amp
        // limit gives 200, which is clamped here.
        if (evalBase > 100) {

            evalBase = 100;

        }

        if (evalComp > 100) {

            evalComp = 100;

        }

        // Truncation can give 0, for example 40 amps against a limit of 5000; the floor raises it
        // to 1.
        if (evalBase < 1) {
         
            evalBase = 1;

        }

        if (evalComp < 1) {

            evalComp = 1;

        }

        // Fires events for both percentages; a parse overwrites them later in its field order.
        this.setIntresEvalBasePercent(evalBase);
        this.setIntresEvalCompPercent(evalComp);

    }

    public int getMaximumOperatingTemp() {
        return maximumOperatingTemp;
    }

    public void setMaximumOperatingTemp(int maximumOperatingTemp) {

        int oldvalue = this.getMaximumOperatingTemp();

        this.maximumOperatingTemp = maximumOperatingTemp;

        propertySupport.firePropertyChange("maximumOperatingTemp", oldvalue, maximumOperatingTemp);

    }

    public int getMinimumOperatingDCLTemp() {
        return minimumOperatingDCLTemp;
    }

    public void setMinimumOperatingDCLTemp(int minimumOperatingDCLTemp) {

        int oldvalue = this.getMinimumOperatingDCLTemp();

        this.minimumOperatingDCLTemp = minimumOperatingDCLTemp;

        propertySupport.firePropertyChange("minimumOperatingDCLTemp", oldvalue, minimumOperatingDCLTemp);

    }

    public int getMinimumOperatingCCLTemp() {
        return minimumOperatingCCLTemp;
    }

    public void setMinimumOperatingCCLTemp(int minimumOperatingCCLTemp) {

        int oldvalue = this.getMinimumOperatingCCLTemp();

        this.minimumOperatingCCLTemp = minimumOperatingCCLTemp;

        propertySupport.firePropertyChange("minimumOperatingCCLTemp", oldvalue, minimumOperatingCCLTemp);

    }

    public int getMaximumCCL() {
        return maximumCCL;
    }

    public void setMaximumCCL(int maximumCCL) {

        int oldvalue = this.getMaximumCCL();

        this.maximumCCL = maximumCCL;

        propertySupport.firePropertyChange("maximumCCL", oldvalue, maximumCCL);

        // Keeps the evaluation percentages in step with the new limit.
        updateIntresPercentages();

    }

    public int getMaximumDacCCL() {
        return maximumDacCCL;
    }

    public void setMaximumDacCCL(int maximumDacCCL) {

        int oldvalue = this.getMaximumDacCCL();

        this.maximumDacCCL = maximumDacCCL;

        propertySupport.firePropertyChange("maximumDacCCL", oldvalue, maximumDacCCL);

    }

    public int getMaximumDCL() {
        return maximumDCL;
    }

    public void setMaximumDCL(int maximumDCL) {

        int oldvalue = this.getMaximumDCL();

        this.maximumDCL = maximumDCL;

        propertySupport.firePropertyChange("maximumDCL", oldvalue, maximumDCL);

        updateIntresPercentages();

    }

    public int getMaximumDacDCL() {
        return maximumDacDCL;
    }

    public void setMaximumDacDCL(int maximumDacDCL) {

        int oldvalue = this.getMaximumDacDCL();

        this.maximumDacDCL = maximumDacDCL;

        propertySupport.firePropertyChange("maximumDacDCL", oldvalue, maximumDacDCL);

    }

    public int getMinimumTempDCL() {
        return minimumTempDCL;
    }

    public void setMinimumTempDCL(int minimumTempDCL) {

        int oldvalue = this.getMinimumTempDCL();

        this.minimumTempDCL = minimumTempDCL;

        propertySupport.firePropertyChange("minimumTempDCL", oldvalue, minimumTempDCL);

    }

    public int getRelaysPopulated() {
        return relaysPopulated;
    }

    public void setRelaysPopulated(int relaysPopulated) {

        int oldvalue = this.getRelaysPopulated();

        this.relaysPopulated = relaysPopulated;

        propertySupport.firePropertyChange("relaysPopulated", oldvalue, relaysPopulated);

    }

    /**
     * Read-modify-write through setRelaysPopulated, so listeners see one event carrying the whole
     * mask. Example: mask 1 with setRelayFlag(RELAY_POPULATED_DISCHARGE, true) becomes 5.
     */
    public void setRelayFlag(int flag, boolean value) {

        int newvalue = this.getRelaysPopulated();

        if (value) {

            newvalue |= (0x01 << flag);

        } else {

            newvalue &= ~(0x01 << flag);

        }

        this.setRelaysPopulated(newvalue);

    }

    public boolean getRelayFlag(int flag) {

        int newvalue = this.getRelaysPopulated();

        // Tests bit number flag; it does not take a mask.
        if ((newvalue & (0x01 << flag)) > 0) {

            return true;

        } else {

            return false;

        }

    }

    public int getMinimumTempCCL() {
        return minimumTempCCL;
    }

    public void setMinimumTempCCL(int minimumTempCCL) {

        int oldvalue = this.getMinimumTempCCL();

        this.minimumTempCCL = minimumTempCCL;

        propertySupport.firePropertyChange("minimumTempCCL", oldvalue, minimumTempCCL);

    }

    public int getDischargeRelayRestore() {
        return dischargeRelayRestore;
    }

    public void setDischargeRelayRestore(int dischargeRelayRestore) {

        int oldvalue = this.getDischargeRelayRestore();

        this.dischargeRelayRestore = dischargeRelayRestore;

        propertySupport.firePropertyChange("dischargeRelayRestore", oldvalue, dischargeRelayRestore);

    }

    public int getChargeRelayRestore() {
        return chargeRelayRestore;
    }

    public void setChargeRelayRestore(int chargeRelayRestore) {

        int oldvalue = this.getChargeRelayRestore();

        this.chargeRelayRestore = chargeRelayRestore;

        propertySupport.firePropertyChange("chargeRelayRestore", oldvalue, chargeRelayRestore);

    }

    public int getDischargeRelayRestoreSoc() {
        return dischargeRelayRestoreSoc;
    }

    public void setDischargeRelayRestoreSoc(int dischargeRelayRestoreSoc) {

        int oldvalue = this.getDischargeRelayRestoreSoc();

        this.dischargeRelayRestoreSoc = dischargeRelayRestoreSoc;

        propertySupport.firePropertyChange("dischargeRelayRestoreSoc", oldvalue, dischargeRelayRestoreSoc);

    }

    public int getChargeRelayRestoreSoc() {
        return chargeRelayRestoreSoc;
    }

    public void setChargeRelayRestoreSoc(int chargeRelayRestoreSoc) {

        int oldvalue = this.getChargeRelayRestoreSoc();

        this.chargeRelayRestoreSoc = chargeRelayRestoreSoc;

        propertySupport.firePropertyChange("chargeRelayRestoreSoc", oldvalue, chargeRelayRestoreSoc);

    }


    public int getMaxChargeTime() {
        return maxChargeTime;
    }

    public void setMaxChargeTime(int maxChargeTime) {

        int oldvalue = this.getMaxChargeTime();

        this.maxChargeTime = maxChargeTime;

        propertySupport.firePropertyChange("maxChargeTime", oldvalue, maxChargeTime);

    }

    public int getMaxChargeAmperage() {
        return maxChargeAmperage;
    }

    public void setMaxChargeAmperage(int maxChargeAmperage) {

        int oldvalue = this.getMaxChargeAmperage();

        this.maxChargeAmperage = maxChargeAmperage;

        propertySupport.firePropertyChange("maxChargeAmperage", oldvalue, maxChargeAmperage);

    }

    public int getMaxChargeCellVoltage() {
        return maxChargeCellVoltage;
    }

    public void setMaxChargeCellVoltage(int maxChargeCellVoltage) {

        int oldvalue = this.getMaxChargeCellVoltage();

        this.maxChargeCellVoltage = maxChargeCellVoltage;

        propertySupport.firePropertyChange("maxChargeCellVoltage", oldvalue, maxChargeCellVoltage);

    }

    public int getMaxChargePackVoltage() {
        return maxChargePackVoltage;
    }

    public void setMaxChargePackVoltage(int maxChargePackVoltage) {

        int oldvalue = this.getMaxChargePackVoltage();

        this.maxChargePackVoltage = maxChargePackVoltage;

        propertySupport.firePropertyChange("maxChargePackVoltage", oldvalue, maxChargePackVoltage);

    }

    public int getBattcellBcastId() {
        return battcellBcastId;
    }

    public int getUnitType() {
        return unitType;
    }

    public void setUnitType(int unitType) {

        int oldvalue = this.getUnitType();

        this.unitType = unitType;

        propertySupport.firePropertyChange("unitType", oldvalue, unitType);

    }

    public void setBattcellBcastId(int battcellBcastId) {

        int oldvalue = this.getBattcellBcastId();

        this.battcellBcastId = battcellBcastId;

        propertySupport.firePropertyChange("battcellBcastId", oldvalue, battcellBcastId);

    }

    public int getDischargeIdleCurrent() {
        return dischargeIdleCurrent;
    }

    public void setDischargeIdleCurrent(int dischargeIdleCurrent) {

        int oldvalue = this.getDischargeIdleCurrent();

        this.dischargeIdleCurrent = dischargeIdleCurrent;

        propertySupport.firePropertyChange("dischargeIdleCurrent", oldvalue, dischargeIdleCurrent);

    }

    public int getDischargeIdleTimer() {
        return dischargeIdleTimer;
    }

    public void setDischargeIdleTimer(int dischargeIdleTimer) {

        int oldvalue = this.getDischargeIdleTimer();

        this.dischargeIdleTimer = dischargeIdleTimer;

        propertySupport.firePropertyChange("dischargeIdleTimer", oldvalue, dischargeIdleTimer);

    }

    public int getProfilePassword() {
        return profilePassword;
    }

    public void setProfilePassword(int profilePassword) {

        int oldvalue = this.getProfilePassword();

        this.profilePassword = profilePassword;

        propertySupport.firePropertyChange("profilePassword", oldvalue, profilePassword);

    }

    public int getMpeLowTemperature() {
        return mpeLowTemperature;
    }

    public void setMpeLowTemperature(int mpeLowTemperature) {

        int oldvalue = this.getMpeLowTemperature();

        this.mpeLowTemperature = mpeLowTemperature;

        propertySupport.firePropertyChange("mpeLowTemperature", oldvalue, mpeLowTemperature);

    }

    public int getMpeHighTemperature() {
        return mpeHighTemperature;
    }

    public void setMpeHighTemperature(int mpeHighTemperature) {

        int oldvalue = this.getMpeHighTemperature();

        this.mpeHighTemperature = mpeHighTemperature;

        propertySupport.firePropertyChange("mpeHighTemperature", oldvalue, mpeHighTemperature);

    }

    public int getMpo2LowTemperature() {
        return mpo2LowTemperature;
    }

    public void setMpo2LowTemperature(int mpo2LowTemperature) {

        int oldvalue = this.getMpo2LowTemperature();

        this.mpo2LowTemperature = mpo2LowTemperature;

        propertySupport.firePropertyChange("mpo2LowTemperature", oldvalue, mpo2LowTemperature);

    }

    public int getMpo2HighTemperature() {
        return mpo2HighTemperature;
    }

    public void setMpo2HighTemperature(int mpo2HighTemperature) {

        int oldvalue = this.getMpo2HighTemperature();

        this.mpo2HighTemperature = mpo2HighTemperature;

        propertySupport.firePropertyChange("mpo2HighTemperature", oldvalue, mpo2HighTemperature);

    }

    public int getMpoLowTemperature() {
        return mpoLowTemperature;
    }

    public void setMpoLowTemperature(int mpoLowTemperature) {

        int oldvalue = this.getMpoLowTemperature();

        this.mpoLowTemperature = mpoLowTemperature;

        propertySupport.firePropertyChange("mpoLowTemperature", oldvalue, mpoLowTemperature);

    }

    public int getMpoHighTemperature() {
        return mpoHighTemperature;
    }

    public void setMpoHighTemperature(int mpoHighTemperature) {

        int oldvalue = this.getMpoHighTemperature();

        this.mpoHighTemperature = mpoHighTemperature;

        propertySupport.firePropertyChange("mpoHighTemperature", oldvalue, mpoHighTemperature);

    }

    public int getMpeFunction() {
        return mpeFunction;
    }

    public void setMpeFunction(int mpeFunction) {

        int oldvalue = this.getMpeFunction();

        this.mpeFunction = mpeFunction;

        propertySupport.firePropertyChange("mpeFunction", oldvalue, mpeFunction);

    }

    public int getMpiFunction() {
        return mpiFunction;
    }

    public void setMpiFunction(int mpiFunction) {

        int oldvalue = this.getMpiFunction();

        this.mpiFunction = mpiFunction;

        propertySupport.firePropertyChange("mpiFunction", oldvalue, mpiFunction);

    }

    public int getMpoFunction() {
        return mpoFunction;
    }

    public void setMpoFunction(int mpoFunction) {

        int oldvalue = this.getMpoFunction();

        this.mpoFunction = mpoFunction;

        propertySupport.firePropertyChange("mpoFunction", oldvalue, mpoFunction);

    }

    public int getMpo2Function() {
        return mpo2Function;
    }

    public void setMpo2Function(int mpo2Function) {

        int oldvalue = this.getMpo2Function();

        this.mpo2Function = mpo2Function;

        propertySupport.firePropertyChange("mpo2Function", oldvalue, mpo2Function);

    }

    public int getMpeExtra() {
        return mpeExtra;
    }

    public void setMpeExtra(int mpeExtra) {

        int oldvalue = this.getMpeExtra();

        this.mpeExtra = mpeExtra;

        propertySupport.firePropertyChange("mpeExtra", oldvalue, mpeExtra);

    }

    public int getMpeExtraOff() {
        return mpeExtraOff;
    }

    public void setMpeExtraOff(int mpeExtraOff) {

        int oldvalue = this.getMpeExtraOff();

        this.mpeExtraOff = mpeExtraOff;

        propertySupport.firePropertyChange("mpeExtraOff", oldvalue, mpeExtraOff);

    }

    public int getMpo2Extra() {
        return mpo2Extra;
    }

    public void setMpo2Extra(int mpo2Extra) {

        int oldvalue = this.getMpo2Extra();

        this.mpo2Extra = mpo2Extra;

        propertySupport.firePropertyChange("mpo2Extra", oldvalue, mpo2Extra);

    }

    public int getMpo2ExtraOff() {
        return mpo2ExtraOff;
    }

    public void setMpo2ExtraOff(int mpo2ExtraOff) {

        int oldvalue = this.getMpo2ExtraOff();

        this.mpo2ExtraOff = mpo2ExtraOff;

        propertySupport.firePropertyChange("mpo2ExtraOff", oldvalue, mpo2ExtraOff);

    }

    public int getMpoExtra() {
        return mpoExtra;
    }

    public void setMpoExtra(int mpoExtra) {

        int oldvalue = this.getMpoExtra();

        this.mpoExtra = mpoExtra;

        propertySupport.firePropertyChange("mpoExtra", oldvalue, mpoExtra);

    }

    public int getMpoExtraOff() {
        return mpoExtraOff;
    }

    public void setMpoExtraOff(int mpoExtraOff) {

        int oldvalue = this.getMpoExtraOff();

        this.mpoExtraOff = mpoExtraOff;

        propertySupport.firePropertyChange("mpoExtraOff", oldvalue, mpoExtraOff);

    }

    public int getParallelStrings() {
        return parallelStrings;
    }

    public void setParallelStrings(int parallelStrings) {

        int oldvalue = this.getParallelStrings();

        this.parallelStrings = parallelStrings;

        propertySupport.firePropertyChange("parallelStrings", oldvalue, parallelStrings);

    }

    public int getAnalogBcastId() {
        return analogBcastId;
    }

    public int getDisplayBcastId() {
        return displayBcastId;
    }

    public int getEcmSimulationInterface() {
        return ecmSimulationInterface;
    }

    public void setEcmSimulationInterface(int ecmSimulationInterface) {

        int oldvalue = this.getEcmSimulationInterface();

        this.ecmSimulationInterface = ecmSimulationInterface;

        propertySupport.firePropertyChange("ecmSimulationInterface", oldvalue, ecmSimulationInterface);

    }

    public void setDisplayBcastId(int displayBcastId) {

        int oldvalue = this.getDisplayBcastId();

        this.displayBcastId = displayBcastId;

        propertySupport.firePropertyChange("displayBcastId", oldvalue, displayBcastId);

    }

    public void setAnalogBcastId(int analogBcastId) {

        int oldvalue = this.getAnalogBcastId();

        this.analogBcastId = analogBcastId;

        propertySupport.firePropertyChange("analogBcastId", oldvalue, analogBcastId);

    }

    public int getMaximumIntresMultiplier() {
        return maximumIntresMultiplier;
    }

    public void setMaximumIntresMultiplier(int maximumIntresMultiplier) {

        int oldvalue = this.getMaximumIntresMultiplier();

        this.maximumIntresMultiplier = maximumIntresMultiplier;

        propertySupport.firePropertyChange("maximumIntresMultiplier", oldvalue, maximumIntresMultiplier);

    }

    public int getChargeReenableTime() {
        return chargeReenableTime;
    }

    public void setChargeReenableTime(int chargeReenableTime) {

        int oldvalue = this.getChargeReenableTime();

        this.chargeReenableTime = chargeReenableTime;

        propertySupport.firePropertyChange("chargeReenableTime", oldvalue, chargeReenableTime);

    }

    public int getNominalVoltage() {
        return nominalVoltage;
    }

    public void setNominalVoltage(int nominalVoltage) {

        int oldvalue = this.getNominalVoltage();

        this.nominalVoltage = nominalVoltage;

        propertySupport.firePropertyChange("nominalVoltage", oldvalue, nominalVoltage);

    }

    public int getMaximumCellVoltage() {
        return maximumCellVoltage;
    }

    public void setMaximumCellVoltage(int maximumCellVoltage) {

        int oldvalue = this.getMaximumCellVoltage();

        this.maximumCellVoltage = maximumCellVoltage;

        propertySupport.firePropertyChange("maximumCellVoltage", oldvalue, maximumCellVoltage);

    }

    public int getMinimumBalanceVoltage() {
        return minimumBalanceVoltage;
    }

    public void setMinimumBalanceVoltage(int minimumBalanceVoltage) {

        int oldvalue = this.getMinimumBalanceVoltage();

        this.minimumBalanceVoltage = minimumBalanceVoltage;

        propertySupport.firePropertyChange("minimumBalanceVoltage", oldvalue, minimumBalanceVoltage);

    }

    public int getMinimumCellVoltage() {
        return minimumCellVoltage;
    }

    public void setMinimumCellVoltage(int minimumCellVoltage) {

        int oldvalue = this.getMinimumCellVoltage();

        this.minimumCellVoltage = minimumCellVoltage;

        propertySupport.firePropertyChange("minimumCellVoltage", oldvalue, minimumCellVoltage);

    }

    public int getMaximumPackVoltage() {
        return maximumPackVoltage;
    }

    public void setMaximumPackVoltage(int maximumPackVoltage) {

        int oldvalue = this.getMaximumPackVoltage();

        this.maximumPackVoltage = maximumPackVoltage;

        propertySupport.firePropertyChange("maximumPackVoltage", oldvalue, maximumPackVoltage);

    }

    public int getMinimumSafetyVoltage() {
        return minimumSafetyVoltage;
    }

    public void setMinimumSafetyVoltage(int minimumSafetyVoltage) {

        int oldvalue = this.getMinimumSafetyVoltage();

        this.minimumSafetyVoltage = minimumSafetyVoltage;

        propertySupport.firePropertyChange("minimumSafetyVoltage", oldvalue, minimumSafetyVoltage);

    }

    public int getMinimumPackVoltage() {
        return minimumPackVoltage;
    }

    public void setMinimumPackVoltage(int minimumPackVoltage) {

        int oldvalue = this.getMinimumPackVoltage();

        this.minimumPackVoltage = minimumPackVoltage;

        propertySupport.firePropertyChange("minimumPackVoltage", oldvalue, minimumPackVoltage);

    }

    public int getSimulatedPackAmphours() {
        return simulatedPackAmphours;
    }

    public void setSimulatedPackAmphours(int simulatedPackAmphours) {

        int oldvalue = this.getSimulatedPackAmphours();

        this.simulatedPackAmphours = simulatedPackAmphours;

        propertySupport.firePropertyChange("simulatedPackAmphours", oldvalue, simulatedPackAmphours);

    }

    public int getSimulatedPackStartSOC() {
        return simulatedPackStartSOC;
    }

    public void setSimulatedPackStartSOC(int simulatedPackStartSOC) {

        int oldvalue = this.getSimulatedPackStartSOC();

        this.simulatedPackStartSOC = simulatedPackStartSOC;

        propertySupport.firePropertyChange("simulatedPackStartSOC", oldvalue, simulatedPackStartSOC);

    }

    public int getSimulatedPackZeroSOC() {
        return simulatedPackZeroSOC;
    }

    public void setSimulatedPackZeroSOC(int simulatedPackZeroSOC) {

        int oldvalue = this.getSimulatedPackZeroSOC();

        this.simulatedPackZeroSOC = simulatedPackZeroSOC;

        propertySupport.firePropertyChange("simulatedPackZeroSOC", oldvalue, simulatedPackZeroSOC);

    }

    public int getSimulatedPack100SOC() {
        return simulatedPack100SOC;
    }

    public void setSimulatedPack100SOC(int simulatedPack100SOC) {

        int oldvalue = this.getSimulatedPack100SOC();

        this.simulatedPack100SOC = simulatedPack100SOC;

        propertySupport.firePropertyChange("simulatedPack100SOC", oldvalue, simulatedPack100SOC);

    }

    public int getWeakcellVariance() {
        return weakcellVariance;
    }

    public void setWeakcellVariance(int weakcellVariance) {

        int oldvalue = this.getWeakcellVariance();

        this.weakcellVariance = weakcellVariance;

        propertySupport.firePropertyChange("weakcellVariance", oldvalue, weakcellVariance);

    }

    public int getPacksensorVariance() {
        return packsensorVariance;
    }

    public void setPacksensorVariance(int packsensorVariance) {

        int oldvalue = this.getPacksensorVariance();

        this.packsensorVariance = packsensorVariance;

        propertySupport.firePropertyChange("packsensorVariance", oldvalue, packsensorVariance);

    }

    public int getIntresDCMultiplier() {
        return intresDCMultiplier;
    }

    public void setIntresDCMultiplier(int intresDCMultiplier) {

        int oldvalue = this.getIntresDCMultiplier();

        this.intresDCMultiplier = intresDCMultiplier;

        propertySupport.firePropertyChange("intresDCMultiplier", oldvalue, intresDCMultiplier);

    }

    public int getFanErrorPercent() {
        return fanErrorPercent;
    }

    public void setFanErrorPercent(int fanErrorPercent) {

        int oldvalue = this.getFanErrorPercent();

        this.fanErrorPercent = fanErrorPercent;

        propertySupport.firePropertyChange("fanErrorPercent", oldvalue, fanErrorPercent);

    }

    public int getFanMaxChargingSpeed() {
        return fanMaxChargingSpeed;
    }

    public void setFanMaxChargingSpeed(int fanMaxChargingSpeed) {

        int oldvalue = this.getFanMaxChargingSpeed();

        this.fanMaxChargingSpeed = fanMaxChargingSpeed;

        propertySupport.firePropertyChange("fanMaxChargingSpeed", oldvalue, fanMaxChargingSpeed);

    }

    public int getFanMaxReadySpeed() {
        return fanMaxReadySpeed;
    }

    public void setFanMaxReadySpeed(int fanMaxReadySpeed) {

        int oldvalue = this.getFanMaxReadySpeed();

        this.fanMaxReadySpeed = fanMaxReadySpeed;

        propertySupport.firePropertyChange("fanMaxReadySpeed", oldvalue, fanMaxReadySpeed);

    }

    public int getCurrentSensorType() {
        return currentSensorType;
    }

    public void setCurrentSensorType(int currentSensorType) {

        int oldvalue = this.getCurrentSensorType();

        this.currentSensorType = currentSensorType;

        propertySupport.firePropertyChange("currentSensorType", oldvalue, currentSensorType);

        // The type is half of the table key, so the selection is recomputed, which in turn
        // recomputes the evaluation percentages.
        this.setCurrentSensorSelected(this.getSelectedCurrentSensor());

    }

    public int getCurrentSensorSelected() {
        return currentSensorSelected;
    }

    public void setCurrentSensorSelected(int currentSensorSelected) {

        int oldvalue = this.getCurrentSensorSelected();

        this.currentSensorSelected = currentSensorSelected;

        propertySupport.firePropertyChange("currentSensorSelected", oldvalue, currentSensorSelected);

        //Ensure the new selection updates the %current values
        this.updateIntresPercentages();

    }

    public int getCurrentSensorDivider() {
        return currentSensorDivider;
    }

    public void setCurrentSensorDivider(int currentSensorDivider) {

        int oldvalue = this.getCurrentSensorDivider();

        this.currentSensorDivider = currentSensorDivider;

        propertySupport.firePropertyChange("currentSensorDivider", oldvalue, currentSensorDivider);

        // The divider is not part of the table key, yet this still reruns the match and the
        // percentage update.
        this.setCurrentSensorSelected(this.getSelectedCurrentSensor());

    }

    public int getCurrentSensorMaxAmps() {
        return currentSensorMaxAmps;
    }

    public void setCurrentSensorMaxAmps(int currentSensorMaxAmps) {

        int oldvalue = this.getCurrentSensorMaxAmps();

        this.currentSensorMaxAmps = currentSensorMaxAmps;

        propertySupport.firePropertyChange("currentSensorMaxAmps", oldvalue, currentSensorMaxAmps);

        // Max amps is the column that tells the table rows apart, so this call is the one that
        // changes currentSensorSelected in practice.
        this.setCurrentSensorSelected(this.getSelectedCurrentSensor());

    }

    public int getCurrentSensorMinAmps() {
        return currentSensorMinAmps;
    }

    public void setCurrentSensorMinAmps(int currentSensorMinAmps) {

        int oldvalue = this.getCurrentSensorMinAmps();

        this.currentSensorMinAmps = currentSensorMinAmps;

        propertySupport.firePropertyChange("currentSensorMinAmps", oldvalue, currentSensorMinAmps);

        this.setCurrentSensorSelected(this.getSelectedCurrentSensor());

    }

    public int getCurrentSensorPolarity() {
        return currentSensorPolarity;
    }

    public void setCurrentSensorPolarity(int currentSensorPolarity) {

        int oldvalue = this.getCurrentSensorPolarity();

        this.currentSensorPolarity = currentSensorPolarity;

        propertySupport.firePropertyChange("currentSensorPolarity", oldvalue, currentSensorPolarity);

    }

    public int getIsolationClipping() {
        return isolationClipping;
    }

    public void setIsolationClipping(int isolationClipping) {

        int oldvalue = this.getIsolationClipping();

        this.isolationClipping = isolationClipping;

        propertySupport.firePropertyChange("isolationClipping", oldvalue, isolationClipping);

    }

    public int getIsolationThreshold() {
        return isolationThreshold;
    }

    public void setIsolationThreshold(int isolationThreshold) {

        int oldvalue = this.getIsolationThreshold();

        this.isolationThreshold = isolationThreshold;

        propertySupport.firePropertyChange("isolationThreshold", oldvalue, isolationThreshold);

    }

    public int getChargerSafetyMinSoc() {
        return chargerSafetyMinSoc;
    }

    public void setChargerSafetyMinSoc(int chargerSafetyMinSoc) {

        int oldvalue = this.getChargerSafetyMinSoc();

        this.chargerSafetyMinSoc = chargerSafetyMinSoc;

        propertySupport.firePropertyChange("chargerSafetyMinSoc", oldvalue, chargerSafetyMinSoc);

    }

    public int getChargerSafetySocTimer() {
        return chargerSafetySocTimer;
    }

    public void setChargerSafetySocTimer(int chargerSafetySocTimer) {

        int oldvalue = this.getChargerSafetySocTimer();

        this.chargerSafetySocTimer = chargerSafetySocTimer;

        propertySupport.firePropertyChange("chargerSafetySocTimer", oldvalue, chargerSafetySocTimer);

    }


    public int getBmsSettings1() {
        return bmsSettings1;
    }

    public void setBmsSettings1(int bmsSettings1) {

        int oldvalue = this.getBmsSettings1();

        this.bmsSettings1 = bmsSettings1;

        propertySupport.firePropertyChange("bmsSettings1", oldvalue, bmsSettings1);

    }

    public void setBmsSetting1(int flag, boolean value) {

        // Takes a bit number such as BMS_SETTING1_DCL_LATCH (7), not a mask; setting it on 0 gives
        // 0x80.
        int newvalue = this.getBmsSettings1();

        if (value) {

            newvalue |= (0x01 << flag);

        } else {

            newvalue &= ~(0x01 << flag);

        }

        this.setBmsSettings1(newvalue);

    }

    public boolean getBmsSetting1(int flag) {

        int newvalue = this.getBmsSettings1();

        if ((newvalue & (0x01 << flag)) > 0) {

            return true;

        } else {

            return false;

        }

    }

    public int getLimitFlags() {
        return limitFlags;
    }

    public void setLimitFlags(int limitFlags) {

        int oldvalue = this.getLimitFlags();

        this.limitFlags = limitFlags;

        propertySupport.firePropertyChange("limitFlags", oldvalue, limitFlags);

    }

    public void setLimitFlag(int flag, boolean value) {

        // Bit number, not mask: LIMIT_FLAG_PWR_SAFETY (4) on an empty mask gives 0x10.
        int newvalue = this.getLimitFlags();

        if (value) {

            newvalue |= (0x01 << flag);

        } else {

            newvalue &= ~(0x01 << flag);

        }

        this.setLimitFlags(newvalue);

    }

    public boolean getLimitFlag(int flag) {

        int newvalue = this.getLimitFlags();

        if ((newvalue & (0x01 << flag)) > 0) {

            return true;

        } else {

            return false;

        }

    }

    public int getFanFlags() {
        return fanFlags;
    }

    public void setFanFlags(int fanFlags) {

        int oldvalue = this.getFanFlags();

        this.fanFlags = fanFlags;

        propertySupport.firePropertyChange("fanFlags", oldvalue, fanFlags);

    }

    public void setFanFlag(int flag, boolean value) {

        // Bit number, not mask: FAN_FLAG_WARMUP (3) on an empty mask gives 0x08.
        int newvalue = this.getFanFlags();

        if (value) {

            newvalue |= (0x01 << flag);

        } else {

            newvalue &= ~(0x01 << flag);

        }

        this.setFanFlags(newvalue);

    }

    public boolean getFanFlag(int flag) {

        int newvalue = this.getFanFlags();

        if ((newvalue & (0x01 << flag)) > 0) {

            return true;

        } else {

            return false;

        }

    }

    public int getMinimumSOH() {
        return minimumSOH;
    }

    public void setMinimumSOH(int minimumSOH) {

        int oldvalue = this.getMinimumSOH();

        this.minimumSOH = minimumSOH;

        propertySupport.firePropertyChange("minimumSOH", oldvalue, minimumSOH);

    }

    public int getDepletedSOC() {
        return depletedSOC;
    }

    public void setDepletedSOC(int depletedSOC) {

        int oldvalue = this.getDepletedSOC();

        this.depletedSOC = depletedSOC;

        propertySupport.firePropertyChange("depletedSOC", oldvalue, depletedSOC);

    }

    public int getChargedSOC() {
        return chargedSOC;
    }

    public void setChargedSOC(int chargedSOC) {

        int oldvalue = this.getChargedSOC();

        this.chargedSOC = chargedSOC;

        propertySupport.firePropertyChange("chargedSOC", oldvalue, chargedSOC);

    }

    public int getDerateLowSOCStart() {
        return derateLowSOCStart;
    }

    public void setDerateLowSOCStart(int derateLowSOCStart) {

        int oldvalue = this.getDerateLowSOCStart();

        this.derateLowSOCStart = derateLowSOCStart;

        propertySupport.firePropertyChange("derateLowSOCStart", oldvalue, derateLowSOCStart);

    }

    public int getDerateLowSOCAmperage() {
        return derateLowSOCAmperage;
    }

    public void setDerateLowSOCAmperage(int derateLowSOCAmperage) {

        int oldvalue = this.getDerateLowSOCAmperage();

        this.derateLowSOCAmperage = derateLowSOCAmperage;

        propertySupport.firePropertyChange("derateLowSOCAmperage", oldvalue, derateLowSOCAmperage);

    }

    public int getDerateLowTempDCLStart() {
        return derateLowTempDCLStart;
    }

    public void setDerateLowTempDCLStart(int derateLowTempDCLStart) {

        int oldvalue = this.getDerateLowTempDCLStart();

        this.derateLowTempDCLStart = derateLowTempDCLStart;

        propertySupport.firePropertyChange("derateLowTempDCLStart", oldvalue, derateLowTempDCLStart);

    }

    public int getDerateLowTempCCLStart() {
        return derateLowTempCCLStart;
    }

    public void setDerateLowTempCCLStart(int derateLowTempCCLStart) {

        int oldvalue = this.getDerateLowTempCCLStart();

        this.derateLowTempCCLStart = derateLowTempCCLStart;

        propertySupport.firePropertyChange("derateLowTempCCLStart", oldvalue, derateLowTempCCLStart);

    }

    public int getDerateLowTempDCLAmperage() {
        return derateLowTempDCLAmperage;
    }

    public void setDerateLowTempDCLAmperage(int derateLowTempDCLAmperage) {

        int oldvalue = this.getDerateLowTempDCLAmperage();

        this.derateLowTempDCLAmperage = derateLowTempDCLAmperage;

        propertySupport.firePropertyChange("derateLowTempDCLAmperage", oldvalue, derateLowTempDCLAmperage);

    }

    public int getFanFrequency() {
        return fanFrequency;
    }

    public void setFanFrequency(int fanFrequency) {

        int oldvalue = this.getFanFrequency();

        this.fanFrequency = fanFrequency;

        propertySupport.firePropertyChange("fanFrequency", oldvalue, fanFrequency);

    }

    public int getDerateLowTempCCLAmperage() {
        return derateLowTempCCLAmperage;
    }

    public void setDerateLowTempCCLAmperage(int derateLowTempCCLAmperage) {

        int oldvalue = this.getDerateLowTempCCLAmperage();

        this.derateLowTempCCLAmperage = derateLowTempCCLAmperage;

        propertySupport.firePropertyChange("derateLowTempCCLAmperage", oldvalue, derateLowTempCCLAmperage);

    }

    public int getDerateHighSOCStart() {
        return derateHighSOCStart;
    }

    public void setDerateHighSOCStart(int derateHighSOCStart) {

        int oldvalue = this.getDerateHighSOCStart();

        this.derateHighSOCStart = derateHighSOCStart;

        propertySupport.firePropertyChange("derateHighSOCStart", oldvalue, derateHighSOCStart);

    }

    public int getDerateHighSOCAmperage() {
        return derateHighSOCAmperage;
    }

    public void setDerateHighSOCAmperage(int derateHighSOCAmperage) {

        int oldvalue = this.getDerateHighSOCAmperage();

        this.derateHighSOCAmperage = derateHighSOCAmperage;

        propertySupport.firePropertyChange("derateHighSOCAmperage", oldvalue, derateHighSOCAmperage);

    }

    public int getDerateHighTempDCLStart() {
        return derateHighTempDCLStart;
    }

    public void setDerateHighTempDCLStart(int derateHighTempDCLStart) {

        int oldvalue = this.getDerateHighTempDCLStart();

        this.derateHighTempDCLStart = derateHighTempDCLStart;

        propertySupport.firePropertyChange("derateHighTempDCLStart", oldvalue, derateHighTempDCLStart);

    }

    public int getDerateHighTempCCLStart() {
        return derateHighTempCCLStart;
    }

    public void setDerateHighTempCCLStart(int derateHighTempCCLStart) {

        int oldvalue = this.getDerateHighTempCCLStart();

        this.derateHighTempCCLStart = derateHighTempCCLStart;

        propertySupport.firePropertyChange("derateHighTempCCLStart", oldvalue, derateHighTempCCLStart);

    }

    public int getDerateHighTempDCLAmperage() {
        return derateHighTempDCLAmperage;
    }

    public void setDerateHighTempDCLAmperage(int derateHighTempDCLAmperage) {

        int oldvalue = this.getDerateHighTempDCLAmperage();

        this.derateHighTempDCLAmperage = derateHighTempDCLAmperage;

        propertySupport.firePropertyChange("derateHighTempDCLAmperage", oldvalue, derateHighTempDCLAmperage);

    }

    public int getDerateHighTempCCLAmperage() {
        return derateHighTempCCLAmperage;
    }

    public void setDerateHighTempCCLAmperage(int derateHighTempCCLAmperage) {

        int oldvalue = this.getDerateHighTempCCLAmperage();

        this.derateHighTempCCLAmperage = derateHighTempCCLAmperage;

        propertySupport.firePropertyChange("derateHighTempCCLAmperage", oldvalue, derateHighTempCCLAmperage);

    }

    public int getIntresDelay() {
        return intresDelay;
    }

    public void setIntresDelay(int intresDelay) {

        int oldvalue = this.getIntresDelay();

        this.intresDelay = intresDelay;

        propertySupport.firePropertyChange("intresDelay", oldvalue, intresDelay);

    }

    public int getIntresEvalCompPercent() {
        return intresEvalCompPercent;
    }

    public void setIntresEvalCompPercent(int intresEvalCompPercent) {

        int oldvalue = this.getIntresEvalCompPercent();

        this.intresEvalCompPercent = intresEvalCompPercent;

        propertySupport.firePropertyChange("intresEvalCompPercent", oldvalue, intresEvalCompPercent);

    }

    public int getIntresEvalTimeout() {
        return intresEvalTimeout;
    }

    public void setIntresEvalTimeout(int intresEvalTimeout) {

        int oldvalue = this.getIntresEvalTimeout();

        this.intresEvalTimeout = intresEvalTimeout;

        propertySupport.firePropertyChange("intresEvalTimeout", oldvalue, intresEvalTimeout);

    }

    public int getIntresEvalBasePercent() {
        return intresEvalBasePercent;
    }

    public void setIntresEvalBasePercent(int intresEvalBasePercent) {

        int oldvalue = this.getIntresEvalBasePercent();

        this.intresEvalBasePercent = intresEvalBasePercent;

        propertySupport.firePropertyChange("intresEvalBasePercent", oldvalue, intresEvalBasePercent);

    }

    public int getIntresMinCompAmps() {
        return intresMinCompAmps;
    }

    public void setIntresMinCompAmps(int intresMinCompAmps) {

        int oldvalue = this.getIntresMinCompAmps();

        this.intresMinCompAmps = intresMinCompAmps;

        propertySupport.firePropertyChange("intresMinCompAmps", oldvalue, intresMinCompAmps);

    }

    public int getIntresMinBaseAmps() {
        return intresMinBaseAmps;
    }

    public void setIntresMinBaseAmps(int intresMinBaseAmps) {

        int oldvalue = this.getIntresMinBaseAmps();

        this.intresMinBaseAmps = intresMinBaseAmps;

        propertySupport.firePropertyChange("intresMinBaseAmps", oldvalue, intresMinBaseAmps);

    }

    public int getRelayRestoreTimer() {
        return relayRestoreTimer;
    }

    public void setRelayRestoreTimer(int relayRestoreTimer) {

        int oldvalue = this.getRelayRestoreTimer();

        this.relayRestoreTimer = relayRestoreTimer;

        propertySupport.firePropertyChange("relayRestoreTimer", oldvalue, relayRestoreTimer);

    }

    public int getBalanceDeltaVoltage() {
        return balanceDeltaVoltage;
    }

    public void setBalanceDeltaVoltage(int balanceDeltaVoltage) {

        int oldvalue = this.getBalanceDeltaVoltage();

        this.balanceDeltaVoltage = balanceDeltaVoltage;

        propertySupport.firePropertyChange("balanceDeltaVoltage", oldvalue, balanceDeltaVoltage);

    }

    public int getBalanceVoltage() {
        return balanceVoltage;
    }

    public void setBalanceVoltage(int balanceVoltage) {

        int oldvalue = this.getBalanceVoltage();

        this.balanceVoltage = balanceVoltage;

        propertySupport.firePropertyChange("balanceVoltage", oldvalue, balanceVoltage);

    }

    public int getBalanceDuration() {
        return balanceDuration;
    }

    public void setBalanceDuration(int balanceDuration) {

        int oldvalue = this.getBalanceDuration();

        this.balanceDuration = balanceDuration;

        propertySupport.firePropertyChange("balanceDuration", oldvalue, balanceDuration);

    }

    public int getBalanceDelay() {
        return balanceDelay;
    }

    public void setBalanceDelay(int balanceDelay) {

        int oldvalue = this.getBalanceDelay();

        this.balanceDelay = balanceDelay;

        propertySupport.firePropertyChange("balanceDelay", oldvalue, balanceDelay);

    }

    public int getMinimumFanTemperature() {
        return minimumFanTemperature;
    }

    public void setMinimumFanTemperature(int minimumFanTemperature) {

        int oldvalue = this.getMinimumFanTemperature();

        this.minimumFanTemperature = minimumFanTemperature;

        propertySupport.firePropertyChange("minimumFanTemperature", oldvalue, minimumFanTemperature);

    }

    public int getFanDeltaTemperature() {
        return fanDeltaTemperature;
    }

    public void setFanDeltaTemperature(int fanDeltaTemperature) {

        int oldvalue = this.getFanDeltaTemperature();

        this.fanDeltaTemperature = fanDeltaTemperature;

        propertySupport.firePropertyChange("fanDeltaTemperature", oldvalue, fanDeltaTemperature);

    }

    public int getFanDutyPolarity() {
        // The polarity lives in fanFlags bit 2 and is reported as 1 or 0.
        return this.getFanFlag(FAN_FLAG_DUTY_POLARITY) ? 1 : 0;
    }

    public void setFanDutyPolarity(int fanDutyPolarity) {
        // Only 1 sets the bit; 0, 2 or any other value clears it.
        this.setFanFlag(FAN_FLAG_DUTY_POLARITY, (fanDutyPolarity == 1));
    }

    public int getFanMonitorPolarity() {
        return this.getFanFlag(FAN_FLAG_MON_POLARITY) ? 1 : 0;
    }

    public void setFanMonitorPolarity(int fanMonitorPolarity) {
        this.setFanFlag(FAN_FLAG_MON_POLARITY, (fanMonitorPolarity == 1));
    }

    public int getFanMonitorMaxVoltage() {
        return fanMonitorMaxVoltage;
    }

    public void setFanMonitorMaxVoltage(int fanMonitorMaxVoltage) {

        int oldvalue = this.getFanMonitorMaxVoltage();

        this.fanMonitorMaxVoltage = fanMonitorMaxVoltage;

        propertySupport.firePropertyChange("fanMonitorMaxVoltage", oldvalue, fanMonitorMaxVoltage);

    }

    public int getIntakeThermistorNum() {
        return intakeThermistorNum;
    }

    public void setIntakeThermistorNum(int intakeThermistorNum) {

        int oldvalue = this.getIntakeThermistorNum();

        this.intakeThermistorNum = intakeThermistorNum;

        propertySupport.firePropertyChange("intakeThermistorNum", oldvalue, intakeThermistorNum);

    }

    public int getPopulatedThermistors() {
        return populatedThermistors;
    }

    public void setPopulatedThermistors(int populatedThermistors) {

        int oldvalue = this.getPopulatedThermistors();

        // Stores the mask in the program's own bit order; the format 15 swap happens only in that
        // format's parse and build.
        this.populatedThermistors = populatedThermistors;

        propertySupport.firePropertyChange("populatedThermistors", oldvalue, populatedThermistors);

    }

    public int getCanbusFrequency() {
        return canbusFrequency;
    }

    public void setCanbusFrequency(int canbusFrequency) {

        int oldvalue = this.getCanbusFrequency();

        this.canbusFrequency = canbusFrequency;

        propertySupport.firePropertyChange("canbusFrequency", oldvalue, canbusFrequency);

    }

    public int getVoltageDerateDclTime() {
        return voltageDerateDclTime;
    }

    public void setVoltageDerateDclTime(int voltageDerateDclTime) {

        int oldvalue = this.getVoltageDerateDclTime();

        this.voltageDerateDclTime = voltageDerateDclTime;

        propertySupport.firePropertyChange("voltageDerateDclTime", oldvalue, voltageDerateDclTime);

    }

    public int getVoltageDerateCclTime() {
        return voltageDerateCclTime;
    }

    public void setVoltageDerateCclTime(int voltageDerateCclTime) {

        int oldvalue = this.getVoltageDerateCclTime();

        this.voltageDerateCclTime = voltageDerateCclTime;

        propertySupport.firePropertyChange("voltageDerateCclTime", oldvalue, voltageDerateCclTime);

    }

    public int getVoltageRestoreDclTime() {
        return voltageRestoreDclTime;
    }

    public void setVoltageRestoreDclTime(int voltageRestoreDclTime) {

        int oldvalue = this.getVoltageRestoreDclTime();

        this.voltageRestoreDclTime = voltageRestoreDclTime;

        propertySupport.firePropertyChange("voltageRestoreDclTime", oldvalue, voltageRestoreDclTime);

    }

    public int getVoltageRestoreCclTime() {
        return voltageRestoreCclTime;
    }

    public void setVoltageRestoreCclTime(int voltageRestoreCclTime) {

        int oldvalue = this.getVoltageRestoreCclTime();

        this.voltageRestoreCclTime = voltageRestoreCclTime;

        propertySupport.firePropertyChange("voltageRestoreCclTime", oldvalue, voltageRestoreCclTime);

    }

    public int getVoltageDerateFailTime() {
        return voltageDerateFailTime;
    }

    public void setVoltageDerateFailTime(int voltageDerateFailTime) {

        int oldvalue = this.getVoltageDerateFailTime();

        this.voltageDerateFailTime = voltageDerateFailTime;

        propertySupport.firePropertyChange("voltageDerateFailTime", oldvalue, voltageDerateFailTime);

    }

    public int getPeakDclPercent() {
        return peakDclPercent;
    }

    public void setPeakDclPercent(int peakDclPercent) {

        int oldvalue = this.getPeakDclPercent();

        this.peakDclPercent = peakDclPercent;

        propertySupport.firePropertyChange("peakDclPercent", oldvalue, peakDclPercent);

    }

    public int getCanMpoId() {
        return canMpoId;
    }

    public void setCanMpoId(int canMpoId) {

        int oldvalue = this.getCanMpoId();

        this.canMpoId = canMpoId;

        propertySupport.firePropertyChange("canMpoId", oldvalue, canMpoId);

    }


    public int getPeakCclPercent() {
        return peakCclPercent;
    }

    public void setPeakCclPercent(int peakCclPercent) {

        int oldvalue = this.getPeakCclPercent();

        this.peakCclPercent = peakCclPercent;

        propertySupport.firePropertyChange("peakCclPercent", oldvalue, peakCclPercent);

    }

    public int getPeakIncDclTime() {
        return peakIncDclTime;
    }

    public void setPeakIncDclTime(int peakIncDclTime) {

        int oldvalue = this.getPeakIncDclTime();

        this.peakIncDclTime = peakIncDclTime;

        propertySupport.firePropertyChange("peakIncDclTime", oldvalue, peakIncDclTime);

    }

    public int getPeakIncCclTime() {
        return peakIncCclTime;
    }

    public void setPeakIncCclTime(int peakIncCclTime) {

        int oldvalue = this.getPeakIncCclTime();

        this.peakIncCclTime = peakIncCclTime;

        propertySupport.firePropertyChange("peakIncCclTime", oldvalue, peakIncCclTime);

    }

    public int getPeakDecDclTime() {
        return peakDecDclTime;
    }

    public void setPeakDecDclTime(int peakDecDclTime) {

        int oldvalue = this.getPeakDecDclTime();

        this.peakDecDclTime = peakDecDclTime;

        propertySupport.firePropertyChange("peakDecDclTime", oldvalue, peakDecDclTime);

    }

    public int getPeakDecCclTime() {
        return peakDecCclTime;
    }

    public void setPeakDecCclTime(int peakDecCclTime) {

        int oldvalue = this.getPeakDecCclTime();

        this.peakDecCclTime = peakDecCclTime;

        propertySupport.firePropertyChange("peakDecCclTime", oldvalue, peakDecCclTime);

    }

    public int getOriginalDivider() {
        
        // Returns the divider from the table row of the matched sensor rather than the stored
        // currentSensorDivider; with no match it returns 1. Example: max amps 1200 matches row 3
        // and gives 39320.
        int currentIndex = this.getSelectedCurrentSensor();
        
        if( currentIndex >= 0 ) {
            return currentSensorTable[currentIndex][0];
        } else {
            return 1;
        }
        
    }

    /*
     * An index outside currentSensorTable leaves the settings unchanged.
     * When loadingComponents is set, divider, min amps and min comp amps are only filled in if still 0.
     */
    public void setSelectedCurrentSensor(int index, boolean loadingComponents) {

        if( (index >= currentSensorTable.length) || (index < 0) ) { return; }

        // Setting the type first triggers a match against the old max amps; the selection settles
        // on the new row only after setCurrentSensorMaxAmps below.
        this.setCurrentSensorType(currentSensorTable[index][1]);

        if(!loadingComponents || this.getCurrentSensorDivider() == 0) {
            this.setCurrentSensorDivider(currentSensorTable[index][0]);
        }

        this.setCurrentSensorMaxAmps(currentSensorTable[index][2]);

        if(!loadingComponents || this.getCurrentSensorMinAmps() == 0) {
            this.setCurrentSensorMinAmps(currentSensorTable[index][3]);
        }

        // Min base amps is always overwritten, unlike the three guarded values. Example: index 2
        // without loadingComponents sets divider 78640, max 600, min 2, min base 4 and min comp 8.
        this.setIntresMinBaseAmps(currentSensorTable[index][7]);
        
        if(!loadingComponents || this.getIntresMinCompAmps() == 0) {
            this.setIntresMinCompAmps(currentSensorTable[index][5]);
        }

    }

    /*
     * Matches on sensor type and max amps only; returns -1 if no entry matches
     */
    public int getSelectedCurrentSensor() {

        int index = -1;

        // Every row has type 0, so the first row whose max amps equals currentSensorMaxAmps wins.
        // Max amps 0 matches the empty row 0 rather than giving -1; 4950 gives 8.
        for(int i = 0; i < currentSensorTable.length; i++) {

            if( (this.getCurrentSensorType() == currentSensorTable[i][1]) &&
                (this.getCurrentSensorMaxAmps() == currentSensorTable[i][2]) ) {

                index = i;

                break;

            }

        }

        return index;

    }

    public ProfilePopulationTable[] getPopulationTable() {

        return populationTable;

    }

    public ProfileCustomFlag[] getCustomFlags() {
        return customFlags;
    }

    public void setCustomFlags(ProfileCustomFlag[] customFlags) {
        this.customFlags = customFlags;
    }

    public void setCustomFlag(ProfileCustomFlag customFlag, int num) {

        // Indexes of CUSTOM_FLAG_NUM or more are ignored; the slot takes the caller's object
        // itself.
        if (num < CUSTOM_FLAG_NUM) {
            customFlags[num] = customFlag;
        }

    }

    public void setPopulationTable(ProfilePopulationTable[] table) {

        // Replaces the array that the parse, build and verify loops use.
        populationTable = table;

    }

    public ProfileCustomMessage[] getCustomMessages() {
        return customMessages;
    }

    public boolean clearCustomFlagByNum(int customFlagNum) {

        // Puts a fresh object in the slot rather than clearing the old one, so references held
        // elsewhere keep the old data. Returns false for indexes of CUSTOM_FLAG_NUM or more.
        if (customFlagNum < CUSTOM_FLAG_NUM) {
            customFlags[customFlagNum] = new ProfileCustomFlag();
            return true;
        }

        return false;

    }

    public boolean clearCustomMessageByNum(int customMessageNum) {

        if (customMessageNum < CUSTOM_MESG_NUM) {
            customMessages[customMessageNum] = new ProfileCustomMessage();
            return true;
        }

        return false;

    }

    public boolean clearCustomMessageById(int customMessageId) {

        // Clears only the first slot with that id; passing 0 matches an untouched slot and reports
        // true.
        for(int i = 0; i < CUSTOM_MESG_NUM; i++) {

            if(customMessages[i].getId() == customMessageId) {

                customMessages[i] = new ProfileCustomMessage();

                return true;

            }

        }

        return false;

    }

    public void setCustomMessage(ProfileCustomMessage customMessage, int num) {

        if (num < CUSTOM_MESG_NUM) {
            customMessages[num] = customMessage;
        }

    }

    public void setCustomMessages(ProfileCustomMessage[] customMessages) {

        this.customMessages = customMessages;

    }

    public ProfileSOCDrift[] getDriftPoints() {
        return driftPoints;
    }

    public void setDriftPoints(ProfileSOCDrift[] driftPoints) {
        this.driftPoints = driftPoints;
    }

    public double[] getResistanceTable() {

        return resistanceTable;
    }

    public void setResistanceTableEntry(int entry, double value) {

        // Entries of TEMP_COMP_NUM or more are ignored.
        if (entry < TEMP_COMP_NUM) {
            resistanceTable[entry] = value;
        }

    }

    public double getResistanceTableEntry(int entry) {

        // Entries of TEMP_COMP_NUM or more read as 0.0.
        if (entry < TEMP_COMP_NUM) {
            return this.resistanceTable[entry];
        }

        return 0.0;

    }

    public double[] getTemperatureTable() {
        return temperatureTable;
    }

    public void setResistanceTable(double[] resistanceTable) {
        // Replaces the array that the builders write from; they serialize its first TEMP_COMP_NUM
        // entries.
        this.resistanceTable = resistanceTable;
    }

    public void setTemperatureTable(double[] temperatureTable) {
        this.temperatureTable = temperatureTable;
    }

    /*
     * Property listener support; listeners are relayed to propertySupport
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertySupport.removePropertyChangeListener(listener);
    }

    /**
     * Cursor and buffers shared by every parse and build call on this object: the parsers reset
     * parsePlaceholder and parseProfileString on entry, and the builders reset
     * generateProfileString.
     */
    protected int parsePlaceholder = 0;
    protected String generateProfileString = "";
    protected String parseProfileString = "";

    /**
     * Return codes of verifyProfile; 0 means every check passed.
     */
    public static final int PROFILE_VERIFY_OK = 0;
    public static final int PROFILE_VERIFY_CELLCOUNT = 1;
    public static final int PROFILE_VERIFY_POPULATION = 2;
    public static final int PROFILE_VERIFY_DTCS = 3;
    public static final int PROFILE_VERIFY_SOCDRIFT_DUPLICATE = 4;
    public static final int PROFILE_VERIFY_SOCDRIFT_ORDER = 5;
    public static final int PROFILE_VERIFY_CELLBCAST = 6;
    public static final int PROFILE_VERIFY_CANBUS = 7;

}
