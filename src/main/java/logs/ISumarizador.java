/*
 * Contract for turning a list of log lines into a list of QuantidadePorTipoLog entries.
 */
package logs;

import core.QuantidadePorTipoLog;

import java.util.List;

public interface ISumarizador {
	
	public List<QuantidadePorTipoLog> processar(List<ILinhaLog> listaLogs);	
}
