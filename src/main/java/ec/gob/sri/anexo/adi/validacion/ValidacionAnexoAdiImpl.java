/*
 * Validates one ADI annex as a stateless EJB. validar first builds an AnalizadorADI over the annex
 * XML, either from a file and JDBC connection passed in by the caller or, when that fails, from
 * the zip stored under the annex sequence number and read through the server DataSource. It then
 * stores the header in instance fields (year, informant type, identification type and number), and
 * every later section check branches on them, so the header must be processed first. Each section
 * is checked here for presence and informant-type rules and handed to a dedicated Validacion class
 * for field rules, with messages gathered per section in AyudanteMensajes and pushed into the
 * shared ContextoErrores. Loan and advance dividend detail totals accumulate in sumaMontosGeneral
 * and are compared at the end with the advance profit figure, and all resources are released in
 * finally blocks.
 */
package ec.gob.sri.anexo.adi.validacion;

import ec.gob.sri.anexo.adi.validacion.excepciones.ValidacionADIRuntimeException;
import ec.gob.sri.anexo.adi.validacion.util.AnalizadorADI;
import ec.gob.sri.anexo.adi.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.adi.validacion.util.UnidadInformacion;
import ec.gob.sri.anexo.adi.validacion.util.UtilCatalogos;
import ec.gob.sri.anexo.adi.validacion.util.UtilValidacionDividendos;
import ec.gob.sri.anexo.adi.validacion.util.UtilValue;
import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.exceptions.ExcepcionValidacionArchivo;
import ec.gob.sri.anexo.persistencia.dao.jdbc.impl.PersistenciaJdbcDao;
import ec.gob.sri.anexo.persistencia.dao.jdbc.service.IPersistenciaJdbcDao;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.anexo.validacion.modelo.WarningValidacion;
import ec.gob.sri.anexo.validacion.service.IValidacion;
import ec.gob.sri.anexo.xml.parser.FileUploadUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.zip.ZipFile;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;
import javax.xml.stream.XMLStreamException;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

/**
 * Implementacion de la interfaz de <code>IValidacion</code> especifica para el
 * anexo ADI, cuenta con las reglas de negocio especificas para este anexo.
 *
 */
@Stateless
@LocalBinding(jndiBinding = "ValidacionAnexoAdiImpl/local")
public class ValidacionAnexoAdiImpl implements IValidacion {

    /**
     * Unidad.
     */
    private static final int UNO = 1;

    /**
     * Variable Instancia para los errores.
     */
    private ContextoErrores ctxErrores;

    /**
     * Variable LOGGER.
     */
    private static final Logger LOGGER = Logger.getLogger(ValidacionAnexoAdiImpl.class);

    /**
     * Cero.
     */
    private static final int CERO = 0;

    /**
     * Secuencial del anexo cuyos datos se estan validando.
     */
    private long secuencialAnexo;

    /**
     * Analizador de estructura de un documento XML de ADI.
     */
    private AnalizadorADI analizador;

    /**
     * Conexion utilizada para consultar los datos en el catalogo.
     */
    private Connection conexion;

    /**
     * Fuente de datos del servidor.
     */
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    /**
     * Anio informado en la cabecera.
     */
    private int anio;

    /**
     * Tipo de informante de la cabecera.
     */
    private String tipoInformante;

    /**
     * Tipo de identificacion del informante de la cabecera.
     */
    private String tipoIdInformante;

    /**
     * Identificacion del informante de la cabecera.
     */
    private String idInformante;

    /**
     * Suma de los montos de prestamos y dividendos anticipados.
     */
    private Double sumaMontosGeneral;

    /**
     * Asigna la suma general de montos.
     *
     * @param sumaMontosGeneral suma de montos
     */
    public void setSumaMontosGeneral(Double sumaMontosGeneral) {
        // Any value set here is overwritten by verificarDatosModulosAdi, which resets the
        // accumulator to 0.0 before the loan and advance dividend totals are added.
        this.sumaMontosGeneral = sumaMontosGeneral;
    }

    /**
     * Expects args[0] to be the annex sequence as a Long and args[3] the ContextoErrores; args[5]
     * (annex File) and args[6] (open Connection) are optional and select the DIMM source. Rule
     * violations are recorded in ctxErrores; ExcepcionErroresExcedidos is rethrown and setup or
     * XML stream failures are wrapped in ValidacionADIRuntimeException. The container hands a
     * stateless instance to one call at a time, which lets per-annex state live in instance
     * fields, but those fields persist between calls, which is why sumaMontosGeneral is reset on
     * every run.
     */
    @Override
    public void validar(Object... args) throws ExcepcionErroresExcedidos {
        // Indexes 0 and 3 are read outside the try, so a call with fewer than four arguments, or a
        // wrong type at either index, fails here instead of falling back to the CORE path.
        this.ctxErrores = (ContextoErrores) args[3];
        File archivoTemp = null;
        ZipFile anexoZip = null;
        InputStream anexoXMLInputStream = null;
        secuencialAnexo = (Long) args[0];
        // origen starts as CORE and becomes DIMM only after the file analyzer and the catalog load
        // from args[6] both succeed; any failure before that assignment leaves CORE and triggers
        // the server fallback below.
        String origen = "CORE";
        try {
            // With fewer than seven arguments, reading args[5] or args[6] throws
            // ArrayIndexOutOfBoundsException, a subclass of IndexOutOfBoundsException, which the
            // first catch turns into an informational log and the CORE path.
            File archivoAnexo = (File) args[5];
            // If this analyzer is built but a later step fails, it stays in the field until
            // eliminarObjetosArchivo ends it at the start of the CORE path.
            analizador = new AnalizadorADI(archivoAnexo);
            this.conexion = (Connection) args[6];
            UtilCatalogos.crearInstancia().inicializarCatalogos(conexion, FuenteEnum.DIMM);
            origen = "DIMM";
        } catch (IndexOutOfBoundsException indexEx) {
            LOGGER.info(String.format("validar() -->Parametros no son enviados desde el motor del core [archivoAnexo], por lo tanto es una validacion con source: [%s]", origen));

        } catch (ClassCastException ex) {
            // A wrong type in args[5] or args[6] also leaves origen as CORE, so the server
            // fallback runs.
            LOGGER.error("Error al tratar de convertir los parametros, desde:" + origen);
        } catch (SQLException ex) {
            LOGGER.info(String.format("validar() -->No se puede instanciar los catalogos con el source:[%s]", origen));

        } finally {
            // This finally runs on success too, so the connection received in args[6] is closed by
            // this class once the catalogs have been initialized from it.
            cerrarConexion();
        }

        // Fallback for when the caller did not supply a usable file and connection: the annex is
        // read from persistence by its sequence number.
        if ("CORE".equals(origen)) {
            // Ends any analyzer built from args[5] before the failure, so it is not left open when
            // the field is replaced below.
            eliminarObjetosArchivo();
            try {
                // This server connection serves only the SERVIDOR catalog load and is closed in
                // this block's finally; the annex bytes are fetched through a DAO built on the
                // DataSource itself.
                this.conexion = dataSource.getConnection();
                UtilCatalogos.crearInstancia().inicializarCatalogos(conexion, FuenteEnum.SERVIDOR);
                // Each step depends on the previous one: the temporary zip file must exist before
                // ZipFile opens it, and the XML stream comes from that open ZipFile.
                archivoTemp = obtenerArchivoTemporal(secuencialAnexo);
                anexoZip = new ZipFile(archivoTemp);
                anexoXMLInputStream = inicializarStreamAnexo(anexoZip);
                analizador = new AnalizadorADI(anexoXMLInputStream);
            } catch (Exception e) {
                LOGGER.error("Error en validacion anexo ADI: " + secuencialAnexo);
                // Releases whatever was opened before the failure; unopened resources are still
                // null and are skipped, and the analyzer argument is null because the failure
                // happened before or while building it.
                terminarValidacion(null, archivoTemp, anexoZip, anexoXMLInputStream);
                // Wrapping in a runtime exception aborts the call without widening the checked
                // signature, and keeps the original cause.
                throw new ValidacionADIRuntimeException("validacion adi: " + secuencialAnexo, e);
            } finally {
                cerrarConexion();
            }
        }

        // From here both paths share the same analyzer, whichever source built it.
        try {
            //ANALISIS DE CABECERA
            UnidadInformacion inforCabecera = analizador.analizarCabecera();
            analizador.verificarContenido();
            // Stored before any section check, because those checks branch on tipoInformante,
            // tipoIdInformante and anio.
            obtenerDatosCabecera(inforCabecera);
            //ANALISIS DE INFORMACION DE UTILIDADES
            UnidadInformacion datosInformacionUtilidad = analizador.analizadorInformacionUtilidad();
            // verificarContenido is run after the profit section only when individual values were
            // read from it.
            if (!datosInformacionUtilidad.getDatosIndividuales().isEmpty()) {
                analizador.verificarContenido();
            }

            verificarDatosModulosAdi(datosInformacionUtilidad);
        } catch (XMLStreamException e) {
            LOGGER.error(String.format("validar() --> Error inesperado al preparar la validacion del Anexo DUB [%d]",
                    secuencialAnexo
            ), e);
            throw new ValidacionADIRuntimeException(String.format("Error inesperado al preparar la validacion del Anexo DUB [%d]",
                    secuencialAnexo
            ), e);
        } catch (ExcepcionErroresExcedidos ex) {
            LOGGER.error(String.format("validar() --> Error inesperado al preparar la validacion del Anexo DUB [%d]",
                    secuencialAnexo
            ), ex);
            // Rethrown unchanged so the caller sees that the error limit in ContextoErrores was
            // exceeded; the finally block still releases resources.
            throw ex;
        } finally {
            // Cleanup runs on success and failure alike. On the DIMM path archivoTemp, anexoZip
            // and the stream are null, so terminarValidacion only ends the analyzer; closing an
            // already closed JDBC connection has no effect, so the repeated cerrarConexion calls
            // change nothing.
            cerrarConexion();
            eliminarObjetosArchivo();
            terminarValidacion(analizador, archivoTemp, anexoZip, anexoXMLInputStream);
        }

    }

