package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogFlags extends JDialog {

    public JDialogFlags(Frame parent, boolean modal, brivomex.beans.Flag flag) {
        super(parent, modal);
    }

    public boolean isSaved() { return false; }
}
