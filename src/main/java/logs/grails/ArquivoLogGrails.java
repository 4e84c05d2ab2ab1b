/*
 * Reads a Grails log from the inherited buffer and parses each line as LinhaLogGrails. Main lines
 * dated after the analysis start are filed by level into DEBUG, ERROR, INFO and FATAL lists
 * declared in this class. The counts, the list getters and the top* summaries all read these
 * lists, so processar must run first, because the lists are null until then. Each top* call
 * summarizes its list with a new SumarizadorDeLogs.
 */
package logs.grails;

import core.ArquivoLog;
import core.QuantidadePorTipoLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logs.ILinhaLog;

import util.SumarizadorDeLogs;

/**
 * 
 * Esta classe deverá ser instanciada para fazer o controle
 * dos logs de um arquivo de log indicado
 * 
 */
public class ArquivoLogGrails extends ArquivoLog {
	
	/**
	 * These fields hide the inherited lists of the same name, so this class overrides the counts,
	 * the top* methods and listaErro() to read its own copies.
	 */
	private List<ILinhaLog> listaDebug;
	private List<ILinhaLog> listaErro;
	private List<ILinhaLog> listaInfo;		
	private List<ILinhaLog> listaFatal;
	
	public ArquivoLogGrails(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}
	
	public ArquivoLogGrails(String nomeArquivo, Date data) {
		this.nomeArquivo = nomeArquivo;
		this.dataInicial = data;		
	}	
	
	@Override
	public int quantidadeErros() {
		return listaErro.size();
	}
	
	@Override
	public int quantidadeDebugs() {
		return listaDebug.size();
	}
	
	@Override
	public int quantidadeInfos() {
		return listaInfo.size();
	}	
	
	public int quantidadeFatal() {
		return listaFatal.size();
	}			
	
	@Override
	public int quantidadeLogGerados() {
		// The total includes FATAL; for example, 2 errors, 5 debug, 10 info and 1 fatal give 18.
		return quantidadeErros() + quantidadeDebugs() + quantidadeInfos() + quantidadeFatal();
	}	
	
	public List<ILinhaLog> erros() {
		return this.listaErro;
	}	
	
	public List<ILinhaLog> debugs() {
		return this.listaDebug;
	}	
	
	public List<ILinhaLog> infos() {
		return this.listaInfo;
	}			
	
	@Override
	public void processar() throws Exception {
		
		listaDebug = new ArrayList<ILinhaLog>();
		listaErro = new ArrayList<ILinhaLog>();	
		listaInfo = new ArrayList<ILinhaLog>();
		listaFatal = new ArrayList<ILinhaLog>();
		ILinhaLog linha = null;
		
		String textoLinha = buffer.readLine();	

		while (textoLinha != null) {
			
			linha = new LinhaLogGrails(textoLinha);
			
			if (linha.principal()) {
				
				// The comparison is strict, so a line at exactly the start instant is excluded.
				if (linha.data().after(dataInicialAnalise())) {		

					if (linha.tipoLog().equals("DEBUG")) {
						listaDebug.add(linha);
					}
					
					if (linha.tipoLog().equals("ERROR")) {
						listaErro.add(linha);
					}
					
					if (linha.tipoLog().equals("INFO")) {
						listaInfo.add(linha);
					}
					
					if (linha.tipoLog().equals("FATAL")) {
						listaFatal.add(linha);
					}
										
				}		
			}
			
			textoLinha = buffer.readLine();
		}
	}
	
	@Override
	public List<QuantidadePorTipoLog> topErros() {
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
	
	/**
	 * This is not an override, so FATAL summaries are reachable only through a reference typed as
	 * ArquivoLogGrails.
	 */
	public List<QuantidadePorTipoLog> topFatal() {
		return new SumarizadorDeLogs().processar(this.listaFatal);
	}		
	
	@Override
	protected List<ILinhaLog> listaErro() {
		return this.listaErro;
	}	
}
