/*
 * Each row pairs one estimate with one invoice through two foreign keys. Loading a row makes
 * ORMLite fetch both referenced rows, and each of those fetches its own client in turn, within
 * ORMLite's auto-refresh depth limit.
 */
package brivomex.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Records that an estimate was converted into an invoice.
 */
@DatabaseTable(tableName = "estimate_conversions")
public class EstimateConversionEntity {

    @DatabaseField(generatedId = true, columnName = "id")
    protected int id;
    /**
     * Only the estimate's id is stored here, so an estimate not yet saved would be recorded with
     * id 0.
     */
    @DatabaseField(columnName = "estimate_id", foreign = true, foreignAutoRefresh = true)
    protected EstimateEntity estimate;
    @DatabaseField(columnName = "invoice_id", foreign = true, foreignAutoRefresh = true)
    protected InvoiceEntity invoice;

    public EstimateConversionEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public EstimateEntity getEstimate() {
        return estimate;
    }

    public void setEstimate(EstimateEntity estimate) {
        this.estimate = estimate;
    }

    public InvoiceEntity getInvoice() {
        return invoice;
    }

    public void setInvoice(InvoiceEntity invoice) {
        this.invoice = invoice;
    }
}
