package dalderen;

import javax.help.HelpBroker;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import org.jdesktop.application.FrameView;

public class BmsView extends FrameView {

    private BmsProfile batteryProfile;
    private JLabel jLabel104;
    private JLabel jLabel45;
    private JCheckBox mpeHiTempEnableCheckbox;
    private JSpinner mpeHiTemperatureSpinner;
    private JCheckBox mpeLowTempEnableCheckbox;
    private JSpinner mpeLowTemperatureSpinner;
    private JCheckBox mpeOffCriticalFaultCheckbox;
    private JLabel mpo2ExtraHelp;
    private JLabel mpo2ExtraLabel;
    private JLabel mpo2ExtraOffHelp;
    private JLabel mpo2ExtraOffLabel;
    private JSpinner mpo2ExtraOffSpinner;
    private JSpinner mpo2ExtraSpinner;
    private JComboBox mpo2FunctionCombo;
    private JCheckBox mpo2HiTempEnableCheckbox;
    private JSpinner mpo2HiTemperatureSpinner;
    private JCheckBox mpo2LowTempEnableCheckbox;
    private JSpinner mpo2LowTemperatureSpinner;
    private JCheckBox mpo2OffCriticalFaultCheckbox;
    private JLabel mpo2OffIfFaultLabel4;
    private JLabel mpo2OffIfFaultLabel6;
    private JLabel mpo2OffIfFaultLabel7;
    private JSpinner mpoBcastIdSpinner;
    private JCheckBox mpoHiTempEnableCheckbox;
    private JSpinner mpoHiTemperatureSpinner;
    private JCheckBox mpoInvertCheckbox;
    private JCheckBox mpoLowTempEnableCheckbox;
    private JSpinner mpoLowTemperatureSpinner;
    private JCheckBox mpoOffCriticalFaultCheckbox;
    private boolean loadingComponents = false;
    private HelpBroker hb;


    private void mpoInvertCheckboxActionPerformed(java.awt.event.ActionEvent evt) {

        // Bit 1 of setting word 1 holds the MPO polarity; bit 0 holds MPO off-on-critical-fault
        // and bit 2 the MPE equivalent, so these indexes must stay distinct.
        batteryProfile.setBmsSetting1(1, mpoInvertCheckbox.isSelected());

        // The checkbox text shows which level the output drives when active, so it must follow
        // every change of the polarity bit.
        if(mpoInvertCheckbox.isSelected()){
            mpoInvertCheckbox.setText("<html>Active <b>LOW</b></html>");
        }
        else {
            mpoInvertCheckbox.setText("<html>Active <b>HIGH</b></html>");
        }
    }

    private void mpoOffCriticalFaultCheckboxActionPerformed(java.awt.event.ActionEvent evt) {

        batteryProfile.setBmsSetting1(0, mpoOffCriticalFaultCheckbox.isSelected());

    }

    private void mpeOffCriticalFaultCheckboxActionPerformed(java.awt.event.ActionEvent evt) {

        batteryProfile.setBmsSetting1(2, mpeOffCriticalFaultCheckbox.isSelected());

    }

    private void mpoExtraHelp1MouseClicked(java.awt.event.MouseEvent evt) {
        // The help ID must exist in the help set, or the broker cannot show the topic.
        hb.setCurrentID("param_multipurpose_enable_function");
        hb.setDisplayed(true);
    }

    private void mpoExtraHelp4MouseClicked(java.awt.event.MouseEvent evt) {
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }

    private void mpoExtraHelp5MouseClicked(java.awt.event.MouseEvent evt) {
        hb.setCurrentID("param_multipurpose_enable_function");
        hb.setDisplayed(true);
    }

    private void mpoExtraHelp6MouseClicked(java.awt.event.MouseEvent evt) {
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }

    private void mpoExtraHelp7MouseClicked(java.awt.event.MouseEvent evt) {
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }

    private void mpeHiTempEnableCheckboxActionPerformed(java.awt.event.ActionEvent evt) {

        // Profile values are written only on user clicks; while a profile is loading the checkbox
        // merely mirrors the stored value, and writing defaults here would overwrite the loaded
        // temperature.
        if (!loadingComponents) {
            if (!mpeHiTempEnableCheckbox.isSelected()) {
                // 85 means the high-temperature limit is off and 60 is the default once it is
                // enabled again; the spinner below is enabled only while the limit is on.
                batteryProfile.setMpeHighTemperature(85);
            } else {
                batteryProfile.setMpeHighTemperature(60);
            }
        }
        if (!mpeHiTempEnableCheckbox.isSelected()) {
            mpeHiTemperatureSpinner.setEnabled(false);
        } else {
            mpeHiTemperatureSpinner.setEnabled(true);
        }
    }

