/*
 * Sustituto del framework de anexos del SRI: lee el zip de un anexo de la tabla de anexos guardados
 * del servidor (ARCHIVO_ANEXO).
 */
package ec.gob.sri.anexo.persistencia.dao.jdbc.impl;

import ec.gob.sri.anexo.persistencia.dao.jdbc.service.IPersistenciaJdbcDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Consulta por JDBC la tabla ARCHIVO_ANEXO (SECUENCIAL, ARCHIVO) de los anexos guardados.
 */
public class PersistenciaJdbcDao implements IPersistenciaJdbcDao {

    private static final String CONSULTA_ARCHIVO = "SELECT ARCHIVO FROM ARCHIVO_ANEXO WHERE SECUENCIAL = ?";

    private final DataSource dataSource;

    public PersistenciaJdbcDao(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public byte[] consultarArchivoAnexoPorId(long secuencialAnexo) {
        try (Connection conexion = dataSource.getConnection();
                PreparedStatement consulta = conexion.prepareStatement(CONSULTA_ARCHIVO)) {
            consulta.setLong(1, secuencialAnexo);
            try (ResultSet resultado = consulta.executeQuery()) {
                if (!resultado.next()) {
                    throw new IllegalStateException(String.format("No existe el archivo del anexo [%d]", secuencialAnexo));
                }
                return resultado.getBytes(1);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(String.format("No se pudo consultar el archivo del anexo [%d]", secuencialAnexo), e);
        }
    }
}
