/*
 * A row of estimate_payments. The amount, payment and deleted columns come from PaymentLinkEntity,
 * and this class adds the estimate that receives the amount, which ORMLite loads with the row.
 */
package brivomex.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The part of a payment that is applied to one estimate.
 */
@DatabaseTable(tableName = "estimate_payments")
public class EstimatePaymentEntity extends PaymentLinkEntity {

    @DatabaseField(columnName = "estimate_id", foreign = true, foreignAutoRefresh = true)
    protected EstimateEntity estimate;

    public EstimatePaymentEntity() {
    }

    public EstimateEntity getEstimate() {
        return estimate;
    }

    public void setEstimate(EstimateEntity estimate) {
        this.estimate = estimate;
    }
}
