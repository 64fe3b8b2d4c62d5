/*
 * Exercises AnalizadorADI on small documents. One test reads the dividend beneficiaries in blocks.
 * It then hands the same parser to AnalizadorGenerico to read the shareholder loans as maps of
 * header data and detail lists. The other test uses the /proc/self/fd links to check that the
 * anexo file stays open after the header is read and is released by terminarAnalisis.
 */
package ec.gob.sri.anexo.adi.validacion.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Lectura de las secciones del anexo por bloques y con el analizador generico.
 */
public class AnalizadorADITest {

    /**
     * Builds one beneficiary with a single detDivDist/datosDivDist holding the year the profits
     * were generated.
     */
    private static String beneficiario(String identificacion, String anio) {
        return "<dividendosDistribuidos><numeroIdPerceptor>" + identificacion + "</numeroIdPerceptor><detDivDist><datosDivDist>"
                + "<anioGeneraUtilidadAtribuibles>" + anio + "</anioGeneraUtilidadAtribuibles></datosDivDist></detDivDist>"
                + "</dividendosDistribuidos>";
    }

    /**
     * Builds one loan with one datosPrestAccionista per amount given; with no amounts the
     * detPrestAccionistas element is left empty.
     */
    private static String prestamo(String identificacion, String... montos) {
        StringBuilder detalles = new StringBuilder();
        for (String monto : montos) {
            detalles.append("<datosPrestAccionista><montoPrestamo>").append(monto).append("</montoPrestamo></datosPrestAccionista>");
        }
        return "<prestAccionistas><numeroIdentificacionDP>" + identificacion + "</numeroIdentificacionDP><detPrestAccionistas>"
                + detalles + "</detPrestAccionistas></prestAccionistas>";
    }

    @Test
    @SuppressWarnings("unchecked")
    public void leeLosBeneficiariosPorBloquesYLosPrestamosConElAnalizadorGenerico() throws Exception {
        String xml = "<adi><Anio>2024</Anio><codigoOperativo>ADI</codigoOperativo><detDividendosDistribuidos>"
                + beneficiario("1712345675", "2021") + beneficiario("0912345675", "2022") + beneficiario("0102030400", "2023")
                + "</detDividendosDistribuidos><detDivPrestAccionistas>" + prestamo("1711111110", "100.00", "200.00")
                + prestamo("0912345675", "300.00") + "</detDivPrestAccionistas></adi>";
        AnalizadorADI analizador = new AnalizadorADI(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        analizador.analizarCabecera();
        analizador.verificarContenido();

        // With a block size of 2 over three beneficiaries, the first call returns the first two
        // and the second continues from the third and returns one, so the reader keeps its
        // position between calls.
        List<UnidadInformacion> primerBloque = analizador.analizarDividendosDistribuidosPorBloque(2);
        List<UnidadInformacion> segundoBloque = analizador.analizarDividendosDistribuidosPorBloque(2);
        assertEquals(2, primerBloque.size());
        assertEquals("0912345675", primerBloque.get(1).getValorIndividual("numeroIdPerceptor"));
        assertEquals(1, segundoBloque.size());
        // Nested groups come back as lists of UnidadInformacion: detDivDist holds one entry, whose
        // year is read by element name.
        assertEquals("2023", segundoBloque.get(0).getListaDatos("detDivDist").get(0).getValorIndividual("anioGeneraUtilidadAtribuibles"));

        analizador.verificarContenido();
        // The names give the section, the repeated loan element, its detail container and the
        // detail element. Each result is a map whose DATOS key holds the loan's own values and
        // whose datosPrestAccionista key holds its details in document order.
        List<Object> prestamos = new AnalizadorGenerico(true, analizador.getParser(), Arrays.asList("detDivPrestAccionistas",
                "prestAccionistas", "detPrestAccionistas", "datosPrestAccionista")).analizadorPrincipal();
        assertEquals(2, prestamos.size());
        Map<String, Object> primerPrestamo = (Map<String, Object>) prestamos.get(0);
        assertEquals("1711111110", ((UnidadInformacion) primerPrestamo.get("DATOS")).getValorIndividual("numeroIdentificacionDP"));
        List<UnidadInformacion> detalles = (List<UnidadInformacion>) primerPrestamo.get("datosPrestAccionista");
        assertEquals(Arrays.asList("100.00", "200.00"), Arrays.asList(detalles.get(0).getValorIndividual("montoPrestamo"),
                detalles.get(1).getValorIndividual("montoPrestamo")));
        Map<String, Object> segundoPrestamo = (Map<String, Object>) prestamos.get(1);
        assertEquals(1, ((List<UnidadInformacion>) segundoPrestamo.get("datosPrestAccionista")).size());
    }

    /**
     * @return los archivos que el proceso tiene abiertos
     */
    private static List<Path> archivosAbiertos() throws IOException {
        // Each entry of /proc/self/fd is a symbolic link to whatever that descriptor has open, so
        // reading the links yields the paths the process holds open.
        List<Path> abiertos = new ArrayList<>();
        try (DirectoryStream<Path> descriptores = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptores) {
                try {
                    abiertos.add(Files.readSymbolicLink(descriptor));
                } catch (IOException e) {
                    // el descriptor se cerro mientras se recorria
                }
            }
        }
        return abiertos;
    }

    @Test
    public void cierraElArchivoDelAnexoAlTerminarElAnalisis() throws Exception {
        // Skips the test, rather than failing it, on systems without /proc/self/fd.
        assumeTrue(new File("/proc/self/fd").isDirectory());
        File archivo = File.createTempFile("adi", ".xml");
        archivo.deleteOnExit();
        Files.write(archivo.toPath(), "<adi><Anio>2024</Anio><codigoOperativo>ADI</codigoOperativo></adi>".getBytes(StandardCharsets.UTF_8));
        // The descriptor links point to resolved paths, so the temporary file's path is resolved
        // too before comparing.
        Path ruta = archivo.toPath().toRealPath();

        AnalizadorADI analizador = new AnalizadorADI(archivo);
        analizador.analizarCabecera();
        // Opening from a File keeps it open once the header has been read; terminarAnalisis must
        // close it.
        assertTrue(archivosAbiertos().contains(ruta));
        analizador.terminarAnalisis();
        assertFalse(archivosAbiertos().contains(ruta));
    }
}