    /**
     * Recupera la informacion de los demas modulos y verifica la logica.
     *
     * @param datosInformacionUtilidad datos informacion utilidad
     * @throws ExcepcionErroresExcedidos excepcion errores excedidos
     */
    private void verificarDatosModulosAdi(UnidadInformacion datosInformacionUtilidad) throws ExcepcionErroresExcedidos {
        // Reset per run: loan and advance dividend detail validations add to this field, and
        // verificarUtilidadPagadaContraSumaMontos compares against it at the end.
        sumaMontosGeneral = 0.0;
        // This helper gathers only this method's cross-module errors; each section method keeps
        // its own helper and heading.
        AyudanteMensajes mensajes = new AyudanteMensajes();
        // Runs before the branch below, so the profit-section rules apply whether or not the
        // section has individual values.
        validarModuloInformacionUtilidades(datosInformacionUtilidad);
        if (datosInformacionUtilidad.tieneDatosIndividuales()) {
            String utilidadEjercicioInformado = datosInformacionUtilidad.getValorIndividual("utilidadEjercicioInformado");
            String utilidadDistribuidaDistintaReinv = datosInformacionUtilidad.getValorIndividual("utilidadDistribuidaDistintaReinv");
            String utilidadReinvertidaConDerechoReduccion = datosInformacionUtilidad.getValorIndividual("utilidadReinvertidaConDerechoReduccion");
            String utilidadReinvertidaSinDerechoReduccion = datosInformacionUtilidad.getValorIndividual("utilidadReinvertidaSinDerechoReduccion");
            String utilidadPagadaAnticipado = datosInformacionUtilidad.getValorIndividual("utilidadPagadaAnticipado");
            String utilidadNoDistribuidaEjerInfor = datosInformacionUtilidad.getValorIndividual("utilidadNoDistribuidaEjerInfor");
            String utilidadDistribEjerciciosAnteriores = datosInformacionUtilidad.getValorIndividual("utilidadDistribEjerciciosAnteriores");
            // Example: distributed 100.00, reinvested with reduction 50.00 and reinvested without
            // reduction 25.00 give 175.0, passed on as the text 175.0.
            Double sumaUtilidades = UtilValue.validaObtieneDouble(utilidadDistribuidaDistintaReinv)
                    + UtilValue.validaObtieneDouble(utilidadReinvertidaConDerechoReduccion)
                    + UtilValue.validaObtieneDouble(utilidadReinvertidaSinDerechoReduccion);
            // The analyzer calls made as arguments here run in this order: distributed dividends,
            // shareholder loans, advance dividends, then foreign dividends.
            validarDatosDividendosDistribuidos(analizador.analizarDividendosDistribuidos(), sumaUtilidades.toString(),
                    utilidadReinvertidaConDerechoReduccion, utilidadDistribEjerciciosAnteriores,
                    utilidadEjercicioInformado, utilidadNoDistribuidaEjerInfor,
                    utilidadDistribuidaDistintaReinv, utilidadReinvertidaSinDerechoReduccion);
            validarDatosPrestamosAccionistas(analizador.analizarPrestamosAccionistas(), utilidadPagadaAnticipado);
            validarDatosDiviendosAnticipados(analizador.analizarDividendosAnticipados(),
                    utilidadNoDistribuidaEjerInfor, utilidadPagadaAnticipado);
            validarDatosBeneficiariosExterior(analizador.analizarDividendosExterior());
            // Must follow the loan and advance dividend validations, since only they add to
            // sumaMontosGeneral; called earlier it would compare against a partial total.
            verificarUtilidadPagadaContraSumaMontos(mensajes, utilidadPagadaAnticipado);

        } else {
            // Without profit information, distributed, advance and loan blocks are rejected, while
            // foreign dividends are still validated.
            if (analizador.isTieneDividendos() || analizador.isTieneDividendosAnticipados()
                    || analizador.isTienePrestamos()) {
                mensajes.error("No debe tener bloques de otros dividendos, excepto la informaci\u00f3n de Dividendos del Exterior.");
            }
            validarDatosBeneficiariosExterior(analizador.analizarDividendosExterior());
        }

        if (mensajes.hayErrores()) {
            ctxErrores.addErrorDetalleAnexoValidacion(mensajes.getContenedorMensajes(),
                    String.format("--> SE PRESENTA LOS SIGUIENTES ERRORES EN EL ANEXO ADI:"));
        }

    }

