/*
 * Maps the taxes table and seeds it with one GST tax for each rate in GST_RATES, named like "GST
 * 18%".
 */
package brivomex.beans;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;

import java.math.BigDecimal;
import java.sql.SQLException;

import brivomex.entities.TaxEntity;

/**
 * A taxes row.
 */
public class Tax extends TaxEntity {

    public static final int[] GST_RATES = {0, 5, 12, 18, 28};

    public Tax() {
    }

    /** Adds the GST rates that are not there yet. */
    public static void createGstTaxes(JdbcConnectionSource connection) throws SQLException {
        Dao<TaxEntity, Integer> dao = DaoManager.createDao(connection, TaxEntity.class);
        for (int rate : GST_RATES) {
            String name = "GST " + rate + "%";
            // A rate is skipped only if a row with the same name and deleted = "n" exists. Calling
            // this again adds nothing, but a deleted "GST 5%" row does not stop a fresh one.
            if (dao.queryBuilder().where().eq("name", name).and().eq("deleted", "n").countOf() == 0) {
                TaxEntity tax = new TaxEntity();
                tax.setName(name);
                // new BigDecimal(int) has scale 0, so 18 is stored as 18, not 18.00.
                tax.setRate(new BigDecimal(rate));
                dao.create(tax);
            }
        }
    }
}
