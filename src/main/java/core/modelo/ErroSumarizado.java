/*
 * A description with its occurrence count from the summary query. The lookups build a throwaway
 * ErroLogAplicacao with the same description to reuse its validation search.
 */
package core.modelo;

public class ErroSumarizado {

	private String descricao;
	private long quantidade;
	
	public boolean apareceuEmAlgumaValidacao() throws Exception {
		ErroLogAplicacao erro = new ErroLogAplicacao();
		erro.setDescricao(this.getDescricao());
		return erro.apareceuValidacaoAnteriores();
	}
	
	public VaidacaoDeploy getValidacaoAnterior(VaidacaoDeploy validacaoReferencia) throws Exception{
		ErroLogAplicacao erro = new ErroLogAplicacao();
		erro.setDescricao(getDescricao());
		
		for (VaidacaoDeploy validacao : erro.validacoes()) {
			// Returns the first listed validation that is earlier than the reference.
			if (dataMaiorQue(validacaoReferencia, validacao)) {
				return validacao;
			}	
		}
		
		return null;
	}

	private boolean dataMaiorQue(VaidacaoDeploy referencia, VaidacaoDeploy comparar) {
		if (referencia.getData().compareTo(comparar.getData()) >= 0) {
			// True when the reference date is later, or is the same date at a later time; for
			// example, the same day at 10:00 against 09:00 gives true, and an identical date and
			// time gives false.
			if (referencia.getData().after(comparar.getData()) || referencia.getTime().after(comparar.getTime())){
				return true;
			}
		}
		return false;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setQuantidade(long quantidade) {
		this.quantidade = quantidade;
	}

	public String getDescricao() {
		return descricao;
	}
}
