/*
 * One validation run of a log file and the queries around it. For a new run, executar opens and
 * processes the ArquivoLog, resolves the file name, inserts the validation through a stored
 * procedure that returns its id, and then has the log file write its lines under that id. Rows
 * read back from AnalisadorLogs_Validacao fill the same class through the no-argument constructor
 * and the protected setters. Error lists are loaded on first request and kept in fields.
 */
package core.modelo;

import core.ArquivoLog;

import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import sql.Conexao;

public class VaidacaoDeploy {
	private String nomeArquivo;
	/**
	 * Holds the date part of the stored data column; time holds the time part read from the same
	 * column, and the comparisons in ErroSumarizado use both.
	 */
	private Date dataValidacao;
	private long idValidacao;
	private List<ErroSumarizado> listaErrosSumarizados;
	private List<ErroLogAplicacao> listaErros;
	private Time time;
	private String perfilExecucao;
	private ArquivoLog arquivoLogAplicacao;
	private List<ErroLogAplicacao> listaErrosNovos;
	
	public VaidacaoDeploy(ArquivoLog arquivo){
		arquivoLogAplicacao = arquivo;
	}
	
	public VaidacaoDeploy(){
	}
	
	public void inserir() throws Exception {
		CallableStatement comando;
		String sql = "SP_AnalisadorLogs_InsereValidacaoDeploy ?, ?, ?";

		// Utiliza a string de conexão e abre a mesma
		Conexao conexao = new Conexao();
		conexao.abrir();

		try {
			comando = conexao.comandoParametrizado(sql);

			comando.setString(1, getPerfilExecucao());
			comando.setString(2, getNomeArquivo());
			
			// The procedure hands back the new id in its third, output parameter; it becomes
			// idValidacao, which gravarLinhas needs later.
			comando.registerOutParameter(3, Types.BIGINT);

			comando.execute();
			
			this.setIdValidacao(comando.getInt(3));
		} catch (Exception e) {
			throw new Exception("Erro ao inserir a validação do deploy no banco de dados", e);
		} finally {
			conexao.fechar();
		}
	}

	public VaidacaoDeploy obterValidacaoAnterior(VaidacaoDeploy validacaoReferencia) throws Exception {
		Conexao conexao = new Conexao();
		conexao.abrir();
		// Selects validations whose Data equals the latest Data among the other validations of the
		// same file, leaving out the reference by its id. When no other validation exists, MAX
		// yields NULL, nothing matches and null is returned.
		String sql = "SELECT idValidacao, "
				+ "data, "
				+ "nomeArquivo, "
				+ "perfilExecucao "
				+ "FROM AnalisadorLogs_Validacao "
				+ "WHERE Data = "
				+ "( "
				+ "		SELECT MAX(DATA) FROM AnalisadorLogs_Validacao "
				+ "		WHERE nomeArquivo = ? "
				+ "		AND idValidacao <> ? "
				+ ")";
		
		CallableStatement comando = conexao.comandoParametrizado(sql);
		comando.setString(1, validacaoReferencia.getNomeArquivo());
		comando.setLong(2, validacaoReferencia.getIdValidacao());
		
		ResultSet resultado = comando.executeQuery();
		
		VaidacaoDeploy validacaoEncontrada = null;
		// If several rows share that timestamp, each one overwrites the previous, so the last row
		// read is returned.
		while(resultado.next()){
			validacaoEncontrada = new VaidacaoDeploy();
			validacaoEncontrada.setIdValidacao(resultado.getLong("idValidacao"));
			validacaoEncontrada.setData(resultado.getDate("data"));
			validacaoEncontrada.setTime(resultado.getTime("data"));
			validacaoEncontrada.setPerfilExecucao(resultado.getString("perfilExecucao"));
			validacaoEncontrada.setNomeArquivo(resultado.getString("nomeArquivo"));
		}
		
		conexao.fechar();
		return validacaoEncontrada;
	}
	
	public static VaidacaoDeploy obterUltima(String nomeArquivo) throws Exception {
		Conexao conexao = new Conexao();
		conexao.abrir();
		// Same lookup as obterValidacaoAnterior but without excluding any id, so any validation of
		// the file may be returned.
		String sql = "SELECT idValidacao, "
				+ "data, "
				+ "nomeArquivo, "
				+ "perfilExecucao "
				+ "FROM AnalisadorLogs_Validacao "
				+ "WHERE Data = "
				+ "( "
				+ "		SELECT MAX(DATA) FROM AnalisadorLogs_Validacao "
				+ "WHERE nomeArquivo = ? "
				+ ")";
		
		CallableStatement comando = conexao.comandoParametrizado(sql);
		comando.setString(1, nomeArquivo);
		
		ResultSet resultado = comando.executeQuery();
		
		VaidacaoDeploy validacaoEncontrada = null;
		while(resultado.next()){
			validacaoEncontrada = new VaidacaoDeploy();
			validacaoEncontrada.setIdValidacao(resultado.getLong("idValidacao"));
			validacaoEncontrada.setData(resultado.getDate("data"));
			validacaoEncontrada.setTime(resultado.getTime("data"));
			validacaoEncontrada.setPerfilExecucao(resultado.getString("perfilExecucao"));
			validacaoEncontrada.setNomeArquivo(resultado.getString("nomeArquivo"));
		}
		
		conexao.fechar();
		return validacaoEncontrada;
	}