    private void mpeLowTempEnableCheckboxActionPerformed(java.awt.event.ActionEvent evt) {

        if (!loadingComponents) {
            if (!mpeLowTempEnableCheckbox.isSelected()) {
                // -40 means the low-temperature limit is off and -20 is the default once it is
                // enabled again.
                batteryProfile.setMpeLowTemperature(-40);
            } else {
                batteryProfile.setMpeLowTemperature(-20);
            }
        }
        if (!mpeLowTempEnableCheckbox.isSelected()) {
            mpeLowTemperatureSpinner.setEnabled(false);
        } else {
            mpeLowTemperatureSpinner.setEnabled(true);
        }
    }

    private void mpoHiTempEnableCheckboxActionPerformed(java.awt.event.ActionEvent evt) {

        if (!loadingComponents) {
            if (!mpoHiTempEnableCheckbox.isSelected()) {
                batteryProfile.setMpoHighTemperature(85);
            } else {
                batteryProfile.setMpoHighTemperature(60);
            }
        }
        if (!mpoHiTempEnableCheckbox.isSelected()) {
            mpoHiTemperatureSpinner.setEnabled(false);
        } else {
            mpoHiTemperatureSpinner.setEnabled(true);
        }
    }

    private void mpoLowTempEnableCheckboxActionPerformed(java.awt.event.ActionEvent evt) {

        if (!loadingComponents) {
            if (!mpoLowTempEnableCheckbox.isSelected()) {
                batteryProfile.setMpoLowTemperature(-40);
            } else {
                batteryProfile.setMpoLowTemperature(-20);
            }
        }
        if (!mpoLowTempEnableCheckbox.isSelected()) {
            mpoLowTemperatureSpinner.setEnabled(false);
        } else {
            mpoLowTemperatureSpinner.setEnabled(true);
        }
    }

    private void thermActive3ActionPerformed(java.awt.event.ActionEvent evt) {
        updateActiveThermistors();
    }

    private void mpo2ExtraSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {

    }

    private void mpoExtraHelp8MouseClicked(java.awt.event.MouseEvent evt) {
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }

    private void jLabel22MouseClicked(java.awt.event.MouseEvent evt) {
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }

