package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogImportExcelEx extends JDialog {

    public JDialogImportExcelEx(Frame parent, int type) {
        super(parent, true);
    }
}
