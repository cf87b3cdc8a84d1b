package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogIssueBill extends JDialog {

    public JDialogIssueBill(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
