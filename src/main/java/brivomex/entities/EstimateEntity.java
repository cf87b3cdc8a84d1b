/*
 * A row of the estimate table, built on the columns inherited from DocumentEntity. It adds a
 * client link, a copy of the client's name, a validity date, a type code and notes.
 */
package brivomex.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.Date;

/**
 * A quotation, proforma invoice ('p') or delivery challan ('c') to a client.
 */
@DatabaseTable(tableName = "estimate")
public class EstimateEntity extends DocumentEntity {

    /**
     * ORMLite loads the client with the estimate. clientName is a separate text column, so it
     * keeps whatever was set even if the client row changes later.
     */
    @DatabaseField(columnName = "client_id", foreign = true, foreignAutoRefresh = true)
    protected ClientEntity client;
    @DatabaseField(columnName = "client_name")
    protected String clientName;
    /**
     * This is stored as yyyy-MM-dd text, so the time of day is dropped on save.
     */
    @DatabaseField(columnName = "valid_until", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
    protected Date validUntil;
    /**
     * This is free text with no check in this class; any value is stored as given.
     */
    @DatabaseField(columnName = "type")
    protected String type;
    /**
     * The column is named notes rather than after the field, and queries that name columns must
     * use notes.
     */
    @DatabaseField(columnName = "notes")
    protected String estimateNotes;

    public EstimateEntity() {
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

    public Date getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(Date validUntil) {
        this.validUntil = validUntil;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEstimateNotes() {
        return estimateNotes;
    }

    public void setEstimateNotes(String estimateNotes) {
        this.estimateNotes = estimateNotes;
    }
}
