/*
 * Validates annexes the way the server does: the XML is zipped, MotorValidacionAnexo builds a
 * DataSource from the zip bytes and injects it, and the four-argument validar reads the annex from
 * that source. The tests check that this path reports exactly the same errors as the DIMM path.
 * They also check that ValidacionDuplicadosAdi reports repeated blocks, and that a zip with more
 * than one entry is rejected by both validators with ExcepcionValidacionArchivo as the cause.
 */
package ec.gob.sri.anexo.adi.validacion;

import static ec.gob.sri.anexo.adi.validacion.AnexosPrueba.anexoCorrecto;
import static ec.gob.sri.anexo.adi.validacion.AnexosPrueba.archivo;
import static ec.gob.sri.anexo.adi.validacion.AnexosPrueba.errores;
import static ec.gob.sri.anexo.adi.validacion.AnexosPrueba.validarDimm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.anexo.adi.validacion.excepciones.ValidacionADIRuntimeException;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.exceptions.ExcepcionValidacionArchivo;
import ec.gob.sri.anexo.motor.MotorValidacionAnexo;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.service.IValidacion;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * Validaciones de un anexo guardado en el servidor: origen CORE y duplicados.
 */
public class ValidacionAnexoServidorTest {

    /**
     * Must match the sample file's indentation and line break exactly, because repetir locates the
     * block with indexOf on this text.
     */
    private static final String BENEFICIARIO_DIVIDENDO = "        <dividendosDistribuidos>\n"
            + "            <tipoIdPerceptor>C</tipoIdPerceptor>";

    /**
     * Opening of the first anticipated dividend detail, matched the same way including its
     * indentation.
     */
    private static final String DETALLE_ANTICIPADO = "                <datosDivAnti>";

    /**
     * Valida el anexo guardado en el servidor con el DataSource asignado como lo hace el contenedor.
     */
    private static ContextoErrores validarEnServidor(IValidacion validacion, byte[] zipAnexo, ContextoErrores ctxErrores)
            throws Exception {
        // The DataSource has to be injected before validar is called, since the validation reads
        // the annex only from it.
        MotorValidacionAnexo.inyectarDataSource(validacion, MotorValidacionAnexo.crearServidor(zipAnexo));
        validacion.validar(MotorValidacionAnexo.SECUENCIAL_ANEXO, null, null, ctxErrores);
        return ctxErrores;
    }

    private static byte[] zip(String xml) throws Exception {
        return MotorValidacionAnexo.comprimir(archivo(xml));
    }

    /**
     * Repite el bloque que empieza en el inicio dado hasta el cierre de su etiqueta.
     */
    private static String repetir(String xml, String inicio, String cierre) {
        int desde = xml.indexOf(inicio);
        // The extra character past the closing tag takes the following line break, so the copied
        // block is inserted right after the original with the layout intact and appears twice in a
        // row.
        int hasta = xml.indexOf(cierre, desde) + cierre.length() + 1;
        return xml.substring(0, hasta) + xml.substring(desde, hasta) + xml.substring(hasta);
    }

    @Test
    public void validaElAnexoGuardadoComoDesdeLaDimm() throws Exception {
        String anexo = ValidacionAnexoAdiImplTest.anexoConErrores();
        List<String> errores = errores(validarEnServidor(new ValidacionAnexoAdiImpl(), zip(anexo), new ContextoErrores(1000)));

        // Six lines, three headers each with one error, as produced by anexoConErrores.
        assertEquals(6, errores.size());
        // Same text and order as the DIMM path for the same annex.
        assertEquals(errores(validarDimm(anexo)), errores);
    }

    @Test
    public void reportaLosRegistrosDuplicadosYAceptaUnAnexoSinDuplicados() throws Exception {
        ContextoErrores ctxErrores = new ContextoErrores(1000);
        // Repeating the whole beneficiary block also repeats its inner detail, so two duplicates
        // are reported, each counted twice.
        String beneficiarioRepetido = repetir(anexoCorrecto(), BENEFICIARIO_DIVIDENDO, "</dividendosDistribuidos>");
        // The duplicates validator throws ExcepcionErroresExcedidos even though the limit is 1000,
        // and the messages are then read from the context.
        assertThrows(ExcepcionErroresExcedidos.class,
                () -> validarEnServidor(new ValidacionDuplicadosAdi(), zip(beneficiarioRepetido), ctxErrores));
        assertEquals(Arrays.asList("EL ANEXO DE DIVIDENDOS TIENE ERRORES DE DUPLICADOS:\n",
                "El siguiente detalle con:  \n\ttipoIdPerceptor: C, numeroIdPerceptor: 1712345675, tipoBeneficiarioDD: 01, "
                        + "paisResidenciaDD: 593,  se está duplicando [2] veces.\n",
                "El siguiente detalle con:  \n\tanioGeneraUtilidadAtribuibles: 2023,  se está duplicando [2] veces.\n"),
                errores(ctxErrores));

        ContextoErrores ctxDetalle = new ContextoErrores(1000);
        // Repeats only one anticipated detail inside its section.
        String detalleRepetido = repetir(anexoCorrecto(), DETALLE_ANTICIPADO, "</datosDivAnti>");
        assertThrows(ExcepcionErroresExcedidos.class,
                () -> validarEnServidor(new ValidacionDuplicadosAdi(), zip(detalleRepetido), ctxDetalle));
        // Index 1 is the first message after the title; the duplicate is identified by the date
        // the anticipated dividend was distributed.
        assertTrue(errores(ctxDetalle).get(1).startsWith("El siguiente detalle con:  \n\tfechaReparticionDividendoAnticipado: 20/06/2024"));

        // The unchanged annex gives no duplicate and no exception.
        assertTrue(errores(validarEnServidor(new ValidacionDuplicadosAdi(), zip(anexoCorrecto()), new ContextoErrores(1000))).isEmpty());
    }

    @Test
    public void rechazaUnZipGuardadoQueNoTieneUnSoloArchivo() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Both entries hold a valid annex, so the only reason for rejection is that the zip
            // has two entries.
            for (String nombre : new String[] {"adi-1.xml", "adi-2.xml"}) {
                zip.putNextEntry(new ZipEntry(nombre));
                zip.write(anexoCorrecto().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }

        // The CORE validator wraps the file error in ValidacionADIRuntimeException.
        ValidacionADIRuntimeException errorCore = assertThrows(ValidacionADIRuntimeException.class,
                () -> validarEnServidor(new ValidacionAnexoAdiImpl(), bytes.toByteArray(), new ContextoErrores(1000)));
        assertTrue(errorCore.getCause() instanceof ExcepcionValidacionArchivo);

        // The duplicates validator wraps the same file error in ExcepcionErroresExcedidos instead.
        ExcepcionErroresExcedidos errorDuplicados = assertThrows(ExcepcionErroresExcedidos.class,
                () -> validarEnServidor(new ValidacionDuplicadosAdi(), bytes.toByteArray(), new ContextoErrores(1000)));
        assertTrue(errorDuplicados.getCause() instanceof ExcepcionValidacionArchivo);
    }
}
