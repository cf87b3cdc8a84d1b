/*
 * These are the ORMLite columns that InvoicePaymentEntity and EstimatePaymentEntity share: an id,
 * the share of the payment, the payment link and a deleted marker. The class has no
 * @DatabaseTable, so it has no table of its own. Each subclass table gets these columns plus its
 * own document key.
 */
package brivomex.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import java.math.BigDecimal;

/**
 * Columns shared by the rows that apply part of a payment to one document.
 */
public abstract class PaymentLinkEntity {

    @DatabaseField(generatedId = true, columnName = "id")
    protected int id;
    @DatabaseField(columnName = "amount", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal amount;
    /**
     * ORMLite loads the payment with the link row, so reading a link also reads its whole payment
     * row.
     */
    @DatabaseField(columnName = "payment_id", foreign = true, foreignAutoRefresh = true)
    protected PaymentEntity payment;
    /**
     * This starts at "n" in Java and in the schema default.
     */
    @DatabaseField(columnName = "deleted", defaultValue = "n")
    protected String deleted = "n";

    public PaymentLinkEntity() {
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

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }
}
