/*
 * Maps credit_notes: a DocumentEntity issued to a client. It names the invoice it refers to by
 * number and carries an integer reason and status.
 */
package brivomex.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A credit note (sales return) against a client's invoice.
 */
@DatabaseTable(tableName = "credit_notes")
public class CreditNoteEntity extends DocumentEntity {

    /**
     * The client is loaded along with the note, and client_name is stored separately beside it.
     */
    @DatabaseField(columnName = "client_id", foreign = true, foreignAutoRefresh = true)
    protected ClientEntity client;
    @DatabaseField(columnName = "client_name")
    protected String clientName;
    /**
     * This is a text number, not a foreign key, so nothing in the mapping checks that the invoice
     * exists.
     */
    @DatabaseField(columnName = "invoice_number")
    protected String invoiceNumber;
    @DatabaseField(columnName = "reason")
    protected int reason;
    /**
     * The field status maps to the column cn_status, and raw queries need the column name.
     */
    @DatabaseField(columnName = "cn_status")
    protected int status;
    /**
     * This maps to the column "notes", as in BillEntity, but under a different field name.
     */
    @DatabaseField(columnName = "notes")
    protected String creditNoteNotes;

    public CreditNoteEntity() {
    }

    public ClientEntity getClient() {
        return client;
    }

    public void setClient(ClientEntity client) {
        this.client = client;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreditNoteNotes() {
        return creditNoteNotes;
    }

    public void setCreditNoteNotes(String creditNoteNotes) {
        this.creditNoteNotes = creditNoteNotes;
    }
}
