package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogChoosePlan extends JDialog {

    public JDialogChoosePlan(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public JDialogChoosePlan(Frame parent, boolean modal, int mode) {
        super(parent, modal);
    }

    public boolean isActivated() { return false; }
}
