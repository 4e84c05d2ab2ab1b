/*
 * Collapses log lines into one count per description, then sorts the counts in descending order.
 * Each line's description is wrapped in a QuantidadePorTipoLog and looked up in the result list.
 * If it is found, that entry is incremented; otherwise the new entry is counted once and appended.
 */
package util;

import core.QuantidadePorTipoLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import logs.ILinhaLog;
import logs.ISumarizador;

public class SumarizadorDeLogs implements ISumarizador {

    public List<QuantidadePorTipoLog> processar(List<ILinhaLog> listaNaoSumarizada) {

        List<QuantidadePorTipoLog> listaSumarizada = new ArrayList<QuantidadePorTipoLog>();

        for (ILinhaLog log : listaNaoSumarizada) {

            QuantidadePorTipoLog tipoLog = new QuantidadePorTipoLog(log.descricao());

            // indexOf matches through equals with a linear scan, so the cost grows with the number
            // of distinct descriptions.
            int indice = listaSumarizada.indexOf(tipoLog);

            if (indice != -1) {
                listaSumarizada.get(indice).incrementarQuantidade();
            } else {
                tipoLog.incrementarQuantidade();
                listaSumarizada.add(tipoLog);
            }

        }

        // Ordena da maior para a menor quantidade
        Collections.sort(listaSumarizada, new Comparator<QuantidadePorTipoLog>() {

            public int compare(QuantidadePorTipoLog o1, QuantidadePorTipoLog o2) {

                // The arguments are swapped to sort in descending order, so counts 3, 1, 5 become
                // 5, 3, 1. Collections.sort is stable, so ties keep the order in which they were
                // first seen.
                return o2.quantidade().compareTo(o1.quantidade());
            }
        });

        return listaSumarizada;
    }
}
