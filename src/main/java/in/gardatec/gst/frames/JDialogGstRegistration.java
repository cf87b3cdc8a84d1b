/*
 * Form dialog that copies the company's GSTIN and registration date from the shared
 * Common.companyDetails into two fields. On Save it validates the GSTIN, then the date, and stops
 * at the first bad one with its own message. Only when both pass are the values written back
 * through update(). The dialog closes only after a successful save.
 */
package in.gardatec.gst.frames;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JTextField;

import brivomex.Common;
import brivomex.Messages;
import brivomex.beans.CompanyDetails;
import brivomex.frames.JDialogForm;

/**
 * The company's GST registration: its GSTIN and registration date, saved to the company details.
 */
public class JDialogGstRegistration extends JDialogForm {

    /** State code, PAN, entity number, Z, check character. */
    private static final String GSTIN_PATTERN = "\\d{2}[A-Z]{5}\\d{4}[A-Z][1-9A-Z]Z[0-9A-Z]";

    private JTextField gstinField;
    private JTextField dateField;

    public JDialogGstRegistration(Frame parent, boolean modal) {
        super(parent, modal, "GST Registration");
        initComponents();
        CompanyDetails details = Common.companyDetails;
        // A null GSTIN or date is shown as an empty field.
        gstinField.setText(details.getGstin() == null ? "" : details.getGstin());
        Date date = details.getGstRegistrationDate();
        dateField.setText(date == null ? "" : Common.displayDateFormat.format(date));
    }

    private void initComponents() {
        gstinField = addRow("GSTIN:", new JTextField(18), "gstinField");
        dateField = addRow("Registration date (dd/MM/yyyy):", new JTextField(10), "dateField");
        addButton("Save", "saveButton", this::onSaveAction);
        addButton("Cancel", "cancelButton", evt -> dispose());
        layoutForm(null);
    }

    private void onSaveAction(ActionEvent evt) {
        String gstin = gstinField.getText().trim().toUpperCase();
        // The input is trimmed and upper-cased before matching, and matches() must cover the whole
        // string, so " 27abcde1234f1z5 " passes. The pattern totals 15 characters: 2+5+4+1+1+1+1.
        if (!gstin.matches(GSTIN_PATTERN)) {
            Messages.showError(this, "Please enter a valid 15-character GSTIN.", "GST Registration");
            return;
        }
        Date date;
        try {
            // A ParseException from strictDate shows the format message and keeps the dialog open
            // with its input.
            date = strictDate(dateField.getText().trim());
        } catch (ParseException ex) {
            Messages.showError(this, "Please enter the registration date as dd/MM/yyyy.", "GST Registration");
            return;
        }
        try {
            // Both values are set on the shared object before update() is called to store them.
            Common.companyDetails.setGstin(gstin);
            Common.companyDetails.setGstRegistrationDate(date);
            Common.companyDetails.update();
            Messages.showInformation(this, "The GST registration was saved.", "GST Registration");
            // The dialog closes only after update() returns without an exception.
            dispose();
        } catch (Exception ex) {
            Messages.showError(this, "The GST registration could not be saved: " + ex.getMessage(), "GST Registration");
        }
    }
}
