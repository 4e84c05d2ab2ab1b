/*
 * Reads a Tibco log line whose fields are separated by ' - ', splitting the raw text again in each
 * accessor. The first field holds the date and time, the second holds the level in square
 * brackets, and the description joins the fifth and sixth fields. A line counts as principal only
 * when it opens with a dd-MM-yyyy date.
 */
package logs.tibco;

import core.Log;
import core.QuantidadePorTipoLog;

import java.util.Date;

import logs.ILinhaLog;

import util.ConversorData;

/**
 * 
 * Esta classe representa uma linha de log Tibco e deve
 * ser instanciada com texto completo daquela linha de log
 * 
 */
public class LinhaLogTibco implements ILinhaLog { 
	
	private String textoLinhaLog;
	
	public LinhaLogTibco(String textoLinhaLog) {
		this.textoLinhaLog = textoLinhaLog;
	}
	
	@Override
	public boolean principal() {
		
		String regex = "^[0-9]{2}-[0-9]{2}-[0-9]{4}.*";
		if(textoLinhaLog.matches(regex)) {
			return true;
		}
		
		return false;
	}	
	
	@Override
	public Date data() throws Exception {		
		
		String dataHoraTexto = dataTexto() + " " + horaTexto();
		String formato = "dd-MM-yyyy KK:mm:ss";
		return ConversorData.converter(dataHoraTexto, formato);		
	}
	
	@Override
	public String dataTexto() {
		
		final String REGEX = " - ";
		String[] linhaLog = this.textoLinhaLog.split(REGEX);
		// The first ten characters of the first field are the dd-MM-yyyy date, and character 10
		// separates it from the time.
		return linhaLog[0].substring(0, 10);
	}
	
	@Override
	public String horaTexto() {
		
		final String REGEX = " - ";
		String[] linhaLog = this.textoLinhaLog.split(REGEX);
		// Characters 11 to 18 hold the eight-character time that follows the date and its
		// separator.
		return linhaLog[0].substring(11, 19);
	}	
	
	@Override
	public String tipoLog() {
		
		final String REGEX = " - ";
		String[] linhaLog = this.textoLinhaLog.split(REGEX);
		return linhaLog[1].replace("[", "").replace("]", "");
	}
	
	@Override
	public String descricao() {
		
		try {

			final String REGEX = " - ";
			String[] linhaLog = this.textoLinhaLog.split(REGEX);
			return linhaLog[4] + " " + linhaLog[5];

		} catch (Exception e) {
			Log.registrarErro("Linha log com erro: " + textoLinhaLog, e);
			return textoLinhaLog;
		}
	}
	
	@Override
	public String linhaCompleta() {
		return this.textoLinhaLog;
	}	
	
	@Override
	public void inserir(long idValidacao) throws Exception {
		QuantidadePorTipoLog log = new QuantidadePorTipoLog(descricao());
		log.incrementarQuantidade();
		log.inserir(idValidacao);
	}
}
