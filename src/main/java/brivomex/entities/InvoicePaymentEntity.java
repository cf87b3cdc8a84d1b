/*
 * A row of invoice_payments. To the inherited amount, payment and deleted columns it adds a
 * foreign key to the invoice that receives this share, and ORMLite loads that invoice with the
 * row.
 */
package brivomex.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The part of a payment that is applied to one invoice.
 */
@DatabaseTable(tableName = "invoice_payments")
public class InvoicePaymentEntity extends PaymentLinkEntity {

    @DatabaseField(columnName = "invoice_id", foreign = true, foreignAutoRefresh = true)
    protected InvoiceEntity invoice;

    public InvoicePaymentEntity() {
    }

    public InvoiceEntity getInvoice() {
        return invoice;
    }

    public void setInvoice(InvoiceEntity invoice) {
        this.invoice = invoice;
    }
}
