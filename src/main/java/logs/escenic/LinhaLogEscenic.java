package logs.escenic;

import core.LinhaLogAplicacao;

/**
 * Esta classe representa uma linha de log escenic(escencial)
 * e deve ser instanciada com texto completo daquela linha de log
 * 
 */
public class LinhaLogEscenic extends LinhaLogAplicacao {

	public LinhaLogEscenic(String linhaLog) {
		this.linhaLog = removerConteudoInutil(linhaLog);
	}
	
	@Override
	protected String removerConteudoInutil(String linhaLog) {
		
		// The lazy match strips each bracketed chunk separately, keeping text between pairs; the
		// next step collapses the leftover spaces.
		String linhaTransformada = linhaLog.replaceAll("\\[.*?]", "");
		linhaTransformada = linhaTransformada.replaceAll("\\s{2,}", " ");
		return linhaTransformada;
	} 
}
