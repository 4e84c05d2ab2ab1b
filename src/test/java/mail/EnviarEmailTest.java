/*
 * Starts an in-process GreenMail SMTP server and points the mail.smtp.host and mail.smtp.port
 * system properties at it. It writes two analise-log- files and one other file into the working
 * directory, then runs EnviarEmail.main with a subject and a recipient. Exactly one message must
 * arrive, holding both reports but not the other file.
 */
package mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

class EnviarEmailTest {

	@Test
	void enviaOsRelatoriosDaPastaCorrenteNumaMensagem() throws Exception {
		// Port 0 with dynamicPort lets the server pick a free port, which is read back below.
		GreenMail servidor = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
		servidor.start();
		// Relative paths resolve against the working directory, where the test expects EnviarEmail
		// to look for reports.
		Path[] arquivos = { Path.of("analise-log-app.log"), Path.of("analise-log-web.log"), Path.of("outro.txt") };
		try {
			Files.writeString(arquivos[0], "Erros: 3 [2 tipo(s)]");
			Files.writeString(arquivos[1], "Possui erro que impede o deploy: SIM");
			Files.writeString(arquivos[2], "fora da análise");
			System.setProperty("mail.smtp.host", "127.0.0.1");
			System.setProperty("mail.smtp.port", String.valueOf(servidor.getSmtp().getPort()));

			EnviarEmail.main(new String[] { "Validação de deploy", "qa@empresa.example" });

			MimeMessage[] mensagens = servidor.getReceivedMessages();
			assertEquals(1, mensagens.length);
			assertEquals("Validação de deploy", mensagens[0].getSubject());
			assertEquals("qa@empresa.example", mensagens[0].getRecipients(Message.RecipientType.TO)[0].toString());
			String corpo = GreenMailUtil.getBody(mensagens[0]);
			assertTrue(corpo.contains("Erros: 3 [2 tipo(s)]"));
			assertTrue(corpo.contains("Possui erro que impede o deploy: SIM"));
			assertFalse(corpo.contains("fora da análise"));
		} finally {
			// Runs even when an assertion fails, so the server stops and no files are left in the
			// working directory.
			servidor.stop();
			for (Path arquivo : arquivos)
				Files.deleteIfExists(arquivo);
		}
	}
}
