/*
 * Apache variant of ArquivoLogHttpStatus. adicionarLinhaLog parses each raw line as
 * LinhaLogApache. If the line is dated after the analysis start, it is filed into the inherited
 * list for its HTTP status: 200, 404, 403, 500 or 503. Lines with any other status are dropped.
 */
package logs.apache;

import core.ArquivoLogHttpStatus;

import java.util.Date;

public class ArquivoLogApache extends ArquivoLogHttpStatus {
	
	public ArquivoLogApache(String diretorioArquivoLogTodos, Date dataInicioAnalise) {
		this.nomeArquivo = diretorioArquivoLogTodos;
		this.dataInicial = dataInicioAnalise;
	}	
	
	@Override
	protected void adicionarLinhaLog(String textoLinha) throws Exception {
		
		LinhaLogApache linha = new LinhaLogApache(textoLinha);
		
		// The comparison is strict, so a line stamped at exactly the start instant is skipped.
		if(linha.data().after(dataInicialAnalise())) {
		
			if (linha.tipoLog().equals("200")) {
				lista200.add(linha);
			}
			
			if (linha.tipoLog().equals("404")) {
				lista404.add(linha);
			}				
			
			if (linha.tipoLog().equals("403")) {
				lista403.add(linha);
			}					
			
			if (linha.tipoLog().equals("500")) {
				lista500.add(linha);
			}			
			
			if (linha.tipoLog().equals("503")) {
				lista503.add(linha);
			}					
		}				
	}
}
