/*
 * Reads a Tibco log from the inherited buffer and parses each line as LinhaLogTibco. Main lines
 * dated after the analysis start are kept in the inherited ERROR, DEBUG and INFO lists. The counts
 * read those lists, so processar must run before them. gravarLinhas inserts each kept error line
 * individually under the given validation id.
 */
package logs.tibco;

import core.ArquivoLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logs.ILinhaLog;

/**
 * Esta classe deverá ser instanciada para fazer o controle
 * dos logs de um arquivo de log indicado
 * 
 */
public class ArquivoLogTibco extends ArquivoLog {

	public ArquivoLogTibco(String caminhoLog) {
		this.nomeArquivo = caminhoLog;
	}
	
	public ArquivoLogTibco(String arquivoLogLeitura, Date dataInicioAnalise) {
		this.nomeArquivo = arquivoLogLeitura;
		this.dataInicial = dataInicioAnalise;
	}
	
	@Override
	public void processar() throws Exception {
		
		// The lists are reset here, so the counts reflect only the latest run.
		this.listaErro = new ArrayList<ILinhaLog>();	
		this.listaDebug = new ArrayList<ILinhaLog>();
		this.listaInfo = new ArrayList<ILinhaLog>();						
		
		String textoLinha = buffer.readLine();
		ILinhaLog linha = null;		

		while (textoLinha != null) {
			
			linha = new LinhaLogTibco(textoLinha);
			
			if (linha.principal()) {
				
				if (linha.data().after(dataInicialAnalise())) {						

					if (linha.tipoLog().equals("ERROR")) {
						listaErro.add(linha);
					}				
					
					if (linha.tipoLog().equals("DEBUG")) { 
						listaDebug.add(linha);
					}	
					
					if (linha.tipoLog().equals("INFO")) { 
						listaInfo.add(linha);
					}									
				}				
			}
			
			textoLinha = buffer.readLine();
		}
	}	
	
	@Override
	public int quantidadeErros() {
		return listaErro.size();
	}
	
	@Override
	public int quantidadeInfos() {
		return listaInfo.size();
	}
	
	@Override
	public int quantidadeDebugs() {
		return listaDebug.size();
	}
	
	@Override
	public void gravarLinhas(long idValidacao) throws Exception {
		
		// Each raw error line is inserted on its own, unlike the summarized groups used for
		// Escenic; for example, three ERROR lines give three inserts.
		for (ILinhaLog log : listaErro()) {
			log.inserir(idValidacao);
		}
	}
	
	@Override
	public int quantidadeLogGerados() {
		// Sum of the three lists; for example, 4 info, 1 error and 0 debug give 5.
		return quantidadeInfos() + quantidadeErros() + quantidadeDebugs();
	}
	
	@Override
	protected List<ILinhaLog> listaErro() {
		return this.listaErro;
	}	    
}
