package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogReleaseNote extends JDialog {

    public JDialogReleaseNote(Frame parent, boolean modal, String notes) {
        super(parent, modal);
    }
}
