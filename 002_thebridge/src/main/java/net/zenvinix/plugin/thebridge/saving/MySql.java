package net.zenvinix.plugin.thebridge.saving;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain JDBC access to the MySQL user data store.
 */
public class MySql {

    /**
     * Returns the given connection while it is open, else opens a new one.
     */
    public static Connection openConnection(Connection connection, String host, int port, String database, String username, String password) throws SQLException, ClassNotFoundException {
        // Reuses the caller's open connection; a null or closed one is replaced, so the caller
        // must keep the returned one.
        if (connection != null && !connection.isClosed())
            return connection;
        // Loads the MySQL Connector/J driver; throws ClassNotFoundException when it is not on the
        // class path.
        Class.forName("com.mysql.cj.jdbc.Driver");
        return DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, username, password);
    }

    public static void createTable(Connection connection, String table, String columns, String primaryKey) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ", PRIMARY KEY (" + primaryKey + "))");
        }
    }

    /**
     * Returns the values of the rows matching the condition, flat and row by row, in the order of
     * the columns asked.
     */
    public static List<Object> getObject(Connection connection, String table, List<String> columns, String condition) throws SQLException {
        // A missing connection surfaces as an SQLException, like a failed query.
        if (connection == null)
            throw new SQLException("No MySql connection");
        List<Object> values = new ArrayList<Object>();
        try (Statement statement = connection.createStatement();
             ResultSet rs = statement.executeQuery("SELECT " + String.join(",", columns) + " FROM " + table + " WHERE " + condition)) {
            while (rs.next()) {
                for (int i = 1; i <= columns.size(); i++)
                    values.add(rs.getObject(i));
            }
        }
        return values;
    }

    /**
     * Runs the commands in order; a failing command is reported and the rest still run.
     */
    public static void ExeCommands(Connection connection, List<String> commands) {
        for (String command : commands) {
            try (Statement statement = connection.createStatement()) {
                // Each command gets its own statement, closed even when it fails.
                statement.executeUpdate(command);
            } catch (SQLException e) {
                // Reported and swallowed; callers can't tell which commands failed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns one player's saved wins, scores and kills from TheBridge_UserData; zeros when the
     * player has no row yet.
     */
    public static UserSaveEntry getUserEntry(Connection connection, String uuid) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement("SELECT Wins,Scores,Kills FROM TheBridge_UserData WHERE UUID = ?")) {
            // The UUID is bound as a parameter, not joined into the SQL text.
            statement.setString(1, uuid);
            try (ResultSet rs = statement.executeQuery()) {
                // Only the first matching row is read.
                return rs.next() ? new UserSaveEntry(rs.getInt(1), rs.getInt(2), rs.getInt(3)) : new UserSaveEntry(0, 0, 0);
            }
        }
    }
}
