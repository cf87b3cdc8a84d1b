/*
 * Maps config, the table of key/value settings. DBConnection.open fills its created and db_version
 * keys the first time it stamps a database.
 */
package brivomex.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One key/value setting.
 */
@DatabaseTable(tableName = "config")
public class ConfigEntity {

    @DatabaseField(generatedId = true, columnName = "id")
    protected int id;
    /**
     * The mapping puts no unique constraint on key, so the table itself allows two rows with the
     * same key.
     */
    @DatabaseField(columnName = "key")
    protected String key;
    @DatabaseField(columnName = "value")
    protected String value;

    public ConfigEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
