/*
 * An invoice row bean with two print settings, documentPrintId and layout, that callers set
 * themselves. The constructor and findById fill only the entity fields, by id, through ORMLite
 * refresh on the InvoiceEntity DAO.
 */
package brivomex.beans;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;

import java.sql.SQLException;

import brivomex.Common;
import brivomex.entities.InvoiceEntity;

/**
 * An invoices row, with the print template and layout a printout uses.
 */
public class Invoice extends InvoiceEntity {

    private int documentPrintId;
    private int layout;

    public Invoice() {
    }

    /** Loads the invoice with this id from the open company. */
    public Invoice(Integer id) throws SQLException {
        // Uses Common.connection, so a company must already be open. Unlike findById, this
        // constructor does not check whether refresh found a row.
        Dao<InvoiceEntity, Integer> dao = DaoManager.createDao(Common.connection.getConnection(), InvoiceEntity.class);
        setId(id);
        dao.refresh(this);
    }

    public static Invoice findById(JdbcConnectionSource connection, int id) throws SQLException {
        Dao<InvoiceEntity, Integer> dao = DaoManager.createDao(connection, InvoiceEntity.class);
        Invoice invoice = new Invoice();
        invoice.setId(id);
        // refresh returns the number of rows found. 1 means the id exists; any other count gives
        // null.
        return dao.refresh(invoice) == 1 ? invoice : null;
    }

    /** The invoice layout of the company's preferences. */
    public static int getDefaultLayout(JdbcConnectionSource connection) throws SQLException {
        // Reads the latest flags row on every call, so the result follows the current preferences.
        return Flag.load(connection).getLayout();
    }

    public int getDocumentPrintId() {
        return documentPrintId;
    }

    public void setDocumentPrintId(int documentPrintId) {
        this.documentPrintId = documentPrintId;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }
}
