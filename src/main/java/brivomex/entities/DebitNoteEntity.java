/*
 * Maps debit_notes: a DocumentEntity whose party can be a client or a vendor, each in its own
 * foreign column. clientType and clientName are kept as text beside them.
 */
package brivomex.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A debit note (purchase return) for a client or a vendor.
 */
@DatabaseTable(tableName = "debit_notes")
public class DebitNoteEntity extends DocumentEntity {

    /**
     * Both links are nullable foreign columns, loaded along with the row. The mapping does not
     * force exactly one of them to be set.
     */
    @DatabaseField(columnName = "client_id", foreign = true, foreignAutoRefresh = true)
    protected ClientEntity client;
    @DatabaseField(columnName = "vendor_id", foreign = true, foreignAutoRefresh = true)
    protected VendorEntity vendor;
    /**
     * This is plain text, and nothing in this class limits its values.
     */
    @DatabaseField(columnName = "client_type")
    protected String clientType;
    @DatabaseField(columnName = "client_name")
    protected String clientName;
    /**
     * This refers to a document by its number rather than by a foreign key, so its existence is
     * not checked.
     */
    @DatabaseField(columnName = "invoice_number")
    protected String invoiceNumber;
    /**
     * An integer code, as in CreditNoteEntity.
     */
    @DatabaseField(columnName = "reason")
    protected int reason;
    /**
     * This maps to the column "notes" under yet another field name.
     */
    @DatabaseField(columnName = "notes")
    protected String debitNoteNotes;

    public DebitNoteEntity() {
    }

    public ClientEntity getClient() {
        return client;
    }

    public void setClient(ClientEntity client) {
        this.client = client;
    }

    public VendorEntity getVendor() {
        return vendor;
    }

    public void setVendor(VendorEntity vendor) {
        this.vendor = vendor;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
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

    public String getDebitNoteNotes() {
        return debitNoteNotes;
    }

    public void setDebitNoteNotes(String debitNoteNotes) {
        this.debitNoteNotes = debitNoteNotes;
    }
}
