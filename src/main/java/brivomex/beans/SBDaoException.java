package brivomex.beans;

/**
 * A failed database step that rolls its transaction back.
 */
public class SBDaoException extends Exception {

    public SBDaoException(String message) {
        super(message);
    }
}
