package brivomex.beans;

import brivomex.entities.BillEntity;

/**
 * A bill row.
 */
public class Bill extends BillEntity {

    public Bill() {
    }
}
