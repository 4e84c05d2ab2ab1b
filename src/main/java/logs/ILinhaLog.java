package logs;

import java.util.Date;

/**
 * Esta interface deve ser implementada por objetos que necessitam
 * de métodos para avaliar suas linhas de log
 * 
 */
public interface ILinhaLog {
	
	public boolean principal();
	public Date data() throws Exception;	
	public String dataTexto();
	public String horaTexto();
	public String tipoLog();
	public String descricao();
	public String linhaCompleta();
	public void inserir(long idValidacao) throws Exception;
}
