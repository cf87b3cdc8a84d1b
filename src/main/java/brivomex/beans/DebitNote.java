package brivomex.beans;

import brivomex.entities.DebitNoteEntity;

/**
 * A debit_notes row. REASONS holds the reason labels, indexed by the reason column.
 */
public class DebitNote extends DebitNoteEntity {

    public static final String[] REASONS = {"Purchase Return", "Post Purchase Discount", "Deficiency in Services",
        "Correction in Invoice", "Change in POS", "Finalization of Provisional Assessment", "Others"};

    public DebitNote() {
    }
}
