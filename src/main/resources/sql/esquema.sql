CREATE TABLE AnalisadorLogs_Validacao (
	idValidacao BIGINT IDENTITY(1,1) PRIMARY KEY,
	data DATETIME NOT NULL,
	nomeArquivo VARCHAR(255) NOT NULL,
	perfilExecucao VARCHAR(50)
)
GO

CREATE TABLE AnalisadorLogs_LogsAplicacao (
	idLog BIGINT IDENTITY(1,1) PRIMARY KEY,
	idValidacao BIGINT NOT NULL REFERENCES AnalisadorLogs_Validacao (idValidacao),
	tipo VARCHAR(20) NOT NULL,
	descricao VARCHAR(MAX) NOT NULL,
	quantidade BIGINT NOT NULL
)
GO

CREATE PROCEDURE SP_AnalisadorLogs_InsereValidacaoDeploy
	@perfilExecucao VARCHAR(50),
	@nomeArquivo VARCHAR(255),
	@idValidacao BIGINT OUTPUT
AS
BEGIN
	INSERT INTO AnalisadorLogs_Validacao (data, nomeArquivo, perfilExecucao)
	VALUES (CURRENT_TIMESTAMP, @nomeArquivo, @perfilExecucao);
	SET @idValidacao = SCOPE_IDENTITY();
END
GO

CREATE PROCEDURE SP_AnalisadorLogs_InsereErroLogAplicacao
	@tipo VARCHAR(20),
	@descricao VARCHAR(MAX),
	@idValidacao BIGINT,
	@quantidade BIGINT
AS
BEGIN
	INSERT INTO AnalisadorLogs_LogsAplicacao (idValidacao, tipo, descricao, quantidade)
	VALUES (@idValidacao, @tipo, @descricao, @quantidade);
END
GO
