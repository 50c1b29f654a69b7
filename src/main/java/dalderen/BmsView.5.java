package dalderen;

import java.awt.event.ActionEvent;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import org.jdesktop.application.FrameView;

/**
 * The application's main frame.
 */
public class BmsView extends FrameView {

    private BmsProfile batteryProfile;
    private JLabel jLabel45, jLabel104;
    private JComboBox mpeFunctionCombo;
    private JLabel mpeExtraLabel, mpeExtraHelp;
    private JSpinner mpeExtraSpinner;
    private JLabel mpeExtraOffLabel, mpeExtraOffHelp;
    private JSpinner mpeExtraOffSpinner;
    private JSpinner mpoBcastIdSpinner;
    private JSpinner mpeLowTemperatureSpinner, mpeHiTemperatureSpinner;
    private JCheckBox mpeHiTempEnableCheckbox, mpeLowTempEnableCheckbox, mpeOffCriticalFaultCheckbox;
    private JLabel mpoOffIfFaultLabel, mpoOffIfFaultLabel3, mpoOffIfFaultLabel5;
    private boolean loadingComponents = false;
    
    /**
     * Runs both when the user picks an MPE function and while loadingComponents is set, when the
     * values saved in batteryProfile must be shown rather than reset. The function index is saved
     * first, so the switch reads the new value back from the profile.
     */
    private void mpeFunctionComboActionPerformed(ActionEvent evt) {
        // Holds the saved extra or extra-off value read before the spinner model is replaced, so
        // it can be put back when loading.
        int oldValue = 0;

        // The combo index is stored directly as the function number, so the case numbers below
        // must match the order of the combo entries.
        batteryProfile.setMpeFunction(mpeFunctionCombo.getSelectedIndex());


        //Functions 1 and 11 show jLabel104 and jLabel45; function 1 also shows mpoBcastIdSpinner.
        switch (batteryProfile.getMpeFunction()){

            case 1:

                mpoBcastIdSpinner.setVisible(true);
            // Case 1 has no break, so it falls through here: function 1 shows the broadcast ID
            // spinner plus everything function 11 shows.
            case 11:

                mpeExtraOffLabel.setVisible(false);  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffHelp.setVisible(false);
                mpeExtraOffSpinner.setVisible(false);
                mpeExtraSpinner.setVisible(false);
                mpeExtraHelp.setVisible(false);
                mpeExtraLabel.setVisible(false);
                jLabel104.setVisible(true);
                jLabel45.setVisible(true);
            break;

            case 2:
            case 12:
                mpeExtraLabel.setText("MPE Low SOC Activate [%]");
                mpeExtraLabel.setVisible(true);
                mpeExtraSpinner.setVisible(true);
                mpeExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpeExtra();
                // A new model is installed on every selection because each function uses its own
                // range and step; the initial 1 is overwritten just below.
                mpeExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 100, 1));
                // While loading, the stored value is restored; when the user picks a function by
                // hand, the spinner resets to 0 instead of carrying over a value meant for another
                // function.
                if(!loadingComponents){
                    mpeExtraSpinner.setValue(0);
                }
                else{
                    mpeExtraSpinner.setValue(oldValue);
                }

