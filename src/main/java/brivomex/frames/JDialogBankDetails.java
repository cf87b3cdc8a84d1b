/*
 * Shows a Swing dialog that lets a user view and edit one company bank record and save it. The
 * constructor builds the widget tree, then copies each value of the first bean into its text
 * field. The Save button copies the field texts back into that bean and asks both beans to persist
 * themselves. The dialog closes only if neither call throws. The second bean is never shown or
 * edited here; it is only passed through to its own update. A main method opens the dialog on the
 * event thread with fresh beans so it can be run on its own.
 */
package brivomex.frames;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import brivomex.Messages;
import brivomex.beans.CompanyBankDetails;
import brivomex.db.SBConnection;

/**
 * Keeps references to the beans it is given rather than copies, so values set on save are visible
 * to whoever supplied them.
 */
public class JDialogBankDetails extends JDialog {

    /**
     * Bean whose eight values fill the text fields and receive the edited texts on save; it must
     * be non-null, since the constructor dereferences it at once.
     */
    private CompanyBankDetails bankDetails;
    /**
     * No field of this dialog reads or writes this bean; saveDetails only calls its update after
     * the first bean's update returns normally.
     */
    private CompanyBankDetails secondBankDetails;
    private JButton saveButton;
    private JLabel accountHolderLabel;
    private JLabel accountNoLabel;
    private JLabel adCodeLabel;
    private JLabel bankDetailsTitleLabel;
    private JLabel bankNameLabel;
    private JLabel branchNameLabel;
    private JLabel ifscCodeLabel;
    private JLabel swiftCodeLabel;
    private JLabel upiIdLabel;
    private JPanel detailsPanel;
    private JPanel mainPanel;
    private JPanel buttonPanel;
    private JPanel titlePanel;
    /**
     * One text field per bean property, all created in initComponents, so any code that touches
     * them must run after that call.
     */
    private JTextField accountHolderNameField;
    private JTextField accountNoField;
    private JTextField adCodeField;
    private JTextField bankNameField;
    private JTextField branchNameField;
    private JTextField ifscCodeField;
    private JTextField swiftCodeField;
    private JTextField upiIdField;

    /**
     * Order matters here: initComponents must run before the setText calls because the fields are
     * null until it creates them. It also ends with pack, so setLocationRelativeTo(null) sees the
     * final size and centers the dialog on the screen.
     */
    public JDialogBankDetails(Frame parent, boolean modal, SBConnection sbConnection, CompanyBankDetails bankDetails, CompanyBankDetails secondBankDetails) {
        super(parent, modal);
        initComponents();
        setLocationRelativeTo(null);
        
        // The beans are stored only after the widgets exist; saveDetails reads both fields later,
        // so both arguments must be non-null.
        this.bankDetails = bankDetails;
        this.secondBankDetails = secondBankDetails;
        
        // Each field is filled from the matching getter; a null value leaves the field empty,
        // because JTextField.setText treats null as no text.
        bankNameField.setText(bankDetails.getBankName());
        branchNameField.setText(bankDetails.getBranchName());
        accountNoField.setText(bankDetails.getAccountNo());
        ifscCodeField.setText(bankDetails.getIfscCode());
        adCodeField.setText(bankDetails.getAdCode());
        swiftCodeField.setText(bankDetails.getSwiftCode());
        upiIdField.setText(bankDetails.getUpiId());
        accountHolderNameField.setText(bankDetails.getAccountHolderName());
    }

