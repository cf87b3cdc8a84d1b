/*
 * Maps bill_payments, linking a PaymentLinkEntity to one bill and keeping a payment_document
 * string.
 */
package brivomex.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The part of a payment that is applied to one bill.
 */
@DatabaseTable(tableName = "bill_payments")
public class BillPaymentEntity extends PaymentLinkEntity {

    /**
     * The bill is loaded together with this row, and through it the bill's vendor, since
     * BillEntity auto-refreshes that too.
     */
    @DatabaseField(columnName = "bill_id", foreign = true, foreignAutoRefresh = true)
    protected BillEntity bill;
    @DatabaseField(columnName = "payment_document")
    protected String paymentDocument;

    public BillPaymentEntity() {
    }

    public BillEntity getBill() {
        return bill;
    }

    public void setBill(BillEntity bill) {
        this.bill = bill;
    }

    public String getPaymentDocument() {
        return paymentDocument;
    }

    public void setPaymentDocument(String paymentDocument) {
        this.paymentDocument = paymentDocument;
    }
}
