package brivomex.db;

import com.j256.ormlite.jdbc.JdbcConnectionSource;

/**
 * Holds the ORMLite connection source of one open database. The no-arg form holds none, so
 * getConnection() returns null until a database is opened.
 */
public class SBConnection {

    private final JdbcConnectionSource connection;

    public SBConnection() {
        this(null);
    }

    public SBConnection(JdbcConnectionSource connection) {
        this.connection = connection;
    }

    public JdbcConnectionSource getConnection() {
        return connection;
    }
}
