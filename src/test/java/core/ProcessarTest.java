package core;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ProcessarTest {

	@Test
	void semParametrosTerminaComOTextoDeUso() {
		Exception erro = assertThrows(Exception.class, () -> Processar.main(new String[0]));
		assertTrue(erro.getMessage().startsWith("São necessários parâmetros para execução da análise."));
		assertTrue(erro.getMessage().contains("8 - Filtro de Exclusão de Texto"));
	}
}
