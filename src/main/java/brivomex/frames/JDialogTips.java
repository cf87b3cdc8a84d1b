package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogTips extends JDialog {

    public JDialogTips(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
