/*
 * One row of the payments table: a numbered payment with its party name, document type, amount,
 * type, note, date, advance switch and deleted marker. It holds no link to documents. Instead,
 * invoice_payments and estimate_payments rows point back at it and carry the share applied to each
 * document.
 */
package brivomex.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A payment received or made.
 */
@DatabaseTable(tableName = "payments")
public class PaymentEntity {

    @DatabaseField(generatedId = true, columnName = "id")
    protected int id;
    @DatabaseField(columnName = "number")
    protected String number;
    /**
     * The party is kept only as text, so renaming a client or vendor row does not change payments
     * already stored.
     */
    @DatabaseField(columnName = "party_name")
    protected String partyName;
    @DatabaseField(columnName = "document_type")
    protected String documentType;
    /**
     * Nothing here checks this total against the amounts in the link rows that point at this
     * payment. For example, a payment of 1000 could be split into links of 600 and 400, or linked
     * only in part.
     */
    @DatabaseField(columnName = "amount", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal amount;
    @DatabaseField(columnName = "type")
    protected String type;
    @DatabaseField(columnName = "note", defaultValue = "")
    protected String note;
    /**
     * The date is stored as yyyy-MM-dd text, so only the day is kept.
     */
    @DatabaseField(columnName = "pay_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
    protected Date payDate;
    /**
     * This is stored as 0 or 1 and is false on a new object.
     */
    @DatabaseField(columnName = "advance", dataType = DataType.BOOLEAN_INTEGER)
    protected boolean advance;
    /**
     * This starts at "n" both in Java and in the schema default.
     */
    @DatabaseField(columnName = "deleted", defaultValue = "n")
    protected String deleted = "n";

    public PaymentEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getPayDate() {
        return payDate;
    }

    public void setPayDate(Date payDate) {
        this.payDate = payDate;
    }

    public boolean isAdvance() {
        return advance;
    }

    public void setAdvance(boolean advance) {
        this.advance = advance;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }
}
