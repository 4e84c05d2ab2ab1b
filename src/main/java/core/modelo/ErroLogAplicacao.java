/*
 * One stored error row of a deploy validation, plus static queries that load such rows from
 * AnalisadorLogs_LogsAplicacao. Each static method opens its own Conexao, binds the validation id,
 * maps every result row to an object and closes the connection before returning. An instance can
 * also look up, through VaidacaoDeploy.listarPorErro, every validation in which its description
 * was logged, and it keeps that list for its whole lifetime.
 */
package core.modelo;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import sql.Conexao;

public class ErroLogAplicacao {

	private String descricao;
	private String tipo;
	private long quantidade;
	private VaidacaoDeploy validacao;
	private long idLog;
	private List<VaidacaoDeploy> listaValidacoes;

	/**
	 * Returns the rows of the reference validation whose description is absent from the validation
	 * before it. The inner left join pairs current descriptions with previous ones and keeps those
	 * with no partner. For example, current descriptions A and B against previous B yield only the
	 * rows for A.
	 */
	public static List<ErroLogAplicacao> listarNovosPorValidacao(
			VaidacaoDeploy vaidacaoReferencia) throws Exception {
		
		// Lista todos erros novos comparando a validacao de referencia (atual) com a validacao anterior
		String sql = "SELECT * FROM AnalisadorLogs_LogsAplicacao " + "WHERE idValidacao = ? "
				+ "AND descricao IN ( " + "		SELECT errosUltima " + "		FROM		(SELECT descricao as errosUltima "
				+ "FROM AnalisadorLogs_LogsAplicacao " + "WHERE idValidacao = ?) ULTIMA_ANALISE "
				+ "		LEFT OUTER JOIN " + "		(SELECT descricao as errosPenultima " + "FROM AnalisadorLogs_LogsAplicacao "
				+ "WHERE idValidacao = ?) PENULTIMA_ANALISE "
				+ " 	ON ULTIMA_ANALISE.errosUltima = PENULTIMA_ANALISE.errosPenultima "
				+ " 	WHERE errosPenultima IS NULL " + " )";

		// Utiliza a string de conexão e abre a mesma
		Conexao conexao = new Conexao();
		conexao.abrir();
		CallableStatement comando = conexao.comandoParametrizado(sql);

		comando.setLong(1, vaidacaoReferencia.getIdValidacao());
		comando.setLong(2, vaidacaoReferencia.getIdValidacao());
		// The third parameter needs an earlier validation of the same file;
		// VaidacaoDeploy.existemErrosNovos handles the case where there is none before this method
		// is reached.
		comando.setLong(3, vaidacaoReferencia.obterValidacaoAnterior(
				vaidacaoReferencia).getIdValidacao());

		ResultSet resultado = comando.executeQuery();
		List<ErroLogAplicacao> listaErros = new ArrayList<ErroLogAplicacao>();
		while (resultado.next()) {
			ErroLogAplicacao erro = new ErroLogAplicacao();
			erro.setIdLog(resultado.getLong("idLog"));
			erro.setQuantidade(resultado.getLong("quantidade"));
			erro.setTipo(resultado.getString("tipo"));
			erro.setDescricao(resultado.getString("descricao"));
			listaErros.add(erro);
		}

		conexao.fechar();
		return listaErros;
	}

	public static List<ErroLogAplicacao> listarPorValidacao(VaidacaoDeploy validacao) throws Exception {
		Conexao conexao = new Conexao();
		conexao.abrir();
		String sql = "SELECT idLog, tipo, descricao, quantidade FROM AnalisadorLogs_logsAplicacao WHERE idValidacao = ? ";
		CallableStatement comando = conexao.comandoParametrizado(sql);
		comando.setLong(1, validacao.getIdValidacao());
		ResultSet resultado = comando.executeQuery();
		List<ErroLogAplicacao> listaErros = new ArrayList<ErroLogAplicacao>();
		while (resultado.next()) {
			ErroLogAplicacao erro = new ErroLogAplicacao();
			erro.setIdLog(resultado.getLong("idLog"));
			erro.setQuantidade(resultado.getLong("quantidade"));
			erro.setTipo(resultado.getString("tipo"));
			erro.setDescricao(resultado.getString("descricao"));
			listaErros.add(erro);
		}
		conexao.fechar();
		return listaErros;
	}

	public static List<ErroSumarizado> listarSumarizadoPorValidacao( VaidacaoDeploy vaidacaoDeploy) throws Exception {
		
		Conexao conexao = new Conexao();
		conexao.abrir();
		// COUNT(*) counts the stored rows per description, not the sum of their quantidade column,
		// and ORDER BY 2 DESC puts the most frequent description first.
		String sql = "SELECT descricao, COUNT(*) quantidade FROM AnalisadorLogs_logsAplicacao "
				+ "WHERE idValidacao = ? " + "GROUP BY descricao " + "ORDER BY 2 DESC ";
		
		CallableStatement comando = conexao.comandoParametrizado(sql);
		comando.setLong(1, vaidacaoDeploy.getIdValidacao());

		ResultSet resultado = comando.executeQuery();

		List<ErroSumarizado> listaErros = new ArrayList<ErroSumarizado>();
		while (resultado.next()) {
			ErroSumarizado erro = new ErroSumarizado();
			erro.setDescricao(resultado.getString("descricao"));
			erro.setQuantidade(resultado.getLong("quantidade"));
			listaErros.add(erro);
		}

		conexao.fechar();
		return listaErros;
	}
	
	/**
	 * True when the description was logged in at least two validations, since the earlier one is
	 * read from position 1 of the list.
	 */
	public boolean apareceuValidacaoAnteriores() throws Exception {
		if (this.getValidacaoAnterior() != null) {
			return true;
		}
		return false;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getTipo() {
		return tipo;
	}

	public void setQuantidade(long quantidade) {
		this.quantidade = quantidade;
	}

	public long getQuantidade() {
		return quantidade;
	}

	public List<VaidacaoDeploy> validacoes() throws Exception {
		// The list is loaded once and then kept, so validations inserted later are not seen by
		// this instance.
		if (this.listaValidacoes == null) {
			this.listaValidacoes = VaidacaoDeploy.listarPorErro(this);
		}

		return listaValidacoes;
	}

	public VaidacaoDeploy getValidacaoAnterior() throws Exception {
		// Position 1 is taken in the order listarPorErro returns the validations.
		if (validacoes().size() > 1) {
			return validacoes().get(1);
		}

		return null;
	}

	public void setIdLog(long idLog) {
		this.idLog = idLog;
	}

	public long getIdLog() {
		return idLog;
	}
}
