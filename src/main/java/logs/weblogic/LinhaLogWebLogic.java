/*
 * Parses one space-separated WebLogic access-log line into HTTP method, URL, status and timestamp
 * for the ILinhaLog contract. Every accessor goes through vetorLinhaLog(), which splits the raw
 * text once and caches the tokens.
 */
package logs.weblogic;

import java.util.Date;

import logs.ILinhaLog;

import util.ConversorData;

public class LinhaLogWebLogic implements ILinhaLog {

    private static final String VAZIO = "";

    /**
     * Token positions after splitting on single spaces; consecutive spaces would produce empty
     * tokens and shift every index.
     */
    private static final int INDEX_METODO_HTTP = 5;
    private static final int INDEX_URL = 6;
    private static final int INDEX_STATUS_HTTP = 8;
    private static final int INDEX_DATA_HORA = 3;

    private String textoLinhaLog = VAZIO;

    private String[] vetorLinhaLog;

    public LinhaLogWebLogic(String textoLinhaLog) {
        this.textoLinhaLog = textoLinhaLog;
    }

    public String metodoHttp() {
        // The request token begins with a double quote, which is stripped here.
        return vetorLinhaLog()[INDEX_METODO_HTTP].replace("\"", "");
    }

    public String url() {
        return vetorLinhaLog()[INDEX_URL];
    }

    public String statusHttp() {
        return vetorLinhaLog()[INDEX_STATUS_HTTP];
    }

    public String horaTexto() {
        // Splitting on "/", four digits and ":" removes the date part, so element 1 starts at the
        // time; its first 8 characters are hh:mm:ss.
        String[] arrayExtraido = vetorLinhaLog()[INDEX_DATA_HORA].split("/[0-9]{4}:");
        return arrayExtraido[1].substring(0, 8);
    }

    public String dataTexto() {
        String textoExtraido = vetorLinhaLog()[INDEX_DATA_HORA];
        // If "[" is absent, indexOf returns -1 and beginIndex becomes 0; the 11 characters then
        // cover the dd/MMM/yyyy prefix.
        int beginIndex = textoExtraido.indexOf("[") + 1;
        int endIndex = beginIndex + 11;
        return vetorLinhaLog()[INDEX_DATA_HORA].substring(beginIndex, endIndex);
    }

    private String[] vetorLinhaLog() {
        if (vetorLinhaLog == null || vetorLinhaLog.length == 0) {
            vetorLinhaLog = textoLinhaLog.split(" ");
        }

        return vetorLinhaLog;
    }

    public Date data() throws Exception {
        // The date and time are joined with a space so they fit the pattern below.
        final String dataHoraTexto = dataTexto() + " " + horaTexto();

        final String formato = "dd/MMM/yyyy KK:mm:ss";

        return ConversorData.converter(dataHoraTexto, formato);
    }

    public boolean principal() {
        return true;
    }

    public String tipoLog() {
        return statusHttp();
    }

    public String descricao() {
        return metodoHttp() + " " + url();
    }

    public String linhaCompleta() {
        return textoLinhaLog;
    }

    public void inserir(long idValidacao) throws Exception {
    }
}