                mpeExtraOffLabel.setText("MPE Low SOC Deactivate [%]");  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffLabel.setVisible(true);
                mpeExtraOffHelp.setVisible(true);
                mpeExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpeExtraOff();
                mpeExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 100, 1));
                if(loadingComponents){
                    mpeExtraOffSpinner.setValue(oldValue);
                }
                else{
                    mpeExtraOffSpinner.setValue(0);
                }
            break;

            case 3:
                mpeExtraLabel.setText("MPE Low Temperature Activate [C]");
                mpeExtraLabel.setVisible(true);
                mpeExtraSpinner.setVisible(true);
                mpeExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpeExtra();
                mpeExtraSpinner.setModel(new SpinnerNumberModel(1, -40, 80, 1));
                if(!loadingComponents)
                {
                    mpeExtraSpinner.setValue(0);
                }
                else
                {
                    // The profile holds the temperature as a 16-bit two's-complement value; when
                    // bit 15 is set the upper bits are filled with ones so the spinner gets the
                    // negative int. Example: 0xFFF6 becomes -10, while 0x0014 stays 20.
                    if((oldValue & 0x8000) > 0) oldValue |= 0xffff0000;
                    mpeExtraSpinner.setValue(oldValue);
                }

                mpeExtraOffLabel.setText("MPE Low Temperature Deactivate [C]");  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffLabel.setVisible(true);
                mpeExtraOffHelp.setVisible(true);
                mpeExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpeExtraOff();
                mpeExtraOffSpinner.setModel(new SpinnerNumberModel(1, -40, 80, 1));
                if(!loadingComponents){
                    mpeExtraOffSpinner.setValue(0);
                }
                else{
                    // Same 16-bit sign extension as for the activate value: 0xFFD8 becomes -40,
                    // the spinner's lower bound.
                    if((oldValue & 0x8000) > 0) oldValue |= 0xffff0000;
                    mpeExtraOffSpinner.setValue(oldValue);
                }

            break;

            case 4:
                mpeExtraLabel.setText("MPE High Temperature Activate [C]");
                mpeExtraLabel.setVisible(true);
                mpeExtraSpinner.setVisible(true);
                mpeExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpeExtra();
                mpeExtraSpinner.setModel(new SpinnerNumberModel(1, -40, 80, 1));
                if(!loadingComponents)
                {
                    mpeExtraSpinner.setValue(0);
                }
                else
                {
                    // Sign-extend the 16-bit stored temperature before showing it, so 0xFFF6 reads
                    // as -10 rather than 65526.
                    if((oldValue & 0x8000) > 0) oldValue |= 0xffff0000;
                    mpeExtraSpinner.setValue(oldValue);
                }

                mpeExtraOffLabel.setText("MPE High Temperature Deactivate [C]");  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffLabel.setVisible(true);
                mpeExtraOffHelp.setVisible(true);
                mpeExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpeExtraOff();
                mpeExtraOffSpinner.setModel(new SpinnerNumberModel(1, -40, 80, 1));
                if(!loadingComponents){
                    mpeExtraOffSpinner.setValue(0);
                }
                else{
                    // Sign-extend the 16-bit stored deactivate temperature so values below zero
                    // land inside the -40..80 model range.
                    if((oldValue & 0x8000) > 0) oldValue |= 0xffff0000;
                    mpeExtraOffSpinner.setValue(oldValue);
                }
            break;

            case 5:
                mpeExtraLabel.setText("MPE High Cell V Activate [V]");
                mpeExtraLabel.setVisible(true);
                mpeExtraSpinner.setVisible(true);
                mpeExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpeExtra();
                // Step of 10 over 0..50000; the formatter shows the raw count with three decimals,
                // e.g. 3650 displays as 3.650 V.
                mpeExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                
                ((JSpinner.NumberEditor)mpeExtraSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3, 0,50000));
                if(!loadingComponents)
                    mpeExtraSpinner.setValue(0);
                else
                    mpeExtraSpinner.setValue(oldValue);
                    
                mpeExtraOffLabel.setText("MPE High Cell V Deactivate [V]");  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffLabel.setVisible(true);
                mpeExtraOffHelp.setVisible(true);
                mpeExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpeExtraOff();
                // Uses the same range and formatter as the activate spinner, so the two thresholds
                // share units.
                mpeExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor)mpeExtraOffSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3, 0,50000));

                if(loadingComponents){
                    mpeExtraOffSpinner.setValue(oldValue);
                }
                else{
                    mpeExtraOffSpinner.setValue(0);
                }
            break;

            case 6:
                mpeExtraLabel.setText("MPE Low Cell V Activate [V]");
                mpeExtraLabel.setVisible(true);
                mpeExtraSpinner.setVisible(true);
                mpeExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpeExtra();
                mpeExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor)mpeExtraSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3, 0,50000));

                if(!loadingComponents)
                    mpeExtraSpinner.setValue(0);
                else
                    mpeExtraSpinner.setValue(oldValue);

                mpeExtraOffLabel.setText("MPE Low Cell V Deactivate [V]");  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffLabel.setVisible(true);
                mpeExtraOffHelp.setVisible(true);
                mpeExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpeExtraOff();
                mpeExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor)mpeExtraOffSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3, 0,50000));

                if(loadingComponents){
                    mpeExtraOffSpinner.setValue(oldValue);
                }
                else{
                    mpeExtraOffSpinner.setValue(0);
                }
            break;

            case 7:
                mpeExtraLabel.setText("MPE Low DCL Activate [A]");
                mpeExtraLabel.setVisible(true);
                mpeExtraSpinner.setVisible(true);
                mpeExtraHelp.setVisible(true);
                 oldValue = batteryProfile.getMpeExtra();
                // Current limits are whole amps, with step 1 and no decimal formatter.
                mpeExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 1));
                if(!loadingComponents)
                    mpeExtraSpinner.setValue(0);
                else
                    mpeExtraSpinner.setValue(oldValue);

                mpeExtraOffLabel.setText("MPE Low DCL Deactivate [A]");  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffLabel.setVisible(true);
                mpeExtraOffHelp.setVisible(true);
                mpeExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpeExtraOff();
                mpeExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 1));
                if(loadingComponents)
                    mpeExtraOffSpinner.setValue(oldValue);
                else
                    mpeExtraOffSpinner.setValue(0);
            break;

            case 8:
                mpeExtraLabel.setText("MPE Low CCL Activate [A]");
                mpeExtraLabel.setVisible(true);
                mpeExtraSpinner.setVisible(true);
                mpeExtraHelp.setVisible(true);
                 oldValue = batteryProfile.getMpeExtra();
                mpeExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 1));
                if(!loadingComponents)
                    mpeExtraSpinner.setValue(0);
                else
                    mpeExtraSpinner.setValue(oldValue);

                mpeExtraOffLabel.setText("MPE Low CCL Deactivate [A]");  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffLabel.setVisible(true);
                mpeExtraOffHelp.setVisible(true);
                mpeExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpeExtraOff();
                mpeExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 1));
                if(loadingComponents)
                    mpeExtraOffSpinner.setValue(oldValue);
                else
                    mpeExtraOffSpinner.setValue(0);
            break;

            case 9:
                mpeExtraLabel.setText("MPE Low Cell Shutoff [V]");
                mpeExtraLabel.setVisible(true);
                mpeExtraSpinner.setVisible(true);
                mpeExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpeExtra();
                mpeExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor)mpeExtraSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3, 0,50000));

                if(!loadingComponents)
                    mpeExtraSpinner.setValue(0);
                else
                    mpeExtraSpinner.setValue(oldValue);

                // Function 9 uses the off spinner for a second threshold, not for a deactivate
                // level.
                mpeExtraOffLabel.setText("MPE High Cell Shutoff [V]");  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffLabel.setVisible(true);
                mpeExtraOffHelp.setVisible(true);
                mpeExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpeExtraOff();
                mpeExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor)mpeExtraOffSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3, 0,50000));

                if(loadingComponents){
                    mpeExtraOffSpinner.setValue(oldValue);
                }
                else{
                    mpeExtraOffSpinner.setValue(0);
                }
            break;

            case 10:
                mpeExtraLabel.setText("MPE Idle Current [A]");
                mpeExtraLabel.setVisible(true);
                mpeExtraSpinner.setVisible(true);
                mpeExtraHelp.setVisible(true);
                oldValue = batteryProfile.getMpeExtra();
                // Step of 10 with a two-decimal formatter, so the stored count is shown scaled
                // rather than as whole amps.
                mpeExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor)mpeExtraSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(1,2, 0,50000));

                if(!loadingComponents)
                    mpeExtraSpinner.setValue(0);
                else
                    mpeExtraSpinner.setValue(oldValue);

                mpeExtraOffLabel.setText("MPE Idle Timeout [Minutes]");  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffLabel.setVisible(true);
                mpeExtraOffHelp.setVisible(true);
                mpeExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpeExtraOff();
                // Timeout is a plain count of minutes up to 65535, the largest unsigned 16-bit
                // value.
                mpeExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 65535, 1));

                if(loadingComponents){
                    mpeExtraOffSpinner.setValue(oldValue);
                }
                else{
                    mpeExtraOffSpinner.setValue(0);
                }
            break;

            // Function 0 and any index without a case hide both extra spinners.
            default:
                mpeExtraOffLabel.setVisible(false);
                mpeExtraOffHelp.setVisible(false);
                mpeExtraOffSpinner.setVisible(false);
                mpeExtraSpinner.setVisible(false);
                mpeExtraHelp.setVisible(false);
                mpeExtraLabel.setVisible(false);

                //Keep the broadcast ID controls visible while either MPO still uses function 1
                if( !(batteryProfile.getMpoFunction() == 1 || 
                        batteryProfile.getMpo2Function() == 1)) {
                    mpoBcastIdSpinner.setVisible(false);
                    jLabel104.setVisible(false);
                    jLabel45.setVisible(false);
                }
            break;
        }

        //Ensure that low & hi temperature is disabled if MPE function 0 is selected
        if(batteryProfile.getMpeFunction()==0) {
            mpeHiTempEnableCheckbox.setSelected(false);
            mpeHiTempEnableCheckbox.setEnabled(false);
            mpeLowTempEnableCheckbox.setSelected(false);
            mpeLowTempEnableCheckbox.setEnabled(false);

            mpoOffIfFaultLabel5.setEnabled(false);
            mpoOffIfFaultLabel.setEnabled(false);
            // These values are written even though the spinners are then disabled, so the profile
            // keeps a defined range.
            mpeLowTemperatureSpinner.setValue(-40);
            mpeHiTemperatureSpinner.setValue(85);

            mpeHiTemperatureSpinner.setEnabled(false);
            mpeLowTemperatureSpinner.setEnabled(false);
        }
        else {
            mpeHiTempEnableCheckbox.setEnabled(true);
            mpeLowTempEnableCheckbox.setEnabled(true);

            mpoOffIfFaultLabel5.setEnabled(true);
            mpoOffIfFaultLabel.setEnabled(true);
        }

        //Fault turn-off can only be enabled for MPE functions other than 0 and 9
        if(batteryProfile.getMpeFunction()!=9 && batteryProfile.getMpeFunction()!=0) {
            mpeOffCriticalFaultCheckbox.setEnabled(true);
            mpoOffIfFaultLabel3.setEnabled(true);
        }
        else {
            mpeOffCriticalFaultCheckbox.setSelected(false);
            mpeOffCriticalFaultCheckbox.setEnabled(false);
            mpoOffIfFaultLabel3.setEnabled(false);
        }
    }
}
