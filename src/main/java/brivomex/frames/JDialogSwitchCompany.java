package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogSwitchCompany extends JDialog {

    public JDialogSwitchCompany(Frame parent, boolean forceSelect) {
        super(parent, true);
    }

    public brivomex.Company getSelectedCompany() { return null; }

    public java.util.List<brivomex.Company> getCompanies() { return brivomex.Common.companies; }
}
