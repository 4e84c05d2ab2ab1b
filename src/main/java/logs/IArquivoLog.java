package logs;

import core.QuantidadePorTipoLog;

import java.util.Date;
import java.util.List;

/**
 * Esta interface deve ser implementada por classes que efetuarão a
 * leitura e análise de um arquivo de log específico para fornecer
 * métodos que possam avaliar os principais pontos do arquivo
 * 
 */
public interface IArquivoLog {
	
	public String nome();
	public String diretorio();
	public boolean existe();	
	
	public int quantidadeErros();
	public int quantidadeDebugs();
	public int quantidadeInfos();	
	
	/**
	 * Overloaded pair: the no-argument form returns the analysis start date, and the one-argument
	 * form sets it.
	 */
	public Date dataInicialAnalise();
	public void dataInicialAnalise(Date dataInicialPesquisa);
	
	/**
	 * The inclusion and exclusion terms each have a getter and a setter under different names.
	 */
	public String termoFiltroDeInclusao();
	public void filtroDeInclusao(String filtroDeInclusao);	
	
	public void filtroDeExclusao(String termoRemover);
	public String termoFiltroDeExclusao();

	public void abrir() throws Exception;
	public void processar() throws Exception;	
	
	public List<QuantidadePorTipoLog> topDebugs();
	public List<QuantidadePorTipoLog> topInfos();
	public List<QuantidadePorTipoLog> topErros();
	
	public void gravarLinhas(long idValidacao) throws Exception;
	public void gravarValidacaoDeploy() throws Exception;
	public void gravarValidacaoDeploy(String perfilExecucao) throws Exception;
}
