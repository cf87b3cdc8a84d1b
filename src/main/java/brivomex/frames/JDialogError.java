package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogError extends JDialog {

    public JDialogError(Frame parent, Exception ex) {
        super(parent, true);
    }
}
