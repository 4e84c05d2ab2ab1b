/*
 * Sends an e-mail whose body joins every file in the working directory with "analise-log" in its
 * name. main takes the subject and recipient list from its arguments. enviarEmail builds an SMTP
 * session from system properties. obterConteudoArquivosAnalise reads each matching file whole with
 * a Scanner.
 */
package mail;

import core.Log;

import java.io.File;
import java.util.Properties;
import java.util.Scanner;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class EnviarEmail {

    public static void main(String[] args) throws Exception {

        // Expects the subject and then the recipients; with fewer arguments this throws
        // ArrayIndexOutOfBoundsException.
        String titulo = args[0];
        String destinario = args[1];

        EnviarEmail email = new EnviarEmail();
        email.enviarEmail(titulo, destinario);
    }

    public String obterConteudoArquivosAnalise() throws Exception {

        StringBuffer mensagem = new StringBuffer();

        File[] arquivos = listarArquivosAnalise();
        String nomeArquivo = null;

        // Files without the marker in their name are skipped. A matching file that cannot be read
        // adds an error line instead of stopping the message.
        for (File file : arquivos) {

            nomeArquivo = file.getName();

            if (nomeArquivo.contains("analise-log")) {

                mensagem.append("#####################################################################\n\n");

                try {
                    Log.registrarInformacao("Enviará o arquivo: " + nomeArquivo);

                    // "\\Z" como delimitador faz next() devolver o arquivo inteiro
                    Scanner scanner = new Scanner(file);
                    scanner.useDelimiter("\\Z");

                    // An empty file makes next() throw NoSuchElementException, which the catch
                    // below turns into the error line.
                    mensagem.append(scanner.next() + "\n\n");

                } catch (Exception ex) {
                    mensagem.append("Não conseguiu abrir o arquivo " + nomeArquivo + "\n\n");
                }
            }
        }

        return mensagem.toString();
    }

    public File[] listarArquivosAnalise() {

        // "." resolves against the process working directory, so the files found depend on where
        // the program is launched.
        File diretorio = new File(".");

        return diretorio.listFiles();
    }

    public void enviarEmail(String titulo, String destinario) throws Exception {

        // Host and port can be overridden with -Dmail.smtp.host and -Dmail.smtp.port; otherwise
        // the defaults apply.
        String host = System.getProperty("mail.smtp.host", "smtp.empresa.example");
        String from = "equipe-qualidade@empresa.example";

        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));

        Session session = Session.getInstance(props);
        session.setDebug(false);

        try {
            Message message = new MimeMessage(session);
            message.setFrom(new InternetAddress(from));

            Address[] toUser = InternetAddress.parse(destinario);

            message.setRecipients(Message.RecipientType.TO, toUser);
            message.setSubject(titulo);
            message.setText(obterConteudoArquivosAnalise());

            Transport.send(message);
            System.out.println("Enviou o e-mail com o resultado");
        } catch (MessagingException e) {
            // Send failures are rethrown unchecked, so main ends with the exception.
            throw new RuntimeException(e);
        }

    }
}
