package brivomex.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.math.BigDecimal;

/**
 * The part of a payment that is applied to one bill.
 */
@DatabaseTable(tableName = "bill_payments")
public class BillPaymentEntity {

    @DatabaseField(generatedId = true, columnName = "id")
    protected int id;
    @DatabaseField(columnName = "amount", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal amount;
    @DatabaseField(columnName = "payment_id", foreign = true, foreignAutoRefresh = true)
    protected PaymentEntity payment;
    @DatabaseField(columnName = "bill_id", foreign = true, foreignAutoRefresh = true)
    protected BillEntity bill;
    @DatabaseField(columnName = "deleted", defaultValue = "n")
    protected String deleted = "n";
    @DatabaseField(columnName = "payment_document")
    protected String paymentDocument;

    public BillPaymentEntity() {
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

    public BillEntity getBill() {
        return bill;
    }

    public void setBill(BillEntity bill) {
        this.bill = bill;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getPaymentDocument() {
        return paymentDocument;
    }

    public void setPaymentDocument(String paymentDocument) {
        this.paymentDocument = paymentDocument;
    }
}
