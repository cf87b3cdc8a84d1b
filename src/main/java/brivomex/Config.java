/*
 * Reads and writes string settings in the config table of whichever database the constructor is
 * given, through an ORMLite DAO. get returns the stored value for a key, or else the entry from
 * DEFAULTS. set updates the key's existing row or adds one.
 */
package brivomex;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brivomex.entities.ConfigEntity;

/**
 * Key/value settings kept in the config table of one database. get never returns null: an unset
 * key gives its default, or "".
 */
public class Config {

    /**
     * Fallbacks for keys that have no stored row. For example, get("low_stock_value") on an empty
     * table gives "5", and a key missing from both the table and this map gives "".
     */
    private static final Map<String, String> DEFAULTS = new HashMap<>();
    static {
        DEFAULTS.put("india", "free");
        DEFAULTS.put("sent_feedback", "false");
        DEFAULTS.put("first_close", "false");
        DEFAULTS.put("activated", "false");
        DEFAULTS.put("auto_backup", "false");
        DEFAULTS.put("auto_backup_frequency", "Weekly");
        DEFAULTS.put("tips", "true");
        DEFAULTS.put("utdb", "false");
        DEFAULTS.put("fiscal_year_setup", "false");
        DEFAULTS.put("low_stock_value", "5");
    }

    private Dao<ConfigEntity, Integer> dao;

    public Config(JdbcConnectionSource connection) {
        try {
            dao = DaoManager.createDao(connection, ConfigEntity.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private ConfigEntity find(String key) throws Exception {
        // If several rows share the key, only the first row of the query result is used.
        List<ConfigEntity> rows = dao.queryForEq("key", key);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public String get(String key) {
        try {
            ConfigEntity row = find(key);
            // A stored row whose value is null counts as unset, so the default is returned instead
            // of null.
            if (row != null && row.getValue() != null) {
                return row.getValue();
            }
        } catch (Exception ex) {
            // The DAO error is printed and get falls through to the default, so callers can't tell
            // a failed read from an unset key.
            ex.printStackTrace();
        }
        return DEFAULTS.getOrDefault(key, "");
    }

    public void set(String key, String value) {
        try {
            // Reusing the found row makes createOrUpdate change it in place instead of adding a
            // second row for the same key.
            ConfigEntity row = find(key);
            if (row == null) {
                row = new ConfigEntity();
                row.setKey(key);
            }
            row.setValue(value);
            dao.createOrUpdate(row);
        } catch (Exception ex) {
            // A failed write is only printed, so the caller isn't told that the value was not
            // kept.
            ex.printStackTrace();
        }
    }
}
