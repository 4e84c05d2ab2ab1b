// Stand-in para o SQL Server: um procedimento do esquema, executado no H2 comando a comando, com os parâmetros no lugar das variáveis @.
package sqlserver;

import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the batch once; each comando proxy holds its own variables, filled by position and by SET
 * lines run as one-row queries.
 */
public class Procedimento {

	private static final Pattern VARIAVEL = Pattern.compile("@(\\w+)");
	private static final Pattern ATRIBUICAO = Pattern.compile("\\s*SET\\s+@(\\w+)\\s*=(.*)", Pattern.DOTALL);

	private String nome;
	private List<String> parametros = new ArrayList<String>();
	private String[] comandos;

	public Procedimento(String lote) {
		Matcher definicao = Pattern.compile("CREATE PROCEDURE\\s+(\\w+)(.*?)\\bAS\\s+BEGIN(.*)\\bEND", Pattern.DOTALL).matcher(lote);
		definicao.find();
		nome = definicao.group(1);
		Matcher parametro = VARIAVEL.matcher(definicao.group(2));
		while (parametro.find())
			parametros.add(parametro.group(1));
		comandos = definicao.group(3).split(";");
	}

	public String nome() {
		return nome;
	}

	public CallableStatement comando(Connection h2) {
		Map<String, Object> variaveis = new HashMap<String, Object>();
		return (CallableStatement) Proxy.newProxyInstance(Procedimento.class.getClassLoader(), new Class<?>[] { CallableStatement.class },
				(proxy, metodo, argumentos) -> {
					switch (metodo.getName()) {
					case "setString":
					case "setLong":
						variaveis.put(parametros.get((Integer) argumentos[0] - 1), argumentos[1]);
						return null;
					// Ignored in this stub, while JDBC requires it before execute for output
					// parameters.
					case "registerOutParameter":
						return null;
					case "execute":
						executar(h2, variaveis);
						return false;
					// An unset value throws NullPointerException here, while JDBC getInt returns 0
					// for SQL NULL.
					case "getInt":
						return ((Number) variaveis.get(parametros.get((Integer) argumentos[0] - 1))).intValue();
					default:
						throw new SQLFeatureNotSupportedException(metodo.getName());
					}
				});
	}

	private void executar(Connection h2, Map<String, Object> variaveis) throws SQLException {
		for (String comando : comandos) {
			if (comando.trim().isEmpty())
				continue;
			Matcher atribuicao = ATRIBUICAO.matcher(comando);
			boolean atribuir = atribuicao.matches();
			Matcher variavel = VARIAVEL.matcher(atribuir ? "SELECT " + atribuicao.group(2) : comando);
			List<Object> valores = new ArrayList<Object>();
			while (variavel.find())
				valores.add(variaveis.get(variavel.group(1)));
			try (PreparedStatement preparado = h2.prepareStatement(variavel.replaceAll("?"))) {
				for (int i = 0; i < valores.size(); i++)
					preparado.setObject(i + 1, valores.get(i));
				if (atribuir) {
					ResultSet resultado = preparado.executeQuery();
					resultado.next();
					variaveis.put(atribuicao.group(1), resultado.getObject(1));
				} else {
					preparado.execute();
				}
			}
		}
	}
}
