package com.talmelia.pensionlibya.mypension;

import android.os.Looper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: rows in the MariaDB stand-in, and waiting for the screens' background work. */
final class TestDb {
    private TestDb() {
    }

    private static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://" + AppConstant.DB_HOST
                + ":3306/pension_db?useUnicode=yes&characterEncoding=UTF-8", "DB_USER", "DB_PASSWORD");
    }

    /** Runs one statement with its parameters. */
    static void exec(String sql, Object... params) throws SQLException {
        try (Connection c = connect(); PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) st.setObject(i + 1, params[i]);
            st.executeUpdate();
        }
    }

    /** The rows of a query, each as its columns' texts. */
    static List<String[]> rows(String sql, Object... params) throws SQLException {
        try (Connection c = connect(); PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) st.setObject(i + 1, params[i]);
            List<String[]> rows = new ArrayList<>();
            try (ResultSet rs = st.executeQuery()) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    String[] row = new String[n];
                    for (int i = 0; i < n; i++) row[i] = rs.getString(i + 1);
                    rows.add(row);
                }
            }
            return rows;
        }
    }

    /** The server's open connections, the asking one included. */
    static int connections() {
        try {
            return Integer.parseInt(rows("SHOW GLOBAL STATUS LIKE 'Threads_connected'").get(0)[1]);
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }

    /** Empties the given tables. */
    static void clear(String... tables) throws SQLException {
        for (String table : tables) exec("DELETE FROM " + table);
    }

    /** Lets the main looper and the background threads run until the condition holds (30 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for the background work");
    }
}
