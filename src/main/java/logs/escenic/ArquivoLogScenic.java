/*
 * Reads an Escenic log line by line from the inherited buffer and wraps each line in a
 * LinhaLogEscenic. Main lines dated after the analysis start are sorted into the inherited ERROR,
 * DEBUG and INFO lists, and other levels are ignored. processar creates those lists, so it must
 * run before the counts or gravarLinhas. gravarLinhas stores the summarized top errors rather than
 * the raw lines.
 */
package logs.escenic;

import core.ArquivoLog;
import core.QuantidadePorTipoLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logs.ILinhaLog;

/**
 * Esta classe deverá ser instanciada para fazer o controle
 * dos logs de um arquivo de log Escenic
 * 
 */
public class ArquivoLogScenic extends ArquivoLog {

	public ArquivoLogScenic(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}
	
	public ArquivoLogScenic(String nomeArquivo, Date data) {
		this.nomeArquivo = nomeArquivo;
		this.dataInicial = data;		
	}		
	
	@Override
	public void processar() throws Exception {
		
		// The lists are replaced on every run, so results never accumulate across calls.
		listaErro = new ArrayList<ILinhaLog>();
		listaDebug = new ArrayList<ILinhaLog>();
		listaInfo = new ArrayList<ILinhaLog>();			
		
		String textoLinha = buffer.readLine();
		
		ILinhaLog linha;		

		while (textoLinha != null) {
			
			linha = new LinhaLogEscenic(textoLinha);
			
			// Lines for which principal() is false are read but are never dated or counted.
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
	public int quantidadeLogGerados() {
		return quantidadeErros() + quantidadeDebugs() + quantidadeInfos();
	}	
	
	@Override
	public void gravarLinhas(long idValidacao) throws Exception {
		// Inserts one record per summarized error group from topErros(); for example, five
		// identical errors may yield a single insert.
		for (QuantidadePorTipoLog log : topErros()) {
			log.inserir(idValidacao);
		}			
		
	}				
	
	@Override
	protected List<ILinhaLog> listaErro() {
		return this.listaErro;
	}
}
