package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogInitial extends JDialog {

    public JDialogInitial(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public boolean isFolosit() { return false; }

    public boolean isTest() { return false; }

    public boolean isRestaurat() { return false; }
}
