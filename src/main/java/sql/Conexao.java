/*
 * Wraps one JDBC connection to a SQL Server database chosen by the Ambiente environment variable.
 * abrir() must run before executarSql, comando or comandoParametrizado, which use the connection
 * without checking it. SQLExceptions are rewrapped as plain Exception.
 */
package sql;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class Conexao {

    private String usuario = "<usuario>";
    private String senha = "<senha>";

    private Connection conexao;

    public boolean aberta() {

        try {

            // A connection that was never opened is null and throws NullPointerException here,
            // which the catch treats as closed.
            return !conexao.isClosed();

        } catch (Exception e) {

            return false;
        }
    }

    public void abrir() throws Exception {

        try {

            // Calling abrir() on an open connection does nothing, so repeated calls reuse the same
            // connection.
            if (!aberta()) {

                String connectionString = obterConnectionString();
                conexao = DriverManager.getConnection(connectionString, usuario, senha);
            }

        } catch (SQLException e) {
            throw new Exception(e);
        }
    }

    private String obterConnectionString() {

        // Any value other than exactly "PRD", including an unset variable, selects the second URL.
        String ambiente = System.getenv("Ambiente");

        if ("PRD".equals(ambiente)) {
            return "jdbc:sqlserver://sqlserver.example;databaseName=CelulaQualidade_HOM";
        }

        return "jdbc:sqlserver://sqlserver.example;databaseName=CelulaQualidade_DSV";
    }

    public void fechar() throws Exception {
        try {

            conexao.close();

        } catch (SQLException e) {
            throw new Exception(e);
        }
    }

    public boolean executarSql(String sql) throws Exception {
        try {

            // The Statement is not returned, so the caller only learns whether the first result is
            // a ResultSet.
            Statement comando = conexao.createStatement();
            return comando.execute(sql);

        } catch (SQLException e) {
            throw new Exception(e);
        }

    }

    public CallableStatement comandoParametrizado(String sql) throws Exception {
        try {
            return conexao.prepareCall(sql);
        } catch (SQLException e) {
            throw new Exception(e);
        }

    }

    public Statement comando() throws Exception {
        try {
            
            return conexao.createStatement();

        } catch (SQLException e) {
            throw new Exception(e);
        }
    }
}
