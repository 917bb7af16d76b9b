// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: the checked exception
// of the DbUtils stand-in.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
