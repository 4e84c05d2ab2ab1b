/*
 * Reads one log file, records a deploy validation for it, and writes a text report of what it
 * found. The constructor opens and processes the log and stores the validation right away, so a
 * file that cannot be read fails construction. gerarRelatorio then loads the latest validation for
 * the file name and picks the HTTP or application layout from the log's runtime class. Each
 * section is appended to an in-memory ArquivoAnalise that is written to disk only at the end. Both
 * layouts begin with the same header.
 */
package core;

import core.modelo.ErroLogAplicacao;
import core.modelo.ErroSumarizado;
import core.modelo.VaidacaoDeploy;

import java.io.File;
import java.util.List;

public class AnalisadorLog {

	private String diretorioGeracaoArquivoAnalise;
	private ArquivoLog arquivoLog;
	private ArquivoAnalise analise;
	private VaidacaoDeploy validacao;
	private int quantidadeTop;

	public AnalisadorLog(ArquivoLog arquivoLog, String diretorioGeracaoArquivoAnalise, String perfilExecucao, int quantidadeTop)
			throws Exception {
		construir(arquivoLog, diretorioGeracaoArquivoAnalise, perfilExecucao, quantidadeTop);
	}

	private void construir(ArquivoLog arquivoLog, String diretorioGeracaoArquivoAnalise, String perfilExecucao, int quantidadeTop)
			throws Exception {
		this.quantidadeTop = quantidadeTop;
		this.arquivoLog = arquivoLog;
		// The order matters: processar needs the reader that abrir opens, and
		// gravarValidacaoDeploy stores the error lines that processar collected.
		this.arquivoLog.abrir();
		this.arquivoLog.processar();
		this.arquivoLog.gravarValidacaoDeploy(perfilExecucao);
		this.diretorioGeracaoArquivoAnalise = diretorioGeracaoArquivoAnalise;
	}

	public void gerarRelatorio() throws Exception {
		// With directory "/tmp" and log "app.log" on a Unix system this gives
		// "/tmp/analise-log-app.log"; the report name always follows the log's file name.
		String arquivo = diretorioGeracaoArquivoAnalise + File.separator + "analise-log-" + arquivoLog.nome();
		// Both the header and the new-errors section read this validation, so it must be loaded
		// before any section is written.
		validacao = VaidacaoDeploy.obterUltima(arquivoLog.nome());
		analise = new ArquivoAnalise(arquivo);
		if (eArquivoLogHttp()) {
			processarRelatorioLogHttp();
		} else {
			processarRelatorioLogAplicacao();
		}
		// Nothing reaches the disk until every section has finished, so an exception in a section
		// leaves no partial report.
		analise.gravar();		
	}

	private void processarCabecalho() throws Exception {
		analise.escreverTitulo("ANÁLISE DE LOG");
		analise.escrever("Arquivo: " + arquivoLog.nome());
		analise.escrever("Validação corrente: " + validacao.getData() + "(ID: " + validacao.getIdValidacao() + ")");
		// On the first validation for a file there is nothing to compare with, and the "previous"
		// line is left out.
		VaidacaoDeploy validacaoAnterior = validacao.obterValidacaoAnterior(validacao);
		if (validacaoAnterior != null)
			analise.escrever("Validação anterior: " + validacaoAnterior.getData() + "(ID: " + validacaoAnterior.getIdValidacao() + ")");		
	}	

	private void processarRelatorioLogHttp() throws Exception {
		processarCabecalho();
		// The cast holds only because callers reach this method after eArquivoLogHttp returned
		// true.
		ArquivoLogHttpStatus arquivoLogHttp = (ArquivoLogHttpStatus) arquivoLog;
		analise.escreverTitulo("TOTAIS POR STATUS");
		analise.escrever(String.format("TOTAIS: %s", arquivoLogHttp.quantidadeLogGerados()));
		// The "%]" is added after formatting, so the format string needs no escaped percent sign;
		// a count of 120 at 60.0 prints "200: 120 [60.0 %]".
		analise.escrever(String.format("200: %s [%s ", arquivoLogHttp.quantidadeStatus200(), arquivoLogHttp.percentual200()) + "%]");
		analise.escrever(String.format("403: %s [%s ", arquivoLogHttp.quantidadeStatus403(), arquivoLogHttp.percentual403()) + "%]");
		analise.escrever(String.format("404: %s [%s ", arquivoLogHttp.quantidadeStatus404(), arquivoLogHttp.percentual404()) + "%]");
		analise.escrever(String.format("500: %s [%s ", arquivoLogHttp.quantidadeStatus500(), arquivoLogHttp.percentual500()) + "%]");
		analise.escrever(String.format("503: %s [%s ", arquivoLogHttp.quantidadeStatus503(), arquivoLogHttp.percentual503()) + "%]");
		analise.escreverTitulo("VALIDAÇÃO DO DEPLOY");
		analise.escrever("Possui erro que impede o deploy: " + (possuiErroImpeditivo() ? "SIM" : "NÃO"));
		escreverErrosPorStatus("404", arquivoLogHttp.erros404Sumarizado());
		escreverErrosPorStatus("403", arquivoLogHttp.erros403Sumarizado());
		escreverErrosPorStatus("500", arquivoLogHttp.erros500Sumarizado());
		escreverErrosPorStatus("503", arquivoLogHttp.erros503Sumarizado());
	}

