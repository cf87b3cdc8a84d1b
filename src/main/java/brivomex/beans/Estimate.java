/*
 * An estimate row bean that adds only a no-argument constructor.
 */
package brivomex.beans;

import brivomex.entities.EstimateEntity;

/**
 * A estimate row.
 */
public class Estimate extends EstimateEntity {

    public Estimate() {
    }
}
