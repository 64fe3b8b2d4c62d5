/*
 * Runs the whole ADI validation the way the DIMM invokes it, building each case from the correct
 * sample annex with string replacements and passing it to AnexosPrueba.validarDimm. Each test then
 * checks the section headers, error messages and warnings collected in ContextoErrores. Most tests
 * change one or two fields and search for a message fragment with assertContiene. Others compare
 * the full list where the order and the count of messages matter. The sample annex must validate
 * with no errors, so each replacement is the only cause of what is reported. The last test checks
 * that going over the error limit stops validation and keeps what was already registered.
 */
package ec.gob.sri.anexo.adi.validacion;

import static ec.gob.sri.anexo.adi.validacion.AnexosPrueba.advertencias;
import static ec.gob.sri.anexo.adi.validacion.AnexosPrueba.anexoCorrecto;
import static ec.gob.sri.anexo.adi.validacion.AnexosPrueba.assertContiene;
import static ec.gob.sri.anexo.adi.validacion.AnexosPrueba.errores;
import static ec.gob.sri.anexo.adi.validacion.AnexosPrueba.validarDimm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/**
 * Validacion del anexo ADI desde la DIMM, por seccion.
 */
public class ValidacionAnexoAdiImplTest {

    /**
     * Anexo con un error en un beneficiario del dividendo, en un prestamo y en un dividendo del exterior.
     */
    static String anexoConErrores() {
        // Each replace must match the exact tag and value in adi-correcto.xml; if the text is not
        // found, replace leaves the annex unchanged and the expected error never appears. The
        // three changes produce three detail sections with one error each, six lines in all, the
        // count that ValidacionAnexoServidorTest also relies on.
        return anexoCorrecto()
                .replace("<numeroIdPerceptor>1712345675</numeroIdPerceptor>", "<numeroIdPerceptor>1712345676</numeroIdPerceptor>")
                .replace("<fechaPrestamo>10/05/2024</fechaPrestamo>", "<fechaPrestamo>10/05/2023</fechaPrestamo>")
                .replace("<paisResidenciaPE>170</paisResidenciaPE>", "<paisResidenciaPE>593</paisResidenciaPE>");
    }

    /**
     * Compared with List.contains against the warning messages, so it must equal a whole warning,
     * accents included, not just a fragment of one.
     */
    private static final String RETENCION_RALRTI = "Verifique que el valor de la retención se haya calculado conforme a lo señalado en el RALRTI o en la resolución de dividendos";

    @Test
    public void registraLosErroresDeCadaSeccionYNingunoEnUnAnexoCorrecto() throws Exception {
        // Exact list: each header is followed by its own errors, and the sections come in the
        // order validation registers them, beneficiary, then loan, then foreign dividend; any
        // extra message fails the test.
        assertEquals(Arrays.asList(
                "--> LOS DATOS DEL BENEFICIARIO DEL DIVIDENDO DISTRIBUIDO CON IDENTIFICACIóN [1712345676] PRESENTA LOS SIGUIENTES ERRORES:",
                "El valor reportado como Número de Identificación del Beneficiario del Dividendo [1712345676] no es válido.",
                "--> EL DETALLE DEL PRÉSTAMO A LOS ACCIONISTAS CON FECHA DE PRÉSTAMO [10/05/2023] PRESENTA LOS SIGUIENTES ERRORES:",
                "El Año del Préstamo [10/05/2023] debe ser igual al Período Informado [2024]",
                "--> EL MÓDULO DE DIVIDENDOS PROVENIENTES DEL EXTERIOR CON IDENTIFICACIÓN [COL900123456] PRESENTA LOS SIGUIENTES ERRORES:",
                "El País de Residencia o Domicilio Fiscal especificado [593] debe corresponder a un país distinto de Ecuador y General."),
                errores(validarDimm(anexoConErrores())));

        // Baseline for every other test: the sample annex must yield no error at all.
        assertEquals(Arrays.asList(), errores(validarDimm(anexoCorrecto())));
    }

