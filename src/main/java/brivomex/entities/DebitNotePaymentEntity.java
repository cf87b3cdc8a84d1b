package brivomex.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The part of a payment that is applied to one debit note.
 */
@DatabaseTable(tableName = "debit_note_payments")
public class DebitNotePaymentEntity extends PaymentLinkEntity {

    @DatabaseField(columnName = "debit_note_id", foreign = true, foreignAutoRefresh = true)
    protected DebitNoteEntity debitNote;

    public DebitNotePaymentEntity() {
    }

    public DebitNoteEntity getDebitNote() {
        return debitNote;
    }

    public void setDebitNote(DebitNoteEntity debitNote) {
        this.debitNote = debitNote;
    }
}
