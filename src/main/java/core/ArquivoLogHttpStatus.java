/*
 * Reads a log through the inherited buffer, keeps the lines that pass the optional inclusion and
 * exclusion regexes, and hands each one to a subclass that files it into one of five HTTP status
 * lists. Counts, error totals, comma-decimal percentages and per-status summaries all come from
 * those lists, so processar must run before any of them or the lists are still null.
 */
package core;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import logs.ILinhaLog;

import util.SumarizadorDeLogs;

public abstract class ArquivoLogHttpStatus extends ArquivoLog {

	/**
	 * Filled only by subclasses through adicionarLinhaLog; processar replaces all five lists, so a
	 * second run starts every count from zero.
	 */
	protected ArrayList<ILinhaLog> lista200;
	protected List<ILinhaLog> lista404;
	protected ArrayList<ILinhaLog> lista403;
	protected List<ILinhaLog> lista503;
	protected ArrayList<ILinhaLog> lista500;	

	@Override
	public void processar() throws Exception {
		lista200 = new ArrayList<ILinhaLog>();
		lista404 = new ArrayList<ILinhaLog>();
		lista403 = new ArrayList<ILinhaLog>();
		lista500 = new ArrayList<ILinhaLog>();
		lista503 = new ArrayList<ILinhaLog>();
		String textoLinha = buffer.readLine();

		// String.matches needs the regex to match the whole line, not just part of it; exclusion
		// is checked only for lines that already passed inclusion.
		while (textoLinha != null) {
			if (super.usarFiltroDeInclusao()) {
				if (textoLinha.matches(termoFiltroDeInclusao())) {
					if (super.usarFiltroDeExclusao()) {
						if (! textoLinha.matches(termoFiltroDeExclusao())) {
							adicionarLinhaLog(textoLinha);
						}
					} else {
						adicionarLinhaLog(textoLinha);
					}
				}
			} else if (super.usarFiltroDeExclusao()) {
				if (! textoLinha.matches(termoFiltroDeExclusao())) {
					adicionarLinhaLog(textoLinha);
				}
			} else {
					adicionarLinhaLog(textoLinha);
			}
			textoLinha = buffer.readLine();				
		}

	}

	/**
	 * Called once for each line that passed the filters; the subclass chooses which status list
	 * receives it.
	 */
	protected abstract void adicionarLinhaLog(String linha) throws Exception;

	@Override
	public int quantidadeLogGerados() {
		return quantidadeStatus200() + quantidadeStatus403()
			+ quantidadeStatus404() + quantidadeStatus500() + quantidadeStatus503();
	}

	@Override
	protected List<ILinhaLog> listaErro() {
		return null;
	}

	@Override
	public void gravarLinhas(long idValidacao) throws Exception {
	}

	@Override
	public int quantidadeErros() {
		// Every non-200 status counts as an error, e.g. 10 lines with 7 of status 200 give 3.
		return quantidadeLogGerados() - quantidadeStatus200();
	}

	@Override
	public int quantidadeDebugs() {
		return 0;
	}

	@Override
	public int quantidadeInfos() {
		return 0;
	}

	public int quantidadeStatus200() {
		return this.lista200.size();
	}

	public int quantidadeStatus404() {
		return this.lista404.size();
	}

	public int quantidadeStatus403() {
		return this.lista403.size();
	}

	public int quantidadeStatus500() {
		return this.lista500.size();
	}

	public int quantidadeStatus503() {
		return this.lista503.size();
	}

	/**
	 * Divides as double, so a zero total gives NaN instead of an exception; the French symbols
	 * make the separator a comma, e.g. 1 of 3 gives "33,33" and 0 of 4 gives ",00" because # drops
	 * the leading zero.
	 */
	private String percentual(int valorCalcular, int totalOcorrencias) {
		DecimalFormat formato = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.FRANCE)); 
		double percentual = (double)valorCalcular / totalOcorrencias * 100;
		return formato.format(percentual);
	}

	public String percentual200() {
		return percentual(quantidadeStatus200(), quantidadeLogGerados());
	}

	public String percentual404() {
		return percentual(quantidadeStatus404(), quantidadeLogGerados());
	}

	public String percentual403() {
		return percentual(quantidadeStatus403(), quantidadeLogGerados());
	}

	public String percentual500() {
		return percentual(quantidadeStatus500(), quantidadeLogGerados());
	}

	public String percentual503() {
		return percentual(quantidadeStatus503(), quantidadeLogGerados());
	}

	/**
	 * Returns the live list rather than a copy, so a caller that changes it alters the counts and
	 * percentages.
	 */
	public List<ILinhaLog> erros500() {
		return this.lista500; 
	}

	public List<ILinhaLog> erros503() { 
		return this.lista503; 
	}

	public List<ILinhaLog> erros403() { 
		return this.lista403; 
	}

	public List<ILinhaLog> erros404() { 
		return this.lista404; 
	}

	public List<QuantidadePorTipoLog> erros404Sumarizado() { 
		return new SumarizadorDeLogs().processar(this.lista404); }

	public List<QuantidadePorTipoLog> erros403Sumarizado() { 
		return new SumarizadorDeLogs().processar(this.lista403); }

	public List<QuantidadePorTipoLog> erros503Sumarizado() { 
		return new SumarizadorDeLogs().processar(this.lista503); }

	public List<QuantidadePorTipoLog> erros500Sumarizado() { 
		return new SumarizadorDeLogs().processar(this.lista500); }
}
