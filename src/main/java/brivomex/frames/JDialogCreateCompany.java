package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogCreateCompany extends JDialog {

    public JDialogCreateCompany(Frame parent, boolean modal, brivomex.db.SBConnection connection, brivomex.beans.CompanyDetails details) {
        super(parent, modal);
    }

    public void setCompanyNameEditable(boolean editable) { }

    public String getCreatedName() { return null; }

    public boolean isSaved() { return false; }

    public brivomex.Company getCreatedCompany() { return null; }
}
