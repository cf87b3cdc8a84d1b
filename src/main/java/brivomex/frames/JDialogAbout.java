package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogAbout extends JDialog {

    public JDialogAbout(Frame parent, boolean modal, brivomex.Company company, brivomex.db.SBConnection connection) {
        super(parent, modal);
    }
}