    /**
     * Compares the advance profit figure from section B with the loan plus advance dividend detail
     * total. An exact compareTo match skips the check; otherwise the error is raised only when
     * UtilValidacionDividendos.compararValoresUtil returns true for the pair. Example: loans
     * 1000.00 and advances 500.00 give 1500.0, so a reported 1500.00 passes at once, while 1400.00
     * is passed to the helper. The total in the message is formatted with two decimals using the
     * default locale, and the error lands in the caller's helper under the ADI heading.
     */
    private void verificarUtilidadPagadaContraSumaMontos(AyudanteMensajes mensajes, String utilidadPagadaAnticipado) {
        Double utilidadPagadaAnticipadoD = UtilValue.validaObtieneDouble(utilidadPagadaAnticipado);
        if (utilidadPagadaAnticipadoD.compareTo(sumaMontosGeneral) != CERO) {
            if (UtilValidacionDividendos.compararValoresUtil(utilidadPagadaAnticipadoD, sumaMontosGeneral)) {
                String valor = String.format("%.2f", sumaMontosGeneral);
                mensajes.error("Utilidad del ejercicio informado distribuida por anticipado de la secci\u00f3n B debe "
                        + "ser igual a  la sumatoria de los valores reportados en los campos "
                        + "2 de la sub secci\u00f3n D2 (Monto del pr\u00e9stamo (Base imponible de la retenci\u00f3n "
                        + "Cr\u00e9dito Tributario de la Sociedad)) y 2 de la sub secci\u00f3n E2 (Monto del dividendo "
                        + "anticipado (Base imponible de la retenci\u00f3n Cr\u00e9dito Tributario de la Sociedad)): " + valor);
            }
        }

    }

    /**
     * Obtener los datos a partir del modulo de cabecera.
     *
     * @param inforCabecera datos de la cabecera.
     * @throws ExcepcionErroresExcedidos excepcion errores excedidos
     */
    public void obtenerDatosCabecera(UnidadInformacion inforCabecera) throws ExcepcionErroresExcedidos {
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric Anio, which
        // is not among the exceptions validar catches.
        anio = Integer.parseInt(inforCabecera.getValorIndividual("Anio"));
        // These values drive every later branch: informant types 02 and 03 and identification type
        // E restrict which sections may carry data.
        tipoInformante = inforCabecera.getValorIndividual("tipoInformante");
        tipoIdInformante = inforCabecera.getValorIndividual("TipoIdInformante");
        idInformante = inforCabecera.getValorIndividual("IdInformante");
        // Field-level header rules are delegated, using the annex sequence and the year parsed
        // above.
        ValidacionDatosInformante validaDatosInformante = new ValidacionDatosInformante(secuencialAnexo, anio);
        validaDatosInformante.validar(ctxErrores, inforCabecera);
    }

    /* VALIDACIONES INFORMACION DE UTILIDADES */
    /**
     * Validar modulo informacion utilidades.
     *
     * @param infoUtilidades informacion utilidades
     * @throws ExcepcionErroresExcedidos excepcion errores excedidos
     */
    private void validarModuloInformacionUtilidades(UnidadInformacion infoUtilidades) throws ExcepcionErroresExcedidos {

        AyudanteMensajes mensajes = new AyudanteMensajes();
        // Informant type 01 with an empty section only produces a list warning under key
        // AdvInformacion, not an error.
        if (!infoUtilidades.tieneDatosIndividuales() && tipoInformante.equals("01")) {
            mensajes.advertenciaLista("AdvInformacion", "No se han reportado valores en ning\u00fan campo "
                    + "de esta secci\u00f3n. Verifique.");
        }
        // Type 02 may not report profit data and type 01 with data gets the full field checks; any
        // other type with data passes this method without checks.
        if (tipoInformante.equals("02") && infoUtilidades.tieneDatosIndividuales()) {
            mensajes.error("No se permiten registros de la Informaci\u00f3n de Utilidades para el Tipo de Informante [%s]",
                    tipoInformante);
        } else if (infoUtilidades.tieneDatosIndividuales() && tipoInformante.equals("01")) {
            ValidacionInformacionUtilidades validaInfoUtilidades = new ValidacionInformacionUtilidades(secuencialAnexo,
                    this.idInformante
            );
            validaInfoUtilidades.validar(ctxErrores, infoUtilidades);

        }
        // The section heading is registered under the same key AdvInformacion used for the warning
        // above, and the collected warnings are then appended to the context's accumulated list.
        if (mensajes.hayAdvertenciasLista()) {
            ctxErrores.addAdvertenciaLista(new WarningValidacion(String.format("--> EL M\u00d3DULO DE INFORMACI\u00d3N DE UTILIDADES PRESENTA LAS SIGUIENTES ADVERTENCIAS:"),
                    ErrorValidacion.Severidad.WARN, "AdvInformacion"));
            ctxErrores.getListaWarningsAcumulados().addAll(mensajes.getContenedorMensajes().getListaWarningsAcumulados());
        }

        if (mensajes.hayErrores()) {
            ctxErrores.addErrorDetalleAnexoValidacion(mensajes.getContenedorMensajes(),
                    String.format("--> EL M\u00d3DULO DE INFORMACI\u00d3N DE UTILIDADES PRESENTA LOS SIGUIENTES ERRORES: "));
        }
    }

