package in.gardatec.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogIssueCreditNote extends JDialog {

    public JDialogIssueCreditNote(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
