/*
 * A row of the invoices table, built on the columns inherited from DocumentEntity. It adds a
 * client link, a copy of the client's name, a due date, a type, a cancelled switch and notes.
 * ORMLite loads the client with each invoice. Estimate conversion rows and invoice payment rows
 * point at invoice rows by id.
 */
package brivomex.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.Date;

/**
 * An invoice to a client.
 */
@DatabaseTable(tableName = "invoices")
public class InvoiceEntity extends DocumentEntity {

    @DatabaseField(columnName = "client_id", foreign = true, foreignAutoRefresh = true)
    protected ClientEntity client;
    /**
     * The name is held on the invoice row itself, apart from the client row's name. Later changes
     * to the client do not alter it through this class.
     */
    @DatabaseField(columnName = "client_name")
    protected String clientName;
    /**
     * The due date is stored as yyyy-MM-dd text, so any time of day is dropped.
     */
    @DatabaseField(columnName = "due_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
    protected Date dueDate;
    @DatabaseField(columnName = "type")
    protected String type;
    /**
     * This is stored as 0 or 1, and a new object starts false.
     */
    @DatabaseField(columnName = "cancelled", dataType = DataType.BOOLEAN_INTEGER)
    protected boolean cancelled;
    /**
     * This maps to the column notes, and queries that name columns must use notes.
     */
    @DatabaseField(columnName = "notes")
    protected String invoiceNotes;

    public InvoiceEntity() {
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

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getInvoiceNotes() {
        return invoiceNotes;
    }

    public void setInvoiceNotes(String invoiceNotes) {
        this.invoiceNotes = invoiceNotes;
    }
}