    /**
     * Validar datos dividendos distribuidos.
     *
     * @param listaDividendosDistribuidos
     * @param sumaUtilidades suma de las utilidades distribuidas y reinvertidas
     * @param utilidadReinvertidaConDerecho valor de la utilidad reinvertida con
     * derecho a reduccion tarifa
     * @param utilidadDistribEjerciciosAnteriores utilidad distribuida de
     * ejercicios anteriores
     * @param utilidadEjercicioInformado utilidad del ejercicio informado
     * @param utilidadNoDistribuidoEjerInformado utilidad no distribuida ejercicio
     * informado
     * @throws ExcepcionErroresExcedidos excepcion errores excedidos
     */
    public void validarDatosDividendosDistribuidos(List<UnidadInformacion> listaDividendosDistribuidos,
            String sumaUtilidades, String utilidadReinvertidaConDerecho, String utilidadDistribEjerciciosAnteriores,
            String utilidadEjercicioInformado, String utilidadNoDistribuidoEjerInformado, String utilidadDistribuidaDistintaReinv,
            String utilidadReinvertidaSinDerechoReduccion) throws ExcepcionErroresExcedidos {

        // Collects presence and duplicate errors for every block; they are reported together under
        // the dividend heading by validarDividendosDistribuidosAsignarMensajes.
        AyudanteMensajes mensajes = new AyudanteMensajes();
        // Type 02 with any block gets its error reported here under its own heading, yet the loop
        // still visits those blocks for presence and duplicate checks.
        validarObligacionDivDistribuidos(listaDividendosDistribuidos);
        // Sum of getMontoDividendoMenor over every block whose details were validated; compared
        // after the loop with the profit distributed from earlier years.
        Double sumaDividendoMenor = 0.0;
        ValidacionDetalleDividendosDistribuidos validaDetDivDistrib = null;
        try {
            for (UnidadInformacion dividendosDistribuidos : listaDividendosDistribuidos) {
                validarCabeceraDividendosDistribuidos(utilidadReinvertidaConDerecho, mensajes, dividendosDistribuidos);
                // The current block's perceptor is checked against the detail dates found in every
                // block of the list.
                validarDuplicadosEnDetalleDeLaDistribucion(listaDividendosDistribuidos, dividendosDistribuidos, mensajes, "numeroIdPerceptor", "tipoBeneficiarioDD");
                List<UnidadInformacion> listaDetDivDistribuidos = dividendosDistribuidos.getListaDatos("detDivDist");
                // A block with no detDivDist entries gets an error and adds nothing to the sum.
                if (listaDetDivDistribuidos.isEmpty()) {
                    mensajes.error("No se registraron datos en el M\u00f3dulo de Detalle de Dividendos Distribuidos, por favor verifique.");
                } else if (!listaDetDivDistribuidos.isEmpty() && !tipoInformante.equals("02")) {
                    // Details are validated for every informant type except 02, with the block's
                    // beneficiary type and preferential regime passed along with the section B
                    // profit values.
                    validaDetDivDistrib = new ValidacionDetalleDividendosDistribuidos(secuencialAnexo, anio,
                            utilidadReinvertidaConDerecho, dividendosDistribuidos.getValorIndividual("tipoBeneficiarioDD"),
                            utilidadEjercicioInformado, utilidadNoDistribuidoEjerInformado,
                            utilidadDistribEjerciciosAnteriores, dividendosDistribuidos.getValorIndividual("regimenFiscalPreferenteDD"),
                            utilidadDistribuidaDistintaReinv, utilidadReinvertidaSinDerechoReduccion);

                    String numeroIdPerceptor = dividendosDistribuidos.getValorIndividual("numeroIdPerceptor");

                    validaDetDivDistrib.validar(ctxErrores, listaDetDivDistribuidos, numeroIdPerceptor);
                    // Each delegate reports the amount it computed through getMontoDividendoMenor;
                    // the running total feeds the comparison after the loop.
                    sumaDividendoMenor += validaDetDivDistrib.getMontoDividendoMenor();

                }
            }
        } catch (Exception e) {
            final String SEPARADOR = " , ";
            LOGGER.error("Error en bucle: " + secuencialAnexo + SEPARADOR + anio + SEPARADOR + utilidadReinvertidaConDerecho + SEPARADOR + utilidadEjercicioInformado + SEPARADOR + utilidadNoDistribuidoEjerInformado + SEPARADOR + utilidadDistribEjerciciosAnteriores + SEPARADOR + utilidadDistribuidaDistintaReinv + SEPARADOR + utilidadReinvertidaSinDerechoReduccion, e);
            // Rethrowing the caught variable keeps the declared throws clause, because Java treats
            // it as only the checked exceptions the try block can raise; the log line records the
            // section B inputs of the failing annex.
            throw e;
        }
        // Runs after every block, so the comparison sees the full sum, and it also flushes the
        // messages this method collected.
        validarDividendosDistribuidosAsignarMensajes(utilidadDistribEjerciciosAnteriores, mensajes, sumaDividendoMenor);
    }

    /**
     * Validar duplicados en detalle de la distribucion.
     *
     * @param listaDividendosDistribuidos
     * @param dividendosDistribuidos
     * @param mensajes
     */
    private void validarDuplicadosEnDetalleDeLaDistribucion(List<UnidadInformacion> listaDividendosDistribuidos,
            UnidadInformacion dividendosDistribuidos, AyudanteMensajes mensajes, String iNumeroIdPerceptor,
            String iTipoBeneficiario) {

        String numeroDocumento = dividendosDistribuidos.getValorIndividual(iNumeroIdPerceptor);
        String tipoBeneficiario = dividendosDistribuidos.getValorIndividual(iTipoBeneficiario);

        // For each block, contador keeps the highest count returned for any of its detail dates,
        // and an error is added for that block when the count exceeds one.
        for (UnidadInformacion unidadInformacion : listaDividendosDistribuidos) {
            int contador = 0;
            List<UnidadInformacion> lista = unidadInformacion.getListaDatos("detDivDist");

            for (UnidadInformacion info : lista) {
                String fechaRegistroContable = info.getValorIndividual("fechaRegistroContable");
                // Nothing is counted when the current block's beneficiary type is null, 09 or 11,
                // and details without fechaRegistroContable are skipped. Example: two blocks for
                // perceptor X, type 01, each with a detail on the same date give a count of 2 and
                // an error; one block holding two details on the same date also counts 2.
                if (fechaRegistroContable != null && tipoBeneficiario != null && !tipoBeneficiario.equalsIgnoreCase("09") && !tipoBeneficiario.equalsIgnoreCase("11")) {
                    contador = Math.max(contador, verificarDividendosDuplicados(listaDividendosDistribuidos, iNumeroIdPerceptor, iTipoBeneficiario, numeroDocumento, 0, fechaRegistroContable));
                }
            }
            if (contador > 1) {
                mensajes.error("Se encontraron datos duplicados [%s].", numeroDocumento);
            }
        }
    }

    /**
     * Cuenta los detalles con el mismo documento y la misma fecha de registro
     * contable, excluyendo los tipos de beneficiario 09 y 11.
     *
     * @param listaDividendosDistribuidos lista dividendos distribuidos
     * @param iNumeroIdPerceptor etiqueta del numero de identificacion
     * @param iTipoBeneficiario etiqueta del tipo de beneficiario
     * @param numeroDocumento numero de documento buscado
     * @param cont contador inicial
     * @param fechaRegistroContable fecha de registro contable buscada
     * @return contador acumulado
     */
    private int verificarDividendosDuplicados(List<UnidadInformacion> listaDividendosDistribuidos, String iNumeroIdPerceptor, String iTipoBeneficiario, String numeroDocumento, int cont, String fechaRegistroContable) {
        // Counts, starting from cont, every detail whose fechaRegistroContable equals the given
        // date ignoring case, inside blocks with the same perceptor (ignoring case) and a
        // beneficiary type other than 09 or 11; the current block's own entries are included.
        // numeroDocumento must not be null, nor may the beneficiary type of any block with the
        // same perceptor.
        int contador = cont;
        for (UnidadInformacion infoUnidadInformacion : listaDividendosDistribuidos) {
            String numeroDocumentoReplica = infoUnidadInformacion.getValorIndividual(iNumeroIdPerceptor);
            String tipoBeneficiarioReplica = infoUnidadInformacion.getValorIndividual(iTipoBeneficiario);
            if (numeroDocumento.equalsIgnoreCase(numeroDocumentoReplica)
                    && !tipoBeneficiarioReplica.equalsIgnoreCase("09") && !tipoBeneficiarioReplica.equalsIgnoreCase("11")) {
                List<UnidadInformacion> listaReplica = infoUnidadInformacion.getListaDatos("detDivDist");
                for (UnidadInformacion unidadInformacionReplica : listaReplica) {
                    String fechaRegistroContableReplica = unidadInformacionReplica.getValorIndividual("fechaRegistroContable");
                    if (fechaRegistroContable.equalsIgnoreCase(fechaRegistroContableReplica)) {
                         contador++;
                    }
                }
            }
        }
        return contador;
    }

