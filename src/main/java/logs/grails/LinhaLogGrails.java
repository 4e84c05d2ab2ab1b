/*
 * Parses one Grails log line after dropping every bracketed segment and collapsing runs of
 * whitespace into one space. Date, time and level are the first three space-separated tokens of
 * that cleaned text, split on first use and cached. The description is the text after the level
 * with '@' identifiers and long numbers masked, and inserir stores it with a count of one.
 */
package logs.grails;

import core.QuantidadePorTipoLog;

import java.util.Date;

import logs.ILinhaLog;

import util.ConversorData;

/**
 * Esta classe representa uma linha de log Grails 
 * e deve ser instanciada com texto completo daquela linha de log  
 * 
 */
public class LinhaLogGrails implements ILinhaLog {
	
	private String linhaLog;
	private String[] vetorLinhaLog;
	
	private static final int INDICE_DATA = 0;
	private static final int INDICE_HORA = 1;	
	private static final int INDICE_TIPO_LOG = 2;
	
	public LinhaLogGrails(String valorLinha) {
		linhaLog = removerConteudoInutil(valorLinha);
	}
	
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
		// Starts one character past the first occurrence of the level token, skipping the space
		// after it, so with level ERROR everything after 'ERROR ' is kept.
		int inicio = linhaLog.indexOf(tipoLog()) +  tipoLog().length() + 1;
		String retorno = linhaLog.substring(inicio);
		
		// Masks '@' plus the letters or digits after it, and any run of three or more digits, so
		// 'Obj@1a2b took 1500 ms' becomes 'Obj<texto-removido> took <texto-removido> ms'.
		return retorno.replaceAll("(\\@[A-z0-9]*)|([0-9]{3,})", "<texto-removido>");	
	}
	
	@Override
	public boolean principal() {
		
		// Only lines opening with a yyyy-MM-dd date count as principal; any other line has no date
		// token at index 0.
		if(linhaLog != null && linhaLog != "" && linhaLog.matches("^[0-9]{4}-[0-9]{2}-[0-9]{2}.*")) {
			return true;
		}
		
		return false;
	}	
	
	@Override
	public void inserir(long idValidacao) throws Exception {
		QuantidadePorTipoLog log = new QuantidadePorTipoLog(descricao());
		log.incrementarQuantidade();
		log.inserir(idValidacao);
	}
	
	private String[] vetorLinhaLog() {
		
		// Splits once and reuses the array in later calls to dataTexto, horaTexto and tipoLog.
		if (vetorLinhaLog == null || vetorLinhaLog.length == 0) {
			vetorLinhaLog = linhaLog.split(" ");
		}
		
		return vetorLinhaLog;
	}		
	
    /**
     * Remove partes desnecessárias do log: trechos entre colchetes
     * e espaços repetidos
     */
    protected String removerConteudoInutil(String linhaLog) {
        
    	String linhaTransformada = linhaLog.replaceAll("\\[.*?]", "");
    	linhaTransformada = linhaTransformada.replaceAll("\\s{2,}", " ");
    	return linhaTransformada;
    }
}
