package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogFeedback extends JDialog {

    public JDialogFeedback(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