    /**
     * Block-level duplicate check for loans and advance dividends: counts the blocks whose
     * document matches this one ignoring case, both having a beneficiary type other than 09 or 11.
     * The block matches itself, so a count above one means another block shares the document.
     * Example: blocks for documents A, a and B, all type 01, give A a count of 2 and an error.
     * When this block's type is null, 09 or 11, cont stays 0 and nothing is reported; each block
     * of a duplicate pair adds its own message.
     */
    private void validarDuplicadosPorTipoBeneficiarioCompleto(List<UnidadInformacion> listaUnidadesInformacion,
            UnidadInformacion unidadInformacion, AyudanteMensajes mensajes,
            String nombreEtiquetaNumeroDocumento, String nombreEtiquetaTipoBeneficiario) {

        String numeroDocumento = unidadInformacion.getValorIndividual(nombreEtiquetaNumeroDocumento);
        String tipoBeneficiario = unidadInformacion.getValorIndividual(nombreEtiquetaTipoBeneficiario);

        int cont = 0;

        if (tipoBeneficiario != null && !tipoBeneficiario.equalsIgnoreCase("09") && !tipoBeneficiario.equalsIgnoreCase("11")) {

            for (UnidadInformacion infoUnidadInformacion : listaUnidadesInformacion) {

                String numeroDocumentoReplica = infoUnidadInformacion.getValorIndividual(nombreEtiquetaNumeroDocumento);
                String tipoBeneficiarioReplica = infoUnidadInformacion.getValorIndividual(nombreEtiquetaTipoBeneficiario);

                if (numeroDocumento.equalsIgnoreCase(numeroDocumentoReplica)
                        && !tipoBeneficiarioReplica.equalsIgnoreCase("09") && !tipoBeneficiarioReplica.equalsIgnoreCase("11")) {
                    cont++;
                }
            }
        }

        if (cont > 1) {
            mensajes.error("Se encontraron datos duplicados [%s].", numeroDocumento);
        }
    }

    /**
     * Compares section B profit distributed from earlier years with the summed dividend amounts,
     * then reports every message collected for the distributed dividend module; type 02 skips the
     * comparison but still flushes the messages.
     */
    private void validarDividendosDistribuidosAsignarMensajes(String utilidadDistribEjerciciosAnteriores,
            AyudanteMensajes mensajes, Double sumaDividendoMenor) throws ExcepcionErroresExcedidos {
        if (!tipoInformante.equals("02")) {
            Double utilidadDistEjeAntInformado = UtilValue.validaObtieneDouble(utilidadDistribEjerciciosAnteriores);
            String utilidad = utilidadDistEjeAntInformado.toString();
            // Both the string form and compareTo must differ; the error then also needs
            // compararValoresUtil to return true and a gap above 0.05. Example: 1000.0 against
            // 999.98 differs, but the gap of about 0.02 is within tolerance, so no error; 1000.0
            // against 990.0 gives a gap of 10.0.
            if (!(utilidad.equals(sumaDividendoMenor.toString()))
                    && (utilidadDistEjeAntInformado.compareTo(sumaDividendoMenor)) != CERO) {

                boolean resultado = UtilValidacionDividendos.compararValoresUtil(utilidadDistEjeAntInformado, sumaDividendoMenor);
                if (resultado && !sonValoresIguales(utilidadDistEjeAntInformado, sumaDividendoMenor)) {
                    // Both branches yield the absolute gap, shown as the third value in the
                    // message.
                    double operacion = 0;
                    if (utilidadDistEjeAntInformado > sumaDividendoMenor) {
                        operacion = Math.abs(utilidadDistEjeAntInformado - sumaDividendoMenor);
                    } else {
                        operacion = Math.abs(sumaDividendoMenor - utilidadDistEjeAntInformado);
                    }
                    mensajes.error("\n El valor reportado en el campo "
                            + "Utilidad distribuida en el per\u00edodo informado correspondiente a "
                            + "ejercicios anteriores de la secci\u00f3n B [%f] "
                            + "debe ser  igual a  la sumatoria de "
                            + "los valores reportados como dividendos \n distribuidos en el "
                            + "campo Monto del dividendo  distribuido  de la sub  secci\u00f3n Detalle "
                            + "de la distribuci\u00f3n [%f] , pago del dividendo de la secci\u00f3n C.. [%f]",
                            utilidadDistEjeAntInformado, sumaDividendoMenor, operacion);

                }

            }
        }

        if (mensajes.hayErrores()) {
            ctxErrores.addErrorDetalleAnexoValidacion(mensajes.getContenedorMensajes(),
                    String.format("--> EL M\u00d3DULO DE INFORMACI\u00d3N DEL DIVIDENDO PRESENTA LOS SIGUIENTES ERRORES: "));
        }
    }

    /**
     * Treats two amounts as equal when their absolute difference is at most 0.05, so a gap of
     * exactly 0.05 counts as equal and 0.06 does not. Doubles carry binary rounding, so a gap that
     * looks like 0.05 in decimal may compute slightly above or below it.
     */
    private boolean sonValoresIguales(Double utilidadDistEjeAntInformado, Double sumaDividendoMenor) {
        final double THRESHOLD = 0.05;
        boolean resultado = true;
        double operacion = 0;
        if (utilidadDistEjeAntInformado > sumaDividendoMenor) {
            operacion = Math.abs(utilidadDistEjeAntInformado - sumaDividendoMenor);
        } else {
            operacion = Math.abs(sumaDividendoMenor - utilidadDistEjeAntInformado);
        }
        if (operacion > THRESHOLD) {
            resultado = false;
        }
        return resultado;
    }

    /**
     * Block rules are delegated only for informant types other than 02, and a block without
     * individual values gets a presence error for any type. A type 02 block with values adds
     * nothing here, since validarObligacionDivDistribuidos reports it.
     */
    private void validarCabeceraDividendosDistribuidos(
            String utilidadReinvertidaConDerecho, AyudanteMensajes mensajes,
            UnidadInformacion infoDividendosDistribuidos) throws ExcepcionErroresExcedidos {
        if (infoDividendosDistribuidos.tieneDatosIndividuales()) {
            if (!tipoInformante.equals("02")) {
                ValidacionDividendosDistribuidos validaDivDistribuidos
                        = new ValidacionDividendosDistribuidos(secuencialAnexo, utilidadReinvertidaConDerecho, anio);
                validaDivDistribuidos.validar(ctxErrores, infoDividendosDistribuidos);
            }

        } else if (!infoDividendosDistribuidos.tieneDatosIndividuales()) {
            mensajes.error("No se registraron datos en el M\u00f3dulo de Dividendos Distribuidos, por favor verifique.");
        }
    }

