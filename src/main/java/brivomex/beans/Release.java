/*
 * Reads and writes the release-notes row. load takes the row with the highest id from the open
 * database. If the table is empty, load builds an unsaved Release carrying NOTES with showNotes
 * set. save copies a Release into another connection source and reuses that database's latest id,
 * so an existing row is overwritten rather than a second one added.
 */
package brivomex.beans;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;

import java.sql.SQLException;

import brivomex.db.SBConnection;
import brivomex.entities.ReleaseEntity;

/**
 * The release-notes row of this version. A database without one gets it, to be shown once.
 */
public class Release extends ReleaseEntity {

    public static final String NOTES = "<html><b>Version 2.5.1</b><ul>"
            + "<li>Dashboard counters for unpaid invoices, overdue quotations, low stock and unpaid bills.</li>"
            + "<li>Client ledger with a running balance, exported to Excel.</li>"
            + "<li>GSTR-1 B2B report.</li></ul></html>";

    public String getReleaseNotes() {
        return notes;
    }

    public static Release load(SBConnection connection) throws SQLException {
        Dao<ReleaseEntity, Integer> dao = DaoManager.createDao(connection.getConnection(), ReleaseEntity.class);
        // Ordering by id descending and taking the first row means only the newest row counts when
        // several exist.
        ReleaseEntity row = dao.queryBuilder().orderBy("id", false).queryForFirst();
        Release release = new Release();
        if (row == null) {
            release.showNotes = true;
            release.notes = NOTES;
        } else {
            release.id = row.getId();
            release.showNotes = row.isShowNotes();
            release.notes = row.getNotes();
        }
        return release;
    }

    /** Saves the row into the given database under id 1. */
    public static void save(JdbcConnectionSource connection, Release release) throws SQLException {
        Dao<ReleaseEntity, Integer> dao = DaoManager.createDao(connection, ReleaseEntity.class);
        ReleaseEntity row = dao.queryBuilder().orderBy("id", false).queryForFirst();
        // This writes into the passed object, so the caller's Release ends up with the target's
        // id. With an empty target table the id is 0, and createOrUpdate chooses between insert
        // and update by that id.
        release.id = row == null ? 0 : row.getId();
        dao.createOrUpdate(release);
    }
}
