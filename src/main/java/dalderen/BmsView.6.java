package dalderen;
import javax.help.HelpBroker;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import org.jdesktop.application.FrameView;

/**
 * Swing view for editing a BmsProfile. Many handlers here write the chosen value straight into
 * batteryProfile, so the profile always reflects what the controls show.
 */
public class BmsView extends FrameView {
    private BmsProfile batteryProfile;
    private HelpBroker hb;
    /**
     * While true, handlers copy stored profile values into the controls. While false, a user
     * change resets the dependent fields to 0 instead.
     */
    private boolean loadingComponents = false;

    /**
     * Stores the selected output function, then rebuilds the extra/extra-off controls for it. Each
     * case swaps in a new spinner model, so range, step and format follow the selected function.
     */
    private void mpoFunctionComboActionPerformed(java.awt.event.ActionEvent evt) {
        int oldValue = 0;

        // The profile is updated first because the switch and the checks after it read the
        // function back from batteryProfile, not from the combo.
        batteryProfile.setMpoFunction(mpoFunctionCombo.getSelectedIndex());
        // An index of -1 (no selection) lands in default and hides the extra controls. It does not
        // match the == 0 check below, so the fault and temperature controls stay enabled.
        switch (batteryProfile.getMpoFunction()) {
            case 1:
                //CAN bus mode so show the broadcast parameters
                mpoBcastIdSpinner.setVisible(true);
            case 11:
                //intentional fallthrough here
                mpoExtraOffLabel.setVisible(false);
                mpoExtraOffHelp.setVisible(false);
                mpoExtraOffSpinner.setVisible(false);
                mpoExtraSpinner.setVisible(false);
                mpoExtraHelp.setVisible(false);
                mpoExtraLabel.setVisible(false);
                jLabel104.setVisible(true); //CANBUS mode stuff
                jLabel45.setVisible(true);
                break;
            case 2:
            case 12:
                //Low SOC
                mpoExtraLabel.setText("MPO Low SOC Activate [%]");
                mpoExtraLabel.setVisible(true);
                mpoExtraSpinner.setVisible(true);
                mpoExtraHelp.setVisible(true);
                // The stored value is read before the spinner is re-modelled, so it can be
                // restored when loading a profile.
                oldValue = batteryProfile.getMpoExtra();
                // The initial value 1 of each new model is always replaced just below, by 0 on a
                // user change or by the stored value on load.
                mpoExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 100, 1));

                if (!loadingComponents) {
                    mpoExtraSpinner.setValue(0);
                } else {
                    mpoExtraSpinner.setValue(oldValue);
                }

