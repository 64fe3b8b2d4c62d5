/*
 * Checks the partícipe rules by building a small ADI document in memory, reading its detParticipes
 * section through AnalizadorADI and handing the units to ValidacionParticipes. The collected
 * messages are then compared. The cases cover valid identifications whose percentages add to 100,
 * a cédula with a bad check digit alongside a 90 percent total, and a partícipe with no
 * identification type.
 */
package ec.gob.sri.anexo.adi.validacion;

import static ec.gob.sri.anexo.adi.validacion.AnexosPrueba.assertContiene;
import static ec.gob.sri.anexo.adi.validacion.AnexosPrueba.errores;
import static org.junit.Assert.assertEquals;

import ec.gob.sri.anexo.adi.validacion.util.AnalizadorADI;
import ec.gob.sri.anexo.adi.validacion.util.UnidadInformacion;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Validacion de los participes leidos del anexo.
 */
public class ValidacionParticipesTest {

    /**
     * Builds one participe element with the type, number and percentage in that order; a caller
     * can strip a child with String.replace to test a missing field.
     */
    private static String participe(String tipoIdentificacion, String identificacion, String porcentaje) {
        return "<participe><tipoIdentificacionP>" + tipoIdentificacion + "</tipoIdentificacionP><numeroIdentificacionP>"
                + identificacion + "</numeroIdentificacionP><porcentajeParticipacion>" + porcentaje
                + "</porcentajeParticipacion></participe>";
    }

    private static List<String> validarParticipes(String... participes) throws Exception {
        // Wraps the elements in a header with a RUC informant, a year and codigoOperativo ADI. The
        // reader then goes through the header, the content check and the partícipe section, in
        // that order, before the rules run.
        String xml = "<adi><TipoIdInformante>R</TipoIdInformante><IdInformante>1790011674001</IdInformante><Anio>2024</Anio>"
                + "<tipoInformante>01</tipoInformante><codigoOperativo>ADI</codigoOperativo><detParticipes>"
                + String.join("", participes) + "</detParticipes></adi>";
        AnalizadorADI analizador = new AnalizadorADI(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        analizador.analizarCabecera();
        analizador.verificarContenido();
        List<UnidadInformacion> datosParticipes = analizador.analizadorParticipes();

        ContextoErrores ctxErrores = new ContextoErrores(1000);
        new ValidacionParticipes(1L, null, "01").validar(ctxErrores, datosParticipes);
        return errores(ctxErrores);
    }

    @Test
    public void validaLaIdentificacionYLaSumaDeLosPorcentajes() throws Exception {
        assertEquals(Arrays.asList(), validarParticipes(participe("C", "1712345675", "60.00"), participe("R", "1790011674001", "40.00")));
        assertEquals(Arrays.asList(), validarParticipes(participe("C", "1712345675", "70.91"), participe("R", "1790011674001", "0.35"),
                participe("C", "0912345675", "28.74")));

        // Under the cédula rule in ValidacionesGlobales, the first nine digits 171234567 give a
        // weighted sum of 35 and a check digit of (10 - 5) % 10 = 5, so the final 6 fails; 60 + 30
        // gives the reported total of 90.0.
        assertEquals(Arrays.asList(
                "--> EL DETALLE DE LOS ACCIONISTAS, PARTÍCIPES O BENEFICIARIOS CON IDENTIFICACIóN [1712345676] PRESENTA LOS SIGUIENTES ERRORES:",
                "El valor reportado como Número de Identificación del Partícipe [1712345676] no es válido.",
                "",
                "*** Los Porcentajes de Participación declarados [90.0] deben ser igual al [100.00]"),
                validarParticipes(participe("C", "1712345676", "60.00"), participe("R", "1790011674001", "30.00")));

        // Removing the tipoIdentificacionP element leaves the type unread, and the message reports
        // it as [null].
        assertContiene(validarParticipes(participe("C", "1712345675", "60.00").replace("<tipoIdentificacionP>C</tipoIdentificacionP>", ""),
                participe("R", "1790011674001", "40.00")), "El Tipo de Identificación del Partícipe reportado [null] no es válido.");
    }
}
