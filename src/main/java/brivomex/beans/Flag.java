/*
 * Loads the company's preferences by reading the flags row with the highest id and copying its
 * fields into a fresh Flag. save writes a Flag back through the same FlagEntity DAO.
 */
package brivomex.beans;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;

import java.sql.SQLException;

import brivomex.entities.FlagEntity;

/**
 * The company's preferences row: the latest flags row.
 */
public class Flag extends FlagEntity {

    public Flag() {
    }

    public static Flag load(JdbcConnectionSource connection) throws SQLException {
        Dao<FlagEntity, Integer> dao = DaoManager.createDao(connection, FlagEntity.class);
        // Sorting by id descending and taking the first row selects the newest row. An empty table
        // gives null.
        FlagEntity row = dao.queryBuilder().orderBy("id", false).queryForFirst();
        Flag flag = new Flag();
        // With no row, the returned Flag keeps whatever a new Flag holds, so callers still get an
        // object.
        if (row != null) {
            // Copying the id lets a later save update this same row through createOrUpdate instead
            // of adding a new one.
            flag.id = row.getId();
            flag.totalWithoutDecimals = row.isTotalWithoutDecimals();
            flag.totalInWords = row.isTotalInWords();
            flag.estimateLabel = row.getEstimateLabel();
            flag.basicInventory = row.isBasicInventory();
            flag.inventoryDocs = row.isInventoryDocs();
            flag.endFiscYear = row.isEndFiscYear();
            flag.fiscalYearDate = row.getFiscalYearDate();
            flag.layout = row.getLayout();
        }
        return flag;
    }

    public static void save(JdbcConnectionSource connection, Flag flag) throws SQLException {
        DaoManager.createDao(connection, FlagEntity.class).createOrUpdate(flag);
    }
}
