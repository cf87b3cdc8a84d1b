/*
 * Opens or creates one company's SQLite file and brings it to a usable state. Each class in TABLES
 * gets its table if absent, then default rows are inserted only where they are missing. Finally,
 * the config keys created and db_version are written the first time. Each step checks before
 * writing, so reopening a database that is already set up adds no rows. The currency and state
 * rows come from CSV resources read by readResource.
 */
package brivomex.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

import brivomex.Company;
import brivomex.entities.*;

/**
 * Opens the SQLite database folder/name.db and creates every table that is missing, with the
 * rows each company needs: one flags row, the two bank-details rows, the currencies and the
 * states.
 */
public class DBConnection {

    /**
     * Tables are created in this order. Adding an entity here is what makes open create its table
     * in databases that lack it.
     */
    private static final Class<?>[] TABLES = {Company.class, ConfigEntity.class, ReleaseEntity.class,
        StateEntity.class, CurrencyEntity.class, CompanyDetailsEntity.class, CompanyBankDetailsEntity.class,
        FlagEntity.class, ClientEntity.class, VendorEntity.class, ProductEntity.class, TaxEntity.class,
        InvoiceEntity.class, EstimateEntity.class, CreditNoteEntity.class, DebitNoteEntity.class,
        BillEntity.class, PurchaseOrderEntity.class, ExpenseEntity.class, DocumentItemEntity.class,
        PaymentEntity.class, InvoicePaymentEntity.class, BillPaymentEntity.class,
        EstimatePaymentEntity.class, DebitNotePaymentEntity.class, EstimateConversionEntity.class};

    public static JdbcConnectionSource open(String path, String dbName) throws SQLException {
        // mkdirs returns false without error when the folder already exists, so the path may be
        // new or old.
        new File(path).mkdirs();
        // For path "data" and dbName "acme" on a system using "/", the URL is
        // jdbc:sqlite:data/acme.db.
        JdbcConnectionSource connection = new JdbcConnectionSource("jdbc:sqlite:" + new File(path, dbName + ".db").getPath());
        for (Class<?> table : TABLES) {
            TableUtils.createTableIfNotExists(connection, table);
        }
        Dao<FlagEntity, Integer> flagDao = DaoManager.createDao(connection, FlagEntity.class);
        // Only an empty flags table gets a row, with the label "Quotation" and layout 1.
        if (flagDao.countOf() == 0) {
            FlagEntity flag = new FlagEntity();
            flag.setEstimateLabel("Quotation");
            flag.setLayout(1);
            flagDao.create(flag);
        }
        Dao<CompanyBankDetailsEntity, Integer> bankDao = DaoManager.createDao(connection, CompanyBankDetailsEntity.class);
        // The ids are set by hand because the bank table's id is not generated. Rows 0 and 1 are
        // each checked and created on their own.
        for (int id = 0; id < 2; id++) {
            if (!bankDao.idExists(id)) {
                CompanyBankDetailsEntity bank = new CompanyBankDetailsEntity();
                bank.setId(id);
                bankDao.create(bank);
            }
        }
        Dao<CurrencyEntity, Integer> currencyDao = DaoManager.createDao(connection, CurrencyEntity.class);
        // Seeding goes by table count, so a single existing currency row stops the whole file from
        // being loaded.
        if (currencyDao.countOf() == 0) {
            for (String[] row : readResource("currencies.csv")) {
                CurrencyEntity currency = new CurrencyEntity();
                // The fields are name, code and symbol in that order. A line with fewer than three
                // fields throws ArrayIndexOutOfBoundsException.
                currency.setName(row[0]);
                currency.setCode(row[1]);
                currency.setSymbol(row[2]);
                currencyDao.create(currency);
            }
        }
        Dao<StateEntity, Integer> stateDao = DaoManager.createDao(connection, StateEntity.class);
        if (stateDao.countOf() == 0) {
            // Each state line needs four fields: name, country, code and tin code.
            for (String[] row : readResource("states.csv")) {
                StateEntity state = new StateEntity();
                state.setName(row[0]);
                state.setCountry(row[1]);
                state.setCode(row[2]);
                state.setTinCode(row[3]);
                stateDao.create(state);
            }
        }
        brivomex.Config config = new brivomex.Config(connection);
        // An empty created value marks a database that was never stamped. Both keys are set
        // together, so db_version keeps what Common.getYear() returned at first creation.
        if (config.get("created").isEmpty()) {
            config.set("created", Long.toString(System.currentTimeMillis()));
            config.set("db_version", brivomex.Common.getYear());
        }
        return connection;
    }

    /**
     * Reads a comma-separated resource beside the classes, one row a line.
     */
    private static java.util.List<String[]> readResource(String name) throws SQLException {
        java.util.List<String[]> rows = new java.util.ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                DBConnection.class.getResourceAsStream("/" + name), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.isBlank()) {
                    // The -1 limit keeps trailing empty fields, so "Euro,EUR," yields three fields
                    // with an empty symbol rather than two.
                    rows.add(line.split(",", -1));
                }
            }
        } catch (IOException ex) {
            // Wrapping the IOException lets open report its failures as SQLException.
            throw new SQLException("Cannot read " + name, ex);
        }
        return rows;
    }
}
