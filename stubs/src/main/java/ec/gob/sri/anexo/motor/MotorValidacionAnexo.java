/*
 * Sustituto del motor de anexos del SRI: hace solo lo que el motor hace para invocar las validaciones
 * del anexo ADI (catalogos en una base H2, anexo guardado en el servidor, DataSource inyectado como lo
 * haria el contenedor) e imprime los errores y advertencias registrados.
 */
package ec.gob.sri.anexo.motor;

import ec.gob.sri.anexo.adi.validacion.ValidacionAnexoAdiImpl;
import ec.gob.sri.anexo.adi.validacion.ValidacionDuplicadosAdi;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorDetalleAnexoValidacion;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.anexo.validacion.modelo.WarningValidacion;
import ec.gob.sri.anexo.validacion.service.IValidacion;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.sql.DataSource;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.h2.jdbcx.JdbcDataSource;

/**
 * Ejecuta la validacion de un anexo ADI: {@code dimm <xml>}, {@code core <xml>} o {@code duplicados <xml>}.
 */
public final class MotorValidacionAnexo {

    /**
     * Errores que admite el contexto antes de detener la validacion.
     */
    public static final int MAXIMO_ERRORES = 1000;

    /**
     * Secuencial con el que se guarda el anexo.
     */
    public static final long SECUENCIAL_ANEXO = 1L;

    private MotorValidacionAnexo() {
    }

    public static void main(String[] args) throws Exception {
        BasicConfigurator.configure();
        Logger.getRootLogger().setLevel(Level.WARN);
        if (args.length != 2) {
            System.out.println("Uso: (dimm | core | duplicados) <anexo.xml>");
            return;
        }
        File anexo = new File(args[1]);
        ContextoErrores ctxErrores = new ContextoErrores(MAXIMO_ERRORES);
        try {
            if ("dimm".equals(args[0])) {
                validarDimm(anexo, ctxErrores);
            } else {
                IValidacion validacion = "core".equals(args[0]) ? new ValidacionAnexoAdiImpl() : new ValidacionDuplicadosAdi();
                inyectarDataSource(validacion, crearServidor(comprimir(anexo)));
                validacion.validar(SECUENCIAL_ANEXO, null, null, ctxErrores);
            }
        } catch (ExcepcionErroresExcedidos e) {
            System.out.println("VALIDACION DETENIDA: " + e.getMessage());
        }
        imprimir(ctxErrores);
    }

    /**
     * Valida un anexo desde la DIMM: catalogos en una conexion H2 y el archivo XML.
     *
     * @param anexo archivo XML del anexo
     * @param ctxErrores contexto de errores
     * @throws ExcepcionErroresExcedidos cuando se supera el maximo de errores
     * @throws SQLException si no se pueden cargar los catalogos
     */
    public static void validarDimm(File anexo, ContextoErrores ctxErrores) throws ExcepcionErroresExcedidos, SQLException {
        Connection conexion = DriverManager.getConnection("jdbc:h2:mem:");
        cargarCatalogos(conexion);
        new ValidacionAnexoAdiImpl().validar(SECUENCIAL_ANEXO, null, null, ctxErrores, null, anexo, conexion);
    }

    /**
     * Crea la base del servidor: catalogos y la tabla de anexos guardados con el zip del anexo.
     *
     * @param zipAnexo zip del anexo
     * @return la fuente de datos del servidor
     * @throws SQLException si no se puede crear la base
     */
    public static DataSource crearServidor(byte[] zipAnexo) throws SQLException {
        JdbcDataSource dataSource = new JdbcDataSource();
        dataSource.setURL("jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
        try (Connection conexion = dataSource.getConnection()) {
            cargarCatalogos(conexion);
            try (Statement sentencia = conexion.createStatement()) {
                sentencia.execute("CREATE TABLE ARCHIVO_ANEXO (SECUENCIAL BIGINT PRIMARY KEY, ARCHIVO BLOB)");
            }
            try (PreparedStatement insercion = conexion.prepareStatement("INSERT INTO ARCHIVO_ANEXO VALUES (?, ?)")) {
                insercion.setLong(1, SECUENCIAL_ANEXO);
                insercion.setBytes(2, zipAnexo);
                insercion.executeUpdate();
            }
        }
        return dataSource;
    }

    /**
     * Asigna la fuente de datos del servidor al campo {@code dataSource} del EJB, como el contenedor.
     *
     * @param ejb EJB de validacion
     * @param dataSource fuente de datos
     * @throws ReflectiveOperationException si el EJB no tiene el campo
     */
    public static void inyectarDataSource(IValidacion ejb, DataSource dataSource) throws ReflectiveOperationException {
        Field campo = ejb.getClass().getDeclaredField("dataSource");
        campo.setAccessible(true);
        campo.set(ejb, dataSource);
    }

    /**
     * @param anexo archivo XML del anexo
     * @return un zip con el anexo como unica entrada
     * @throws IOException si no se puede leer el anexo
     */
    public static byte[] comprimir(File anexo) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(anexo.getName()));
            zip.write(Files.readAllBytes(anexo.toPath()));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * Carga el script de catalogos del anexo en la base de la conexion.
     *
     * @param conexion conexion a la base de catalogos
     * @throws SQLException si no se puede ejecutar el script
     */
    public static void cargarCatalogos(Connection conexion) throws SQLException {
        try (Statement sentencia = conexion.createStatement()) {
            sentencia.execute("RUNSCRIPT FROM 'classpath:/catalogos-adi.sql'");
        }
    }

    private static void imprimir(ContextoErrores ctxErrores) {
        int errores = 0;
        for (ErrorDetalleAnexoValidacion detalle : ctxErrores.getListaErrorDetalle()) {
            System.out.println(detalle.getTitulo());
            for (ErrorValidacion error : detalle.getListaErrores()) {
                System.out.println("    " + error.getMensaje());
                errores++;
            }
        }
        for (WarningValidacion advertencia : ctxErrores.getListaWarningsAcumulados()) {
            System.out.println((advertencia.getMensaje().startsWith("-->") ? "" : "    ") + advertencia.getMensaje());
        }
        System.out.println(String.format("Errores: %d, advertencias: %d", errores, ctxErrores.getListaWarningsAcumulados().size()));
    }
}