    private void mpo2FunctionComboActionPerformed(java.awt.event.ActionEvent evt) {

        int oldValue = 0;

        // The combo index is stored as the function code directly, so the order of the combo items
        // must match the case numbers below.
        batteryProfile.setMpo2Function(mpo2FunctionCombo.getSelectedIndex());

        switch (batteryProfile.getMpo2Function()) {
            // Case 1 has no break, so after showing the broadcast ID spinner it falls into case 11
            // and hides both extra spinners; case 11 alone leaves the ID spinner visibility
            // unchanged while still showing the two labels.
            case 1:
                mpoBcastIdSpinner.setVisible(true);
            case 11:
            {
                mpo2ExtraOffLabel.setVisible(false);
                mpo2ExtraOffHelp.setVisible(false);
                mpo2ExtraOffSpinner.setVisible(false);

                mpo2ExtraSpinner.setVisible(false);
                mpo2ExtraHelp.setVisible(false);
                mpo2ExtraLabel.setVisible(false);

                jLabel104.setVisible(true);
                jLabel45.setVisible(true);

                break;
            }
            case 2:
            case 12:
            {
                mpo2ExtraLabel.setText("MPO2 Low SOC Activate [%]");
                mpo2ExtraLabel.setVisible(true);
                mpo2ExtraSpinner.setVisible(true);
                mpo2ExtraHelp.setVisible(true);

                // The stored value is read before setModel because replacing the model may fire a
                // change event that writes the spinner's new value back into the profile; reading
                // afterwards could pick up the model's initial value instead of the saved one.
                oldValue = batteryProfile.getMpo2Extra();
                mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 100, 1));
                // While a profile is being loaded the saved threshold is kept; a function changed
                // by the user resets the threshold to 0, since a value saved for another function
                // has different units and range.
                if(!loadingComponents) mpo2ExtraSpinner.setValue(0);
                else mpo2ExtraSpinner.setValue(oldValue);


                mpo2ExtraOffLabel.setText("MPO2 Low SOC Deactivate [%]");
                mpo2ExtraOffLabel.setVisible(true);
                mpo2ExtraOffHelp.setVisible(true);
                mpo2ExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpo2ExtraOff();
                mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 100, 1));
                if(!loadingComponents) mpo2ExtraOffSpinner.setValue(0);
                else mpo2ExtraOffSpinner.setValue(oldValue);

                break;
            }
            case 3:
            {
                mpo2ExtraLabel.setText("MPO2 Low Temperature Activate [C]");
                mpo2ExtraLabel.setVisible(true);
                mpo2ExtraSpinner.setVisible(true);
                mpo2ExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpo2Extra();
                mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(1, -40, 80, 1));
                if(!loadingComponents) mpo2ExtraSpinner.setValue(0);
                else{
                    // Stored values are 16-bit two's complement, so bit 15 set means a negative
                    // temperature; OR-ing in the upper 16 bits sign-extends it to a Java int, e.g.
                    // 0xFFEC (65516) becomes -20 before it reaches a spinner whose range is -40 to
                    // 80.
                    if ((oldValue & 0x8000) > 0) oldValue |= 0xFFFF0000;
                    mpo2ExtraSpinner.setValue(oldValue);
                }

                mpo2ExtraOffLabel.setText("MPO2 Low Temperature Deactivate [C]");
                mpo2ExtraOffLabel.setVisible(true);
                mpo2ExtraOffHelp.setVisible(true);
                mpo2ExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpo2ExtraOff();
                mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(1, -40, 80, 1));
                if(!loadingComponents) mpo2ExtraOffSpinner.setValue(0);
                else{
                    // Same 16-bit sign extension as the activate value, so a stored deactivate
                    // temperature below zero is shown as negative rather than as a large positive
                    // count.
                    if ((oldValue & 0x8000) > 0) oldValue |= 0xFFFF0000;
                    mpo2ExtraOffSpinner.setValue(oldValue);
                }

                break;
            }
            case 4:
            {
                mpo2ExtraOffLabel.setVisible(false);
                mpo2ExtraOffHelp.setVisible(false);
                mpo2ExtraOffSpinner.setVisible(false);

                mpo2ExtraLabel.setText("MPO2 High Temperature Activate [C]");
                mpo2ExtraLabel.setVisible(true);
                mpo2ExtraSpinner.setVisible(true);
                mpo2ExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpo2Extra();
                mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(1, -40, 80, 1));
                if(!loadingComponents) mpo2ExtraSpinner.setValue(0);
                else{
                    // Sign-extends the 16-bit stored value; without it, a high-temperature
                    // threshold saved as a negative number would load as 65536 minus its
                    // magnitude.
                    if ((oldValue & 0x8000) > 0) oldValue |= 0xFFFF0000;
                    mpo2ExtraSpinner.setValue(oldValue);
                }

                mpo2ExtraOffLabel.setText("MPO2 High Temperature Deactivate [C]");
                mpo2ExtraOffLabel.setVisible(true);
                mpo2ExtraOffHelp.setVisible(true);
                mpo2ExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpo2ExtraOff();
                mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(1, -40, 80, 1));
                if(!loadingComponents) mpo2ExtraOffSpinner.setValue(0);
                else{
                    // Sign-extends the 16-bit stored deactivate temperature before display, as in
                    // the activate spinner above.
                    if ((oldValue & 0x8000) > 0) oldValue |= 0xFFFF0000;
                    mpo2ExtraOffSpinner.setValue(oldValue);
                }
                break;
            }
            case 5:
            {
                mpo2ExtraLabel.setText("MPO2 High Cell V Activate [V]");
                mpo2ExtraLabel.setVisible(true);
                mpo2ExtraSpinner.setVisible(true);
                mpo2ExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpo2Extra();
                // Cell voltages are held as integer counts and stepped by 10; the formatter
                // displays them as decimal volts, so the maximum 50000 is shown with three decimal
                // places.
                mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpo2ExtraSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3,0,50000));
                if(!loadingComponents) mpo2ExtraSpinner.setValue(0);
                else mpo2ExtraSpinner.setValue(oldValue);

                mpo2ExtraOffLabel.setText("MPO2 High Cell V Deactivate [V]");
                mpo2ExtraOffLabel.setVisible(true);
                mpo2ExtraOffHelp.setVisible(true);
                mpo2ExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpo2ExtraOff();
                mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpo2ExtraOffSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3,0,50000));
                if(!loadingComponents) mpo2ExtraOffSpinner.setValue(0);
                else mpo2ExtraOffSpinner.setValue(oldValue);

                break;
            }
            case 6:
            {
                mpo2ExtraLabel.setText("MPO2 Low Cell V Activate [V]");
                mpo2ExtraLabel.setVisible(true);
                mpo2ExtraSpinner.setVisible(true);
                mpo2ExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpo2Extra();
                mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpo2ExtraSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3,0,50000));
                if(!loadingComponents) mpo2ExtraSpinner.setValue(0);
                else mpo2ExtraSpinner.setValue(oldValue);


                mpo2ExtraOffLabel.setText("MPO2 Low Cell V Deactivate [V]");
                mpo2ExtraOffLabel.setVisible(true);
                mpo2ExtraOffHelp.setVisible(true);
                mpo2ExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpo2ExtraOff();
                mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpo2ExtraOffSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3,0,50000));
                if(!loadingComponents) mpo2ExtraOffSpinner.setValue(0);
                else mpo2ExtraOffSpinner.setValue(oldValue);

                break;
            }
            case 7:
            {
                mpo2ExtraLabel.setText("MPO2 Low DCL Activate [A]");
                mpo2ExtraLabel.setVisible(true);
                mpo2ExtraSpinner.setVisible(true);
                mpo2ExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpo2Extra();
                mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 1));
                if(!loadingComponents) mpo2ExtraSpinner.setValue(0);
                else mpo2ExtraSpinner.setValue(oldValue);


                mpo2ExtraOffLabel.setText("MPO2 Low DCL Deactivate [A]");
                mpo2ExtraOffLabel.setVisible(true);
                mpo2ExtraOffHelp.setVisible(true);
                mpo2ExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpo2ExtraOff();
                mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 1));
                if(!loadingComponents) mpo2ExtraOffSpinner.setValue(0);
                else mpo2ExtraOffSpinner.setValue(oldValue);


                break;
            }
            case 8:
            {
                mpo2ExtraLabel.setText("MPO2 Low CCL Activate [A]");
                mpo2ExtraLabel.setVisible(true);
                mpo2ExtraSpinner.setVisible(true);
                mpo2ExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpo2Extra();
                mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 1));
                if(!loadingComponents) mpo2ExtraSpinner.setValue(0);
                else mpo2ExtraSpinner.setValue(oldValue);


                mpo2ExtraOffLabel.setText("MPO2 Low CCL Deactivate [A]");
                mpo2ExtraOffLabel.setVisible(true);
                mpo2ExtraOffHelp.setVisible(true);
                mpo2ExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpo2ExtraOff();
                mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 1));
                if(!loadingComponents) mpo2ExtraOffSpinner.setValue(0);
                else mpo2ExtraOffSpinner.setValue(oldValue);
                break;
            }
            case 9:
            {
                mpo2ExtraLabel.setText("MPO2 Low Cell Shutoff [V]");
                mpo2ExtraLabel.setVisible(true);
                mpo2ExtraSpinner.setVisible(true);
                mpo2ExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpo2Extra();
                mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpo2ExtraSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3,0,50000));
                if(!loadingComponents) mpo2ExtraSpinner.setValue(0);
                else mpo2ExtraSpinner.setValue(oldValue);


                // For function 9 the deactivate spinner holds a second voltage limit instead of a
                // release threshold, so both spinners share the same range and formatter.
                mpo2ExtraOffLabel.setText("MPO2 High Cell Shutoff [V]");
                mpo2ExtraOffLabel.setVisible(true);
                mpo2ExtraOffHelp.setVisible(true);
                mpo2ExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpo2ExtraOff();
                mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpo2ExtraOffSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3,0,50000));
                if(!loadingComponents) mpo2ExtraOffSpinner.setValue(0);
                else mpo2ExtraOffSpinner.setValue(oldValue);
                break;
            }
            case 10:
            {
                mpo2ExtraLabel.setText("MPO2 Idle Current [A]");
                mpo2ExtraLabel.setVisible(true);
                mpo2ExtraSpinner.setVisible(true);
                mpo2ExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpo2Extra();
                mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpo2ExtraSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(1,2,0,50000));
                if(!loadingComponents) mpo2ExtraSpinner.setValue(0);
                else mpo2ExtraSpinner.setValue(oldValue);


                mpo2ExtraOffLabel.setText("MPO2 Idle Timeout [Minutes]");
                mpo2ExtraOffLabel.setVisible(true);
                mpo2ExtraOffHelp.setVisible(true);
                mpo2ExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpo2ExtraOff();
                // The idle timeout is a plain count of minutes from 0 to 65535, the full range of
                // an unsigned 16-bit value, so it needs no sign extension or decimal formatter.
                mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 65535, 1));
                if(!loadingComponents) mpo2ExtraOffSpinner.setValue(0);
                else mpo2ExtraOffSpinner.setValue(oldValue);
                break;
            }
            default:
            {
                //case 0 -> Function is disabled

                mpo2ExtraOffLabel.setVisible(false);
                mpo2ExtraOffHelp.setVisible(false);
                mpo2ExtraOffSpinner.setVisible(false);

                mpo2ExtraSpinner.setVisible(false);
                mpo2ExtraHelp.setVisible(false);
                mpo2ExtraLabel.setVisible(false);

                // The broadcast ID spinner and its labels are shared with the other two functions,
                // so they are hidden only when neither of those functions is set to 1 either;
                // hiding them whenever MPO2 is off would hide a field another output still uses.
                if((batteryProfile.getMpeFunction() != 1) && (batteryProfile.getMpoFunction() != 1)) {
                    mpoBcastIdSpinner.setVisible(false);

                    jLabel104.setVisible(false);
                    jLabel45.setVisible(false);
                }
                break;
            }
        }

        // With MPO2 disabled the temperature limits are forced to -40 and 85, the same values the
        // MPE and MPO handlers store when a temperature limit is switched off, so a disabled
        // output cannot keep an active limit.
        if (batteryProfile.getMpo2Function() == 0) {
            mpo2HiTempEnableCheckbox.setSelected(false);
            mpo2HiTempEnableCheckbox.setEnabled(false);

            mpo2LowTempEnableCheckbox.setSelected(false);
            mpo2LowTempEnableCheckbox.setEnabled(false);

            mpo2HiTemperatureSpinner.setEnabled(false);
            mpo2LowTemperatureSpinner.setEnabled(false);

            mpo2OffIfFaultLabel7.setEnabled(false);
            mpo2OffIfFaultLabel6.setEnabled(false);

            mpo2LowTemperatureSpinner.setValue(-40);
            mpo2HiTemperatureSpinner.setValue(85);
        } else {
            mpo2HiTempEnableCheckbox.setEnabled(true);
            mpo2LowTempEnableCheckbox.setEnabled(true);

            mpo2OffIfFaultLabel7.setEnabled(true);
            mpo2OffIfFaultLabel6.setEnabled(true);
        }


        // Functions 0 and 9 cannot be turned on by a critical fault, so the checkbox is cleared
        // and locked; for function 9 the temperature labels also change to describe turning the
        // output off instead of on.
        if ((batteryProfile.getMpo2Function() == 9) || (batteryProfile.getMpo2Function() == 0)) {
            mpo2OffCriticalFaultCheckbox.setSelected(false);
            mpo2OffCriticalFaultCheckbox.setEnabled(false);
            mpo2OffIfFaultLabel4.setEnabled(false);
            if (batteryProfile.getMpo2Function() == 9) {
                mpo2OffIfFaultLabel7.setText("<html>Turn MPO2 <B>OFF</B> At Hi Temperature [C]</html>");
                mpo2OffIfFaultLabel6.setText("<html>Turn MPO2 <B>OFF</B> At Low Temperature [C]</html>");
                mpo2OffIfFaultLabel4.setText("<HTML>Turn MPO2 <B>OFF</B> If Critical Fault</html>");
            }
        } else {
            mpo2OffCriticalFaultCheckbox.setEnabled(true);
            mpo2OffIfFaultLabel4.setEnabled(true);
            mpo2OffIfFaultLabel4.setText("<HTML>Turn MPO2 <B>ON</B> If Critical Fault</html>");
            mpo2OffIfFaultLabel7.setText("<html>Turn MPO2 <B>ON</B> At Hi Temperature [C]</html>");
            mpo2OffIfFaultLabel6.setText("<html>Turn MPO2 <B>ON</B> At Low Temperature [C]</html>");
        }
    }

}
