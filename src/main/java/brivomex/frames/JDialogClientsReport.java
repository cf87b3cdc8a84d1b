package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogClientsReport extends JDialog {

    public JDialogClientsReport(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
