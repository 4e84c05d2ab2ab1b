/*
 * Base class for a log source. abrir opens a reader on nomeArquivo, and each subclass's processar
 * fills the error, debug and info lists that the counting and summarizing methods read. The
 * inclusion and exclusion filters and the start date are only stored here, for subclasses to
 * consult. gravarValidacaoDeploy inserts a VaidacaoDeploy row and then stores each error line
 * under its id, so it has to run after processar.
 */
package core;

import core.modelo.VaidacaoDeploy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import logs.IArquivoLog;
import logs.ILinhaLog;

import util.SumarizadorDeLogs;

public abstract class ArquivoLog implements IArquivoLog {
	protected File arquivo;
	protected FileReader leitor;
	protected BufferedReader buffer;
	protected String nomeArquivo;
	protected Date dataInicial;
	protected String perfilExecucao;
	protected ArrayList<ILinhaLog> listaErro;
	protected ArrayList<ILinhaLog> listaDebug;
	protected ArrayList<ILinhaLog> listaInfo;
	private String valorFiltrar;
	private String valorExcluir;

	@Override
	public final void abrir() throws Exception {
		try {
			arquivo = new File(nomeArquivo);
			leitor = new FileReader(arquivo);
			buffer = new BufferedReader(leitor);
			// abrir resets the profile to a default, so any profile given through
			// gravarValidacaoDeploy(String) must be set after opening.
			perfilExecucao = "DSV";
		} catch (FileNotFoundException e) {
			Log.registrarInformacao(String.format("O arquivo %s não existe. Caso o diretório esteja correto, pode ser que não houve geração de Log.", nomeArquivo));
			throw new Exception("Erro ao abrir o arquivo", e);
		}
	}

	@Override
	public abstract void processar() throws Exception;

	public abstract int quantidadeLogGerados();

	protected abstract List<ILinhaLog> listaErro();

	@Override
	protected void finalize() throws Throwable {
		buffer.close();
		leitor.close();
		super.finalize();
	}

	@Override
	public Date dataInicialAnalise() {
		// With no start date set, a fixed default date is built anew on each call and is never
		// stored in dataInicial.
		if (dataInicial == null) {
			Calendar data = Calendar.getInstance();
			data.set(2000, Calendar.FEBRUARY, 1);
			return data.getTime();
		} else
			return dataInicial;
	}

	@Override
	public void dataInicialAnalise(Date dataInicioLog) {
		dataInicial = dataInicioLog;
	}

	@Override
	public void filtroDeInclusao(String valorFiltrar) {
		this.valorFiltrar = valorFiltrar;

	}

	@Override
	public String termoFiltroDeInclusao() {
		return this.valorFiltrar;
	}

	@Override
	public void filtroDeExclusao(String valorExcluir) {
		this.valorExcluir = valorExcluir;
	}

	@Override
	public String termoFiltroDeExclusao() {
		return this.valorExcluir;
	}

	public boolean usarFiltroDeExclusao() {
		// A null or empty term means the filter is off.
		if (this.termoFiltroDeExclusao() != null && ! this.termoFiltroDeExclusao().equals(""))
			return true;
		return false;
	}

	public boolean usarFiltroDeInclusao() {
		if (this.termoFiltroDeInclusao() != null && ! this.termoFiltroDeInclusao().equals(""))
			return true;
		return false;
	}

	@Override
	public String nome() {
		// This needs abrir to have run, because arquivo is created there; the same holds for
		// diretorio and existe.
		return this.arquivo.getName();
	}

	@Override
	public String diretorio() {
		return this.arquivo.getPath();
	}

	@Override
	public boolean existe() {
		return this.arquivo.exists();
	}

	@Override
	public void gravarValidacaoDeploy() throws Exception {
		VaidacaoDeploy validacao = new VaidacaoDeploy();
		validacao.setPerfilExecucao(perfilExecucao);
		validacao.setNomeArquivo(nome());
		// The row is inserted first, so getIdValidacao returns the id that links the stored lines
		// to this validation.
		validacao.inserir();
		gravarLinhas(validacao.getIdValidacao());
	}

	@Override
	public void gravarValidacaoDeploy(String perfilExecucao) throws Exception {
		this.perfilExecucao = perfilExecucao;
		gravarValidacaoDeploy();
	}

	@Override
	public void gravarLinhas(long idValidacao) throws Exception {
		// Only error lines are stored. They come from the subclass's listaErro() method, while the
		// counts read the listaErro field.
		for (ILinhaLog log : listaErro())
			log.inserir(idValidacao);
	}

	@Override
	public int quantidadeErros() {
		return this.listaErro.size();
	}

	@Override
	public int quantidadeDebugs() {
		return this.listaDebug.size();
	}

	@Override
	public int quantidadeInfos() {
		return this.listaInfo.size();
	}
	
	@Override
	public List<QuantidadePorTipoLog> topErros() {
		// Each call runs a new summarization, so callers that call it repeatedly compute the
		// summary each time.
		return new SumarizadorDeLogs().processar(this.listaErro);
		
	}
	
	@Override
	public List<QuantidadePorTipoLog> topInfos() {
		return new SumarizadorDeLogs().processar(this.listaInfo);		
	}
	
	@Override
	public List<QuantidadePorTipoLog> topDebugs() {
		return new SumarizadorDeLogs().processar(this.listaDebug);
	}
}