    @Test
    public void validaLaIdentificacionElTipoYElAnioDelInformante() throws Exception {
        // Only the last digit of the informant identification changes, which is enough to fail the
        // identification check; replace changes every occurrence of that text in the annex.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("1790011674001", "1790011675001"))),
                "El valor reportado como Número de Identificación del Informante [1790011675001] no es válido.");

        // Type and number change together, so the number is a plausible type C identification and
        // the expected error is the mismatch with informant type 01.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<TipoIdInformante>R</TipoIdInformante>", "<TipoIdInformante>C</TipoIdInformante>")
                .replace("<IdInformante>1790011674001</IdInformante>", "<IdInformante>1711111110</IdInformante>"))),
                "El Tipo de Identificación del Informante [C] no corresponde al Tipo de Informante [01]");

        // Derived from the current clock so the test does not age: the next year must be rejected,
        // and the message gives the current year, anioSiguiente - 1, as the limit.
        int anioSiguiente = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<Anio>2024</Anio>", "<Anio>" + anioSiguiente + "</Anio>"))),
                String.format("El Año informado [%d] no puede ser mayor al año actual o vigente [%d]", anioSiguiente, anioSiguiente - 1));
    }

    @Test
    public void validaLasSumasDeLasUtilidades() throws Exception {
        // Lowering the undistributed profit from 40000 to 39000 breaks two rules at once, the sum
        // of the detail fields and the equality check, so both messages are expected in one run.
        List<String> noDistribuidaMenor = errores(validarDimm(anexoCorrecto().replace("<utilidadNoDistribuidaEjerInfor>40000.00", "<utilidadNoDistribuidaEjerInfor>39000.00")));
        assertContiene(noDistribuidaMenor, "La sumatoria de los valores reportados en los campos");
        assertContiene(noDistribuidaMenor, "El valor reportado como Utilidad no distribuida del ejercicio informado [39000.00] Debe ser igual");

        // 160000 exceeds the year's profit, which the message shows as 100000.00 from the sample;
        // the double spaces in the fragment are part of the produced message text.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<utilidadDistribuidaDistintaReinv>60000.00", "<utilidadDistribuidaDistintaReinv>160000.00"))),
                "El valor reportado como Utilidad distribuida del ejercicio informado  distinta de utilidad a ser reinvertida  [160000.00] no puede ser mayor al valor de la Utilidad del ejercicio informado [100000.00]");

        // With the earlier undistributed profit at 20000, the earlier distributed amount of 30000
        // exceeds it, and the message shows 30000.00, not the changed field.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<utilidadNoDistribEjerAntPeriodoInfor>50000.00", "<utilidadNoDistribEjerAntPeriodoInfor>20000.00"))),
                "El valor reportado como Utilidad distribuida correspondiente a ejercicios anteriores  al período informado [30000.00] no puede ser mayor");
    }

    @Test
    public void comparaLasUtilidadesConLosMontosDeLasOtrasSecciones() throws Exception {
        // Both a lower value (25000) and a higher one (35000) must fail, so the comparison with
        // section C is an equality, not a bound; the fragment is the same in both runs because it
        // shows amounts from other sections with six decimals.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<utilidadDistribEjerciciosAnteriores>30000.00", "<utilidadDistribEjerciciosAnteriores>25000.00"))),
                "Detalle de la distribución [30000.000000] , pago del dividendo de la sección C.. [5000.000000]");
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<utilidadDistribEjerciciosAnteriores>30000.00", "<utilidadDistribEjerciciosAnteriores>35000.00"))),
                "Detalle de la distribución [30000.000000] , pago del dividendo de la sección C.. [5000.000000]");

        // Raising the anticipated profit from 15000 to 16000 breaks its equality with the total
        // reported in section B.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<utilidadPagadaAnticipado>15000.00", "<utilidadPagadaAnticipado>16000.00"))),
                "Utilidad del ejercicio informado distribuida por anticipado de la sección B debe ser igual");
    }

    @Test
    public void validaElBeneficiarioYElPaisDelDividendoDistribuido() throws Exception {
        // Country code 840 exists in the country catalog but is rejected for beneficiary type 01,
        // so the error is about the pairing, not the code itself.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<paisResidenciaDD>593</paisResidenciaDD>", "<paisResidenciaDD>840</paisResidenciaDD>"))),
                "El País de Residencia o Domicilio Fiscal [840], no es válido para el Tipo de Beneficiario [01]");

        // Code 111 must be absent from the country catalog that UtilCatalogos.existePais searches,
        // giving the registry error instead of the type mismatch.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<paisResidenciaDD>840</paisResidenciaDD>", "<paisResidenciaDD>111</paisResidenciaDD>"))),
                "El País de Residencia o Domicilio Fiscal especificado no consta en el Registro del SRI.");

        // Beneficiary type 03 is rejected for perceptor identification type C.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<tipoBeneficiarioDD>01</tipoBeneficiarioDD>", "<tipoBeneficiarioDD>03</tipoBeneficiarioDD>"))),
                "El Tipo de Beneficiario [03], no es válido para el Tipo de Identificación [C] del Perceptor del Dividendo");

        // Removing the tag leaves the value null; validation reports it as [null] and does not
        // fail on it.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<tipoBeneficiarioDD>01</tipoBeneficiarioDD>", ""))),
                "El Tipo de Beneficiario [null] no es válido.");
    }

    @Test
    public void reportaComoDuplicadoSoloElDetalleRepetidoConLaMismaFechaContable() throws Exception {
        // replaceFirst puts this block before the first datosDivDist and then reopens the tag, so
        // the original detail stays well formed; %s receives the accounting date of the new
        // detail.
        String otroDetalle = "<datosDivDist><anioGeneraUtilidadAtribuibles>2022</anioGeneraUtilidadAtribuibles>"
                + "<tipoDividendoDistribuido>01</tipoDividendoDistribuido><montoDividendoDistribuido>100.00</montoDividendoDistribuido>"
                + "<fechaRegistroContable>%s</fechaRegistroContable><pagado>02</pagado></datosDivDist><datosDivDist>";
        String duplicado = "Se encontraron datos duplicados [1712345675].";
        // 15/03/2024 is the accounting date already in the sample detail, so the added detail
        // counts as a repeat and the duplicate error is expected.
        assertContiene(errores(validarDimm(anexoCorrecto().replaceFirst("<datosDivDist>", String.format(otroDetalle, "15/03/2024")))), duplicado);
        // Only the date differs from the previous run; with 16/03/2024 the exact duplicate message
        // must not appear among the lines.
        assertFalse(errores(validarDimm(anexoCorrecto().replaceFirst("<datosDivDist>", String.format(otroDetalle, "16/03/2024")))).contains(duplicado));
    }

    @Test
    public void validaLosDetallesDelDividendoSinDetenerseEnLosCamposVacios() throws Exception {
        // The informed credit value is inserted right after the taxed income, and for period 2024
        // its mere presence is an error.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<ingresoGravadoDividendos>8000.00</ingresoGravadoDividendos>",
                "<ingresoGravadoDividendos>8000.00</ingresoGravadoDividendos><valorInformadoAccionista>10.00</valorInformadoAccionista>"))),
                "El Valor crédito tributario informado al accionista, beneficiario o partícipe Art. 136 y 137, no es requerido para el período [2024].");

        // Period 2018 with dividend type 03 and a first-company number but no type tag, so the
        // first company's identification type is read as null.
        String periodo2018 = anexoCorrecto().replace("<Anio>2024</Anio>", "<Anio>2018</Anio>")
                .replace("<tipoDividendoDistribuido>01</tipoDividendoDistribuido>", "<tipoDividendoDistribuido>03</tipoDividendoDistribuido>"
                        + "<numeroIdPrimeraSociedad>1790011674001</numeroIdPrimeraSociedad>");
        // The percentage 5.00 lies outside the 10.00 to 13.00 range expected for type 03 in 2018,
        // which is reported as a warning rather than an error.
        ContextoErrores ctxErrores = validarDimm(periodo2018.replace("<MontoRetencion>80.00</MontoRetencion>",
                "<MontoRetencion>80.00</MontoRetencion><PorcentajeRetencion>5.00</PorcentajeRetencion>"));
        // The missing identification type does not stop validation: the same run still reaches the
        // percentage and records the warning.
        assertContiene(errores(ctxErrores), "El Tipo de Identificación de la Primera Sociedad reportado [null] no es válido.");
        assertContiene(advertencias(ctxErrores), "El Porcentaje de Retención [5.00] para el periodo informado [2018] debe ser entre 10.00 y 13.00 para el Tipo de Dividendo Distribuido [03]");
        // Without PorcentajeRetencion the percentage is null and becomes an error; the misspelling
        // in the fragment matches the produced message.
        assertContiene(errores(validarDimm(periodo2018)), "El valor reportado como Porcetanje de Retención [null] no es válida.");
    }

    @Test
    public void validaLasFormasDePagoDelDividendo() throws Exception {
        // Worked case for verificarValorSuperiorARestaOSuma: 10000 minus 1000 of retention leaves
        // 900000 cents, the transfer gives 950000 cents, so the error fires; the reported value
        // appears as 9500.0 and the sum as 9500.00 because they are formatted differently.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<valorDividendoTransferExterior>9000.00", "<valorDividendoTransferExterior>9500.00"))),
                "El valor reportado como Valor del dividendo transferido al exterior [9500.0] y la suma del dividendo pagado y transferido al exterior [9500.00] no pueden superar al Monto del dividendo [10000.00] menos el Monto de la retención [1000.00]");

        // Payment form 14 is rejected as invalid.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<formaPago>02</formaPago>", "<formaPago>14</formaPago>"))),
                "La FORMA DE PAGO [14] no es válida.");

        // Removing the accounting date does not stop the payment form check, which still reports
        // form 14.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<fechaRegistroContable>15/03/2024</fechaRegistroContable>", "")
                .replace("<formaPago>02</formaPago>", "<formaPago>14</formaPago>"))), "La FORMA DE PAGO [14] no es válida.");
    }

    @Test
    public void calculaLaRetencionDePrestamosYDividendosAnticipadosConLaTablaDeRetencion() throws Exception {
        // Base de 250000: tercer tramo de la tabla, 6000 + 10% del excedente = 11000
        String prestamo = anexoCorrecto().replace("<baseImponibleRetencionAccionistaDP>10000.00", "<baseImponibleRetencionAccionistaDP>250000.00");
        // For a base of 250000 the calculated retention is 11000; reporting 10000 gives no warning
        // while 12000 does, although both differ from 11000 by 1000, so the expectations treat
        // values above and below the calculated retention differently.
        assertFalse(advertencias(validarDimm(prestamo.replace("<valorRetencionCtDP>0.00", "<valorRetencionCtDP>10000.00"))).contains(RETENCION_RALRTI));
        assertTrue(advertencias(validarDimm(prestamo.replace("<valorRetencionCtDP>0.00", "<valorRetencionCtDP>12000.00"))).contains(RETENCION_RALRTI));

        // Same table and the same expectations for the anticipated dividend section, using its own
        // base and retention tags.
        String anticipado = anexoCorrecto().replace("<baseImponibleRetencionAccionistaDA>5000.00", "<baseImponibleRetencionAccionistaDA>250000.00");
        assertFalse(advertencias(validarDimm(anticipado.replace("<valorRetencionCtDA>0.00", "<valorRetencionCtDA>10000.00"))).contains(RETENCION_RALRTI));
        assertTrue(advertencias(validarDimm(anticipado.replace("<valorRetencionCtDA>0.00", "<valorRetencionCtDA>12000.00"))).contains(RETENCION_RALRTI));
    }

    @Test
    public void registraLosDatosFaltantesOInvalidosDePrestamosYDividendosAnticipados() throws Exception {
        // Removing the loan base and removing the anticipated base produce the same text, so each
        // assertion only proves that the message appears somewhere.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<baseImponibleRetencionAccionistaDP>10000.00</baseImponibleRetencionAccionistaDP>", ""))),
                "La Base imponible de la retención al accionista [null] es obligatorio.");
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<baseImponibleRetencionAccionistaDA>5000.00</baseImponibleRetencionAccionistaDA>", ""))),
                "La Base imponible de la retención al accionista [null] es obligatorio.");

        // X is not an accepted identification type for the shareholder receiving a loan.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<tipoIdentificacionDP>C</tipoIdentificacionDP>", "<tipoIdentificacionDP>X</tipoIdentificacionDP>"))),
                "El Tipo de Identificación del Accionista que recibe el préstamo [X] no es válido.");
        // The anticipated dividend section has its own message for the same invalid type.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<tipoIdentificacionDA>C</tipoIdentificacionDA>", "<tipoIdentificacionDA>X</tipoIdentificacionDA>"))),
                "El Tipo de Identificación del Accionista que recibe el dividendo [X] no es válido.");
    }

    @Test
    public void validaLosDividendosProvenientesDelExterior() throws Exception {
        // Type R is rejected for the foreign company that distributes the dividend.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<tipoIdentificacionPE>E</tipoIdentificacionPE>", "<tipoIdentificacionPE>R</tipoIdentificacionPE>"))),
                "El Tipo de Identificación de la Sociedad que distribuye el Dividendo [R] no es válido.");

        // Changing the last digit invalidates the related Ecuadorian company number; the
        // misspelling in the fragment matches the produced message.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("1792345677001", "1792345678001"))),
                "El valor reportado como Número de Identificación de la Socieadad Ecuatoriana Relacionada [1792345678001] no es válido.");

        // Removing the participation percentage gives an error whose message is long, so only its
        // opening is matched.
        assertContiene(errores(validarDimm(anexoCorrecto().replace("<porcentajeParticipacionSociedadExterior>30.00</porcentajeParticipacionSociedadExterior>", ""))),
                "El valor reportado como Porcentaje de participación que la sociedad residente o establecida en Ecuador posee en la sociedad del exterior");
    }

    @Test
    public void noPermiteLasSeccionesDeSociedadesAlInformantePersonaNatural() throws Exception {
        // With informant type 02 all four company sections are rejected in the same run, so
        // validation does not stop at the first rejected section.
        List<String> errores = errores(validarDimm(anexoCorrecto().replace("<tipoInformante>01</tipoInformante>", "<tipoInformante>02</tipoInformante>")));
        assertContiene(errores, "No se permiten registros de la Información de Utilidades para el Tipo de Informante [02]");
        assertContiene(errores, "No se permiten registros del Dividendo, Beneficio o Utilidad Distribuido para el Tipo de Informante [02]");
        assertContiene(errores, "No se permiten registros del Dividendo de Préstamos a los Accionistas para el Tipo de Informante [02]");
        assertContiene(errores, "No se permiten registros de los Dividendos Anticipados para el Tipo de Informante [02]");
    }

    @Test
    public void detieneLaValidacionAlSuperarElMaximoDeErrores() {
        // anexoConErrores registers three errors, more than a limit of 2 allows, so validarDimm
        // throws instead of returning.
        assertThrows(ExcepcionErroresExcedidos.class, () -> validarDimm(anexoConErrores(), new ContextoErrores(2)));

        // With a limit of 0 the first error already throws, but the context keeps what was
        // registered before the exception.
        ContextoErrores ctxErrores = new ContextoErrores(0);
        // Moving the 16/03/2024 accounting date into 2023 makes the year differ from the reported
        // period.
        assertThrows(ExcepcionErroresExcedidos.class, () -> validarDimm(anexoCorrecto()
                .replace("<fechaRegistroContable>16/03/2024", "<fechaRegistroContable>16/03/2023"), ctxErrores));
        // Only one header and its single error remain, proving validation stopped right after the
        // first error; the header shows the detail's year of generated profits, 2023, not the
        // changed date.
        assertEquals(Arrays.asList(
                "--> EL DETALLE DE LA DISTRIBUCIÓN,PAGO DEL DIVIDENDO CON EL AÑO EN QUE SE GENERARON LAS UTILIDADES ATRIBUIBLES AL DIVIDENDO DISTRIBUIDO [2023] PRESENTA LOS SIGUIENTES ERRORES:",
                "El Año de la Fecha del Registro Contable [16/03/2023] debe ser igual al Año del período informado [2024]"),
                errores(ctxErrores));
    }
}