    /**
     * Method validarObligacion DivDistribuidos.
     *
     * @param listaDividendosDistribuidos lista dividendos distribuidos
     * @throws ExcepcionErroresExcedidos excepcion errores excedidos
     */
    public void validarObligacionDivDistribuidos(List<?> listaDividendosDistribuidos) throws ExcepcionErroresExcedidos {
        // Has its own helper, so this rule is reported under the dividend heading separately from
        // the per-block messages; an empty list is accepted for every informant type.
        AyudanteMensajes mensajes = new AyudanteMensajes();
        if (tipoInformante.equals("02") && !listaDividendosDistribuidos.isEmpty())  {
            mensajes.error("No se permiten registros del Dividendo, Beneficio o Utilidad Distribuido para el Tipo de Informante [%s]", tipoInformante);
        }
        if (mensajes.hayErrores()) {
            ctxErrores.addErrorDetalleAnexoValidacion(mensajes.getContenedorMensajes(),
                    String.format("--> EL M\u00d3DULO DE INFORMACI\u00d3N DEL DIVIDENDO PRESENTA LOS SIGUIENTES ERRORES: "));
        }
    }

    /*VALIDACIONES PRESTAMOS A ACCIONISTAS */
    /**
     * Method validarDatos prestamos accionistas.
     *
     * @param listaPrestamosAccionistas lista prestamos accionistas
     * @param utilidadPagadaAnticipado utilidad pagada anticipado
     * @throws ExcepcionErroresExcedidos excepcion errores excedidos
     */
    public void validarDatosPrestamosAccionistas(List<UnidadInformacion> listaPrestamosAccionistas,
            String utilidadPagadaAnticipado) throws ExcepcionErroresExcedidos {
        // Loans are restricted for both 02 and 03: type 02 with any block is rejected by
        // validarObligacionDivPrestamos, and both types are rejected per block in
        // validarCabeceraPrestamosAccionistas.
        AyudanteMensajes mensajes = new AyudanteMensajes();
        validarObligacionDivPrestamos(listaPrestamosAccionistas);
        for (UnidadInformacion infoPrestamos : listaPrestamosAccionistas) {
            validarCabeceraPrestamosAccionistas(mensajes, infoPrestamos);
            validarDuplicadosPorTipoBeneficiarioCompleto(listaPrestamosAccionistas, infoPrestamos, mensajes, "numeroIdentificacionDP", "tipoBeneficiarioDP");
            String tipoBeneficiario = infoPrestamos.getValorIndividual("tipoBeneficiarioDP");
            String numeroIdentificacion = infoPrestamos.getValorIndividual("numeroIdentificacionDP");
            List<UnidadInformacion> listaDetallePrestamos = infoPrestamos.getListaDatos("detPrestAccionistas");
            // Detail validation, and the addition to sumaMontosGeneral, happen only for informant
            // types other than 02 and 03, so for those types loan amounts never reach the
            // comparison with the advance profit figure.
            if (listaDetallePrestamos.isEmpty()) {
                mensajes.error("No se registraron datos en el M\u00f3dulo de Detalle de Pr\u00e9stamos a los Accionistas, por favor verifique.");
            } else if (!listaDetallePrestamos.isEmpty() && !tipoInformante.equals("02") && !tipoInformante.equals("03")) {
                ValidacionDetalleDividendosPrestamosAccionistas validaDetPrestamosAccionistas
                        = new ValidacionDetalleDividendosPrestamosAccionistas(secuencialAnexo,
                                anio, tipoBeneficiario);
                validaDetPrestamosAccionistas.validar(ctxErrores, listaDetallePrestamos, numeroIdentificacion);
                // Adds this block's loan total to the running amount later compared by
                // verificarUtilidadPagadaContraSumaMontos.
                sumaMontosGeneral += validaDetPrestamosAccionistas.getSumaMontos();
            }
        }
        if (mensajes.hayErrores()) {
            ctxErrores.addErrorDetalleAnexoValidacion(mensajes.getContenedorMensajes(),
                    String.format("--> EL M\u00d3DULO DE PR\u00c9STAMO A LOS ACCIONISTAS PRESENTA LOS SIGUIENTES ERRORES: "));

        }

    }

    private void validarCabeceraPrestamosAccionistas(
            AyudanteMensajes mensajes, UnidadInformacion infoPrestamos) throws ExcepcionErroresExcedidos {

        // Three outcomes per block: field rules are delegated when it has values and the type is
        // neither 02 nor 03; an error when it has values and the type is 02 or 03; a presence
        // error when it has no values, whatever the type.
        if (infoPrestamos.tieneDatosIndividuales() && !tipoInformante.equals("02") && !tipoInformante.equals("03")) {
            ValidacionDividendosPrestamosAccionistas validaPrestamosAccionistas
                    = new ValidacionDividendosPrestamosAccionistas(secuencialAnexo);
            validaPrestamosAccionistas.validar(ctxErrores, infoPrestamos);

        } else if (infoPrestamos.tieneDatosIndividuales() && (tipoInformante.equals("02") || tipoInformante.equals("03"))) {
            mensajes.error("No se debe registrar datos en el M\u00f3dulo de Pr\u00e9stamos a los Accionistas, "
                    + "cuando el tipo de informante es [%s].", tipoInformante);

        } else if (!infoPrestamos.tieneDatosIndividuales()) {
            mensajes.error("No se registraron datos en el M\u00f3dulo de Pr\u00e9stamos a los Accionistas, por favor verifique.");

        }

    }

    /**
     * Method validarObligacionDivPrestamos.
     *
     * @param listaPrestamosAccionistas lista prestamos accionistas
     * @throws ExcepcionErroresExcedidos excepcion errores excedidos
     */
    public void validarObligacionDivPrestamos(List<?> listaPrestamosAccionistas) throws ExcepcionErroresExcedidos {
        AyudanteMensajes mensajes = new AyudanteMensajes();
        // Only type 02 is checked here; type 03 passes this method and is caught per block in
        // validarCabeceraPrestamosAccionistas.
        if (tipoInformante.equals("02") && !listaPrestamosAccionistas.isEmpty()) {
            mensajes.error("No se permiten registros del Dividendo de Pr\u00e9stamos a los Accionistas para el Tipo de Informante [%s]", tipoInformante);
        }
        if (mensajes.hayErrores()) {
            ctxErrores.addErrorDetalleAnexoValidacion(mensajes.getContenedorMensajes(),
                    String.format("--> EL M\u00d3DULO DE PR\u00c9STAMO A LOS ACCIONISTAS PRESENTA LOS SIGUIENTES ERRORES: "));
        }
    }

