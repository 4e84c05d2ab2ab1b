/*
 * Maps each supported log type name to the reader class that parses it, so Processar can pick a
 * reader from a command-line string through valueOf. Each constant overrides two factory methods:
 * one builds a reader over the whole file, and the other also passes the start date from which the
 * analysis begins.
 */
package core;

import java.util.Date;

import logs.apache.ArquivoLogApache;
import logs.escenic.ArquivoLogScenic;
import logs.grails.ArquivoLogGrails;
import logs.tibco.ArquivoLogTibco;
import logs.weblogic.ArquivoLogWebLogic;

public enum TipoArquivoLog {
	ESCENIC{
		@Override
		public ArquivoLog obterInstancia(String arquivoLogLeitura) {
			return new ArquivoLogScenic(arquivoLogLeitura);
		}

		@Override
		public ArquivoLog obterInstancia(String arquivoLogLeitura, Date dataInicioAnalise) {
			return new ArquivoLogScenic(arquivoLogLeitura, dataInicioAnalise);
		}
	}, GRAILS{
		@Override
		public ArquivoLog obterInstancia(String arquivoLogLeitura) {
			return new ArquivoLogGrails(arquivoLogLeitura);
		}

		@Override
		public ArquivoLog obterInstancia(String arquivoLogLeitura, Date inicioAnalise) {
			return new ArquivoLogGrails(arquivoLogLeitura, inicioAnalise);
		}
	}, WEBLOGIC{
		@Override
		public ArquivoLog obterInstancia(String arquivoLogLeitura) {
			// The WebLogic and Apache readers are built through their two-argument constructors
			// with a null start date, even when no date is given.
			return new ArquivoLogWebLogic(arquivoLogLeitura, null);
		}
		@Override
		public ArquivoLog obterInstancia(String arquivoLogLeitura, Date dataInicioAnalise) {
			return new ArquivoLogWebLogic(arquivoLogLeitura, dataInicioAnalise);
		}
	}, APACHE{
		@Override
		public ArquivoLog obterInstancia(String arquivoLogLeitura) {
			return new ArquivoLogApache(arquivoLogLeitura, null);
		}
		@Override
		public ArquivoLog obterInstancia(String arquivoLogLeitura, Date dataInicioAnalise) {
			return new ArquivoLogApache(arquivoLogLeitura, dataInicioAnalise);
		}
	}, TIBCO{
		@Override
		public ArquivoLog obterInstancia(String arquivoLogLeitura) {
			return new ArquivoLogTibco(arquivoLogLeitura);
		}

		@Override
		public ArquivoLog obterInstancia(String arquivoLogLeitura, Date dataInicioAnalise) {
			return new ArquivoLogTibco(arquivoLogLeitura, dataInicioAnalise);
		}
	};
	
	/**
	 * Both overloads are abstract, so any new constant has to implement both of them.
	 */
	public abstract ArquivoLog obterInstancia(String arquivoLogLeitura);

	public abstract ArquivoLog obterInstancia(String arquivoLogLeitura, Date dataInicioAnalise);
}
