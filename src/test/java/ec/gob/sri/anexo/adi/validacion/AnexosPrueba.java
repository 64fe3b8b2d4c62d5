package ec.gob.sri.anexo.adi.validacion;

import ec.gob.sri.anexo.motor.MotorValidacionAnexo;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorDetalleAnexoValidacion;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.anexo.validacion.modelo.WarningValidacion;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Anexos de prueba y la validacion desde la DIMM tal como la invoca el motor.
 */
final class AnexosPrueba {

    /**
     * Only static helpers; not meant to be instantiated.
     */
    private AnexosPrueba() {
    }

    /**
     * @return el anexo ADI sin errores del periodo 2024
     */
    static String anexoCorrecto() {
        // Try-with-resources closes both the stream and the scanner. The catch is there because
        // closing the InputStream can throw IOException.
        try (InputStream entrada = AnexosPrueba.class.getResourceAsStream("/adi-correcto.xml");
                Scanner lector = new Scanner(entrada, "UTF-8")) {
            // The "\A" delimiter makes the whole resource a single token, so next() returns the
            // full document.
            return lector.useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static File archivo(String xml) throws IOException {
        // Each call creates a new file, so tests never share an anexo on disk.
        File archivo = File.createTempFile("adi", ".xml");
        archivo.deleteOnExit();
        // Written as UTF-8, the same charset the resource is read with, so accented text comes
        // through unchanged.
        Files.write(archivo.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return archivo;
    }

    /**
     * Valida el anexo con los argumentos de la DIMM y una conexion H2 con el script de catalogos.
     */
    static ContextoErrores validarDimm(String xml, ContextoErrores ctxErrores) throws Exception {
        // An unnamed in-memory H2 database starts empty on every call, so the catalogs are loaded
        // again each time and runs don't affect each other.
        Connection conexion = DriverManager.getConnection("jdbc:h2:mem:");
        // The catalogs must be loaded before validar, which checks the anexo against them.
        MotorValidacionAnexo.cargarCatalogos(conexion);
        new ValidacionAnexoAdiImpl().validar(1L, null, null, ctxErrores, null, archivo(xml), conexion);
        return ctxErrores;
    }

    static ContextoErrores validarDimm(String xml) throws Exception {
        // A limit of 1000 is well above the handful of errors any test produces. Tests that
        // exercise the limit pass their own context.
        return validarDimm(xml, new ContextoErrores(1000));
    }

    /**
     * @return el titulo de cada detalle registrado seguido de sus errores
     */
    static List<String> errores(ContextoErrores ctxErrores) {
        // Lines keep the order in which details were recorded, with each title followed by its
        // errors. Tests compare whole lists, so this order matters. With no details the list is
        // empty.
        List<String> lineas = new ArrayList<String>();
        for (ErrorDetalleAnexoValidacion detalle : ctxErrores.getListaErrorDetalle()) {
            lineas.add(detalle.getTitulo());
            for (ErrorValidacion error : detalle.getListaErrores()) {
                lineas.add(error.getMensaje());
            }
        }
        return lineas;
    }

    /**
     * Verifica que alguna linea contenga el fragmento.
     */
    static void assertContiene(List<String> lineas, String fragmento) {
        // This is a substring match and stops at the first hit. An empty list always fails.
        for (String linea : lineas) {
            if (linea.contains(fragmento)) {
                return;
            }
        }
        // The message lists every line so a failing fragment can be compared with what was
        // actually reported.
        throw new AssertionError("Ninguna linea contiene [" + fragmento + "] en " + lineas);
    }

    /**
     * Returns only the accumulated warnings, in order. Errors are read separately through errores.
     */
    static List<String> advertencias(ContextoErrores ctxErrores) {
        List<String> lineas = new ArrayList<String>();
        for (WarningValidacion advertencia : ctxErrores.getListaWarningsAcumulados()) {
            lineas.add(advertencia.getMensaje());
        }
        return lineas;
    }
}
