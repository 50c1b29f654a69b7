package dalderen;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;
import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;

public class BmsView extends FrameView {

    private String utilityVersion = "";

    private double tempBoxMinVoltage = 0;
    private double tempBoxMaxVoltage = 0;
    private double tempBoxTargetVoltage = 0;
    private int tempBoxGraphType = 0;

    private ActionListener helpsetListener;

    private BmsProfile batteryProfile;

    private LiveParametersPanel liveParametersPanel;
    private LiveGraphPanel liveGraphPanel;

    private boolean branded = false;

    private boolean disableHelp = false;
    private boolean disableAutosave = false;

    /**
     * Returns the per-user settings folder with a trailing separator, so callers append a bare
     * file name. Only the last folder is created, so user.home must already exist, and a failed
     * mkdir throws rather than returning a path that can't be written.
     */
    public static String getUserDataDirectory() {

        //Checks for existence of user_home/.orionjrbms/ and creates it if necessary, returns path
        String userHome = System.getProperty("user.home");
        if (userHome == null) {
            throw new IllegalStateException("user.home==null");
        }
        File home = new File(userHome);
        File settingsDirectory = new File(home, ".orionjrbms");
        if (!settingsDirectory.exists()) {
            if (!settingsDirectory.mkdir()) {
                throw new IllegalStateException(settingsDirectory.toString());
            }
        }

        return System.getProperty("user.home") + File.separator + ".orionjrbms" + File.separator;
    }

