/*
 * Runs Processar.main the way the command line would, once for each log type (ESCENIC, GRAILS,
 * TIBCO, WebLogic, APACHE). Each test then reads the report file the run writes and checks it by
 * cutting out sections by their title. Arguments go in this order: log path, output folder, type,
 * "DSV", timestamp, top count, inclusion regex and exclusion regex. A single static temp folder
 * holds the copied samples, the reports and the database folder for every test in the class.
 * Analyses stored by one run are therefore seen by later runs on the same file.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sql.Conexao;

class ProcessarTest {

	@TempDir
	static Path pasta;

	@BeforeAll
	static void apontarBanco() {
		// Set before any test so that every database file the runs open is created under this
		// class's temp folder.
		System.setProperty("sqlserver.pasta", pasta.resolve("banco").toString());
	}

	@Test
	void semParametrosTerminaComOTextoDeUso() {
		// With an empty argument array, main throws an exception whose message starts with the
		// usage text, and that text lists option 8.
		Exception erro = assertThrows(Exception.class, () -> Processar.main(new String[0]));
		assertTrue(erro.getMessage().startsWith("São necessários parâmetros para execução da análise."));
		assertTrue(erro.getMessage().contains("8 - Filtro de Exclusão de Texto"));
	}

	@Test
	void analisaLogEscenic() throws Exception {
		// A top of "1" keeps each TOP section to a single entry, and empty filters keep every
		// line.
		String relatorio = analisar(copiar("escenic.log"), "ESCENIC", "1", "", "");
		assertTrue(relatorio.contains("Arquivo: escenic.log\nValidação corrente: "));
		// escenic.log is analysed only once in this class, so there is no earlier validation to
		// report.
		assertFalse(relatorio.contains("Validação anterior"));
		// 6 logs = 3 errors + 1 debug + 2 infos, and each "[n tipo(s)]" counts distinct messages,
		// e.g. 3 errors of 2 kinds.
		assertEquals(List.of("Logs Gerados: 6", "Erros: 3 [2 tipo(s)]", "Debug: 1 [1 tipo(s)]", "Infos: 2 [2 tipo(s)]"),
				secao(relatorio, "TOTAIS"));
		// Two error lines are expected to merge into one entry, with their varying part shown as
		// <texto-removido>.
		assertEquals(List.of("Quantidade - Descrição", "2 - Falha ao renderizar o artigo <texto-removido>"), secao(relatorio, "TOP 1 ERROS"));
		assertEquals(List.of("Quantidade - Descrição", "1 - Carregando a publicacao noticias"), secao(relatorio, "TOP 1 DEBUGS"));
		assertEquals(List.of("Quantidade - Descrição", "1 - Iniciando o servidor Escenic"), secao(relatorio, "TOP 1 INFOS"));
		// On a first analysis no errors are stored yet, so every error type counts as new.
		assertEquals(List.of("Falha ao renderizar o artigo <texto-removido>", "Conexao recusada pelo servidor de busca"),
				secao(relatorio, "ERROS QUE NÃO APARECERAM NA ÚLTIMA ANÁLISE"));
		Conexao conexao = new Conexao();
		conexao.abrir();
		// Expects a count of 1, which means the connection opened here is the only session and the
		// analysis left none open.
		ResultSet sessoes = conexao.comando().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
		sessoes.next();
		assertEquals(1, sessoes.getInt(1));
		conexao.fechar();
	}

	@Test
	void analisaLogGrailsEGravaCadaErro() throws Exception {
		analisarDuasVezes("grails.log", "GRAILS",
				List.of("Logs Gerados: 5", "Erros: 2 [2 tipo(s)]", "Debug: 1 [1 tipo(s)]", "Infos: 1 [1 tipo(s)]"),
				List.of("grails.app.controller.PedidoController Pedido nao encontrado: <texto-removido>", "org.hibernate.Session Timeout na conexao com o banco"),
				"2026-12-01 09:00:05,666 ERROR [http-nio-8080-exec-3] grails.app.service.PagamentoService Cartao recusado",
				"grails.app.service.PagamentoService Cartao recusado");
	}

	@Test
	void analisaLogTibcoEGravaCadaErro() throws Exception {
		analisarDuasVezes("tibco.log", "TIBCO",
				List.of("Logs Gerados: 4", "Erros: 2 [2 tipo(s)]", "Debug: 1 [1 tipo(s)]", "Infos: 1 [1 tipo(s)]"),
				List.of("ChamarServico Timeout no servico SOAP", "Validar Cliente invalido"),
				"01-12-2026 10:00:04 - [ERROR] - bw.engine - PagamentosProcess - Cobrar - Cartao recusado",
				"Cobrar Cartao recusado");
	}

	@Test
	void analisaLogWebLogicEImpedeODeployComErro500e503() throws Exception {
		Path log = copiar("weblogic.log");
		// Expects status 500 or 503 lines to make main throw, yet the report is still read
		// afterwards, so it must be written before the throw.
		Exception erro = assertThrows(Exception.class, () -> analisar(log, "WebLogic", "5", "", ""));
		assertEquals("O arquivo de LOG possui erros que impedem o deploy!", erro.getMessage());
		String relatorio = relatorio(log);
		// Percentages use a decimal comma and two places, e.g. 2 of 7 lines gives 28,57 %.
		assertEquals(List.of("TOTAIS: 7", "200: 2 [28,57 %]", "403: 1 [14,29 %]", "404: 2 [28,57 %]", "500: 1 [14,29 %]", "503: 1 [14,29 %]"),
				secao(relatorio, "TOTAIS POR STATUS"));
		assertEquals(List.of("Possui erro que impede o deploy: SIM"), secao(relatorio, "VALIDAÇÃO DO DEPLOY"));
		assertEquals(List.of("2 GET /imagens/logo.png"), secao(relatorio, "LOGs STATUS 404"));
		assertEquals(List.of("1 POST /admin"), secao(relatorio, "LOGs STATUS 403"));
		assertEquals(List.of("1 GET /busca"), secao(relatorio, "LOGs STATUS 500"));
		assertEquals(List.of("1 GET /pagamento"), secao(relatorio, "LOGs STATUS 503"));
	}

	@Test
	void analisaLogApache() throws Exception {
		String relatorio = analisar(copiar("apache.log"), "APACHE", "5", "", "");
		// A zero count prints as ",00 %", with no leading zero.
		assertEquals(List.of("TOTAIS: 5", "200: 2 [40,00 %]", "403: 2 [40,00 %]", "404: 1 [20,00 %]", "500: 0 [,00 %]", "503: 0 [,00 %]"),
				secao(relatorio, "TOTAIS POR STATUS"));
		assertEquals(List.of("Possui erro que impede o deploy: NÃO"), secao(relatorio, "VALIDAÇÃO DO DEPLOY"));
		assertEquals(List.of("1 GET /favicon.ico HTTP/1.1"), secao(relatorio, "LOGs STATUS 404"));
		assertEquals(List.of("1 POST /admin/login HTTP/1.1", "1 GET /admin/painel HTTP/1.1"), secao(relatorio, "LOGs STATUS 403"));
		// A status with no lines gets no LOGs section at all.
		assertFalse(relatorio.contains("LOGs STATUS 500"));
	}

	@Test
	void semTopNemFiltrosAnalisaTodasAsLinhas() throws Exception {
		Path log = copiar("apache.log");
		// Only five arguments, with no top and no filters, and all 5 lines of apache.log are still
		// counted.
		Processar.main(new String[] { log.toString(), pasta.toString(), "APACHE", "DSV", "2026-12-01 00:00:00" });
		assertEquals("TOTAIS: 5", secao(relatorio(log), "TOTAIS POR STATUS").get(0));
	}

	@Test
	void filtrosDeInclusaoEExclusaoEscolhemAsLinhasHttp() throws Exception {
		// The inclusion filter keeps GET lines and the exclusion filter then drops /admin/ paths,
		// leaving 3 of 5 lines, so 2 of 3 gives 66,67 %.
		String relatorio = analisar(copiar("apache.log"), "APACHE", "5", ".*GET.*", ".*/admin/.*");
		assertEquals(List.of("TOTAIS: 3", "200: 2 [66,67 %]", "403: 0 [,00 %]", "404: 1 [33,33 %]", "500: 0 [,00 %]", "503: 0 [,00 %]"),
				secao(relatorio, "TOTAIS POR STATUS"));
	}

	/**
	 * Analyses the same file twice, adding one error line in between, to check both the link to
	 * the previous validation and new-error detection.
	 */
	private void analisarDuasVezes(String amostra, String tipo, List<String> totais, List<String> erros, String linhaNova, String erroNovo)
			throws Exception {
		Path log = copiar(amostra);
		String primeiro = analisar(log, tipo, "5", "", "");
		assertEquals(totais, secao(primeiro, "TOTAIS"));
		List<String> top = new ArrayList<String>(List.of("Quantidade - Descrição"));
		erros.forEach(erro -> top.add("1 - " + erro));
		assertEquals(top, secao(primeiro, "TOP 5 ERROS"));
		assertEquals(erros, secao(primeiro, "ERROS QUE NÃO APARECERAM NA ÚLTIMA ANÁLISE"));
		assertFalse(primeiro.contains("Validação anterior"));

		// Appends exactly one new error so that the second run has a single error it has not seen
		// before.
		Files.writeString(log, linhaNova + "\n", StandardOpenOption.APPEND);
		String segundo = analisar(log, tipo, "5", "", "");
		String corrente = secao(primeiro, "ANÁLISE DE LOG").get(1).replace("Validação corrente: ", "");
		assertEquals("Validação anterior: " + corrente, secao(segundo, "ANÁLISE DE LOG").get(2));
		// Errors stored by the first run drop out, leaving only the appended one.
		assertEquals(List.of(erroNovo), secao(segundo, "ERROS QUE NÃO APARECERAM NA ÚLTIMA ANÁLISE"));
	}

	private static Path copiar(String amostra) throws Exception {
		Path log = pasta.resolve(amostra);
		// REPLACE_EXISTING is needed because apache.log is copied again by several tests into the
		// same shared folder.
		Files.copy(ProcessarTest.class.getResourceAsStream("/amostras/" + amostra), log, StandardCopyOption.REPLACE_EXISTING);
		return log;
	}

	private static String analisar(Path log, String tipo, String top, String inclusao, String exclusao) throws Exception {
		Processar.main(new String[] { log.toString(), pasta.toString(), tipo, "DSV", "2026-12-01 00:00:00", top, inclusao, exclusao });
		return relatorio(log);
	}

	private static String relatorio(Path log) throws Exception {
		return Files.readString(pasta.resolve("analise-log-" + log.getFileName()));
	}

	private static List<String> secao(String relatorio, String titulo) {
		// The title is used as a regex followed by a dash run and a newline, and index 1 throws if
		// the section is missing. The section ends at the first blank line.
		String texto = relatorio.split("--- " + titulo + " -+\n")[1];
		return List.of(texto.split("\n\n")[0].split("\n"));
	}
}
