/*
 * Collects report text in memory and, on gravar, writes all of it to a single file and also passes
 * it to Log.
 */
package core;

import java.io.File;
import java.io.FileWriter;

public class ArquivoAnalise {

	private StringBuffer conteudoArquivo;
	private String diretorioArquivo;

	public ArquivoAnalise(String diretorioCompletoArquivo) {
		diretorioArquivo = diretorioCompletoArquivo;
		conteudoArquivo = new StringBuffer();
	}

	public void escrever(String textoGravar) {
		conteudoArquivo.append(textoGravar);
		quebrarLinha();
	}

	public void escreverTitulo(String textoGravar) {
		quebrarLinha();
		// Each title is preceded by a blank line, so "TOTAIS" becomes an empty line followed by
		// "--- TOTAIS -----…".
		escrever(String.format("--- %s -------------------------------------", textoGravar));
	}	

	public void quebrarLinha() {
		conteudoArquivo.append("\n");
	}

	public void gravar() throws Exception {
		try {
			// FileWriter is opened without the append flag, so an earlier report at the same path
			// is overwritten.
			FileWriter escritor = new FileWriter(criarArquivo());
			escritor.write(conteudoArquivo.toString());
			Log.registrarResultadoAnalise(conteudoArquivo.toString());
			escritor.close();	
		} catch (Exception ex) {
			Log.registrarInformacao("Erro ao tentar gravar o arquivo");
			Log.registrarErro(ex);
			throw new Exception(ex);
		} 
	}

	private File criarArquivo() throws Exception {
		Log.registrarInformacao("Criando o arquivo de análise em: " + diretorioArquivo);
		File arquivoGravar = new File(diretorioArquivo);
		if (!arquivoGravar.exists())
			arquivoGravar.createNewFile();
		return arquivoGravar;
	}
}