    /**
     * Builds a layout inside mainPanel with a title strip at row 0, the two-column form at row 1
     * and the Save bar at row 4. GridBagLayout gives the empty rows 2 and 3 no height, so the bar
     * sits directly under the form.
     */
    private void initComponents() {

        mainPanel = new JPanel();
        titlePanel = new JPanel();
        bankDetailsTitleLabel = new JLabel();
        detailsPanel = new JPanel();
        bankNameLabel = new JLabel();
        bankNameField = new JTextField();
        branchNameLabel = new JLabel();
        branchNameField = new JTextField();
        adCodeLabel = new JLabel();
        adCodeField = new JTextField();
        upiIdLabel = new JLabel();
        upiIdField = new JTextField();
        accountNoLabel = new JLabel();
        accountNoField = new JTextField();
        ifscCodeLabel = new JLabel();
        ifscCodeField = new JTextField();
        swiftCodeLabel = new JLabel();
        swiftCodeField = new JTextField();
        accountHolderLabel = new JLabel();
        accountHolderNameField = new JTextField();
        buttonPanel = new JPanel();
        saveButton = new JButton();

        // Closing with the window button disposes the dialog without saving; the preferred 726 by
        // 250 size is what pack uses at the end.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Company Bank Details");
        setMinimumSize(new Dimension(726, 250));
        setPreferredSize(new Dimension(726, 250));
        getContentPane().setLayout(new GridBagLayout());

        mainPanel.setMinimumSize(new Dimension(726, 200));
        mainPanel.setPreferredSize(new Dimension(700, 200));
        mainPanel.setLayout(new GridBagLayout());

        titlePanel.setBackground(new java.awt.Color(253, 253, 253));
        // The matte border draws 1-pixel top, left and right edges but no bottom, so the strip
        // joins the form below it without a dividing line.
        titlePanel.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, new java.awt.Color(203, 209, 213)));
        titlePanel.setLayout(new GridBagLayout());

        bankDetailsTitleLabel.setFont(new Font("Tahoma", 0, 12));
        bankDetailsTitleLabel.setText("Bank Details 1");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Weight 0.1 lets the title cell take the strip's spare width, while the WEST anchor keeps
        // the text at the left.
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        titlePanel.add(bankDetailsTitleLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        mainPanel.add(titlePanel, gridBagConstraints);

        // The form panel has a fixed 686 by 130 preferred size, which fits four rows of 20-pixel
        // fields with 5-pixel insets on each side.
        detailsPanel.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
        detailsPanel.setMinimumSize(new Dimension(686, 130));
        detailsPanel.setPreferredSize(new Dimension(686, 130));
        detailsPanel.setLayout(new GridBagLayout());

        // Labels sit in columns 0 and 2 with zero weight, and fields sit in columns 1 and 3 with
        // weightx 0.01. Spare width therefore goes to the field cells, and LINE_START keeps each
        // 200-wide field at the left of its cell.
        bankNameLabel.setText("Bank Name");
        // No grid position is set, so both coordinates stay RELATIVE; as the first component
        // added, the label lands at column 0, row 0.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        detailsPanel.add(bankNameLabel, gridBagConstraints);

        bankNameField.setMinimumSize(new Dimension(200, 20));
        bankNameField.setName("jtfBankName1");
        bankNameField.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 0.01;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(bankNameField, gridBagConstraints);

        branchNameLabel.setText("Branch Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        detailsPanel.add(branchNameLabel, gridBagConstraints);

        branchNameField.setMinimumSize(new Dimension(200, 20));
        branchNameField.setName("jtfBankName1");
        branchNameField.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 0.01;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(branchNameField, gridBagConstraints);

        adCodeLabel.setText("AD Code");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        detailsPanel.add(adCodeLabel, gridBagConstraints);

        adCodeField.setMinimumSize(new Dimension(200, 20));
        adCodeField.setName("jtfBankName1");
        adCodeField.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 0.01;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(adCodeField, gridBagConstraints);

        upiIdLabel.setText("UPI ID");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        detailsPanel.add(upiIdLabel, gridBagConstraints);

        upiIdField.setMinimumSize(new Dimension(200, 20));
        upiIdField.setName("jtfBankName1");
        upiIdField.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 0.01;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(upiIdField, gridBagConstraints);

        accountNoLabel.setText("Account No");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        detailsPanel.add(accountNoLabel, gridBagConstraints);

        accountNoField.setMinimumSize(new Dimension(200, 20));
        accountNoField.setName("jtfBankName1");
        accountNoField.setPreferredSize(new Dimension(200, 20));
        // gridx is left RELATIVE, so the field goes after the rightmost cell already used in row
        // 0. With the Account No label added just before at column 2, it ends up in column 3 like
        // the other right-hand fields, but reordering the add calls would shift it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 0.01;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(accountNoField, gridBagConstraints);

        ifscCodeLabel.setText("IFSC Code");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        detailsPanel.add(ifscCodeLabel, gridBagConstraints);

        ifscCodeField.setMinimumSize(new Dimension(200, 20));
        ifscCodeField.setName("jtfBankName1");
        ifscCodeField.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 0.01;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(ifscCodeField, gridBagConstraints);

        swiftCodeLabel.setText("Swift Code");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        detailsPanel.add(swiftCodeLabel, gridBagConstraints);

        swiftCodeField.setMinimumSize(new Dimension(200, 20));
        swiftCodeField.setName("jtfBankName1");
        swiftCodeField.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 0.01;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(swiftCodeField, gridBagConstraints);

        accountHolderLabel.setText("Acc Holder Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        detailsPanel.add(accountHolderLabel, gridBagConstraints);

        accountHolderNameField.setMinimumSize(new Dimension(200, 20));
        accountHolderNameField.setName("jtfBankName1");
        accountHolderNameField.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 0.01;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(accountHolderNameField, gridBagConstraints);

        // Row 1 of mainPanel, stretched horizontally, with a 1-pixel gap around the form.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        mainPanel.add(detailsPanel, gridBagConstraints);

        // The grey background shows across the whole bar because the bar's cell below uses fill
        // BOTH.
        buttonPanel.setBackground(new java.awt.Color(246, 246, 246));
        buttonPanel.setLayout(new GridBagLayout());

        saveButton.setText("Save");
        saveButton.setName("bSave");
        // The Save button routes to saveDetails, which does all copying and persisting.
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveDetails(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Weight 0.1 gives the button's cell the bar's full spare width, and the EAST anchor
        // pushes Save to the right end.
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(saveButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        // Fill BOTH stretches the bar across mainPanel's width at row 4, below the form.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.weightx = 0.01;
        mainPanel.add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        getContentPane().add(mainPanel, gridBagConstraints);

        // Sizes the dialog from the preferred sizes set above; this must happen before the
        // constructor centers the window, or centering would use a zero size.
        pack();
    }

    /**
     * Copies every field back into the bean before persisting; the texts are taken exactly as
     * typed, with no trimming or checks in this method.
     */
    private void saveDetails(ActionEvent evt) {
        try {
            bankDetails.setBankName(bankNameField.getText());
            bankDetails.setBranchName(branchNameField.getText());
            bankDetails.setAccountNo(accountNoField.getText());
            bankDetails.setIfscCode(ifscCodeField.getText());
            bankDetails.setAdCode(adCodeField.getText());
            bankDetails.setSwiftCode(swiftCodeField.getText());
            bankDetails.setUpiId(upiIdField.getText());
            bankDetails.setAccountHolderName(accountHolderNameField.getText());


            // Persists the first bean, then the second. If the first throws, the second is
            // skipped, and the first bean still holds the new values in memory even though saving
            // failed.
            bankDetails.update();
            secondBankDetails.update();

            // The confirmation and dispose are reached only when both updates have returned
            // normally.
            Messages.showInformation(JDialogBankDetails.this, "You have successfully updated your company bank details", "Information");
            dispose();
        } catch (Exception ex) {
            // Any exception, including runtime ones from update, prints a stack trace and shows an
            // error. The dialog stays open, so the user can press Save again with the same inputs.
            ex.printStackTrace();
            Messages.showError(JDialogBankDetails.this, "An error occurred while saving the details. Please try again.", "Error");
        }
    }

    /**
     * Launcher that tries the Nimbus look and feel, then opens the dialog with two newly
     * constructed beans.
     */
    public static void main(String args[]) {
        try {
            // Stops at the first installed look named Nimbus; if none has that name, the current
            // look and feel stays in place.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each failure is only logged, and startup continues with whatever look and feel is
            // active.
            Logger.getLogger(JDialogBankDetails.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(JDialogBankDetails.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(JDialogBankDetails.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(JDialogBankDetails.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Builds and shows the dialog on the event dispatch thread, where Swing components are
        // meant to be created.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                SBConnection sbConnection;
                sbConnection = new SBConnection();
                // A new JFrame that is never shown acts as owner, and modal true makes setVisible
                // block until the dialog closes.
                JDialogBankDetails dialog = new JDialogBankDetails(new JFrame(), true, sbConnection, new CompanyBankDetails(), new CompanyBankDetails());
                dialog.addWindowListener(new WindowAdapter() {
                    // Closing with the window button ends the JVM. A successful save calls
                    // dispose, which does not raise windowClosing, so this exit is not triggered
                    // on that path.
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
}
