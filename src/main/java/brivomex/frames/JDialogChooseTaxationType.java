/*
 * A modal dialog with one radio button per taxation option; the current type is preselected. On
 * Save, the index of the selected button is written to Common.companyDetails as the taxation type
 * and stored with update(), and then isSaved reports true. The constructor does not show the
 * dialog, so the caller shows it and then reads isSaved.
 */
package brivomex.frames;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import brivomex.Common;
import brivomex.Messages;
import brivomex.beans.CompanyDetails;

/**
 * Asks an Indian company how it is taxed: GST, Composition Scheme or Traditional (no GST). Save
 * writes the choice into the open company's details; Traditional also records that GST stays off.
 */
public class JDialogChooseTaxationType extends JDialog {

    /**
     * The index of each button in this array is the taxation type code that gets saved.
     */
    private JRadioButton[] typeRadios;
    /**
     * Stays false when the window is closed without a successful save.
     */
    private boolean saved;

    public JDialogChooseTaxationType(Frame parent, boolean modal) {
        super(parent, "Taxation Type", modal);
        initComponents();
        pack();
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(4, 12, 4, 12);
        // The company name is escaped because it goes into an HTML label.
        getContentPane().add(new JLabel("<html><b>How is " + brivomex.swingutils.JDialogHTMLMessage.escape(Common.companyDetails.getName())
                + " taxed?</b><br>GST and Composition Scheme turn on the GST documents and taxes.</html>"), gbc);
        ButtonGroup group = new ButtonGroup();
        typeRadios = new JRadioButton[CompanyDetails.taxationTypeOptions.length];
        for (int i = 0; i < typeRadios.length; i++) {
            // Only the button whose index equals the stored type starts selected; if the stored
            // type is outside the range, none is selected.
            typeRadios[i] = new JRadioButton(CompanyDetails.taxationTypeOptions[i], i == Common.companyDetails.getTaxationType());
            typeRadios[i].setName("type" + i);
            group.add(typeRadios[i]);
            getContentPane().add(typeRadios[i], gbc);
        }
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton saveButton = new JButton("Save");
        saveButton.setName("saveButton");
        saveButton.addActionListener(this::onSave);
        buttonPanel.add(saveButton);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(buttonPanel, gbc);
        // Pressing Enter triggers Save.
        getRootPane().setDefaultButton(saveButton);
    }

    private void onSave(ActionEvent evt) {
        for (int i = 0; i < typeRadios.length; i++) {
            if (typeRadios[i].isSelected()) {
                try {
                    // If setting or storing the type fails, the error is shown and the dialog
                    // stays open with saved left false.
                    Common.companyDetails.setTaxationType(i);
                    Common.companyDetails.update();
                } catch (Exception ex) {
                    Messages.showError(this, "The taxation type couldn't be saved: " + ex.getMessage(), "Error");
                    return;
                }
                saved = true;
                dispose();
                return;
            }
        }
        // This is reached only when no button is selected.
        Messages.showError(this, "Please choose how the company is taxed.", "Taxation Type");
    }

    public boolean isSaved() {
        return saved;
    }
}