                mpoExtraOffLabel.setText("MPO Low SOC Deactivate [%]");
                mpoExtraOffLabel.setVisible(true);
                mpoExtraOffHelp.setVisible(true);
                mpoExtraOffSpinner.setVisible(true);
                oldValue = batteryProfile.getMpoExtraOff();
                mpoExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 100, 1));

                if (loadingComponents) {
                    mpoExtraOffSpinner.setValue(oldValue);
                } else {
                    mpoExtraOffSpinner.setValue(0);
                }
                break;
            case 3:
                //low temperature
                mpoExtraLabel.setText("MPO Low Temperature Activate [C]");
                mpoExtraLabel.setVisible(true);
                mpoExtraSpinner.setVisible(true);
                mpoExtraHelp.setVisible(true);
                // Temperatures are stored as 16-bit two's complement and are sign-extended below
                // before display.
                oldValue = batteryProfile.getMpoExtra();
                mpoExtraSpinner.setModel(new SpinnerNumberModel(1, -40, 80, 1));

                if (!loadingComponents) {
                    mpoExtraSpinner.setValue(0);
                } else {
                    // Bit 15 marks a negative 16-bit value. ORing in the upper 16 bits turns it
                    // into the matching negative int. For example, a stored 0xFFEC (65516) becomes
                    // -20. Without this, the spinner would show 65516.
                    if ((oldValue & 0x8000) > 0) {
                        oldValue = oldValue | 0xFFFF0000;
                    }
                    mpoExtraSpinner.setValue(oldValue);
                }

                mpoExtraOffLabel.setText("MPO Low Temperature Deactivate [C]");
                mpoExtraOffLabel.setVisible(true);
                mpoExtraOffHelp.setVisible(true);
                mpoExtraOffSpinner.setVisible(true);
                oldValue = batteryProfile.getMpoExtraOff();
                mpoExtraOffSpinner.setModel(new SpinnerNumberModel(1, -40, 80, 1));
                if (!loadingComponents) {
                    mpoExtraOffSpinner.setValue(0);
                } else {
                    // Same sign extension as above, this time for the deactivate threshold.
                    if ((oldValue & 0x8000) > 0) {
                        oldValue = oldValue | 0xFFFF0000;
                    }
                    mpoExtraOffSpinner.setValue(oldValue);
                }
                break;
            case 4:
                //high temperature
                mpoExtraOffLabel.setVisible(false);
                mpoExtraOffHelp.setVisible(false);
                mpoExtraOffSpinner.setVisible(false);

                mpoExtraLabel.setText("MPO High Temperature Activate [C]");
                mpoExtraLabel.setVisible(true);
                mpoExtraSpinner.setVisible(true);
                mpoExtraHelp.setVisible(true);
                oldValue = batteryProfile.getMpoExtra();
                mpoExtraSpinner.setModel(new SpinnerNumberModel(1, -40, 80, 1));

                if (!loadingComponents) {
                    mpoExtraSpinner.setValue(0);
                } else {
                    // Same 16-bit sign extension as the low temperature case.
                    if ((oldValue & 0x8000) > 0) {
                        oldValue = oldValue | 0xFFFF0000;
                    }
                    mpoExtraSpinner.setValue(oldValue);
                }

                mpoExtraOffLabel.setText("MPO High Temperature Deactivate [C]");
                mpoExtraOffLabel.setVisible(true);
                mpoExtraOffHelp.setVisible(true);
                mpoExtraOffSpinner.setVisible(true);
                oldValue = batteryProfile.getMpoExtraOff();
                mpoExtraOffSpinner.setModel(new SpinnerNumberModel(1, -40, 80, 1));
                if (!loadingComponents) {
                    mpoExtraOffSpinner.setValue(0);
                } else {
                    // Same 16-bit sign extension for the high temperature deactivate value.
                    if ((oldValue & 0x8000) > 0) {
                        oldValue = oldValue | 0xFFFF0000;
                    }
                    mpoExtraOffSpinner.setValue(oldValue);
                }
                break;
            case 5:
                mpoExtraLabel.setText("MPO High Cell V Activate [V]");
                mpoExtraLabel.setVisible(true);
                mpoExtraSpinner.setVisible(true);
                mpoExtraHelp.setVisible(true);
                oldValue = batteryProfile.getMpoExtra();
                // Cell voltages use a raw integer range of 0 to 50000 with a step of 10. A custom
                // formatter is installed on the editor after the model is set, so the displayed
                // text is formatted rather than shown as the raw integer.
                mpoExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpoExtraSpinner.getEditor()).getTextField().
                        setFormatterFactory(
                        new SpinnerDecFormatter(4, 3, 0, 50000));
                if (!loadingComponents) {
                    mpoExtraSpinner.setValue(0);
                } else {
                    mpoExtraSpinner.setValue(oldValue);
                }

                mpoExtraOffLabel.setText("MPO High Cell V Deactivate [V]");
                mpoExtraOffLabel.setVisible(true);
                mpoExtraOffHelp.setVisible(true);
                mpoExtraOffSpinner.setVisible(true);
                oldValue = batteryProfile.getMpoExtraOff();
                mpoExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpoExtraOffSpinner.getEditor()).getTextField().setFormatterFactory(
                        new SpinnerDecFormatter(4, 3, 0, 50000));
                if (loadingComponents) {
                    mpoExtraOffSpinner.setValue(oldValue);
                } else {
                    mpoExtraOffSpinner.setValue(0);
                }
                break;
            case 6:
                mpoExtraLabel.setText("MPO Low Cell V Activate [V]");
                mpoExtraLabel.setVisible(true);
                mpoExtraSpinner.setVisible(true);
                mpoExtraHelp.setVisible(true);
                oldValue = batteryProfile.getMpoExtra();
                // Same raw range, step and formatter as the high cell voltage case.
                mpoExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpoExtraSpinner.getEditor()).getTextField().setFormatterFactory(
                        new SpinnerDecFormatter(4, 3, 0, 50000));

                if (!loadingComponents) {
                    mpoExtraSpinner.setValue(0);
                } else {
                    mpoExtraSpinner.setValue(oldValue);
                }

                mpoExtraOffLabel.setText("MPO Low Cell V Deactivate [V]");
                mpoExtraOffLabel.setVisible(true);
                mpoExtraOffHelp.setVisible(true);
                mpoExtraOffSpinner.setVisible(true);
                oldValue = batteryProfile.getMpoExtraOff();
                mpoExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpoExtraOffSpinner.getEditor()).getTextField().setFormatterFactory(
                        new SpinnerDecFormatter(4, 3, 0, 50000));
                if (loadingComponents) {
                    mpoExtraOffSpinner.setValue(oldValue);
                } else {
                    mpoExtraOffSpinner.setValue(0);
                }
                break;
            case 7:
                mpoExtraLabel.setText("MPO Low DCL Activate [A]");
                mpoExtraLabel.setVisible(true);
                mpoExtraSpinner.setVisible(true);
                mpoExtraHelp.setVisible(true);
                oldValue = batteryProfile.getMpoExtra();
                // Current limits use whole raw units with step 1 and no custom formatter.
                mpoExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 1));

                if (!loadingComponents) {
                    mpoExtraSpinner.setValue(0);
                } else {
                    mpoExtraSpinner.setValue(oldValue);
                }

                mpoExtraOffLabel.setText("MPO Low DCL Deactivate [A]");
                mpoExtraOffLabel.setVisible(true);
                mpoExtraOffHelp.setVisible(true);
                mpoExtraOffSpinner.setVisible(true);
                oldValue = batteryProfile.getMpoExtraOff();
                mpoExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 1));
                if (loadingComponents) {
                    mpoExtraOffSpinner.setValue(oldValue);
                } else {
                    mpoExtraOffSpinner.setValue(0);
                }
                break;
            case 8:
                mpoExtraLabel.setText("MPO Low CCL Activate [A]");
                mpoExtraLabel.setVisible(true);
                mpoExtraSpinner.setVisible(true);
                mpoExtraHelp.setVisible(true);
                oldValue = batteryProfile.getMpoExtra();
                mpoExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 1));

                if (!loadingComponents) {
                    mpoExtraSpinner.setValue(0);
                } else {
                    mpoExtraSpinner.setValue(oldValue);
                }

                mpoExtraOffLabel.setText("MPO Low CCL Deactivate [A]");
                mpoExtraOffLabel.setVisible(true);
                mpoExtraOffHelp.setVisible(true);
                mpoExtraOffSpinner.setVisible(true);
                oldValue = batteryProfile.getMpoExtraOff();
                mpoExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 1));
                if (loadingComponents) {
                    mpoExtraOffSpinner.setValue(oldValue);
                } else {
                    mpoExtraOffSpinner.setValue(0);
                }
                break;
            case 9:
                //shutoff
                mpoExtraLabel.setText("MPO Low Cell Shutoff [V]");
                mpoExtraLabel.setVisible(true);
                mpoExtraSpinner.setVisible(true);
                mpoExtraHelp.setVisible(true);
                oldValue = batteryProfile.getMpoExtra();
                // Both shutoff thresholds use the cell voltage range and formatter.
                mpoExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpoExtraSpinner.getEditor()).getTextField().setFormatterFactory(
                        new SpinnerDecFormatter(4, 3, 0, 50000));
                if (!loadingComponents) {
                    mpoExtraSpinner.setValue(0);
                } else {
                    mpoExtraSpinner.setValue(oldValue);
                }

                mpoExtraOffLabel.setText("MPO High Cell Shutoff [V]");
                mpoExtraOffLabel.setVisible(true);
                mpoExtraOffHelp.setVisible(true);
                mpoExtraOffSpinner.setVisible(true);
                oldValue = batteryProfile.getMpoExtraOff();
                mpoExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpoExtraOffSpinner.getEditor()).getTextField().setFormatterFactory(
                        new SpinnerDecFormatter(4, 3, 0, 50000));
                if (loadingComponents) {
                    mpoExtraOffSpinner.setValue(oldValue);
                } else {
                    mpoExtraOffSpinner.setValue(0);
                }
                break;
            case 10:
                mpoExtraLabel.setText("MPO Idle Current [A]");
                mpoExtraLabel.setVisible(true);
                mpoExtraSpinner.setVisible(true);
                mpoExtraHelp.setVisible(true);
                oldValue = batteryProfile.getMpoExtra();
                // The idle current uses a different formatter from the cell voltages, even though
                // the raw range and step are the same.
                mpoExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpoExtraSpinner.getEditor()).getTextField().setFormatterFactory(
                        new SpinnerDecFormatter(1, 2, 0, 50000));
                if (!loadingComponents) {
                    mpoExtraSpinner.setValue(0);
                } else {
                    mpoExtraSpinner.setValue(oldValue);
                }

                mpoExtraOffLabel.setText("MPO Idle Timeout [Minutes]");
                mpoExtraOffLabel.setVisible(true);
                mpoExtraOffHelp.setVisible(true);
                mpoExtraOffSpinner.setVisible(true);
                oldValue = batteryProfile.getMpoExtraOff();
                // The timeout range stops at 65535, the largest unsigned 16-bit value.
                mpoExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 65535, 1));
                if (loadingComponents) {
                    mpoExtraOffSpinner.setValue(oldValue);
                } else {
                    mpoExtraOffSpinner.setValue(0);
                }
                break;
            case 0:
            default:
                mpoExtraOffLabel.setVisible(false);
                mpoExtraOffHelp.setVisible(false);
                mpoExtraOffSpinner.setVisible(false);
                mpoExtraSpinner.setVisible(false);
                mpoExtraHelp.setVisible(false);
                mpoExtraLabel.setVisible(false);
                //keep the broadcast settings visible while another output still uses CAN bus mode
                if (!(batteryProfile.getMpeFunction() == 1) && !(batteryProfile.getMpo2Function() == 1)) {
                    mpoBcastIdSpinner.setVisible(false);
                    jLabel104.setVisible(false);
                    jLabel45.setVisible(false);
                }
                break;
        }
        // With no function set, the temperature options are cleared and disabled. The spinners are
        // reset to -40 and 85, so a later function starts from these limits.
        if (batteryProfile.getMpoFunction() == 0) {
            //Disable everything if no function is set
            mpoHiTempEnableCheckbox.setSelected(false);
            mpoHiTempEnableCheckbox.setEnabled(false);
            mpoLowTempEnableCheckbox.setSelected(false);
            mpoLowTempEnableCheckbox.setEnabled(false);
            mpoHiTemperatureSpinner.setEnabled(false);
            mpoLowTemperatureSpinner.setEnabled(false);
            mpoOffIfFaultLabel7.setEnabled(false);
            mpoOffIfFaultLabel6.setEnabled(false);
            mpoLowTemperatureSpinner.setValue(-40);
            mpoHiTemperatureSpinner.setValue(85);
        } else {
            mpoHiTempEnableCheckbox.setEnabled(true);
            mpoLowTempEnableCheckbox.setEnabled(true);
            mpoOffIfFaultLabel7.setEnabled(true);
            mpoOffIfFaultLabel6.setEnabled(true);
        }

        // Function 9 and function 0 both disable the critical fault option. Only function 9
        // rewrites the labels to say OFF. For function 0, the labels keep whatever text they had
        // before.
        if (batteryProfile.getMpoFunction() == 9 || batteryProfile.getMpoFunction() == 0) {
            //switch that off as well as an option
            mpoOffCriticalFaultCheckbox.setSelected(false);
            mpoOffCriticalFaultCheckbox.setEnabled(false);
            mpoOffIfFaultLabel4.setEnabled(false);
            if (batteryProfile.getMpoFunction() == 9) {
                mpoOffIfFaultLabel7.setText("<html>Turn MPO <B>OFF</B> At Hi Temperature [C]</html>");
                mpoOffIfFaultLabel6.setText("<html>Turn MPO <B>OFF</B> At Low Temperature [C]</html>");
                mpoOffIfFaultLabel4.setText("<HTML>Turn MPO <B>OFF</B> If Critical Fault</html>");
            }
        } else {
            mpoOffCriticalFaultCheckbox.setEnabled(true);
            mpoOffIfFaultLabel4.setEnabled(true);
            mpoOffIfFaultLabel4.setText("<HTML>Turn MPO <B>ON</B> If Critical Fault</html>");
            mpoOffIfFaultLabel7.setText("<html>Turn MPO <B>ON</B> At Hi Temperature [C]</html>");
            mpoOffIfFaultLabel6.setText("<html>Turn MPO <B>ON</B> At Low Temperature [C]</html>");
        }
    }//GEN-LAST:event_mpoFunctionComboActionPerformed

    private void mpeExtraSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_mpeExtraSpinnerStateChanged
    }//GEN-LAST:event_mpeExtraSpinnerStateChanged

    /**
     * Each help label selects a topic in the help broker before showing it, so the window opens on
     * that topic.
     */
    private void jLabel97MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel97MouseClicked
        hb.setCurrentID("param_canbus_frequency");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel97MouseClicked

    private void jLabel98MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel98MouseClicked
        hb.setCurrentID("param_cell_broadcast_message");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel98MouseClicked

    /**
     * This label opens the same topic as jLabel98.
     */
    private void jLabel102MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel102MouseClicked
        hb.setCurrentID("param_cell_broadcast_message");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel102MouseClicked

    private void jLabel103MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel103MouseClicked
        hb.setCurrentID("param_obd2_ecu_identifier");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel103MouseClicked

    private void jLabel137MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel137MouseClicked
        hb.setCurrentID("param_active_thermistors");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel137MouseClicked

    private void jLabel122MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel122MouseClicked
        hb.setCurrentID("param_charged_soc");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel122MouseClicked

    private void jLabel121MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel121MouseClicked
        hb.setCurrentID("param_discharged_soc");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel121MouseClicked

    private void jLabel86MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel86MouseClicked
        hb.setCurrentID("profile_general_settings");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel86MouseClicked

    private void mpoExtraHelpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mpoExtraHelpMouseClicked
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_mpoExtraHelpMouseClicked

    private void mpeExtraHelpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mpeExtraHelpMouseClicked
        hb.setCurrentID("param_multipurpose_enable_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_mpeExtraHelpMouseClicked

    private void jLabel85MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel85MouseClicked
        hb.setCurrentID("param_multipurpose_enable_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel85MouseClicked

    private void jLabel83MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel83MouseClicked
        hb.setCurrentID("profile_general_settings");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel83MouseClicked

    private void jLabel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel2MouseClicked
        hb.setCurrentID("profile_general_settings");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel2MouseClicked

    private void jLabel88MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel88MouseClicked
        hb.setCurrentID("profile_general_settings");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel88MouseClicked

    private void jLabel147MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel147MouseClicked
        hb.setCurrentID("profile_relay_settings");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel147MouseClicked

    private void jLabel149MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel149MouseClicked
        hb.setCurrentID("profile_relay_settings");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel149MouseClicked

    private void mpoExtraSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_mpoExtraSpinnerStateChanged
    }//GEN-LAST:event_mpoExtraSpinnerStateChanged

    private void mpoOutputHelpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mpoOutputHelpMouseClicked
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_mpoOutputHelpMouseClicked

    private void jLabel89MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel89MouseClicked
        hb.setCurrentID("profile_general_settings");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel89MouseClicked

    /**
     * Recomputes the current sensor divider from the original divider and the calibration spinner.
     * The spinner counts in tenths of a percent.
     */
    private void currentCalibrationSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_currentCalibrationSpinnerStateChanged
        double origDivider = batteryProfile.getOriginalDivider();
        double newPercent = ((Integer) (currentCalibrationSpinner.getValue())).intValue();
        double newDivider = 0;

        // At 0, the original divider is written back unchanged, which avoids a floating-point
        // round trip.
        if (newPercent == 0) {
            //no calibration offset, so use the original divider
            System.out.println("SET ORIG DIVIDER: " + origDivider);
            batteryProfile.setCurrentSensorDivider((int) origDivider);
        } else {
            System.out.println("SCURRENT CAL: " + newPercent);
            // Dividing by 1000 treats the spinner value as tenths of a percent. For example, with
            // an original divider of 1000 and a spinner value of 25, the factor is 0.025 and the
            // new divider is 1025.
            newPercent /= 1000.0;

            newDivider = origDivider + (origDivider * (newPercent));
            // Large negative settings would give a divider of zero or less. For example, a spinner
            // value of -1000 gives 0, which is raised to 1 so the divider stays positive.
            if (newDivider <= 0) {
                newDivider = 1;
            }

            System.out.println("SNEW DIVIDER: " + newDivider);
            // The cast truncates toward zero. For example, 1002.5 is stored as 1002.
            batteryProfile.setCurrentSensorDivider((int) newDivider);
        }
    }//GEN-LAST:event_currentCalibrationSpinnerStateChanged

    private void mpiInputHelpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mpiInputHelpMouseClicked
        hb.setCurrentID("param_multipurpose_input_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_mpiInputHelpMouseClicked

    /**
     * Stores the combo index directly as the input function. Unlike the output function, no
     * controls depend on it here.
     */
    private void mpiFunctionComboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mpiFunctionComboActionPerformed
        batteryProfile.setMpiFunction(mpiFunctionCombo.getSelectedIndex());
    }//GEN-LAST:event_mpiFunctionComboActionPerformed

    private void jLabel104MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel104MouseClicked
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel104MouseClicked

    private void jLabel148MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel148MouseClicked
        hb.setCurrentID("profile_general_settings");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel148MouseClicked

    /**
     * Enables or disables the low voltage spinner to match the checkbox. On a user uncheck, the
     * spinner is also zeroed.
     */
    private void enableVoltageSftyCheckboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enableVoltageSftyCheckboxActionPerformed
        // During loading, the spinner is left as loaded so that the stored low voltage value is
        // not overwritten with 0.
        if (!loadingComponents) {
            if (enableVoltageSftyCheckbox.isSelected()) {
                lowVoltSpinner.setEnabled(true);
            } else {
                lowVoltSpinner.setValue(0);
                lowVoltSpinner.setEnabled(false);
            }
        }
        // Flag 4 is written on every call, including while loading, so the profile always matches
        // the checkbox.
        batteryProfile.setLimitFlag(4, enableVoltageSftyCheckbox.isSelected());
    }//GEN-LAST:event_enableVoltageSftyCheckboxActionPerformed

    private void mpeExtraOffHelpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mpeExtraOffHelpMouseClicked
        hb.setCurrentID("param_multipurpose_enable_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_mpeExtraOffHelpMouseClicked

    private void mpeExtraOffSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_mpeExtraOffSpinnerStateChanged
    }//GEN-LAST:event_mpeExtraOffSpinnerStateChanged

    private void mpoExtraOffHelpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mpoExtraOffHelpMouseClicked
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_mpoExtraOffHelpMouseClicked

    private void mpoExtraOffSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_mpoExtraOffSpinnerStateChanged
    }//GEN-LAST:event_mpoExtraOffSpinnerStateChanged

    private void jLabel20MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel20MouseClicked
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel20MouseClicked

    private void jLabel9MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel9MouseClicked
        hb.setCurrentID("param_multipurpose_enable_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel9MouseClicked

    private javax.swing.JSpinner currentCalibrationSpinner;
    private javax.swing.JCheckBox enableVoltageSftyCheckbox;
    private javax.swing.JLabel jLabel104;
    private javax.swing.JLabel jLabel45;
    private javax.swing.JSpinner lowVoltSpinner;
    private javax.swing.JComboBox mpiFunctionCombo;
    private javax.swing.JSpinner mpoBcastIdSpinner;
    private javax.swing.JLabel mpoExtraHelp;
    private javax.swing.JLabel mpoExtraLabel;
    private javax.swing.JLabel mpoExtraOffHelp;
    private javax.swing.JLabel mpoExtraOffLabel;
    private javax.swing.JSpinner mpoExtraOffSpinner;
    private javax.swing.JSpinner mpoExtraSpinner;
    private javax.swing.JComboBox mpoFunctionCombo;
    private javax.swing.JCheckBox mpoHiTempEnableCheckbox;
    private javax.swing.JSpinner mpoHiTemperatureSpinner;
    private javax.swing.JCheckBox mpoLowTempEnableCheckbox;
    private javax.swing.JSpinner mpoLowTemperatureSpinner;
    private javax.swing.JCheckBox mpoOffCriticalFaultCheckbox;
    private javax.swing.JLabel mpoOffIfFaultLabel4;
    private javax.swing.JLabel mpoOffIfFaultLabel6;
    private javax.swing.JLabel mpoOffIfFaultLabel7;
}
