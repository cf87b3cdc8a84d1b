package brivomex.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.math.BigDecimal;

/**
 * The part of a payment that is applied to one debit note.
 */
@DatabaseTable(tableName = "debit_note_payments")
public class DebitNotePaymentEntity {

    @DatabaseField(generatedId = true, columnName = "id")
    protected int id;
    @DatabaseField(columnName = "amount", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal amount;
    @DatabaseField(columnName = "payment_id", foreign = true, foreignAutoRefresh = true)
    protected PaymentEntity payment;
    @DatabaseField(columnName = "debit_note_id", foreign = true, foreignAutoRefresh = true)
    protected DebitNoteEntity debitNote;
    @DatabaseField(columnName = "deleted", defaultValue = "n")
    protected String deleted = "n";

    public DebitNotePaymentEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public PaymentEntity getPayment() {
        return payment;
    }

    public void setPayment(PaymentEntity payment) {
        this.payment = payment;
    }

    public DebitNoteEntity getDebitNote() {
        return debitNote;
    }

    public void setDebitNote(DebitNoteEntity debitNote) {
        this.debitNote = debitNote;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }
}
