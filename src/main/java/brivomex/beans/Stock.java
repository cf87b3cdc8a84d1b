/*
 * Counts the not-deleted products whose quantity is at or under the configured low_stock_value,
 * with one raw SQL count.
 */
package brivomex.beans;

import com.j256.ormlite.dao.DaoManager;

import brivomex.Common;
import brivomex.entities.ProductEntity;

/**
 * Stock levels of the open company's products.
 */
public class Stock {

    /** Products at or under low_stock_value. */
    public static int getLowStockItemsCount() {
        try {
            // queryRawValue yields a long that is narrowed to int. Any failure is printed and
            // reported as 0, which looks the same as having no low stock.
            return (int) DaoManager.createDao(Common.connection.getConnection(), ProductEntity.class)
                    .queryRawValue("SELECT count(*) FROM products WHERE deleted='n' AND quantity <= ?",
                            Common.config.get("low_stock_value"));
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }
}
