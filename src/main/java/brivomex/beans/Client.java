package brivomex.beans;

import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;

import java.sql.SQLException;

import brivomex.entities.ClientEntity;

/**
 * A clients row.
 */
public class Client extends ClientEntity {

    public Client() {
    }

    /** Inserts a new client or updates a stored one. */
    public static void save(JdbcConnectionSource connection, Client client) throws SQLException {
        DaoManager.createDao(connection, ClientEntity.class).createOrUpdate(client);
    }
}
