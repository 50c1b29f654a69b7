package dalderen;

/**
 * A profile holding the factory settings, for when there is no saved profile or the user asks
 * for a new one. The settings pass verifyProfile and verifyChargeSocReachable.
 * Units as the charts read them: cell voltages in 0.1 mV, currents in A, temperatures in
 * degrees C, SOC in %, the resistance table in 0.01 mOhm per 5 degree step from -40 C.
 */
public class DefaultProfile extends BmsProfile {

    /**
     * Cells in one group of the population check.
     */
    private static final int CELLS_PER_GROUP = 12;

    /**
     * Pairs of {SOC %, voltage in 0.1 mV} that fill driftPoints from index 0. For example, 37000
     * is 3.7 V at 50 %. Both columns rise row by row.
     */
    private static final int[][] DRIFT_POINTS = {
        {10, 34500}, {30, 36000}, {50, 37000}, {70, 38500}, {90, 40500}
    };

    /**
     * One value per 5 degree step from -40 C, so entry 24 is at -40 + 24 * 5 = 80 C. In 0.01 mOhm,
     * 800 is 8.00 mOhm and 65 is 0.65 mOhm. The copy loop reads TEMP_COMP_NUM entries, so the
     * table must hold at least that many.
     */
    private static final int[] RESISTANCE_TABLE = {
        800, 650, 520, 420, 340, 280, 230, 190, 160, 140, 120, 110, 100,
        95, 90, 85, 80, 78, 76, 74, 72, 70, 68, 66, 65
    };

    /**
     * One cell group; this form is what java.beans.XMLEncoder needs to save the profile.
     */
    public DefaultProfile() {
        this(1);
    }

    /**
     * @param groups number of populated cell groups of CELLS_PER_GROUP cells, at most
     *               MAX_CELL_NUM cells in all
     */
    public DefaultProfile(int groups) {
        super();

        // For example, 1 group gives 12 cells and 3 groups give 36, capped at MAX_CELL_NUM. Zero
        // groups populates no cell.
        int cells = Math.min(groups * CELLS_PER_GROUP, MAX_CELL_NUM);
        for (int i = 0; i < cells; i++) {
            populationTable[i].setPopulated(true);
        }
        setTotalCells(cells);
        setParallelStrings(1);

        setObd2EcuId(0x7E3);
        setCanbusFrequency(0);
        setTotalAmphours(100);

        // These keep 28000 < 39000 < 40500 < 41500 < 42000, that is 2.8 V up to 4.2 V: minimum,
        // balance floor, balance, charge stop, maximum.
        setMaximumCellVoltage(42000);
        setMinimumCellVoltage(28000);
        setMaxChargeCellVoltage(41500);
        setBalanceVoltage(40500);
        setBalanceDeltaVoltage(100);
        setMinimumBalanceVoltage(39000);

        setMaximumCCL(100);
        setMaximumDCL(200);
        setMaxChargeAmperage(50);
        setSelectedCurrentSensor(5, false);

        // The derate starts lie inside the depleted and charged limits: 10 < 20 and 90 < 95.
        setDepletedSOC(10);
        setChargedSOC(95);
        setMinimumSOH(80);
        setDerateLowSOCStart(20);
        setDerateLowSOCAmperage(5);
        setDerateHighSOCStart(90);
        setDerateHighSOCAmperage(5);

        setDerateLowTempDCLStart(-10);
        setDerateLowTempDCLAmperage(5);
        setDerateLowTempCCLStart(0);
        setDerateLowTempCCLAmperage(10);
        setDerateHighTempDCLStart(45);
        setDerateHighTempDCLAmperage(10);
        setDerateHighTempCCLStart(40);
        setDerateHighTempCCLAmperage(10);

        setRelayFlag(RELAY_POPULATED_SAFETY, true);
        setRelayFlag(RELAY_POPULATED_CHARGE, true);
        setRelayFlag(RELAY_POPULATED_DISCHARGE, true);

        setMpoLowTemperature(-40);
        setMpoHighTemperature(85);
        setMpeLowTemperature(-40);
        setMpeHighTemperature(85);
        setMpo2LowTemperature(-40);
        setMpo2HighTemperature(85);

        for (int i = 0; i < DRIFT_POINTS.length; i++) {
            driftPoints[i].setSocPercent(DRIFT_POINTS[i][0]);
            driftPoints[i].setVoltage(DRIFT_POINTS[i][1]);
        }
        for (int i = 0; i < TEMP_COMP_NUM; i++) {
            resistanceTable[i] = RESISTANCE_TABLE[i];
        }
    }
}