	public static List<VaidacaoDeploy> listarPorErro(
			ErroLogAplicacao erroLogAplicacao) throws Exception {

		Conexao conexao = new Conexao();
		conexao.abrir();
		// DISTINCT yields each validation once, even when the description was stored several times
		// within it.
		String sql = "SELECT DISTINCT VAL.idValidacao, " + "VAL.data, "
				+ "VAL.nomeArquivo, " + "VAL.perfilExecucao "
				+ "FROM AnalisadorLogs_logsAplicacao LOGS "
				+ "INNER JOIN AnalisadorLogs_Validacao VAL "
				+ "ON LOGS.idValidacao = VAL.idValidacao "
				+ "WHERE descricao = ? ";
		CallableStatement comando = conexao.comandoParametrizado(sql);
		comando.setString(1, erroLogAplicacao.getDescricao());

		ResultSet resultado = comando.executeQuery();

		List<VaidacaoDeploy> listaValidacoes = new ArrayList<VaidacaoDeploy>();
		while (resultado.next()) {
			VaidacaoDeploy validacao = new VaidacaoDeploy();
			validacao.setIdValidacao(resultado.getLong("idValidacao"));
			validacao.setData(resultado.getDate("data"));
			validacao.setTime(resultado.getTime("data"));
			validacao.setPerfilExecucao(resultado.getString("perfilExecucao"));
			validacao.setNomeArquivo(resultado.getString("nomeArquivo"));
			listaValidacoes.add(validacao);
		}
		conexao.fechar();
		return listaValidacoes;
	}

	public List<ErroLogAplicacao> erros() throws Exception {
		// Each lazy loader runs its query only while its field is null, so an empty result is kept
		// as well.
		if (listaErros == null) {
			listaErros = ErroLogAplicacao.listarPorValidacao(this);
		}
		return listaErros;
	}

	public List<ErroSumarizado> errosSumarizados() throws Exception {
		if (listaErrosSumarizados == null) {
			listaErrosSumarizados = ErroLogAplicacao.listarSumarizadoPorValidacao(this);
		}

		return listaErrosSumarizados;
	}
	
	public List<ErroLogAplicacao> errosNovos() throws Exception {
		if (listaErrosNovos == null) {
			listaErrosNovos = ErroLogAplicacao.listarNovosPorValidacao(this);
		}
		return listaErrosNovos;
	}
	
	public boolean existemErrosNovos() throws Exception {
		// With no earlier validation, every error of this one counts as new. Filling the cache
		// here keeps errosNovos from running the comparison query, which needs an earlier
		// validation's id.
		if (this.obterValidacaoAnterior(this) == null) {
			listaErrosNovos = ErroLogAplicacao.listarPorValidacao(this);
		}

		if (this.errosNovos().size() > 0) {
			return true;
		}else{
			return false;
		}
	}

	public void executar() throws Exception {
		// The lines are recorded only after inserir has set the id they are stored under.
		arquivoLogAplicacao.abrir();
		arquivoLogAplicacao.processar();
		
		// Resolves the name from the log file when none was set, so inserir sends a file name.
		setNomeArquivo(getNomeArquivo());
		inserir();
		
		arquivoLogAplicacao.gravarLinhas(this.idValidacao);
	}
	
	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}
	
	protected void setData(Date dataValidacao) {
		this.dataValidacao = dataValidacao;
	}
	protected void setIdValidacao(long idValidacao) {
		this.idValidacao = idValidacao;
	}
	public String getNomeArquivo() {
		// Falls back to the log file's own name only when none was set; rows loaded from the
		// database set the name directly.
		if (nomeArquivo == null) {
			nomeArquivo = arquivoLogAplicacao.nome();
		}
		return nomeArquivo;
	}
	public Date getData() {
		return dataValidacao;
	}
	public long getIdValidacao() {
		return idValidacao;
	}
	
	protected void setTime(Time time) {
		this.time = time;
	}
	public Time getTime() {
		return time;
	}

	public void setPerfilExecucao(String perfilExecucao) {
		this.perfilExecucao = perfilExecucao;
	}

	public String getPerfilExecucao() {
		return perfilExecucao;
	}

	public void setArquivo(ArquivoLog arquivo) {
		arquivoLogAplicacao = arquivo;
	}

	public VaidacaoDeploy obterValidacaoAnterior() throws Exception {
		return obterValidacaoAnterior(this);
	}

}
