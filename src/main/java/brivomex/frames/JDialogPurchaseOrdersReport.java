package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogPurchaseOrdersReport extends JDialog {

    public JDialogPurchaseOrdersReport(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
