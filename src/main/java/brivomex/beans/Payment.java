package brivomex.beans;

import com.j256.ormlite.dao.DaoManager;

import brivomex.Common;
import brivomex.entities.PaymentEntity;

/**
 * A payments row, loaded by the id of the entity it is built from.
 */
public class Payment extends PaymentEntity {

    public Payment() {
    }

    public Payment(PaymentEntity entity) {
        id = entity.getId();
        try {
            DaoManager.createDao(Common.connection.getConnection(), PaymentEntity.class).refresh(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
