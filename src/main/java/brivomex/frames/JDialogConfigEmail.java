package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogConfigEmail extends JDialog {

    public JDialogConfigEmail(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
