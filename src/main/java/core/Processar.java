/*
 * Command-line entry point that reads positional arguments, builds the log reader for the chosen
 * log type, applies the inclusion and exclusion text filters, and hands the reader to
 * AnalisadorLog to write the analysis report. The run ends with an exception when the analyser
 * reports a blocking error, so the JVM exits with a non-zero status.
 */
package core;

import java.text.SimpleDateFormat;

public class Processar {

	public static void main(String[] args) throws Exception {

		if(args.length==0){
			throw new Exception("São necessários parâmetros para execução da análise." +
					" \n Parâmetros:" +
					"\n 1 - Diretório completo do arquivo de Log que será analisado" +
					"\n 2 - Diretório onde o arquivo de análise será gerado" +
					"\n 3 - Tipo de Log (ESCENIC, GRAILS, TIBCO, WebLogic, Apache)" +
					"\n 4 - Perfil de execução. Por OFICIAL para execução oficial em dia de validação de Deploy" +
					"\n 5 - Data/Hora de início da análise no formato yyyy-MM-dd KK:mm:ss" +
					"\n 6 - Quantidade de exibições do TOP  (opcional)" +
					"\n 7 - Filtro de Inclusão Texto - Usar \"\" para não utilizar " +
					"\n 8 - Filtro de Exclusão de Texto - Usar \"\" para não utilizar");
		}

		String arquivoLogLeitura = args[0];
		String arquivoAnalise = args[1];
		// Upper-cased so the argument matches the enum constant names; for example "WebLogic"
		// becomes "WEBLOGIC".
		String tipoArquivoLog = args[2].toUpperCase();
		String tipoExecucao;
		try{
			 tipoExecucao = args[3];
		}catch (Exception x){
			tipoExecucao = "HOMOLOGACAO";
		}
		String dataTexto = args[4];
		int quantidadeTop = 0;

		// The top count stays 0 when the sixth argument is absent; a non-numeric value throws
		// NumberFormatException.
		if(args.length > 5)
			quantidadeTop = Integer.parseInt(args[5]);

		String filtroTexto = args.length > 6 ? args[6] : "";
		String filtroExclusaoTexto = args.length > 7 ? args[7] : "";

		ArquivoLog arquivo;
		if(dataTexto == null){
			// valueOf throws IllegalArgumentException for a type that is not one of the enum
			// constants.
			arquivo = TipoArquivoLog.valueOf(tipoArquivoLog).obterInstancia(arquivoLogLeitura);
		}else{
			String pattern = "yyyy-MM-dd KK:mm:ss";
			// parse throws ParseException when the text does not match the pattern, which stops
			// the run before any reader is created.
			SimpleDateFormat dataFormatada = new SimpleDateFormat(pattern);

			arquivo = TipoArquivoLog.valueOf(tipoArquivoLog)
					.obterInstancia(arquivoLogLeitura, dataFormatada.parse(dataTexto));
		}
		arquivo.filtroDeInclusao(filtroTexto);
		arquivo.filtroDeExclusao(filtroExclusaoTexto);

		AnalisadorLog analisador = new AnalisadorLog(arquivo, arquivoAnalise, tipoExecucao, quantidadeTop);
		analisador.gerarRelatorio();

		if(analisador.possuiErroImpeditivo()){
			throw new Exception("O arquivo de LOG possui erros que impedem o deploy!");
		}
	}
}
