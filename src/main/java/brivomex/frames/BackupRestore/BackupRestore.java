package brivomex.frames.BackupRestore;

import java.awt.Frame;

import javax.swing.JDialog;

/** STUB: placeholder until written. */
public class BackupRestore extends JDialog {

    public BackupRestore(java.awt.Window parent, java.awt.Dialog.ModalityType modality, boolean backup, boolean auto) {
        super(parent, modality);
    }
}
