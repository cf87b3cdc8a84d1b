package brivomex.beans;

import brivomex.entities.CreditNoteEntity;

/**
 * A credit_notes row. REASONS holds the reason labels, indexed by the reason column.
 */
public class CreditNote extends CreditNoteEntity {

    public static final String[] REASONS = {"Sales Return", "Post Sale Discount", "Deficiency in Services",
        "Correction in Invoice", "Change in POS", "Finalization of Provisional Assessment", "Others"};

    public CreditNote() {
    }
}
