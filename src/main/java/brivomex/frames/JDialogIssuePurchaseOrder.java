package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogIssuePurchaseOrder extends JDialog {

    public JDialogIssuePurchaseOrder(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
