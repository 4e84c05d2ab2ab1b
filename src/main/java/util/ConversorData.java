/*
 * Parses date-time text with a SimpleDateFormat pattern and throws when the text doesn't match it.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConversorData {
    
    public static Date converter(String dataHoraTexto, String formato) throws Exception{
        
        // A new formatter is built on each call, so no instance is shared between threads.
        SimpleDateFormat dataFormatada = new SimpleDateFormat(formato);
        return dataFormatada.parse(dataHoraTexto);
    }
}
