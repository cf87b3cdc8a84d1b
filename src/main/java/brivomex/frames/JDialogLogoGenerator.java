package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogLogoGenerator extends JDialog {

    public JDialogLogoGenerator(Frame parent, boolean modal, boolean save, String logo, int width, int height) {
        super(parent, modal);
    }
}
