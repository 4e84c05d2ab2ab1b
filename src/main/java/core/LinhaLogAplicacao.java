/*
 * Reads a space-separated application log line whose first three tokens are the date, time and log
 * type, and exposes them along with a normalised description. The split is done lazily on first
 * access and cached in vetorLinhaLog.
 */
package core;

import java.util.Date;

import logs.ILinhaLog;

import util.ConversorData;

public abstract class LinhaLogAplicacao implements ILinhaLog {

	private static final int INDICE_DATA = 0; 
	private static final int INDICE_HORA = 1; 
	private static final int INDICE_TIPO_LOG = 2; 
	protected String linhaLog;
	protected String[] vetorLinhaLog; 	
	
	@Override
	public String linhaCompleta() {
		return this.linhaLog;
	}

	@Override
	public Date data() throws Exception {
		String dataHoraTexto = dataTexto() + " " + horaTexto();
		String formato = "yyyy-MM-dd KK:mm:ss";
		return ConversorData.converter(dataHoraTexto, formato);
	}

	@Override
	public String dataTexto() {
		return vetorLinhaLog()[INDICE_DATA];
	}

	@Override
	public String horaTexto() {
		return vetorLinhaLog()[INDICE_HORA];
	}

	@Override
	public String tipoLog() {
		return vetorLinhaLog()[INDICE_TIPO_LOG];
	}

	@Override
	public String descricao() {
		// Skips past the first occurrence of the type token and the space after it, e.g. "d h
		// ERROR Falha @ab1 id 12345" yields "Falha <texto-removido> id <texto-removido>".
		int inicio = this.linhaLog.indexOf(tipoLog()) + tipoLog().length() + 1;
		String retorno = this.linhaLog.substring(inicio);
		// Remove referências de objetos e números longos para agrupar mensagens iguais
		return retorno.replaceAll("(\\@[A-z0-9]*)|([0-9]{3,})", "<texto-removido>");
	}

	@Override
	public boolean principal() {
		// Only lines that begin with a yyyy-MM-dd style date count as principal.
		if (linhaLog != null && linhaLog != "" && linhaLog.matches("^[0-9]{4}-[0-9]{2}-[0-9]{2}.*")) 
			return true;
		return false;
	}

	@Override
	public void inserir(long idValidacao) throws Exception {

	}

	protected abstract String removerConteudoInutil(String texto); 

	private String[] vetorLinhaLog() {
		// Splitting on a single space means repeated spaces produce empty tokens and shift the
		// fixed indices.
		if (vetorLinhaLog == null || vetorLinhaLog.length == 0) {
			this.vetorLinhaLog = this.linhaLog.split(" ");
		}
		return this.vetorLinhaLog;
	}	
}