    /*VALIDACIONES DIVIDENDOS ANTICIPADOS */
    /**
     * Validar datos dividendos anticipados.
     *
     * @param listaDividendosAnticipados lista dividendos anticipados
     * @param utilidadEjercicioInformadoDistribuidaAnticipado utilidad ejercicio informado
     * distribuida anticipado
     * @param utilidadPagadaAnticipado utilidad pagada anticipado
     * @throws ExcepcionErroresExcedidos excepcion errores excedidos
     */
    public void validarDatosDiviendosAnticipados(List<UnidadInformacion> listaDividendosAnticipados,
            String utilidadEjercicioInformadoDistribuidaAnticipado, String utilidadPagadaAnticipado)
            throws ExcepcionErroresExcedidos {
        AyudanteMensajes mensajes = new AyudanteMensajes();
        // As in the other sections, the type 02 rule on a non-empty list is reported under its own
        // heading before the blocks are checked.
        validarObligacionDivAnticipados(listaDividendosAnticipados);
        for (UnidadInformacion infoDiviAnticipado : listaDividendosAnticipados) {
            // Unlike loans, advance dividends are restricted only for informant type 02; the
            // delegate receives the figure passed in as
            // utilidadEjercicioInformadoDistribuidaAnticipado, which the caller fills from
            // utilidadNoDistribuidaEjerInfor.
            if (infoDiviAnticipado.tieneDatosIndividuales() && !tipoInformante.equals("02")) {
                ValidacionDividendosAnticipados validaDividendoAnticipado
                        = new ValidacionDividendosAnticipados(secuencialAnexo,
                                utilidadEjercicioInformadoDistribuidaAnticipado);
                validaDividendoAnticipado.validar(ctxErrores, infoDiviAnticipado);
            } else if (infoDiviAnticipado.tieneDatosIndividuales() && tipoInformante.equals("02")) {
                mensajes.error("No se debe registrar datos en el M\u00f3dulo de Dividendos Anticipados, "
                        + "cuando el tipo de informante es [%s].", tipoInformante);
            } else if (!infoDiviAnticipado.tieneDatosIndividuales()) {
                mensajes.error("No se registraron datos en el M\u00f3dulo de Dividendos Anticipados, por favor verifique.");
            }
            // Duplicate and detail checks run for every block, including blocks already rejected
            // above.
            validarDuplicadosPorTipoBeneficiarioCompleto(listaDividendosAnticipados, infoDiviAnticipado,
                    mensajes, "numeroIdentificacionDA", "tipoBeneficiarioDA");
            validarDetallesDividendosAnticipados(utilidadEjercicioInformadoDistribuidaAnticipado,
                    mensajes, infoDiviAnticipado);

        }

        if (mensajes.hayErrores()) {
            ctxErrores.addErrorDetalleAnexoValidacion(mensajes.getContenedorMensajes(),
                    String.format("--> EL M\u00d3DULO DE DIVIDENDOS ANTICIPADOS PRESENTA LOS SIGUIENTES ERRORES: "));
        }

    }

    /**
     * Validar detalles dividendos anticipados.
     *
     * @param utilidadEjercicioInformadoDistribuidaAnticipado utilidad ejercicio
     * informado distribuida anticipado
     * @param mensajes mensajes
     * @param infoDiviAnticipado info divi anticipado
     * @throws ExcepcionErroresExcedidos excepcion errores excedidos
     */
    private void validarDetallesDividendosAnticipados(String utilidadEjercicioInformadoDistribuidaAnticipado,
            AyudanteMensajes mensajes, UnidadInformacion infoDiviAnticipado)
            throws ExcepcionErroresExcedidos {
        // idAccionistaRecibeDividendo and numeroIdentificacion both come from
        // numeroIdentificacionDA, so they always hold the same value.
        String idAccionistaRecibeDividendo = infoDiviAnticipado.getValorIndividual("numeroIdentificacionDA");
        String tipoBeneficiario = infoDiviAnticipado.getValorIndividual("tipoBeneficiarioDA");
        String numeroIdentificacion = infoDiviAnticipado.getValorIndividual("numeroIdentificacionDA");
        List<UnidadInformacion> listaDetalleDivAnticipado = infoDiviAnticipado.getListaDatos("detDivAnti");
        // An empty detail list gets an error for any type; details are validated and their total
        // added to sumaMontosGeneral only when the informant type is not 02.
        if (listaDetalleDivAnticipado.isEmpty()) {
            mensajes.error("No se registraron datos en el M\u00f3dulo de Detalle de Dividendos Anticipados, por favor verifique.");
        } else if (!listaDetalleDivAnticipado.isEmpty() && !tipoInformante.equals("02")) {
            ValidacionDetalleDividendosAnticipados validaDetDivAnticipados
                    = new ValidacionDetalleDividendosAnticipados(secuencialAnexo,
                            idAccionistaRecibeDividendo,
                            utilidadEjercicioInformadoDistribuidaAnticipado,
                            anio, tipoBeneficiario);
            validaDetDivAnticipados.validar(ctxErrores, listaDetalleDivAnticipado, numeroIdentificacion);
            sumaMontosGeneral += validaDetDivAnticipados.getSumaMontos();
        }
    }

    /**
     * Method validarObligacionDivAnticipados.
     *
     * @param listaDividendosAnticipados lista dividendos anticipados
     * @throws ExcepcionErroresExcedidos excepcion errores excedidos
     */
    public void validarObligacionDivAnticipados(List<?> listaDividendosAnticipados) throws ExcepcionErroresExcedidos {
        AyudanteMensajes mensajes = new AyudanteMensajes();
        if (tipoInformante.equals("02") && !listaDividendosAnticipados.isEmpty()) {
            mensajes.error("No se permiten registros de los Dividendos Anticipados para el Tipo de Informante [%s]", tipoInformante);
        }
        if (mensajes.hayErrores()) {
            ctxErrores.addErrorDetalleAnexoValidacion(mensajes.getContenedorMensajes(),
                    String.format("--> EL M\u00d3DULO DE DIVIDENDOS ANTICIPADOS PRESENTA LOS SIGUIENTES ERRORES: "));
        }
    }

    /*VALIDACIONES BENEFICIARIOS DE EXTERIOR */
    /**
     * Validar datos beneficiarios exterior.
     *
     * @param listaBeneficiariosExterior lista beneficiarios exterior
     * @throws ExcepcionErroresExcedidos excepcion errores excedidos
     */
    public void validarDatosBeneficiariosExterior(List<UnidadInformacion> listaBeneficiariosExterior)
            throws ExcepcionErroresExcedidos {
        // Foreign dividends are restricted by identification type E rather than by informant type;
        // any non-empty list is rejected here when the informant is E.
        validarObligacionBeneficiariosExterior(listaBeneficiariosExterior);
        for (UnidadInformacion infoDivBeneficiarios : listaBeneficiariosExterior) {
            // A fresh helper per block, flushed by
            // validarExistenciaBeneficiariosDividendoExterior, so each block's messages appear
            // under their own heading.
            AyudanteMensajes mensajes = new AyudanteMensajes();
            if (infoDivBeneficiarios.tieneDatosIndividuales() && !tipoIdInformante.equals("E")) {
                ValidacionBeneficiariosDividendosExterior validaBenefExterior
                        = new ValidacionBeneficiariosDividendosExterior(secuencialAnexo);
                validaBenefExterior.validar(ctxErrores, infoDivBeneficiarios);
            } else if (infoDivBeneficiarios.tieneDatosIndividuales() && tipoIdInformante.equals("E")) {
                mensajes.error("No se debe registrar datos en el M\u00f3dulo de Dividendos Provenientes"
                        + " de Exterior, cuando el tipo de identificaci\u00f3n del informante es [%s].",
                        tipoIdInformante);
            } else if (!infoDivBeneficiarios.tieneDatosIndividuales()) {
                mensajes.error("No se registraron datos en el M\u00f3dulo de Dividendos Provenientes "
                        + "de Exterior, por favor verifique.");
            }
            // The detail check runs for every block, including one already rejected or empty.
            validarExistenciaBeneficiariosDividendoExterior(mensajes, infoDivBeneficiarios);
        }
    }

