package brivomex;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import brivomex.db.DBConnection;

/**
 * A company profile, one row of the user-data database's companies table. Each company keeps its
 * documents in its own database, dbName.db in the data folder.
 */
@DatabaseTable(tableName = "companies")
public class Company {

    /** The state of a company's online account; no online account service is run here. */
    public enum OnlineStatus {
        ACTIVE, EXPIRED
    }

    public static final String TEST_DB_NAME = "__test__";
    /** The test company's name, which no company of the user may take. */
    public static final String TEST_NAME = "Test Company";

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "db_name")
    private String dbName;
    @DatabaseField(columnName = "active", dataType = DataType.BOOLEAN_INTEGER)
    private boolean active;
    @DatabaseField(columnName = "created", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
    private Date created;

    public Company() {
    }

    public Company(String name, String dbName) {
        this.name = name;
        this.dbName = dbName;
        this.created = new Date();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDbName() {
        return dbName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Date getCreated() {
        return created;
    }

    /**
     * No online account is kept for a desktop company.
     */
    public OnlineStatus getOnlineStatus() {
        return null;
    }

    @Override
    public String toString() {
        return name;
    }

    public static List<Company> findAll(JdbcConnectionSource userData) throws SQLException {
        Dao<Company, Integer> dao = DaoManager.createDao(userData, Company.class);
        return dao.queryBuilder().orderBy("id", true).query();
    }

    /**
     * Adds the company to the user-data database, or saves its active mark.
     */
    public static void save(JdbcConnectionSource userData, Company company) throws SQLException {
        DaoManager.createDao(userData, Company.class).createOrUpdate(company);
    }

    /**
     * The test company, whose database is created with the demo data on first use.
     */
    public static Company getTestCompany() throws Exception {
        if (!new File(Common.dataFolder, TEST_DB_NAME + ".db").exists()) {
            JdbcConnectionSource connection = DBConnection.open(Common.dataFolder, TEST_DB_NAME);
            try (InputStream in = Company.class.getResourceAsStream("/demo-data.sql")) {
                Dao<Company, Integer> dao = DaoManager.createDao(connection, Company.class);
                for (String statement : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\\s*\n")) {
                    if (!statement.isBlank()) {
                        dao.executeRawNoArgs(statement);
                    }
                }
            } finally {
                connection.close();
            }
        }
        return new Company(TEST_NAME, TEST_DB_NAME);
    }
}
