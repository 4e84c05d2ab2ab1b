/*
 * Counts occurrences of one logged description and stores that count as an error row through a
 * stored procedure.
 */
package core;

import java.sql.PreparedStatement;

import sql.Conexao;

public class QuantidadePorTipoLog {

	private String descricao;
	private int quantidade;


	public QuantidadePorTipoLog(String pDescricao){
		descricao = pDescricao;
	}

	@Override
	public boolean equals(Object obj){
		// Equality rests on the description alone, so two counters for the same text are equal
		// whatever their counts.
		return descricao.equals(((QuantidadePorTipoLog) obj).descricao);
	}

	public Integer quantidade(){
		return quantidade;
	}

	public void incrementarQuantidade(){
		this.quantidade++;
	}

	public String valorLogado(){
		return descricao;
	}

	public void inserir(long idValidacao) throws Exception{
		PreparedStatement comando;
		String sql = "SP_AnalisadorLogs_InsereErroLogAplicacao ?, ?, ?, ?";

		//Utiliza a string de conexão e abre a mesma
		Conexao conexao = new Conexao();
		conexao.abrir();

		try {
			comando = conexao.comandoParametrizado(sql);

			// The type column is always sent as "ERRO", and one connection is opened and closed
			// for each row inserted.
			comando.setString(1, "ERRO");
			comando.setString(2, valorLogado());
			comando.setLong(3, idValidacao);
			comando.setLong(4, quantidade());

			comando.execute();
		} catch (Exception e) {
			throw new Exception("Erro ao inserir um log no banco de dados", e);
		} finally{
			conexao.fechar();
		}
	}
}