    private void validarExistenciaBeneficiariosDividendoExterior(AyudanteMensajes mensajes,
            UnidadInformacion beneficiariosExterior) throws ExcepcionErroresExcedidos {
        // An empty detail list is an error for every type; details are delegated with the
        // informant type only when the identification type is not E. This method also reports the
        // messages the caller gathered for the same block.
        List<UnidadInformacion> listaDetalleBeneficiarios = beneficiariosExterior.getListaDatos("detDivExterior");
        if (listaDetalleBeneficiarios.isEmpty()) {
            mensajes.error("No se registraron datos en el M\u00f3dulo de Detalle de Dividendos"
                    + " Provenientes de Exterior, por favor verifique.");
        } else if (!listaDetalleBeneficiarios.isEmpty() && !tipoIdInformante.equals("E")) {
            ValidacionDetalleBeneficiariosDividendosExterior validaDetBenefExterior
                    = new ValidacionDetalleBeneficiariosDividendosExterior(secuencialAnexo, tipoInformante);
            validaDetBenefExterior.validar(ctxErrores, listaDetalleBeneficiarios);
        }

        if (mensajes.hayErrores()) {
            ctxErrores.addErrorDetalleAnexoValidacion(mensajes.getContenedorMensajes(),
                    String.format("--> EL M\u00d3DULO DE DIVIDENDOS PROVENIENTES DEL EXTERIOR PRESENTA LOS SIGUIENTES ERRORES: "));
        }
    }

    /**
     * Method validarObligacionBeneficiariosExterior.
     *
     * @param listaBeneficiariosExterior lista beneficiarios exterior
     * @throws ExcepcionErroresExcedidos excepcion errores excedidos
     */
    public void validarObligacionBeneficiariosExterior(List<?> listaBeneficiariosExterior)
            throws ExcepcionErroresExcedidos {
        AyudanteMensajes mensajes = new AyudanteMensajes();
        // Only identification type E is checked; an empty list is accepted for every type.
        if (tipoIdInformante.equals("E") && !listaBeneficiariosExterior.isEmpty()) {
            mensajes.error("No se permiten registros de los Dividendos provenientes del exterior "
                    + "percibidos por Personas Naturales Residentes para el Tipo de Identificaci\u00f3n "
                    + "del Informante [%s]", tipoIdInformante
            );
        }
        if (mensajes.hayErrores()) {
            ctxErrores.addErrorDetalleAnexoValidacion(mensajes.getContenedorMensajes(),
                    String.format("--> EL M\u00d3DULO DE DIVIDENDOS PROVENIENTES DEL EXTERIOR PRESENTA LOS SIGUIENTES ERRORES: "));
        }
    }

    private void cerrarConexion() {
        // Closes whatever connection the field holds without clearing it, so repeated calls close
        // the same object again, which for a JDBC connection already closed has no effect. A close
        // failure is logged, not thrown, so the cleanup that follows still runs.
        if (this.conexion != null) {
            try {
                this.conexion.close();
            } catch (SQLException e) {
                LOGGER.error("consultarDuplicados() --> NO se ha podido cerrar la conexion");
            }
        }
    }

    private void eliminarObjetosArchivo() {
        // Ends the analyzer held in the field and logs a parser close error instead of throwing,
        // so later cleanup steps still run; the field keeps its reference.
        if (analizador != null) {
            try {
                analizador.terminarAnalisis();
            } catch (XMLStreamException e) {
                LOGGER.error("eliminarObjetosArchivo() --> Error al cerrar objeto parser:", e);
            }
        }
    }

    /**
     * Asigna valor a los errores.
     *
     * @param ctxErrores ctx errores
     */
    public void setCtxErrores(ContextoErrores ctxErrores) {
        // validar replaces this value with args[3], so it matters only for the public section
        // methods called outside validar.
        this.ctxErrores = ctxErrores;
    }

    /**
     * Recupera el archivo desde la persistencia y lo coloca en una unidad temporal para el posterior analisis.
     *
     * @param secuencialAnexo id archivo
     * @return anexo archivo temporal con el archivo.
     */
    private File obtenerArchivoTemporal(long secuencialAnexo) {
        LOGGER.info(String.format("obtenerArchivoAnexo() --> Obteniendo archivo del anexo [%d].", secuencialAnexo
        ));

        // The annex bytes are loaded by sequence number through a DAO on the server DataSource and
        // written to a temporary zip file that the caller owns; terminarValidacion deletes it.
        IPersistenciaJdbcDao dao = null;
        if (this.dataSource != null) {
            dao = new PersistenciaJdbcDao(this.dataSource);
        }

        byte[] bytesFile = dao.consultarArchivoAnexoPorId(secuencialAnexo);

        FileUploadUtil utilitarioZip = new FileUploadUtil();

        return utilitarioZip.crearArchivoZipTemporalNoBuffer(bytesFile);

    }

    /**
     * Inicalizar el Stream del archivo anexo para el analisis.
     *
     * @param anexoZip anexo zip.
     * @return InputStream.
     * @throws ExcepcionValidacionArchivo excepcion validacion archivo
     */
    private InputStream inicializarStreamAnexo(ZipFile anexoZip) throws ExcepcionValidacionArchivo {
        // The returned stream reads from the open ZipFile, so it has to be closed before the zip,
        // the order used by terminarValidacion.
        FileUploadUtil utilitarioZip = new FileUploadUtil();
        return utilitarioZip.obtenerArchivoUnicoDeZip(anexoZip);
    }

    private void terminarValidacion(AnalizadorADI analizador, File archivoTemp, ZipFile anexoZip,
            InputStream anexoXMLInputStream) {
        // Each resource is released in its own try, so a failure ending the analyzer does not stop
        // the zip from closing or the temporary file from being deleted.
        String errorPersistencia = "En terminar Persistencia() --> Error al";

        try {
            if (analizador != null) {
                analizador.terminarAnalisis();
            }
        } catch (XMLStreamException e) {
            LOGGER.error(errorPersistencia + " ejecutar analisis de estructura xml: ", e);
        }

        try {
            // The stream is closed before the ZipFile it was obtained from.
            if (anexoXMLInputStream != null) {
                anexoXMLInputStream.close();
            }
            if (anexoZip != null) {
                anexoZip.close();
            }

        } catch (IOException ex) {
            LOGGER.error(errorPersistencia + "  cerrar el objeto anexoZip: ", ex);
        }

        try {
            if (archivoTemp != null) {
                // File.delete reports failure by returning false, which is not checked; only a
                // SecurityException is logged.
                archivoTemp.delete();
            }
        } catch (SecurityException ex) {
            LOGGER.error(errorPersistencia + "  eliminar el archivo: ", ex);
        }
    }

}
