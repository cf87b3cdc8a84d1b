package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogChooseTaxationType extends JDialog {

    public JDialogChooseTaxationType(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public boolean isSaved() { return false; }
}
