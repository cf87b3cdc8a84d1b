package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogProductsReport extends JDialog {

    public JDialogProductsReport(Frame parent, boolean modal, String filter) {
        super(parent, modal);
    }
}
