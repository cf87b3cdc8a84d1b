package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogTaxes extends JDialog {

    public JDialogTaxes(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
