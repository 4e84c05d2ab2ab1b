/*
 * Static helpers that print tagged messages to standard output; nothing here writes to a file or a
 * logging framework.
 */
package core;

public class Log {

	public static void registrarInformacao(String valorRegistrar) {
		System.out.println("[QA-Analise-Log] " + valorRegistrar);
	}

	public static void registrarErro(Exception ex) {
		System.out.println("[QA-Analise-Log] ERRO ==================");
		// toString gives only the exception class and message, without the stack trace.
		System.out.println(ex.toString());
		System.out.println("==========================");
	}

	public static void registrarResultadoAnalise(String conteudo) {
		System.out.println("");
		// Blank lines and separator bars frame the result so it stands out in console output.
		System.out.println("[QA-Analise-Log] ==========================================");
		System.out.println("Resultado da Análise");
		System.out.println(conteudo);
		System.out.println("===========================================================");
		System.out.println("");		
	}

	public static void registrarErro(String mensagem, Exception e) {
		System.out.println("[QA-Analise-Log] ERRO ==================");
		System.out.println(mensagem);
		System.out.println(e.toString());
		System.out.println("==========================");		
		
	}

}
