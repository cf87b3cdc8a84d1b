package brivomex.frames;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class JDialogRegister extends JDialog {

    public JDialogRegister(java.awt.Window parent, boolean modal, boolean premium) {
        super(parent, modal ? java.awt.Dialog.ModalityType.APPLICATION_MODAL : java.awt.Dialog.ModalityType.MODELESS);
    }

    public JDialogRegister(java.awt.Window parent, boolean modal, String[] licenses, int selected) {
        super(parent, modal ? java.awt.Dialog.ModalityType.APPLICATION_MODAL : java.awt.Dialog.ModalityType.MODELESS);
    }
}
