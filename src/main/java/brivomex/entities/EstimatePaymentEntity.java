package brivomex.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.math.BigDecimal;

/**
 * The part of a payment that is applied to one estimate.
 */
@DatabaseTable(tableName = "estimate_payments")
public class EstimatePaymentEntity {

    @DatabaseField(generatedId = true, columnName = "id")
    protected int id;
    @DatabaseField(columnName = "amount", dataType = DataType.BIG_DECIMAL_NUMERIC)
    protected BigDecimal amount;
    @DatabaseField(columnName = "payment_id", foreign = true, foreignAutoRefresh = true)
    protected PaymentEntity payment;
    @DatabaseField(columnName = "estimate_id", foreign = true, foreignAutoRefresh = true)
    protected EstimateEntity estimate;
    @DatabaseField(columnName = "deleted", defaultValue = "n")
    protected String deleted = "n";

    public EstimatePaymentEntity() {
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

    public EstimateEntity getEstimate() {
        return estimate;
    }

    public void setEstimate(EstimateEntity estimate) {
        this.estimate = estimate;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }
}
