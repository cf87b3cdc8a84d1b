package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogUpdate extends JDialog {

    public JDialogUpdate(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