    /**
     * Loads the autosaved profile, or falls back to a default one, then registers a shutdown hook
     * that writes it back. Each call adds another hook, so this is meant to run once.
     */
    void initProfile() {
        boolean autosaveLoad = false;
        //Try to load the autosaved profile
        try {
            XMLDecoder decoder =
                    new XMLDecoder(
                            new BufferedInputStream(
                                    new FileInputStream(getUserDataDirectory() + "autosave_jr.jbms")));
            BmsProfile o = (BmsProfile) decoder.readObject();
            decoder.close();
            batteryProfile = o;
            // Bindings are set up here only for a profile loaded from disk; the default-profile
            // path does not call initBindings.
            this.initBindings();

            autosaveLoad = true;
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Autosave not found / invalid. Loading default profile.");
            autosaveLoad = false;
            //Fall through to default profile creation
        }

        //If no autosave, create a default profile
        if (!autosaveLoad) {
            // The user is told by a modal dialog, so startup waits until it is closed.
            batteryProfile = new DefaultProfile((int) 1);

            JOptionPane.showMessageDialog(null, "A new profile has been created. The default settings are loaded.\n\nPlease use the Profile Setup Wizard for easy setup.", "Default Profile Loaded", JOptionPane.INFORMATION_MESSAGE);
        }

        Runtime.getRuntime().addShutdownHook(new Thread() {

            @Override
            public void run() {
                System.out.println("Running PROFILE shutdown hook.");

                // When autosave is disabled the profile file is left as it was, but the cache
                // below is still written.
                if (!disableAutosave) {
                    //Write the profile to the autosave file

                    try {
                        XMLEncoder e =
                                new XMLEncoder(
                                        new BufferedOutputStream(
                                                new FileOutputStream(getUserDataDirectory() + "autosave_jr.jbms")));

                        //Before saving the profile, store the toString15() value in it
                        batteryProfile.setProfileStr(batteryProfile.toString15());

                        e.writeObject(batteryProfile);
                        e.close();
                        System.out.println("Autosave profile write complete.");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The path is written before the logged items, so anything reading cache.obj must
                // read them in the same order.
                try {
                    ObjectOutputStream objstream =
                            new ObjectOutputStream(new FileOutputStream(getUserDataDirectory() + "cache.obj"));
                    objstream.writeObject(cacheFilePath.getAbsolutePath());
                    objstream.writeObject(liveGraphPanel.getCachedLoggingItems());
                    objstream.close();
                } catch (Exception e) {
                    //Failures writing the cache are ignored
                }
            }
        });

    }

    void loadProfile() {
    }

    void initGraphs() {
        //Initialize profile graphs
        profileCellChart = new ProfileCellChart(batteryProfile);
        profileThermalChart = new ProfileThermalChart(batteryProfile);
        profileDriftChart = new ProfileDriftChart(batteryProfile);
        profileChargeLimitsChart = new ProfileChargeLimitsChart(batteryProfile);
        profileTemperatureChart = new ProfileTemperatureChart(batteryProfile);
        profileDischargeLimitsChart = new ProfileDischargeLimitsChart(batteryProfile);

    }

    /**
     * With help disabled the button is hidden rather than left without an action.
     */
    void associateHelpfileButton(JButton component, String helpFile) {
        if (disableHelp) {
            component.setVisible(false);
        } else {
            javax.help.CSH.setHelpIDString(component, helpFile);
            component.addActionListener(helpsetListener);
        }
    }

    void associateHelpfile(Component component, String helpFile) {
        if (disableHelp) {
            component.setVisible(false);
        } else {
            javax.help.CSH.setHelpIDString(component, helpFile);
        }
    }

    /**
     * liveParametersPanel and liveGraphPanel must exist before this runs, since their help buttons
     * are fetched below.
     */
    void loadHelp() {
        if (!disableHelp) {
            String pathToHS = "/appwithhelp/docs/main_en_US.hs";

            try {
                URL hsURL = this.getClass().getResource(pathToHS);
                hs = new HelpSet(null, hsURL);
            } catch (Exception ee) {
                // Say what the exception really is   
                System.out.println("HelpSet " + ee.getMessage());
                System.out.println("Help Set " + pathToHS + " not found");
                // Returning here leaves hb null and skips all button wiring, so help buttons stay
                // visible but do nothing.
                return;
            }

            hb = hs.createHelpBroker();
            helpsetListener = new javax.help.CSH.DisplayHelpFromSource(hb);
        } else {
            jMenuItem3.setVisible(false);
        }

        //SOC Settings
        associateHelpfileButton(jButton8, "profile_soc_settings");

        //Communication Settings
        associateHelpfileButton(canbusEditHelpButton, "profile_communication_settings");

        //Thermal Compensation
        associateHelpfileButton(jButton15, "profile_temperature_compensation");

        //General Settings
        associateHelpfileButton(packHelpButton, "profile_general_settings");

        //Limits
        associateHelpfileButton(chargeLimitHelpButton, "profile_limits_settings");

        //Live Parameters
        associateHelpfileButton(liveParametersPanel.getLiveParamHelp(), "screen_live_parameters");

        //Live Graph
        associateHelpfileButton(liveGraphPanel.getLiveGraphHelpButton(), "screen_live_graph");

        //Discharge Limits
        associateHelpfileButton(dischargeLimitHelpButton, "profile_limits_settings");

        //Relay Settings
        associateHelpfileButton(relayHelpButton, "profile_relay_settings");

        // hb and hs exist here only if the HelpSet loaded, which the early return above ensures.
        if (!disableHelp) {

            //Place help menu into help cursor overlay mode
            javax.help.CSH.setHelpIDString(helpcursorMenuItem, "page_getting_started");
            ActionListener tracker = new javax.help.CSH.DisplayHelpAfterTracking(hb);
            helpcursorMenuItem.addActionListener(tracker);

            //Associate the F1 key with the root application pane
            hb.enableHelpKey(getRootPane(), "helpset_main", hs);
        }
    }

    /**
     * Depends on loadHelp having created hb.
     */
    @Action
    public void openHelp() {
        hb.setCurrentID("helpset_main");
        hb.setDisplayed(true);
    }

    /**
     * Rebuilds the eight drift rows from the profile; with no profile the list is left unchanged.
     */
    public void updateDriftList() {
        java.util.Vector<String> driftEntries = new java.util.Vector<>();

        if (batteryProfile == null) {
            return;
        }

        // Assumes the profile always holds at least eight drift points.
        for (int i = 0; i < 8; i++) {
            String driftMesg = "";
            // Rows with voltage 0 are still listed, but with no direction tag.
            if (batteryProfile.getDriftPoints()[i].getVoltage() > 0) {
                // Prohibiting both directions leaves no allowed drift, so it is flagged as an
                // error; prohibiting down alone shows the remaining direction, up.
                if (batteryProfile.getDriftPoints()[i].isDriftDownProhibit() && batteryProfile.getDriftPoints()[i].isDriftUpProhibit()) {
                    driftMesg = "(ERROR)";
                } else if (batteryProfile.getDriftPoints()[i].isDriftDownProhibit()) {
                    driftMesg = "(UP)";
                } else if (batteryProfile.getDriftPoints()[i].isDriftUpProhibit()) {
                    driftMesg = "(DOWN)";
                } else {
                    driftMesg = "";
                }
            }
            // Voltage is stored in ten-thousandths of a volt, for example 36500 becomes "3.65v".
            driftEntries.add("Drift #" + (i + 1) + ":   " + String.format("%.2fv -> %d%%  %s", (double) ((double) batteryProfile.getDriftPoints()[i].getVoltage() / (double) 10000.0), batteryProfile.getDriftPoints()[i].getSocPercentActual(), driftMesg));
        }
        driftList.setListData(driftEntries);
    }

    @Action
    public void showAboutBox() {

        // A branded build shows only the version text instead of the about dialog.
        if (branded) {
            JOptionPane.showMessageDialog(null, "Utility Version: " + utilityVersion, "About", JOptionPane.INFORMATION_MESSAGE);
        } else {

            // The dialog is created once and reused for later calls.
            if (aboutBox == null) {
                JFrame mainFrame = DaldeRen.getApplication().getMainFrame();
                aboutBox = new BmsAboutBox(mainFrame);
                aboutBox.setLocationRelativeTo(mainFrame);
            }
            DaldeRen.getApplication().show(aboutBox);
        }
    }

    /**
     * The dialog is reused, but its table, limits and graph type are pushed again on every show so
     * it reflects the current profile.
     */
    @Action
    public void showTempBox() {

        if (tempBox == null) {
            JFrame mainFrame = DaldeRen.getApplication().getMainFrame();
            tempBox = new TemperatureTable(mainFrame, false, batteryProfile.getTemperatureTable());
            tempBox.setLocationRelativeTo(mainFrame);
        }

        ((TemperatureTable) tempBox).setTemperatureTable(batteryProfile.getTemperatureTable());
        ((TemperatureTable) tempBox).setVoltageLimits(tempBoxMinVoltage, tempBoxMaxVoltage, tempBoxTargetVoltage);
        ((TemperatureTable) tempBox).setGraphType(tempBoxGraphType);

        // The size is reset each time, discarding any resizing the user did while it was open.
        tempBox.setSize(845, 550);

        DaldeRen.getApplication().show(tempBox);
    }

    public void expandAll(JTree tree) {
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        expandAll(tree, new TreePath(root));
    }

    /**
     * Children are expanded before their parent, and the recursion depth equals the tree depth.
     */
    private void expandAll(JTree tree, TreePath parent) {
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandAll(tree, path);
            }
        }
        tree.expandPath(parent);
    }

    private JButton canbusEditHelpButton;
    private JButton chargeLimitHelpButton;
    private JButton dischargeLimitHelpButton;
    private JList driftList;
    private JMenuItem helpcursorMenuItem;
    private JButton jButton15;
    private JButton jButton8;
    private JMenuItem jMenuItem3;
    private JButton packHelpButton;
    private JButton relayHelpButton;
    private JDialog aboutBox;
    private File cacheFilePath;
    private HelpBroker hb;
    private HelpSet hs;
    private URL hsURL;
    private JDialog tempBox;
    private ProfileCellChart profileCellChart;
    private ProfileChargeLimitsChart profileChargeLimitsChart;
    private ProfileDischargeLimitsChart profileDischargeLimitsChart;
    private ProfileDriftChart profileDriftChart;
    private ProfileTemperatureChart profileTemperatureChart;
    private ProfileThermalChart profileThermalChart;

}