	private void escreverErrosPorStatus(String status, List<QuantidadePorTipoLog> list) {
		// An empty list prints no title at all, so a status without logs leaves no trace in the
		// report.
		if (list.size() > 0) {
			analise.escreverTitulo("LOGs STATUS " + status);
			for (QuantidadePorTipoLog log : list) {
				analise.escrever(String.format("%s %s", log.quantidade(), log.valorLogado()));
			}
		}	
	}

	private void processarRelatorioLogAplicacao() throws Exception {
		processarCabecalho();
		analise.escreverTitulo("TOTAIS");
		analise.escrever("Logs Gerados: " + arquivoLog.quantidadeLogGerados());
		// The "tipo(s)" figure is the number of summarized entries, and the lists are rebuilt on
		// each call.
		analise.escrever(String.format("Erros: %s [%s tipo(s)]", arquivoLog.quantidadeErros(), arquivoLog.topErros().size()));
		analise.escrever(String.format("Debug: %s [%s tipo(s)]", arquivoLog.quantidadeDebugs(), arquivoLog.topDebugs().size()));
		analise.escrever(String.format("Infos: %s [%s tipo(s)]", arquivoLog.quantidadeInfos(), arquivoLog.topInfos().size()));
		// The errors ranking is always printed, even when it is empty, whereas debugs and infos
		// are skipped when their count is zero.
		escreverTop("ERROS", arquivoLog.topErros());
		if (arquivoLog.quantidadeErros() > 0)
				escreverErrosNovos(validacao);

		if (arquivoLog.quantidadeDebugs() > 0)
			escreverTop("DEBUGS", arquivoLog.topDebugs());
		if (arquivoLog.quantidadeInfos() > 0) 
			escreverTop("INFOS", arquivoLog.topInfos());		
	}

	private void escreverErrosNovos(VaidacaoDeploy validacao) throws Exception {
		analise.escreverTitulo("ERROS QUE NÃO APARECERAM NA ÚLTIMA ANÁLISE");
		if (!validacao.existemErrosNovos()) {
			analise.escrever("Todos os erros apareceram na última análise");
			return;
		}
		
		for (ErroLogAplicacao erro : validacao.errosNovos()) {
			analise.escrever(erro.getDescricao());
		}
	}
	
	private void escreverTop(String tituloTipoLog, List<QuantidadePorTipoLog> listaTops) {
		// The counter is checked only after an entry is written, so at least one entry prints if
		// any exist. With quantidadeTop 3 and five entries, three print; with quantidadeTop 0, one
		// still prints.
		int quantidadeImpressa = 1;
		analise.escreverTitulo(String.format("TOP %s %s", quantidadeTop, tituloTipoLog));
		analise.escrever("Quantidade - Descrição");
		for (QuantidadePorTipoLog registroLog : listaTops) {
			analise.escrever(String.format("%s - %s", registroLog.quantidade(), registroLog.valorLogado()));
			if (quantidadeImpressa >= quantidadeTop)
				break;
			quantidadeImpressa++;
		}
		
	}

	private void escreverErrosRecorrentes(VaidacaoDeploy validacao) throws Exception {
		boolean algumErroRecorrente = false;
		String erros = "";
		for (ErroSumarizado erro : validacao.errosSumarizados()) {
			if (erro.apareceuEmAlgumaValidacao()) {
				String mensagemErroRecorrente = "%s [Validação: %s (ID: %s)]";
				mensagemErroRecorrente = String.format(mensagemErroRecorrente, erro.getDescricao(),
						erro.getValidacaoAnterior(validacao).getData(), erro.getValidacaoAnterior(validacao).getIdValidacao());
				erros += mensagemErroRecorrente + "\n";
				algumErroRecorrente = true;
			}
		}
	}

	// Identifica logs HTTP pelo nome da classe concreta
	private boolean eArquivoLogHttp() {
		// getClass().toString() yields "class " plus the fully qualified name, so a subclass
		// counts only if its own name contains one of these substrings.
		if (arquivoLog.getClass().toString().contains("ArquivoLogApache") 
				|| arquivoLog.getClass().toString().contains("ArquivoLogWebLogic"))
			return true;
		return false;
	}

	/**
	 * Application logs always return false; an HTTP log is blocking as soon as it has one 500 or
	 * 503 entry.
	 */
	public boolean possuiErroImpeditivo() {
		if (eArquivoLogHttp()) {
			ArquivoLogHttpStatus arquivoLogHttp = (ArquivoLogHttpStatus) arquivoLog;			
			if (arquivoLogHttp.erros500().size() > 0 || arquivoLogHttp.erros503().size() > 0)
				return true;
		}
		return false;
	}
}
