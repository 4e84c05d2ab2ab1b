// Stand-in para o SQL Server, que não roda aqui: driver JDBC das URLs jdbc:sqlserver: que repassa o SQL a um banco H2 em arquivo.
package sqlserver;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriverSqlServer implements Driver {

	static {
		try {
			DriverManager.registerDriver(new DriverSqlServer());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;

		Matcher nomeBanco = Pattern.compile("databaseName=(\\w+)").matcher(url);
		String banco = nomeBanco.find() ? nomeBanco.group(1) : "master";
		File pasta = new File(System.getProperty("sqlserver.pasta", new File(System.getProperty("java.io.tmpdir"), "sqlserver").getPath()));
		boolean novo = !new File(pasta, banco + ".mv.db").exists();
		// Opens a local H2 file database named by databaseName (or master) under the
		// sqlserver.pasta folder, whereas the SQL Server driver connects to a server over the
		// network.
		Connection h2 = DriverManager.getConnection("jdbc:h2:" + new File(pasta, banco).getAbsolutePath() + ";MODE=MSSQLServer");

		Map<String, Procedimento> procedimentos = new HashMap<String, Procedimento>();
		for (String lote : lerEsquema().split("(?m)^GO\\s*$")) {
			if (lote.trim().startsWith("CREATE PROCEDURE")) {
				Procedimento procedimento = new Procedimento(lote);
				procedimentos.put(procedimento.nome(), procedimento);
			} else if (novo && !lote.trim().isEmpty()) {
				h2.createStatement().execute(lote);
			}
		}

		return (Connection) Proxy.newProxyInstance(DriverSqlServer.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, metodo, argumentos) -> {
					// Only prepareCall calls whose name matches a procedure in the schema are
					// handled here. Every other call goes straight to H2.
					if (metodo.getName().equals("prepareCall")) {
						Procedimento procedimento = procedimentos.get(((String) argumentos[0]).trim().split("\\s+")[0]);
						if (procedimento != null)
							return procedimento.comando(h2);
					}
					try {
						return metodo.invoke(h2, argumentos);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	private String lerEsquema() throws SQLException {
		try (InputStream esquema = DriverSqlServer.class.getResourceAsStream("/sql/esquema.sql")) {
			return new String(esquema.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new SQLException("Esquema sql/esquema.sql não encontrado", e);
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url.startsWith("jdbc:sqlserver:");
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
