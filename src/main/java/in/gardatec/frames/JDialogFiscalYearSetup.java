/*
 * Lets the user pick the day and month on which the fiscal year starts, defaulting to 1 April for
 * Indian companies and 1 January otherwise. onSave checks the pair against the current year's
 * calendar, then stores the date and the set-up mark in the Flag row. After that it sets the
 * fiscal_year_setup config key and refreshes the current fiscal year. Any failure shows an error
 * and keeps the dialog open.
 */
package in.gardatec.frames;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import brivomex.Common;
import brivomex.Messages;
import brivomex.beans.FiscYear;
import brivomex.beans.Flag;

/**
 * The first day of the company's fiscal year (1 April for India, 1 January elsewhere by
 * default). Save writes it into the flags row and marks the fiscal year as set up.
 */
public class JDialogFiscalYearSetup extends JDialog {

    private JSpinner daySpinner;
    private JComboBox<String> monthCombo;

    public JDialogFiscalYearSetup(Frame parent, boolean modal) {
        super(parent, "Fiscal Year", modal);
        initComponents();
        pack();
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // The question label spans the three controls of the next row.
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 12, 6, 12);
        getContentPane().add(new JLabel("<html>On which day does your fiscal year start?<br>"
                + "Document numbers and reports follow the fiscal year.</html>"), gbc);
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(4, 12, 4, 4);
        getContentPane().add(new JLabel("Starts on"), gbc);
        // The spinner allows 1 to 31 for any month; whether the month has that day is checked on
        // Save.
        daySpinner = new JSpinner(new SpinnerNumberModel(1, 1, 31, 1));
        daySpinner.setName("day");
        getContentPane().add(daySpinner, gbc);
        // getMonths returns 13 entries, so only the first 12 are kept, index for index with
        // Calendar month numbers.
        monthCombo = new JComboBox<>(Arrays.copyOf(new DateFormatSymbols().getMonths(), 12));
        monthCombo.setName("month");
        // Calendar months count from 0, so APRIL is index 3, the fourth name in the list.
        monthCombo.setSelectedIndex(Common.isIndianCompany() ? Calendar.APRIL : Calendar.JANUARY);
        getContentPane().add(monthCombo, gbc);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton saveButton = new JButton("Save");
        saveButton.setName("saveButton");
        saveButton.addActionListener(this::onSave);
        buttonPanel.add(saveButton);
        gbc.gridy = 2;
        gbc.gridwidth = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(buttonPanel, gbc);
        getRootPane().setDefaultButton(saveButton);
    }

    private void onSave(ActionEvent evt) {
        Calendar start = Calendar.getInstance();
        // Clearing resets the time of day and the other fields, so the stored date is midnight of
        // the chosen day.
        start.clear();
        // Non-lenient, so 31 April or 30 February throws in getTime instead of rolling into the
        // next month.
        start.setLenient(false);
        // Uses the current year, which decides whether 29 February is accepted.
        start.set(Calendar.getInstance().get(Calendar.YEAR), monthCombo.getSelectedIndex(), (Integer) daySpinner.getValue());
        try {
            start.getTime();
        } catch (IllegalArgumentException ex) {
            Messages.showError(this, monthCombo.getSelectedItem() + " has no day " + daySpinner.getValue() + ".", getTitle());
            return;
        }
        try {
            Flag flag = Flag.load(Common.connection.getConnection());
            flag.setEndFiscYear(true);
            flag.setFiscalYearDate(start.getTime());
            Flag.save(Common.connection.getConnection(), flag);
        } catch (Exception ex) {
            Messages.showError(this, "The fiscal year couldn't be saved: " + ex.getMessage(), getTitle());
            return;
        }
        // Set only after the flags row was saved, so a failed save leaves the config key unset.
        Common.config.set("fiscal_year_setup", "true");
        // Refreshed only after the new start date is stored.
        FiscYear.refreshCurrent();
        dispose();
    }
}
