/*
 * Wraps one Apache log line whose fields are separated by " | ". The text is split on the first
 * accessor call and the result is cached, and each accessor then reads a fixed field: 0 for the
 * date and time, 3 for the request and 7 for the HTTP status.
 */
package logs.apache;

import java.util.Date;

import logs.ILinhaLog;

import util.ConversorData;

public class LinhaLogApache implements ILinhaLog { 
	
	private String textoLinhaLog;
	private String[] vetorLinhaLog;
	
	private final static int INDEX_STATUS_HTTP = 7;
	private final static int INDEX_REQUEST = 3;  
	private final static int INDEX_DATA_HORA = 0;		
	
	public LinhaLogApache(String linhaLog) {
		this.textoLinhaLog = linhaLog;
	}
	
	@Override
	public boolean principal() {
		// Every Apache line counts as a main entry, so no line is filtered out by a principal()
		// check.
		return true;
	}
	
	@Override
	public Date data() throws Exception {
		String formato = "yyyy-MM-dd KK:mm:ss";		
		return ConversorData.converter(vetorLinhaLog()[INDEX_DATA_HORA], formato);
	}
	
	@Override
	public String dataTexto() {
		// Field 0 holds the date, a single space and the time; index 0 of that split is the date
		// and index 1 is the time.
		return vetorLinhaLog()[INDEX_DATA_HORA].split(" ")[0].trim();
	}
	
	@Override
	public String horaTexto() {
		return vetorLinhaLog()[INDEX_DATA_HORA].split(" ")[1].trim();
	}	
	
	@Override
	public String tipoLog() {
		return vetorLinhaLog()[INDEX_STATUS_HTTP].trim();
	}
	
	@Override
	public String descricao() {
		// Strips every double quote from the request field, not only the surrounding ones.
		return vetorLinhaLog()[INDEX_REQUEST].trim().replace("\"", "");
	}
	
	@Override
	public String linhaCompleta() {
		return textoLinhaLog;
	}	
	
	@Override
	public void inserir(long idValidacao) throws Exception {}
	
	// Campos da linha separados por " | ", calculados uma única vez
	private String[] vetorLinhaLog() {
		
		if (vetorLinhaLog == null || vetorLinhaLog.length == 0) {
			vetorLinhaLog = textoLinhaLog.split(" \\| ");
		}
		
		return vetorLinhaLog;
	}
}
