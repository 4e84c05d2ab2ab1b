/*
 * Sorts WebLogic log lines into per-status lists. Each line is parsed into a LinhaLogWebLogic and
 * kept only if its date is after the analysis start. The constructor just records the file path
 * and the start date for the inherited class.
 */
package logs.weblogic;

import core.ArquivoLogHttpStatus;

import java.util.Date;

public class ArquivoLogWebLogic extends ArquivoLogHttpStatus {

    public ArquivoLogWebLogic(
            String diretorioArquivoLogTodos,
            Date dataInicioAnalise) {

        this.nomeArquivo = diretorioArquivoLogTodos;
        this.dataInicial = dataInicioAnalise;
    }

    protected void adicionarLinhaLog(String textoLinha) throws Exception {

        LinhaLogWebLogic linha = new LinhaLogWebLogic(textoLinha);

        // Strictly after, so a line stamped exactly at the start date is skipped.
        if (linha.data().after(dataInicialAnalise())) {

            // Statuses are compared as text, and lines with any status other than these five are
            // dropped.
            if (linha.statusHttp().equals("200")) {
                lista200.add(linha);
            }

            if (linha.statusHttp().equals("404")) {
                lista404.add(linha);
            }

            if (linha.statusHttp().equals("403")) {
                lista403.add(linha);
            }

            if (linha.statusHttp().equals("500")) {
                lista500.add(linha);
            }

            if (linha.statusHttp().equals("503")) {
                lista503.add(linha);
            }
        }
    }
}
