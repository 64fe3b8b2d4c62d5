/*
 * Checks every dividend-distribution record of one taxpayer in an annex and reports errors and
 * warnings per record. For each record, validar makes a fresh message helper, normalises the four
 * profit fields, then runs the field checks in a fixed order. Almost every check splits on whether
 * anioPeriodo is at most Constantes.PERIODO_2019: up to that period the tax, percentage and
 * first-company fields are required and cross-checked, and after it most of them must be empty.
 * The 40% rule for the taxable income applies only after that period. At the end of each record,
 * warnings go to the ContextoErrores first and errors second. aniosUtilidades and
 * montoDividendoMenor keep growing across records and across calls, because they are instance
 * state that is never reset.
 */
package ec.gob.sri.anexo.adi.validacion;

import ec.gob.sri.anexo.adi.validacion.excepciones.ValidacionADIRuntimeException;
import ec.gob.sri.anexo.adi.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.adi.validacion.util.Constantes;
import ec.gob.sri.anexo.adi.validacion.util.UnidadInformacion;
import ec.gob.sri.anexo.adi.validacion.util.UtilFechas;
import ec.gob.sri.anexo.adi.validacion.util.UtilValue;
import ec.gob.sri.anexo.catalogo.modelo.ItemRetencionDividendos;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.anexo.validacion.modelo.WarningValidacion;
import ec.gob.sri.anexo.validacion.reglas.ValidacionesGlobales;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Extends the payment-method detail validator. From it this class uses tipoBeneficiario, the
 * catalogos lookup and validarDetalleFormaPago, and it relies on the constructor to set
 * tipoBeneficiario before any validation runs.
 */
public class ValidacionDetalleDividendosDistribuidos extends ValidacionDetalleFormaPago {

    /**
     * Logs only failures: wrapped runtime exceptions, exceeded-error limits and date parsing
     * problems.
     */
    static final Logger LOGGER = Logger.getLogger(ValidacionDetalleDividendosDistribuidos.class);

    /**
     * The annex sequence number, read only when building the log and exception messages in
     * validar.
     */
    private final long secuencialAnexo;

    /**
     * The reported fiscal year. It is compared with the profit year, the accounting-date year and
     * the period constants that pick which rule set applies.
     */
    private final int anioPeriodo;
    
    /**
     * These four profit strings come from the constructor and are rewritten by the reemplazar
     * methods on every record: null or "0.00" becomes "0.00", and any other value has its commas
     * turned into dots.
     */
    private String utilidadReinvertidaConDerecho;
    
    private String utilidadEjercicioInformado;
    
    private String utilidadNoDistribuidaEjercicioInformado;
    
    private String utilidadDistribuidaEjerciciosAnterioresPeriodoInformado;
    
    /**
     * Passed to verificarResidencia together with the dividend type and beneficiary type, and
     * echoed in the combined type/beneficiary/residence error.
     */
    private final String residenciaDomicilioFiscal;
    
    /**
     * Gets the profit year of every record validated by this instance, in processing order.
     * Duplicates are kept, and a record is added even when its year failed validation.
     */
    private final List<Integer> aniosUtilidades = new ArrayList<Integer>();
    
    Double montoDividendoIguales = 0.00;
    
    /**
     * Running total of montoDividendoDistribuido over every record this instance has validated.
     * Empty amounts count as zero and commas are read as decimal points, so "100,50" then "" gives
     * 100.5.
     */
    Double montoDividendoMenor = 0.00;

    /**
     * @return the aniosUtilidades
     */
    public List<Integer> getAniosUtilidades() {
        // Returns the live list, not a copy, so a caller sees later additions and can change the
        // contents.
        return aniosUtilidades;
    }
    
    /**
     * @return the montoDividendoIguales
     */
    public Double getMontoDividendoIguales() {
        return montoDividendoIguales;
    }

    /**
     * @return the montoDividendoMenor
     */
    public Double getMontoDividendoMenor() {
        return montoDividendoMenor;
    }
    

    /**
     * Constructor de la ValidacionDetalleDividendosDistribuidos
     *
     * @param parametros
     */
    public ValidacionDetalleDividendosDistribuidos(Object... parametros) {
        // Reads the arguments by position, in this order: annex sequence (Long), period year
        // (Integer), reinvested profit, beneficiary type, year profit, undistributed profit,
        // profit distributed from earlier years, and fiscal residence. Fewer than eight arguments
        // throws ArrayIndexOutOfBoundsException. A wrong type throws ClassCastException. A null
        // sequence or year throws NullPointerException when it is unboxed into the primitive
        // fields.
        int indice = 0;
        this.secuencialAnexo = (Long) parametros[indice++];
        this.anioPeriodo = (Integer) parametros[indice++];
        this.utilidadReinvertidaConDerecho = (String) parametros[indice++];
        this.tipoBeneficiario = (String)parametros[indice++];
        this.utilidadEjercicioInformado = (String)parametros[indice++];
        this.utilidadNoDistribuidaEjercicioInformado = (String)parametros[indice++];
        this.utilidadDistribuidaEjerciciosAnterioresPeriodoInformado = (String)parametros[indice++];
        this.residenciaDomicilioFiscal = (String)parametros[indice++];
    }

    /**
     * @return the anioPeriodo
     */
    public int getAnioPeriodo() {
        return anioPeriodo;
    }

    /**
     * Metodo encargado de hacer la validacion de todos los detalles de la
     * ValidacionDividendosDistribuidos de la transaccion....
     *
     * @param ctxErrores Contexto de los errores
     * @param dividendosDistribuidos Lista de los dividendos distribuidos de un
     *                               contribuyente
     * @throws ExcepcionErroresExcedidos
     */
    public void validar(
            ContextoErrores ctxErrores,
            List<UnidadInformacion> dividendosDistribuidos,
            String numeroIdPerceptor
    ) throws ExcepcionErroresExcedidos {
        // Declared outside the loop so that each iteration can pass its own raw amount and
        // retention text to the payment-method check. After the loop they hold the last record's
        // values.
        String montoDividendo = "";
        String montoRetencion = "";
        try {
            for (UnidadInformacion dividendos : dividendosDistribuidos) {
                // A new helper per record keeps one record's messages from being reported under
                // another record's header.
                AyudanteMensajes mensajes = obtenerAyudanteMensaje();
                
                // Runs on every iteration but changes nothing after the first pass, because a
                // normalised value is either "0.00" or contains no comma.
                reemplazarValoresConstantes();
                
                // Parses anioGeneraUtilidadAtribuibles with Integer.parseInt. A missing or
                // non-numeric year throws NumberFormatException, which neither catch block
                // handles, so it escapes validar.
                validarAnioGeneraUtilidad(mensajes, dividendos);
                
                validarExistenciaRegistro(dividendos);
                
                validarTipoDividendoDistribuido(mensajes, dividendos);
                
                validarDividendosDistribuidosGeneradoSociedad(dividendos, mensajes);

                // The raw text is kept here, commas included, for the payment-method detail check.
                // Only the Double converted by getDouble goes into the running total.
                montoDividendo = dividendos.getValorIndividual("montoDividendoDistribuido");
                montoRetencion = dividendos.getValorIndividual("MontoRetencion");
                Double montoD = getDouble(montoDividendo);
                this.montoDividendoMenor = this.montoDividendoMenor + montoD;

                // Checks of the first company, tax amounts, taxable income and retention follow.
                // Later checks re-read the same record fields and do not depend on the messages
                // that earlier checks produced.
                validarIdPrimeraSociedad(mensajes, dividendos);
                
                validarIRPagadoPrimeraSociedad(mensajes, dividendos);
                
                validarIRPagadoSociedadAtribuible(mensajes, dividendos);
                
                validarIngresoGravadoDividendos(mensajes, dividendos, numeroIdPerceptor);
                
                validarPorcentajeRetencion(mensajes, dividendos);
                
                validarPorcentajeRetencionSegunFechaContable(mensajes, dividendos);
                
                validarMontoRetencion(mensajes, dividendos, numeroIdPerceptor);
                
                validarTarifaUtilidadesDividendo(mensajes, dividendos);
                
                validarValorCreditoTributario(mensajes, dividendos);
                
                validarFechaRegistroContable(mensajes, dividendos);
                
                // Checks that the presence of payment-method rows matches the pagado flag. The
                // detail rows are validated only when the record is marked "01" and actually has
                // rows.
                validarPagado(mensajes, dividendos);
                if("01".equals(dividendos.getValorIndividual("pagado")) && tieneFormaPago(dividendos)){
                    //detalle de formas de pago
                    validarDetalleFormaPago(montoDividendo, montoRetencion, mensajes, dividendos);
                }
                
                // Warnings are flushed before errors. If the context throws
                // ExcepcionErroresExcedidos while errors are being added, the loop stops at this
                // record and the exception leaves through the second catch.
                mensajes = verificarMensajesAdvertencia(ctxErrores, mensajes, dividendos);
                mensajes = verificarMensajesError(ctxErrores, mensajes, dividendos);
            }
            if(montoDividendo == null){
                montoDividendo = "0.00";
            }
        } catch (ValidacionADIRuntimeException e) {
            // Logs with the annex sequence and rethrows a new runtime exception that carries the
            // original as its cause and its message in the text.
            LOGGER.error(String.format("validar() --> Error al validar los detalles del DIVIDENDOS DISTRIBUIDOS del anexo [%d]", secuencialAnexo), e);
            throw new ValidacionADIRuntimeException(String.format("Error al validar los detalles del SUJETO PASIVO del anexo [%d]. Error: %s", secuencialAnexo, e.getMessage()), e);
        } catch (ExcepcionErroresExcedidos e) {
            LOGGER.error(String.format("validar() --> Errores excedidos al validar los detalles de DIVIDENDOS DISTRIBUIDOS del anexo [%d]", secuencialAnexo), e);
            // Rethrown unchanged after logging, so callers can still tell that the error limit was
            // reached.
            throw e;
        }
    }

    /**
     * One new helper per call; no state is shared between the helpers.
     */
    private AyudanteMensajes obtenerAyudanteMensaje() {
        return new AyudanteMensajes();
    }

    /**
     * When pagado is "01", periods before PERIODO_2015 need at least one detFormaPago row and
     * later periods may have none. Any other value, null included, rejects every payment-method
     * row.
     */
    private void validarPagado(AyudanteMensajes mensajes,
            UnidadInformacion dividendos) {
        if("01".equals(dividendos.getValorIndividual("pagado"))){
            if(anioPeriodo<Constantes.PERIODO_2015 && !tieneFormaPago(dividendos)){
                mensajes.error("Debe ingresar al menos 1 registro de formas de pago");
            }
        }else{
            if(tieneFormaPago(dividendos)){
                mensajes.error("No se permite registros de formas de pago");
            }
        }
    }

    /**
     * True only when the detFormaPago list exists and has at least one entry; both a null list and
     * an empty list count as no payment methods.
     */
    private boolean tieneFormaPago(UnidadInformacion dividendos) {
        boolean validaLista = true;
        List<UnidadInformacion> listaDetFormaPago = dividendos.getListaDatos("detFormaPago");
        if(listaDetFormaPago == null || listaDetFormaPago.isEmpty()){
            validaLista = false;
        }
        return validaLista;
    }

    /**
     * Sends this record's errors to the context under a header naming its profit year. The context
     * call may throw ExcepcionErroresExcedidos, which validar rethrows.
     */
    private AyudanteMensajes verificarMensajesError(
            ContextoErrores ctxErrores,
            AyudanteMensajes mensajes,
            UnidadInformacion dividendos) throws ExcepcionErroresExcedidos{
        AyudanteMensajes mensajesObtenidos = mensajes;
        if (mensajes.hayErrores()) {
            ctxErrores.addErrorDetalleAnexoValidacion(mensajes.getContenedorMensajes(), String.format("--> EL DETALLE DE LA DISTRIBUCIÓN,PAGO DEL DIVIDENDO CON EL AÑO EN QUE SE GENERARON LAS UTILIDADES ATRIBUIBLES AL DIVIDENDO DISTRIBUIDO [%s] PRESENTA LOS SIGUIENTES ERRORES:",
                    (String) dividendos.getValorIndividual("anioGeneraUtilidadAtribuibles")));

            mensajesObtenidos = mensajes.hayErrores() ? mensajes : obtenerAyudanteMensaje();
        }
        return mensajesObtenidos;
    }

    /**
     * Adds a header warning naming the profit year, then appends every warning collected for this
     * record to the context's accumulated warning list. Nothing is added when the record raised no
     * list warnings.
     */
    private AyudanteMensajes verificarMensajesAdvertencia(
            ContextoErrores ctxErrores,
            AyudanteMensajes mensajes,
            UnidadInformacion dividendos) {
        AyudanteMensajes mensajesObtenidos = mensajes;
        if (mensajes.hayAdvertenciasLista()) {
            ctxErrores.addAdvertenciaLista(new WarningValidacion(String.format("--> EL DETALLE DE LA DISTRIBUCIÓN,PAGO DEL DIVIDENDO CON EL AÑO EN QUE SE GENERARON LAS UTILIDADES ATRIBUIBLES AL DIVIDENDO DISTRIBUIDO [%s] PRESENTA LAS SIGUIENTES ADVERTENCIAS:",
                    (String) dividendos.getValorIndividual("anioGeneraUtilidadAtribuibles")), ErrorValidacion.Severidad.WARN, "AdvDetDividendosDistribuidos"));

            ctxErrores.getListaWarningsAcumulados().addAll(mensajes.getContenedorMensajes().getListaWarningsAcumulados());
            mensajesObtenidos = mensajes.hayAdvertenciasLista() ? mensajes : obtenerAyudanteMensaje();
        }
        return mensajesObtenidos;
    }

    /**
     * Turns null or empty text into 0.0 and replaces every comma with a dot before parsing, so
     * "12,5" gives 12.5. "1,234,5" becomes "1.234.5", which throws NumberFormatException.
     */
    private Double getDouble(String valor) {
        String valorNormalizado = StringUtil.isNullOrEmpty(valor) ? "0.00" : valor.replace(',', '.');
        return Double.parseDouble(valorNormalizado);
    }
    
    /**
     * Normalises the four profit strings in place; the order does not matter because each method
     * touches only its own field.
     */
    public void reemplazarValoresConstantes() {
        this.reemplazarUtilidadReinvertidaConDerecho();
        
        this.reemplazarUtilidadEjercicioInformado();
        
        this.reemplazarUtilidadNoDistribuidaEjercicioInformado();
        
        this.reemplazarUtilidadDistribuidaEjerciciosAnteriores();
    }
    
    /**
     * Null or the exact text "0.00" becomes "0.00". Anything else has its commas replaced, so
     * "1500,75" becomes "1500.75". An empty string is not null and not "0.00", so it stays empty.
     */
    public void reemplazarUtilidadReinvertidaConDerecho(){
        if(this.utilidadReinvertidaConDerecho == null || "0.00".equals(this.utilidadReinvertidaConDerecho)){
            this.utilidadReinvertidaConDerecho = "0.00";
        }else if(this.utilidadReinvertidaConDerecho != null && !"0.00".equals(this.utilidadReinvertidaConDerecho)){
            this.utilidadReinvertidaConDerecho = utilidadReinvertidaConDerecho.replace(",", ".");
        }
    }
    
    /**
     * Same normalisation as for the reinvested profit, applied to the profit of the reported year.
     */
    public void reemplazarUtilidadEjercicioInformado(){
        if(this.utilidadEjercicioInformado == null || "0.00".equals(this.utilidadEjercicioInformado)){
            this.utilidadEjercicioInformado = "0.00";
        }else if(this.utilidadEjercicioInformado != null && !"0.00".equals(this.utilidadEjercicioInformado)){
            this.utilidadEjercicioInformado = utilidadEjercicioInformado.replace(",", ".");
        }
    }
    
    /**
     * Same normalisation, applied to the undistributed profit of the reported year.
     */
    public void reemplazarUtilidadNoDistribuidaEjercicioInformado(){
        if(this.utilidadNoDistribuidaEjercicioInformado == null || "0.00".equals(this.utilidadNoDistribuidaEjercicioInformado)){
            this.utilidadNoDistribuidaEjercicioInformado = "0.00";
        }else if(this.utilidadNoDistribuidaEjercicioInformado != null && !"0.00".equals(this.utilidadNoDistribuidaEjercicioInformado)){
            this.utilidadNoDistribuidaEjercicioInformado = utilidadNoDistribuidaEjercicioInformado.replace(",", ".");
        }
    }
    
    /**
     * Same normalisation, applied to the profit distributed from earlier years.
     */
    public void reemplazarUtilidadDistribuidaEjerciciosAnteriores(){
        if(this.utilidadDistribuidaEjerciciosAnterioresPeriodoInformado == null || "0.00".equals(this.utilidadDistribuidaEjerciciosAnterioresPeriodoInformado)){
            this.utilidadDistribuidaEjerciciosAnterioresPeriodoInformado = "0.00";
        }else if(this.utilidadDistribuidaEjerciciosAnterioresPeriodoInformado != null && !"0.00".equals(this.utilidadDistribuidaEjerciciosAnterioresPeriodoInformado)){
            this.utilidadDistribuidaEjerciciosAnterioresPeriodoInformado = utilidadDistribuidaEjerciciosAnterioresPeriodoInformado.replace(",", ".");
        }
    }

    /**
     * The profit year must fall in the range from Constantes.ANIO_GEN_UTIL_2000 up to anioPeriodo,
     * excluding anioPeriodo itself. With anioPeriodo 2020, a record for 2019 passes and one for
     * 2020 gets the "must be lower than the period" error.
     */
    private void validarAnioGeneraUtilidad(
            AyudanteMensajes mensajes,
            UnidadInformacion dividendos) {
        int anioGeneraUtilidad = Integer.parseInt(dividendos.getValorIndividual("anioGeneraUtilidadAtribuibles"));
        if (anioGeneraUtilidad < Constantes.ANIO_GEN_UTIL_2000) {
            mensajes.error("El Año en que se generaron las Utilidades Atribuibles al Dividendo Distribuido [%s] no debe ser menor al periodo  [%s]", anioGeneraUtilidad, Constantes.ANIO_GEN_UTIL_2000);
        } else if (anioGeneraUtilidad >= this.anioPeriodo) {
            mensajes.error("El Año en que se generaron las Utilidades Atribuibles al Dividendo Distribuido [%s] , debe ser menor al periodo que se está informando [%s], ya que la información a reportar en esta sección corresponde a los dividendos distribuidos entre el 1 de enero al 31 de diciembre del período informado, la cual se genera a partir de utilidades de ejercicios anteriores", anioGeneraUtilidad, this.anioPeriodo);
        }
    }
    
    /**
     * Records the year with no checks, so invalid and repeated years are stored as well. A
     * non-numeric year throws NumberFormatException here too.
     */
    private void validarExistenciaRegistro(UnidadInformacion dividendos) {
        int anioGeneraUtilidad = Integer.parseInt(dividendos.getValorIndividual("anioGeneraUtilidadAtribuibles"));
        this.aniosUtilidades.add(anioGeneraUtilidad);
    }
    
    /**
     * Only dividend types listed in Constantes.tarifaTipoDividendo go on to the rate check. Up to
     * PERIODO_2019 the rate is required and compared with the expected rate for the profit year.
     * After that period a rate must not be reported.
     */
    private void validarTarifaUtilidadesDividendo(
            AyudanteMensajes mensajes,
            UnidadInformacion dividendos) {
        String tipoDividendoDistribuido = dividendos.getValorIndividual("tipoDividendoDistribuido");

        if (tipoDividendoDistribuido != null) {
            if (!(catalogos.consultaCatalogos("TIPOSDIVIDENDOADI", tipoDividendoDistribuido))) {
                mensajes.error("El Tipo de Dividendo Distribuido [%s] no es válido.", tipoDividendoDistribuido);
            }
        } else {
            mensajes.error("El Tipo de Dividendo Distribuido [%s] no es válido.", tipoDividendoDistribuido);
        }
        
        if(!Constantes.tarifaTipoDividendo.contains(tipoDividendoDistribuido)){
            return;
        }
        
        // A rate that differs from the expected one only gives a warning, through
        // validarTarifaUtilidadesPorPeriodo. A missing rate in the earlier periods is an error.
        String tarifaUtilidadesDividendo = dividendos.getValorIndividual("tarifaUtilidadesDividendo");
        if (this.anioPeriodo <= Constantes.PERIODO_2019) {
            if (UtilValue.isNullOrEmpty(tarifaUtilidadesDividendo)) {
                mensajes.error("La Tarifa de Impuesto a la renta aplicada a utilidades que generaron el dividendo, es requerido para el período [%s].", this.anioPeriodo);
            } else { 
                int anioGeneraUtilidad = Integer.parseInt(dividendos.getValorIndividual("anioGeneraUtilidadAtribuibles"));
                validarTarifaUtilidadesPorPeriodo(mensajes, anioGeneraUtilidad, tarifaUtilidadesDividendo);
            }
        }
        
        if(this.anioPeriodo > Constantes.PERIODO_2019 && !UtilValue.isNullOrEmpty(tarifaUtilidadesDividendo)){
            mensajes.error("La Tarifa de Impuesto a la renta aplicada a utilidades que generaron el dividendo, no es requerido para el período [%s].", this.anioPeriodo);
        }
    }
    
    /**
     * The reported rate is read with getDouble, so "22,00" and "22" both equal 22.0. Any other
     * value gives a warning that names the expected rate for that year.
     */
    private void validarTarifaUtilidadesPorPeriodo(AyudanteMensajes mensajes, int anioGeneraUtilidad, String tarifaUtilidadesDividendo){
        Double tarifaUtilidadesDividendoEsperada = obtenerPorcentaje(anioGeneraUtilidad);
        if(getDouble(tarifaUtilidadesDividendo).compareTo(tarifaUtilidadesDividendoEsperada) != 0){
            mensajes.advertenciaLista("AdvDetDividendosDistribuidos", "La Tarifa  de Impuesto a la renta  aplicada a las utilidades que generaron el dividendo para el Año "+anioGeneraUtilidad+" debe ser de "+tarifaUtilidadesDividendoEsperada);
        }
    }

    /**
     * Builds the expected rate in two steps: a base rate from the year switch, then the 2015–2017
     * and 2018-onward overrides that depend on the beneficiary type. For 2016 the result is 22.0
     * in general and 25.0 for beneficiary "09". For 2018 it is 25.0 in general and 28.0 for "09".
     * Years before 2008, and 2019 onward with "09", keep the default 25.0.
     */
    private Double obtenerPorcentaje(int anioGeneraUtilidad) {
        Double porcentajeRetencionSociedad = 0.0;
        switch (anioGeneraUtilidad) {
            case 2008:
                porcentajeRetencionSociedad = 25.0;
                break;
            case 2009:
                porcentajeRetencionSociedad = 25.0;
                break;
            case 2010:
                porcentajeRetencionSociedad = 25.0;
                break;
            case 2011:
                porcentajeRetencionSociedad = 24.0;
                break;
            case 2012:
                porcentajeRetencionSociedad = 23.0;
                break;
            case 2013:
                porcentajeRetencionSociedad = 22.0;
                break;
            case 2014:
                porcentajeRetencionSociedad = 22.0;
                break;
            case 2015:
                porcentajeRetencionSociedad = 22.0;
                break;
            default:
                porcentajeRetencionSociedad = 25.0;
                break;
        }
        // The two override ranges, 2015–2017 and 2018 onward, do not overlap, so at most one of
        // them changes the base value and their order does not affect the result.
        porcentajeRetencionSociedad = obtenerPorcentajeRetencion2015a2017(anioGeneraUtilidad, porcentajeRetencionSociedad);
        porcentajeRetencionSociedad = obtenerPorcentajeRetencion2018(anioGeneraUtilidad, porcentajeRetencionSociedad);
        return porcentajeRetencionSociedad;
    }

    /**
     * From 2018 on, every beneficiary other than "09" gets 25.0. Beneficiary "09" gets 28.0 only
     * for 2018 itself, and for later years it keeps the value passed in.
     */
    private Double obtenerPorcentajeRetencion2018(final int anioGeneraUtilidad, Double porcentajeRetencion) {
        Double porcentajeRetencionSociedad = porcentajeRetencion;
        if (anioGeneraUtilidad >= 2018 && !"09".equals(tipoBeneficiario)) {
            porcentajeRetencionSociedad = 25.0;
        }
        if (anioGeneraUtilidad == 2018 && "09".equals(tipoBeneficiario)) {
            porcentajeRetencionSociedad = 28.0;
        }
        return porcentajeRetencionSociedad;
    }

    /**
     * For 2015 to 2017 inclusive, beneficiary "09" gets 25.0 and every other beneficiary gets
     * 22.0. This replaces the 22.0 that the switch gives 2015.
     */
    private Double obtenerPorcentajeRetencion2015a2017(final int anioGeneraUtilidad, Double porcentajeRetencion) {
        Double porcentajeRetencionSociedad = porcentajeRetencion;
        if (anioGeneraUtilidad >= 2015 && anioGeneraUtilidad <= 2017 && !"09".equals(tipoBeneficiario)) {
            porcentajeRetencionSociedad = 22.0;
        }
        if (anioGeneraUtilidad >= 2015 && anioGeneraUtilidad <= 2017 && "09".equals(tipoBeneficiario)) {
            porcentajeRetencionSociedad = 25.0;
        }
        return porcentajeRetencionSociedad;
    }

    /**
     * Checks the dividend type against catalogue TIPOSDIVIDENDOADI, then against the beneficiaries
     * allowed for it in Constantes.tipoDividendo and the residence rule, and then runs the code-
     * and period-specific restrictions.
     */
    private void validarTipoDividendoDistribuido(
            AyudanteMensajes mensajes,
            UnidadInformacion dividendos) {
        String tipoDividendoDistribuido = dividendos.getValorIndividual("tipoDividendoDistribuido");

        if (tipoDividendoDistribuido != null) {
            if (!(catalogos.consultaCatalogos("TIPOSDIVIDENDOADI", tipoDividendoDistribuido))) {
                mensajes.error("El Tipo de Dividendo Distribuido [%s] no es válido.", tipoDividendoDistribuido);
            }
        } else {
            mensajes.error("El Tipo de Dividendo Distribuido [%s] no es válido.", tipoDividendoDistribuido);
        }

        // If the type has no entry in Constantes.tipoDividendo, the list is null,
        // compararValorTipoDividendoBeneficiario returns false, and the combined
        // type/beneficiary/residence error is raised.
        List<String> listaBeneficiario = Constantes.tipoDividendo.get(tipoDividendoDistribuido);
        if (!compararValorTipoDividendoBeneficiario(tipoBeneficiario, listaBeneficiario)
                || !verificarResidencia(Constantes.tipoDividendoResidencia, tipoDividendoDistribuido, residenciaDomicilioFiscal, tipoBeneficiario)) {
            mensajes.error("El Tipo de Dividendo Distribuido [%s], no es válido para el Tipo de Beneficiario [%s] y para el Residencia o domicilio en Paraíso fiscal, Régimen fiscal preferente o Jurisdicción de menor imposición [%s].",
                    tipoDividendoDistribuido, tipoBeneficiario, residenciaDomicilioFiscal);
        }

        validarCodigosTipoDividendoDistribuido(mensajes, tipoDividendoDistribuido);
    }

    /**
     * Type "13" with a beneficiary accepted by verificarTipoBeneficiario in a period at or after
     * Constantes.ANIO_ACTUAL only gets a warning. Type "14" before PERIODO_2016 is an error.
     */
    private void validarCodigosTipoDividendoDistribuido(AyudanteMensajes mensajes, String tipoDividendoDistribuido) {
        if ("13".equals(tipoDividendoDistribuido)
                && verificarTipoBeneficiario()
                && anioPeriodo >= Constantes.ANIO_ACTUAL) {
            mensajes.advertenciaLista("AdvDetDividendosDistribuidos", "El Tipo de Dividendo Distribuido [%s], no es válido para  el tipo de beneficiario [%s], con un periodo mayor o igual al año actual [%s]",
                    tipoDividendoDistribuido, tipoBeneficiario, Constantes.ANIO_ACTUAL);
        }
        
        if ("14".equals(tipoDividendoDistribuido)
                && anioPeriodo < Constantes.PERIODO_2016) {
            mensajes.error("El Tipo de Dividendo Distribuido [%s], no es válido para  el periodo [%s]",
                    tipoDividendoDistribuido, anioPeriodo);
        }
        
        // Up to PERIODO_2019, types 22 to 26 are rejected. After it, the newer types are limited
        // by beneficiary and a fixed set of older codes is rejected.
        if (anioPeriodo <= Constantes.PERIODO_2019) {
            validarTiposDeDividendosDistribuidosParaPeriodosAnteriores2019(tipoDividendoDistribuido, mensajes);
        } else {
            validarTiposDeDividendosDistribuidosParaElPeriodo2020PorTipoDeBeneficiario(tipoDividendoDistribuido, mensajes);
            validarTiposDeDividendosDistribuidosParaPeriodosPosteriores2019(tipoDividendoDistribuido, mensajes);
        }

    }

    /**
     * From the period after PERIODO_2019, codes 02, 05, 06, 08, 11, 12, 18 and 19 can no longer be
     * reported and each gives an error.
     */
    private void validarTiposDeDividendosDistribuidosParaPeriodosPosteriores2019(String tipoDividendoDistribuido, AyudanteMensajes mensajes) {
        if ("02".equals(tipoDividendoDistribuido) || "05".equals(tipoDividendoDistribuido)
                || "06".equals(tipoDividendoDistribuido) || "08".equals(tipoDividendoDistribuido)
                || "11".equals(tipoDividendoDistribuido) || "12".equals(tipoDividendoDistribuido) 
                || "18".equals(tipoDividendoDistribuido) || "19".equals(tipoDividendoDistribuido)) {
        mensajes.error("El tipo de dividendo, beneficio o utilidad distribuido con código [%s] no puede ser informado en el período fiscal [%s]", tipoDividendoDistribuido, anioPeriodo);
        }
    }
    
    /**
     * Type "22" is allowed only for beneficiaries 02 and 12, "23" only for 07, 08, 12 and 13, and
     * "26" only for 09, 11 and 13. For example, type "23" with beneficiary "09" gives the error.
     * Other types are not checked here.
     */
    private void validarTiposDeDividendosDistribuidosParaElPeriodo2020PorTipoDeBeneficiario(String tipoDividendoDistribuido, AyudanteMensajes mensajes) {
      String mensaje = "El tipo de dividendo, beneficio o utilidad distribuido con código [%s] no puede ser informado por el tipo de beneficiario con código [%s]";
        if("22".equals(tipoDividendoDistribuido)){
            if(!"02".equals(tipoBeneficiario)
              && !"12".equals(tipoBeneficiario)){
              mensajes.error(mensaje, tipoDividendoDistribuido, tipoBeneficiario);
          }
        }
        
        if("23".equals(tipoDividendoDistribuido)){
            if(!"07".equals(tipoBeneficiario)
                    && !"08".equals(tipoBeneficiario)
                    && !"12".equals(tipoBeneficiario)
                    && !"13".equals(tipoBeneficiario)){
                mensajes.error(mensaje, tipoDividendoDistribuido, tipoBeneficiario);
            }
        }
        
        if("26".equals(tipoDividendoDistribuido) && !"09".equals(tipoBeneficiario)
              && !"11".equals(tipoBeneficiario) && !"13".equals(tipoBeneficiario)) {
          mensajes.error(mensaje, tipoDividendoDistribuido, tipoBeneficiario);
        }
    }
    
    /**
     * Up to PERIODO_2019, codes 22, 23, 24, 25 and 26 are reported as not in force for the period.
     */
    private void validarTiposDeDividendosDistribuidosParaPeriodosAnteriores2019(String tipoDividendoDistribuido, AyudanteMensajes mensajes) {
        if ("22".equals(tipoDividendoDistribuido) || "23".equals(tipoDividendoDistribuido)
                || "24".equals(tipoDividendoDistribuido) || "25".equals(tipoDividendoDistribuido) || "26".equals(tipoDividendoDistribuido)) {
            mensajes.error("El tipo de dividendo, beneficio o utilidad distribuido con código [%s] no está vigente para el período informado [%s]", tipoDividendoDistribuido, anioPeriodo);
        }
    }
    
    /**
     * True for beneficiary types 03 to 08, 11 and 12. It is used only to gate the type "13"
     * warning.
     */
    private boolean verificarTipoBeneficiario() {
        return "03".equals(tipoBeneficiario) || "04".equals(tipoBeneficiario)
                || "05".equals(tipoBeneficiario) || "06".equals(tipoBeneficiario)
                || "07".equals(tipoBeneficiario) || "08".equals(tipoBeneficiario)
                || "11".equals(tipoBeneficiario) || "12".equals(tipoBeneficiario);
    }

    /**
     * @param tipoBeneficiario
     * @param listaBeneficiario
     * @return
     */
    public boolean compararValorTipoDividendoBeneficiario(String tipoBeneficiario, List<String> listaBeneficiario) {
        // Linear search of the allowed beneficiaries. A null list gives false, and so does a
        // beneficiary that is not in the list.
        boolean existeBeneficiario = false;
        if (listaBeneficiario != null) {
            for (String beneficiario : listaBeneficiario) {
                if (beneficiario.equals(tipoBeneficiario)) {
                    existeBeneficiario = true;
                    break;
                }
            }
        }
        return existeBeneficiario;
    }

    /**
     * @param tipoDividendoResidencia
     * @param tipoDividendo
     * @param residencia
     * @param tipoBeneficiario
     * @return
     */
    public static boolean verificarResidencia(Map<String, String> tipoDividendoResidencia, String tipoDividendo, String residencia, String tipoBeneficiario) {
        boolean retornaSi = true;
        boolean retornaNo = false;

        if (verificarAccionesParticipacionesSimilaresOEconomiaPopularPorTipoBeneficiario(tipoDividendo, tipoBeneficiario)
                || verificarSociedadParaisoFiscalPorTipoBeneficiario(tipoDividendo, tipoBeneficiario)) {
            return retornaSi;
        }

        if (verificarDividendoExentoSociedadBananeraPorTipoBeneficiario(tipoDividendo, tipoBeneficiario)) {
            return retornaSi;
        }

        if (tipoDividendoResidencia.containsKey(tipoDividendo)) {
            if (!tipoDividendoResidencia.get(tipoDividendo).equals(residencia)) {
                if (tipoDividendoResidencia.get(tipoDividendo).equals(tipoBeneficiario)) {
                    return retornaNo;
                }
                // A residence that differs from the mapped value is still accepted when the
                // beneficiary type is not that value.
                return true;
            }
        }
        return retornaSi;
    }

    /**
     * @param tipoDividendo
     * @param tipoBeneficiario
     * @return
     */
    private static boolean verificarDividendoExentoSociedadBananeraPorTipoBeneficiario(String tipoDividendo, String tipoBeneficiario) {
        // Type "11" paired with beneficiary types 02 to 06 skips the residence map entirely.
        return "11".equals(tipoDividendo)
                && ("02".equals(tipoBeneficiario)
                || "03".equals(tipoBeneficiario)
                || "04".equals(tipoBeneficiario)
                || "05".equals(tipoBeneficiario)
                || "06".equals(tipoBeneficiario));
    }

    /**
     * @param tipoDividendo
     * @param tipoBeneficiario
     * @return
     */
    private static boolean verificarSociedadParaisoFiscalPorTipoBeneficiario(String tipoDividendo, String tipoBeneficiario) {
        // Type "03" paired with beneficiary "09" or "10" skips the residence map.
        return "03".equals(tipoDividendo)
                && ("09".equals(tipoBeneficiario)
                || "10".equals(tipoBeneficiario));
    }

    /**
     * @param tipoDividendo
     * @param tipoBeneficiario
     * @return
     */
    private static boolean verificarAccionesParticipacionesSimilaresOEconomiaPopularPorTipoBeneficiario(String tipoDividendo, String tipoBeneficiario) {
        // Types "02" and "04" paired with beneficiaries 01, 09, 10, 11 or 12 skip the residence
        // map.
        return ("02".equals(tipoDividendo) || "04".equals(tipoDividendo))
                && ("01".equals(tipoBeneficiario)
                || "09".equals(tipoBeneficiario)
                || "10".equals(tipoBeneficiario)
                || "11".equals(tipoBeneficiario)
                || "12".equals(tipoBeneficiario));
    }

    /**
     * Up to PERIODO_2019, the origin flag must be a value of catalogue TIPOSDIVGENERAADI and must
     * not be empty. Value "02" also requires the first company's identification type, number and
     * tax paid. After that period any non-empty flag is an error.
     */
    private void validarDividendosDistribuidosGeneradoSociedad(
            UnidadInformacion dividendos,
            AyudanteMensajes mensajes) {
        String dividendoDistribuidoSociedad = dividendos.getValorIndividual("dividendoDistribuidoSociedad");
        String tipoIdPrimeraSociedad = dividendos.getValorIndividual("tipoIdPrimeraSociedad");
        String idPrimeraSociedad = dividendos.getValorIndividual("numeroIdPrimeraSociedad");
        String impRentaPagadoPrimeraSociedad = dividendos.getValorIndividual("impuestoPagadoPrimeraSociedad");

        if (this.anioPeriodo <= Constantes.PERIODO_2019) {
            if (dividendoDistribuidoSociedad != null) {
                if (!(catalogos.consultaCatalogos("TIPOSDIVGENERAADI", dividendoDistribuidoSociedad))) {
                    mensajes.error("El campo El dividendo distribuido es generado por la sociedad informante o por una sociedad anterior [%s] no es válido.", dividendoDistribuidoSociedad);
                }
            } else {
                mensajes.error("El campo El dividendo distribuido es generado por la sociedad informante o por una sociedad anterior [%s] no es válido.", dividendoDistribuidoSociedad);
            }
            if (UtilValue.isNullOrEmpty(dividendoDistribuidoSociedad)) {
                mensajes.error("El dividendo distribuido es generado por la sociedad informante o por una sociedad anterior, es requerido para el período [%s].", this.anioPeriodo);
            } else if (dividendoDistribuidoSociedad.equals("02")) {
                // Only null is tested here, so empty strings for the first-company fields pass
                // this rule.
                if (tipoIdPrimeraSociedad == null
                        || idPrimeraSociedad == null
                        || impRentaPagadoPrimeraSociedad == null) {
                    mensajes.error("Los campos: Tipo de Identificación de la primera sociedad que distribuyó los dividendos [%s],Número de identificación de la primera sociedad que distribuyó los dividendos [%s],Impuesto a la Renta pagado por la primera sociedad atribuible al dividendo distribuido gravado[%s],son obligatorios.", tipoIdPrimeraSociedad, idPrimeraSociedad, impRentaPagadoPrimeraSociedad);
                }
            }
        }
        
        if (this.anioPeriodo > Constantes.PERIODO_2019 && !UtilValue.isNullOrEmpty(dividendoDistribuidoSociedad)) {
            mensajes.error("El dividendo distribuido es generado por la sociedad informante o por una sociedad anterior, no es requerido para el período [%s].", this.anioPeriodo);
        }
    }
    
    /**
     * Up to PERIODO_2019 the identification is checked only when its type or number is present. A
     * non-empty type other than "C" or "P" has its number checked with
     * ValidacionesGlobales.validaIdentificacion on the type's first character. An empty type, "C"
     * or "P" gives the invalid-type error. After that period any value present is an error.
     */
    private void validarIdPrimeraSociedad(AyudanteMensajes mensajes, UnidadInformacion dividendo) {
        String tipoIdPrimeraSociedad = dividendo.getValorIndividual("tipoIdPrimeraSociedad");
        String idPrimeraSociedad = dividendo.getValorIndividual("numeroIdPrimeraSociedad");

        if (this.anioPeriodo <= Constantes.PERIODO_2019) {
            if ((!UtilValue.isNullOrEmpty(tipoIdPrimeraSociedad))
                    || (!UtilValue.isNullOrEmpty(idPrimeraSociedad))) {
                validarRegistroIdPrimeraSociedad(mensajes, dividendo);
                // For example, a type of "R" with a number sends the number to the global
                // identification check. A number reported with no type falls into the else branch
                // and gives the type error.
                if (!UtilValue.isNullOrEmpty(tipoIdPrimeraSociedad) && !tipoIdPrimeraSociedad.equals("C")
                        && !tipoIdPrimeraSociedad.equals("P")) {
                    if ((!UtilValue.isNullOrEmpty(idPrimeraSociedad))
                            && (!ValidacionesGlobales.validaIdentificacion(tipoIdPrimeraSociedad.charAt(0),
                                            idPrimeraSociedad))) {
                        mensajes.error("El valor reportado como NÚMERO DE IDENTIFICACIÓN DE LA PRIMERA SOCIEDAD [%s] no es válido.",
                                        idPrimeraSociedad);
                    }
                } else {
                    mensajes.error("El Tipo de Identificación de la Primera Sociedad reportado [%s] no es válido.",
                            tipoIdPrimeraSociedad);
                }
            }
        }else if ((!UtilValue.isNullOrEmpty(tipoIdPrimeraSociedad))
                    || (!UtilValue.isNullOrEmpty(idPrimeraSociedad))
                    ) {
            mensajes.error("El Tipo ó Número de Identificación de la primera sociedad que distribuyó los dividendos, no es requerido para el período [%s].", this.anioPeriodo);
        }
    }

    /**
     * With origin flag "02", a null type or null number gives the mandatory-field error. Empty
     * strings are not null and pass.
     */
    private void validarRegistroIdPrimeraSociedad(
            AyudanteMensajes mensajes,
            UnidadInformacion dividendo) {
        String tipoIdPrimeraSociedad = dividendo.getValorIndividual("tipoIdPrimeraSociedad");
        String idPrimeraSociedad = dividendo.getValorIndividual("numeroIdPrimeraSociedad");
        String dividendoDistribuidoSociedad = dividendo.getValorIndividual("dividendoDistribuidoSociedad");

        if ("02".equals(dividendoDistribuidoSociedad) && (tipoIdPrimeraSociedad == null || idPrimeraSociedad == null)) {
            mensajes.error("El Tipo de Identificación [%s] y/ó Número de Identificación [%s] de la Primera Sociedad, son obligatorios", tipoIdPrimeraSociedad, idPrimeraSociedad);
        }
    }

    /**
     * Up to PERIODO_2019 the first company's tax is required. For the types accepted by
     * tipoDividendoDistribuidoPorImpRentaPagadoPrimeraSociedad, only the exact text "0.00" is
     * allowed, because the comparison is on text. After that period any value is an error.
     */
    private void validarIRPagadoPrimeraSociedad(
            AyudanteMensajes mensajes,
            UnidadInformacion dividendos) {
        String impRentaPagadoPrimeraSociedad = dividendos.getValorIndividual("impuestoPagadoPrimeraSociedad");
        String tipoDividendoDistribuido = dividendos.getValorIndividual("tipoDividendoDistribuido");

        if (this.anioPeriodo <= Constantes.PERIODO_2019) {
            if (UtilValue.isNullOrEmpty(impRentaPagadoPrimeraSociedad)) {
                mensajes.error("El Impuesto a la renta pagada por la primera sociedad atribuible al dividendo distribuido gravado, es requerido para el período [%s].", this.anioPeriodo);
            } else if (!UtilValue.isNullOrEmpty(tipoDividendoDistribuido) && tipoDividendoDistribuidoPorImpRentaPagadoPrimeraSociedad(tipoDividendoDistribuido)
                    && !"0.00".equals(impRentaPagadoPrimeraSociedad)) {
                mensajes.error("No se permite el registro del Impuesto a la Renta Pagado por la Primera Sociedad al dividendo distribuido gravado [%s], para el Tipo de Dividendo Distribuido [%s].", impRentaPagadoPrimeraSociedad, tipoDividendoDistribuido);
            }    
        }
        
        if (this.anioPeriodo > Constantes.PERIODO_2019 && !UtilValue.isNullOrEmpty(impRentaPagadoPrimeraSociedad)) {
            mensajes.error("El Impuesto a la renta pagada por la primera sociedad atribuible al dividendo distribuido gravado, no es requerido para el período [%s].", this.anioPeriodo);
        }
        
    }

    /**
     * Types 05, 06, 07, 08, 09, 11 and 13. Every caller checks first that the type is not empty,
     * because a null type would throw NullPointerException here.
     */
    private boolean tipoDividendoDistribuidoPorImpRentaPagadoPrimeraSociedad(String tipoDividendoDistribuido) {
        return tipoDividendoDistribuido.equals("05") || tipoDividendoDistribuido.equals("06") || tipoDividendoDistribuido.equals("07") || tipoDividendoDistribuido.equals("08") || tipoDividendoDistribuido.equals("09") || tipoDividendoDistribuido.equals("11") || tipoDividendoDistribuido.equals("13");
    }

    /**
     * Same rules as for the first company's tax, applied to the tax paid by the reporting company:
     * required up to PERIODO_2019, "0.00" only for the same set of types, and not allowed later.
     */
    private void validarIRPagadoSociedadAtribuible(
            AyudanteMensajes mensajes,
            UnidadInformacion dividendos) {
        String impPagadoSociedadAtribuible = dividendos.getValorIndividual("impuestoPagadoSociedadAtribuible");
        String tipoDividendoDistribuido = dividendos.getValorIndividual("tipoDividendoDistribuido");

        if (this.anioPeriodo <= Constantes.PERIODO_2019) {
            if (UtilValue.isNullOrEmpty(impPagadoSociedadAtribuible)) {
                mensajes.error("El Impuesto a la renta pagada por la sociedad informante atribuible al dividendo distribuido gravado, es requerido para el período [%s].", this.anioPeriodo);
            } else if (!UtilValue.isNullOrEmpty(tipoDividendoDistribuido) && tipoDividendoDistribuidoPorImpRentaPagadoPrimeraSociedad(tipoDividendoDistribuido)
                    && !"0.00".equals(impPagadoSociedadAtribuible)) {
                mensajes.error("No se permite el registro del Impuesto a la Renta pagado por la sociedad atribuible al dividendo distribuido gravado [%s], para el Tipo de Dividendo Distribuido [%s].", impPagadoSociedadAtribuible, tipoDividendoDistribuido);
            }
        }
        
        if(this.anioPeriodo > Constantes.PERIODO_2019 && !UtilValue.isNullOrEmpty(impPagadoSociedadAtribuible)){
            mensajes.error("El Impuesto a la renta pagada por la sociedad informante atribuible al dividendo distribuido gravado, no es requerido para el período [%s].", this.anioPeriodo);
        }
    }

    /**
     * Runs only when a taxable income is reported. The income, both taxes and the amount have
     * their commas turned into dots, and a missing tax or amount counts as "0.00". The income
     * check then takes one of two paths depending on the period.
     */
    private void validarIngresoGravadoDividendos(
            AyudanteMensajes mensajes,
            UnidadInformacion dividendos,
            String numeroIdPerceptor) {
        String ingresoGrabadoDividendos = dividendos.getValorIndividual("ingresoGravadoDividendos");

        if (ingresoGrabadoDividendos != null) {
            ingresoGrabadoDividendos = ingresoGrabadoDividendos.replace(",", ".");

            String impRentaPagadoPrimeraSociedad = dividendos.getValorIndividual("impuestoPagadoPrimeraSociedad");
            if (impRentaPagadoPrimeraSociedad == null) {
                impRentaPagadoPrimeraSociedad = "0.00";
            }
            impRentaPagadoPrimeraSociedad = impRentaPagadoPrimeraSociedad.replace(",", ".");

            String impPagadoSociedadAtribuible = dividendos.getValorIndividual("impuestoPagadoSociedadAtribuible");
            if (impPagadoSociedadAtribuible == null) {
                impPagadoSociedadAtribuible = "0.00";
            }
            impPagadoSociedadAtribuible = impPagadoSociedadAtribuible.replace(",", ".");

            String montoDividendo = dividendos.getValorIndividual("montoDividendoDistribuido");
            if (montoDividendo == null) {
                montoDividendo = "0.00";
            }
            montoDividendo = montoDividendo.replace(",", ".");

            if(anioPeriodo > Constantes.PERIODO_2019){
                validarIngresosGravadosDividendosParaPeriodosMayores2020(mensajes, ingresoGrabadoDividendos, montoDividendo, numeroIdPerceptor);
            }else {
                validarSumaIngresoDividendos(mensajes, dividendos, ingresoGrabadoDividendos, impRentaPagadoPrimeraSociedad, impPagadoSociedadAtribuible, montoDividendo);
            }
        }
    }

    /**
     * The income must not exceed the amount, which is an error. If it does not exceed it, it is
     * expected to equal the amount times 0.40, rounded to cents, and a mismatch is a warning. With
     * an amount of 1000, an income of 400 passes, 450 warns, and 1200 gets only the error.
     */
    private void validarIngresosGravadosDividendosParaPeriodosMayores2020(
            AyudanteMensajes mensajes,
            String ingresoGrabadoDividendos,
            String montoDividendo,
            String numeroIdPerceptor) {
        if(Double.parseDouble(ingresoGrabadoDividendos) > Double.parseDouble(montoDividendo)){
            mensajes.error("Para la identificación No. [%s] el ingreso gravado no debe ser mayor al Monto del dividendo distribuido.",
                    numeroIdPerceptor);
        }
        if(Double.parseDouble(ingresoGrabadoDividendos) != redondearValores(Double.parseDouble(montoDividendo)*.40) && Double.parseDouble(ingresoGrabadoDividendos) <= Double.parseDouble(montoDividendo)){
            mensajes.advertenciaLista("AdvDetDividendosDistribuidos", "Para la identificación No. [%s] el ingreso gravado no corresponde al 40 por ciento del Monto del dividendo distribuido.",
                    numeroIdPerceptor);
        }
    }

    /**
     * The ceiling is the amount plus both taxes, rounded to cents. For example, 1000 + 220 + 0 =
     * 1220. For the types in the 01/02/03/04/10/12/15/17/20 group, an income below the amount or
     * above the ceiling is an error, so 900 and 1300 fail while 1100 passes.
     */
    private void validarSumaIngresoDividendos(
            AyudanteMensajes mensajes,
            UnidadInformacion dividendos,
            String ingresoGrabadoDividendos,
            String impRentaPagadoPrimeraSociedad,
            String impPagadoSociedadAtribuible,
            String montoDividendo) {
        String tipoDividendoDistribuido = dividendos.getValorIndividual("tipoDividendoDistribuido");
        Double ingresoGrabadoDividendosTMP = Double.parseDouble(ingresoGrabadoDividendos);
        Double sumaDividendos = Double.parseDouble(montoDividendo)
                + Double.parseDouble(impPagadoSociedadAtribuible)
                + Double.parseDouble(impRentaPagadoPrimeraSociedad);
        sumaDividendos = redondearValores(sumaDividendos);

        if (!UtilValue.isNullOrEmpty(tipoDividendoDistribuido)) {
            if(verificarTipoDividendoDistribuidoPorIngresoGrabadoDividendo(tipoDividendoDistribuido)
                    && Double.parseDouble(ingresoGrabadoDividendos) < Double.parseDouble(montoDividendo)){
                mensajes.error("El ingreso gravado por dividendos corresponde al valor del dividendo distribuido más el impuesto a la renta pagado por la sociedad atribuible a ese dividendo.");
            }
            if (verificarTipoDividendoDistribuidoPorIngresoGrabadoDividendo(tipoDividendoDistribuido) && ingresoGrabadoDividendosTMP.compareTo(sumaDividendos) > 0) {
                mensajes.error("El valor reportado como Ingreso gravado por dividendos [%s] debe corresponder a la sumatoria del Monto de Dividendos distribuidos [%s] + Impuesto a la Renta pagado por la primera sociedad atribuible al dividendo distribuido gravado [%s] + Impuesto a la Renta pagado por la sociedad informante atribuible al dividendo distribuido gravado [%s].", ingresoGrabadoDividendos, montoDividendo, impRentaPagadoPrimeraSociedad, impPagadoSociedadAtribuible);
            } else if (Double.parseDouble(ingresoGrabadoDividendos) != Double.parseDouble(Constantes.PORCENTAJE_CERO) && tipoDividendoDistribuidoPorImpRentaPagadoPrimeraSociedad(tipoDividendoDistribuido)) {
                mensajes.advertenciaLista("AdvDetDividendosDistribuidos", "El valor reportado como Ingreso gravado por dividendos [%s] debe corresponder a [%s], debido a que el Tipo de dividendo, beneficio o utilidad  distribuido es [%s].", ingresoGrabadoDividendos, "0.00", tipoDividendoDistribuido);
            }
        }
    }

    /**
     * The group of types whose taxable income must lie between the dividend amount and the amount
     * plus taxes.
     */
    private boolean verificarTipoDividendoDistribuidoPorIngresoGrabadoDividendo(String tipoDividendoDistribuido) {
        return tipoDividendoDistribuido.equals("01") || tipoDividendoDistribuido.equals("02") || tipoDividendoDistribuido.equals("03") || tipoDividendoDistribuido.equals("04") || tipoDividendoDistribuido.equals("10") || tipoDividendoDistribuido.equals("12") || tipoDividendoDistribuido.equals("15") || tipoDividendoDistribuido.equals("17") || tipoDividendoDistribuido.equals("20");
    }

    /**
     * Up to PERIODO_2019, the checks run only when both the type and the percentage are present.
     * After that period a reported percentage is an error.
     */
    private void validarPorcentajeRetencion(
            AyudanteMensajes mensajes,
            UnidadInformacion dividendos) {
        String porcentajeRetencion = dividendos.getValorIndividual("PorcentajeRetencion");
        String tipoDividendoDistribuido = dividendos.getValorIndividual("tipoDividendoDistribuido");

        if (this.anioPeriodo <= Constantes.PERIODO_2019) {
            if (!UtilValue.isNullOrEmpty(tipoDividendoDistribuido) && !UtilValue.isNullOrEmpty(porcentajeRetencion)) {
                // For types 05 to 13 of the exempt-style group, any reported percentage other than
                // zero gives a warning, not an error.
                if (verificarTipoDividendoDistribuidoYPorcentajeRetencion(porcentajeRetencion, tipoDividendoDistribuido)) {
                    verificarPorcentajeRetencionPorTipoDividendo(mensajes, porcentajeRetencion, tipoDividendoDistribuido);
                }

                verificarDividendoDistribuidoPorPeriodo(mensajes, porcentajeRetencion, tipoDividendoDistribuido);

                if (verificarTipoDividendoPorResidenteEcuadorAnioYPorcentajeRetencion(porcentajeRetencion, tipoDividendoDistribuido)) {
                    mensajes.advertenciaLista("AdvDetDividendosDistribuidos", "El Porcentaje de Retención [%s], para el Tipo de Dividendo Distribuido [%s], Tipo de Beneficiario [%s] y período de Enero a Junio de 2010 es del [%s] ",
                            porcentajeRetencion, tipoDividendoDistribuido, tipoBeneficiario, Constantes.PORCENTAJE_RETENCION_02);
                }
            }
        }else if (!UtilValue.isNullOrEmpty(porcentajeRetencion)){
            mensajes.error("El Porcentaje de Retención, no es requerido para el período [%s].", this.anioPeriodo);
        }
    }
    
    /**
     * Up to PERIODO_2019 both the percentage and the accounting date are required. For dates on or
     * after Constantes.FECHA_01_SEPTIEMBRE_2018 the percentage must lie between 0.00 and 35.00
     * inclusive. The percentage goes through new BigDecimal, so a comma decimal throws
     * NumberFormatException, which is not caught here.
     */
    private void validarPorcentajeRetencionSegunFechaContable(
            AyudanteMensajes mensajes,
            UnidadInformacion dividendos
    ){
        String porcentajeRetencion = dividendos.getValorIndividual("PorcentajeRetencion");
        String fechaRegistroContable = dividendos.getValorIndividual("fechaRegistroContable");
        if (this.anioPeriodo <= Constantes.PERIODO_2019) {
            if (UtilValue.isNullOrEmpty(porcentajeRetencion)) {
                mensajes.error("El valor reportado como Porcetanje de Retención [%s] no es válida.", porcentajeRetencion);
            } else {
                BigDecimal valorPorcentajeRetencion = new BigDecimal(porcentajeRetencion);
                try {
                    if (UtilValue.isNullOrEmpty(fechaRegistroContable)) {
                        mensajes.error("El valor reportado como Fecha de Registro Contable [%s] no es válida.", fechaRegistroContable);
                    } else if (valorPorcentajeRetencion != null && UtilFechas.isFechaMayorIgual(UtilFechas.setFechaSimple(fechaRegistroContable), UtilFechas.setFechaSimple(Constantes.FECHA_01_SEPTIEMBRE_2018))) {
                        if ((valorPorcentajeRetencion.doubleValue() < 0.00) || (valorPorcentajeRetencion.doubleValue() > 35.00)) {
                            mensajes.error("El rango del Porcetanje de Retención [%s] debe ser del 0.00 al 35.00 porciento.", valorPorcentajeRetencion);
                        }
                    }
                } catch (ParseException e) {
                    LOGGER.error("Error al procesar la FECHA DE PRESTAMOS -->" + e.getMessage());
                    mensajes.error("No fue posible procesar la FECHA DE PRESTAMO [" + fechaRegistroContable + "]");
                }
            }
        }
    }

    /**
     * The comparison is on the trimmed text, so only "0.00" in any case passes; "0" or "0,00"
     * still raise the warning.
     */
    private void verificarPorcentajeRetencionPorTipoDividendo(
            AyudanteMensajes mensajes,
            String porcentajeRetencion,
            String tipoDividendoDistribuido) {
        if (!"0.00".equalsIgnoreCase(porcentajeRetencion.trim())) {
            mensajes.advertenciaLista("AdvDetDividendosDistribuidos",
                    "No se permite el registro del Porcentaje de Retención [%s], para el Tipo de Dividendo Distribuido [%s]",
                    porcentajeRetencion, tipoDividendoDistribuido);
        }
    }

    /**
     * Matches types 01, 02 and 04 for beneficiary "01" when the period equals
     * Constantes.ANIO_GEN_UTIL_MIN and the percentage differs numerically from
     * Constantes.PORCENTAJE_RETENCION_02.
     */
    private boolean verificarTipoDividendoPorResidenteEcuadorAnioYPorcentajeRetencion(String porcentajeRetencion, String tipoDividendoDistribuido) {
        return (tipoDividendoDistribuido.equals("01") || tipoDividendoDistribuido.equals("02") || tipoDividendoDistribuido.equals("04"))
                        && "01".equals(tipoBeneficiario)
                        &&  anioPeriodo == Constantes.ANIO_GEN_UTIL_MIN
                        && Double.parseDouble(porcentajeRetencion) != Double.parseDouble(Constantes.PORCENTAJE_RETENCION_02);
    }

    /**
     * Both the type group and a non-empty percentage must hold before the zero-percentage warning
     * is considered.
     */
    private boolean verificarTipoDividendoDistribuidoYPorcentajeRetencion(String porcentajeRetencion, String tipoDividendoDistribuido) {
        return (tipoDividendoDistribuido.equals("05")
                || tipoDividendoDistribuido.equals("06")
                || tipoDividendoDistribuido.equals("07")
                || tipoDividendoDistribuido.equals("08")
                || tipoDividendoDistribuido.equals("09")
                || tipoDividendoDistribuido.equals("11")
                || tipoDividendoDistribuido.equals("13"))
                && !UtilValue.isNullOrEmpty(porcentajeRetencion);

    }

    /**
     * Only type "03" is checked. In PERIODO_2013 and PERIODO_2014 the percentage must equal
     * PORCENTAJE_RETENCION_13 or PORCENTAJE_RETENCION_35. From PERIODO_2015 on it must lie between
     * PORCENTAJE_RETENCION_10 and PORCENTAJE_RETENCION_13 inclusive. Failures are warnings.
     */
    private void verificarDividendoDistribuidoPorPeriodo(AyudanteMensajes mensajes, String porcentajeRetencion, String tipoDividendoDistribuido) {
        if (tipoDividendoDistribuido.equals("03")
                && (anioPeriodo == Constantes.PERIODO_2013
                || anioPeriodo == Constantes.PERIODO_2014)) {
            if (verificarPorcentajeRetencion13PorcentajeRetencion35(porcentajeRetencion)) {
                mensajes.advertenciaLista("AdvDetDividendosDistribuidos", "El Porcentaje de Retención [%s] para el periodo informado [%s] debe ser 13.00 o 35.00 para el Tipo de Dividendo Distribuido [%s]", porcentajeRetencion, anioPeriodo, tipoDividendoDistribuido);
            }
        } else if (tipoDividendoDistribuido.equals("03") && anioPeriodo >= Constantes.PERIODO_2015) {
            if (verificarPorcentajeRetencion10PorcentajeRetencion13(porcentajeRetencion)) {
                mensajes.advertenciaLista("AdvDetDividendosDistribuidos", "El Porcentaje de Retención [%s] para el periodo informado [%s] debe ser entre 10.00 y 13.00 para el Tipo de Dividendo Distribuido [%s]", porcentajeRetencion, anioPeriodo, tipoDividendoDistribuido);
            }
        }
    }

    /**
     * True when the percentage is outside the closed range, so values equal to either bound pass.
     */
    private boolean verificarPorcentajeRetencion10PorcentajeRetencion13(String porcentajeRetencion) {
        return Double.parseDouble(porcentajeRetencion) < Double.parseDouble(Constantes.PORCENTAJE_RETENCION_10) || Double.parseDouble(porcentajeRetencion) > Double.parseDouble(Constantes.PORCENTAJE_RETENCION_13);
    }

    /**
     * True only when the percentage equals neither constant numerically, so "13" and "13.00" both
     * pass.
     */
    private boolean verificarPorcentajeRetencion13PorcentajeRetencion35(String porcentajeRetencion) {
        return Double.parseDouble(porcentajeRetencion) != Double.parseDouble(Constantes.PORCENTAJE_RETENCION_13) && Double.parseDouble(porcentajeRetencion) != Double.parseDouble(Constantes.PORCENTAJE_RETENCION_35);
    }

    /**
     * A missing taxable income or percentage counts as "0.00". With an accounting date, the
     * bracket for the income and date is looked up and two expected retentions are compared with
     * the reported one. The check that applies after PERIODO_2019 runs whether or not a date is
     * present.
     */
    private void validarMontoRetencion(
                        AyudanteMensajes mensajes,
                        UnidadInformacion dividendos,
                        String numeroIdPerceptor) {
        String ingresoGrabadoDividendos = dividendos.getValorIndividual("ingresoGravadoDividendos");
        if (ingresoGrabadoDividendos == null) {
            ingresoGrabadoDividendos = "0.00";
        }
        ingresoGrabadoDividendos = ingresoGrabadoDividendos.replace(",", ".");

        String porcentajeRetencion = dividendos.getValorIndividual("PorcentajeRetencion");
        if (porcentajeRetencion == null) {
            porcentajeRetencion = "0.00";
            porcentajeRetencion = porcentajeRetencion.replace(",", ".");
        }

        String fechaRegistroContable = dividendos.getValorIndividual("fechaRegistroContable");

        if (fechaRegistroContable != null) {
            try {
                // Uses the shared formatter from Constants. A date it cannot parse becomes a
                // per-record error through the catch block below.
                Date fechaRegistro = Constantes.TH_SAFE_SIMPLE_DF.parse(fechaRegistroContable);

                Calendar fechaRegistroTransaccion = Calendar.getInstance();
                fechaRegistroTransaccion.setTime(fechaRegistro);

                BigDecimal baseImponibleRetencion = new BigDecimal(ingresoGrabadoDividendos);
                // If no bracket matches the income and date, both expected-value comparisons are
                // skipped for this record.
                ItemRetencionDividendos retencionDividendoPersonaNatural = catalogos.obtenerRetencionDividendosPorBaseImponible(baseImponibleRetencion, fechaRegistroTransaccion);

                if (retencionDividendoPersonaNatural != null) {
                    double valorRetencion = obtenerCalculoRetencion(retencionDividendoPersonaNatural, Double.parseDouble(ingresoGrabadoDividendos), dividendos);
                    valorRetencion = redondearValores(valorRetencion);

                    // Second expected value: income times percentage divided by 100, rounded to
                    // cents. An income of 1000 at 10 gives 100.00.
                    double calculoMontoCaso2 = Double.parseDouble(ingresoGrabadoDividendos) * (Double.parseDouble(porcentajeRetencion) / 100);
                    calculoMontoCaso2 = redondearValores(calculoMontoCaso2);

                    validarCalculoMontoRetencion(mensajes, dividendos, valorRetencion, calculoMontoCaso2);
                }
            } catch (ParseException e) {
                LOGGER.error("Error al procesar la FECHA DE PAGO DE DIVIDENDO-->" + e.getMessage());
                mensajes.error("No fue posible procesar la FECHA DE PAGO DE DIVIDENDO [" + fechaRegistroContable + "]");
            }
        }             
        validarMontoRetencionParaPeriodosMayores2020(mensajes, dividendos, ingresoGrabadoDividendos, numeroIdPerceptor);
    }

    /**
     * Only after PERIODO_2019: a retention above the taxable income is an error. An income of 400
     * with a retention of 401 fails. A missing retention counts as zero.
     */
    private void validarMontoRetencionParaPeriodosMayores2020(AyudanteMensajes mensajes, UnidadInformacion dividendos, String ingresoGrabadoDividendos, String numeroIdPerceptor) {
        if(anioPeriodo > Constantes.PERIODO_2019){
            String montoRetencion = dividendos.getValorIndividual("MontoRetencion");
            if (montoRetencion == null) {
                montoRetencion = "0.00";
            }
            montoRetencion = montoRetencion.replace(",", ".");
            if(Double.valueOf(montoRetencion) >  Double.valueOf(ingresoGrabadoDividendos)){
               mensajes.error("Para la identificación No. [%s] el Monto de la retención no puede ser mayor al Ingreso gravado por dividendos",
                    numeroIdPerceptor);
            }
        }
    }

    /**
     * Applies the bracket formula (income − basic fraction) × rate/100 + fixed retention. Income
     * 50,000, fraction 40,000, rate 10 and fixed 500 give 1,500. For brackets starting on or after
     * Constantes.FECHA_01_AGOSTO_2015, valorInformadoAccionista is subtracted and the result is
     * floored at zero, so a credit of 2,000 gives 0.
     */
    private Double obtenerCalculoRetencion(
            ItemRetencionDividendos retencionDividendoPersonaNatural,
            Double ingresoGravado,
            UnidadInformacion dividendos) {
        double porcentajeDeRetencion = retencionDividendoPersonaNatural.getPorcentajeDeRetencion().doubleValue() / 100.00;
        double retencionFraccionBasica = retencionDividendoPersonaNatural.getRetencionSobreFraccionBasica().doubleValue();
        double fraccionBasica = retencionDividendoPersonaNatural.getFraccionBasica().doubleValue();
        double retencion = (ingresoGravado - fraccionBasica) * porcentajeDeRetencion + retencionFraccionBasica;

        /* Desde el 01/08/2015 se descuenta el credito tributario informado al accionista */
        Date fechaDesde = retencionDividendoPersonaNatural.getFechaDesde().getTime();
        // A new SimpleDateFormat on each call, because that class is not safe to share between
        // threads. If the constant cannot be parsed, the error is logged and the comparison date
        // stays at the current moment.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Calendar fechaHastaAComparar = Calendar.getInstance();
        try {
            fechaHastaAComparar.setTime(df.parse(Constantes.FECHA_01_AGOSTO_2015));
        } catch (ParseException ex) {
            LOGGER.error("Error en fecha -->" + ex.getMessage());
        }
        String valorCreditoTributario = dividendos.getValorIndividual("valorInformadoAccionista");
        if (valorCreditoTributario == null) {
            valorCreditoTributario = "0.0";
        }
        if (fechaDesde.compareTo(fechaHastaAComparar.getTime()) >= 0) {
            retencion -= Double.parseDouble(valorCreditoTributario);
            if (retencion < 0.0) {
                retencion = 0.0;
            }
        }
        return retencion;
    }

    /**
     * For a non-empty type, runs the calculation comparison and then always adds a reminder
     * warning to check the retention against the regulation, even when the amounts match.
     */
    private void validarCalculoMontoRetencion(
                        AyudanteMensajes mensajes,
                        UnidadInformacion dividendos,
                        double valorRetencion,
                        double calculoMontoCaso2) {
        String tipoDividendoDistribuido = dividendos.getValorIndividual("tipoDividendoDistribuido");
        String montoRetencion = dividendos.getValorIndividual("MontoRetencion");
        if (montoRetencion == null) {
            montoRetencion = "0.00";
        }
        montoRetencion = montoRetencion.replace(",", ".");
        if (!UtilValue.isNullOrEmpty(tipoDividendoDistribuido)) {
            verificarMontoRetencion(mensajes, valorRetencion, calculoMontoCaso2, tipoDividendoDistribuido, montoRetencion);
            mensajes.advertenciaLista("AdvDetDividendosDistribuidos", "Verifique que el valor de la Retención [%s] se haya calculado conforme a lo dispuesto en el artículo 15 del RALRTI, o a la a disposición décima octava del RALRTI o a la Resolución, según corresponda", montoRetencion);
        }
    }

    /**
     * @param mensajes
     * @param valorRetencion
     * @param calculoMontoCaso2
     * @param tipoDividendoDistribuido
     * @param montoRetencion
     */
    private void verificarMontoRetencion(AyudanteMensajes mensajes, double valorRetencion, double calculoMontoCaso2, String tipoDividendoDistribuido, String montoRetencion) {
        // Types 01, 02, 04, 10 and 12 are compared with the bracket result. Types of the 05–13
        // group are compared with income × percentage. Both comparisons use exact equality of
        // rounded doubles, and a mismatch is only a warning.
        if (verificarMontoRetencionPorTipoDividendoDistribuido(valorRetencion, tipoDividendoDistribuido, montoRetencion)) {
            mensajes.advertenciaLista("AdvDetDividendosDistribuidos", "El Monto de Retención [%s] no corresponde al cálculo previsto según el Artículo 15 del Reglamento para la Aplicación de la Ley de Régimen Tributario Interno, para el Tipo de Dividendo Distribuido [%s]", montoRetencion, tipoDividendoDistribuido);
        } 
        else if (Double.parseDouble(montoRetencion) != calculoMontoCaso2 && tipoDividendoDistribuidoPorImpRentaPagadoPrimeraSociedad(tipoDividendoDistribuido)) {
            mensajes.advertenciaLista("AdvDetDividendosDistribuidos", "El Monto de Retención [%s] corresponde a la multiplicación entre los valores reportados como Ingreso gravado por dividendos[%s] y Porcentaje de Retención, para el Tipo de Dividendo Distribuido [%s]", montoRetencion, calculoMontoCaso2, tipoDividendoDistribuido);
        }
    }

    /**
     * The reported retention is parsed as a double and must equal the bracket calculation exactly
     * for these types.
     */
    private boolean verificarMontoRetencionPorTipoDividendoDistribuido(double valorRetencion, String tipoDividendoDistribuido, String montoRetencion) {
        return (tipoDividendoDistribuido.equals("01") || tipoDividendoDistribuido.equals("02") || tipoDividendoDistribuido.equals("04") || tipoDividendoDistribuido.equals("10") || tipoDividendoDistribuido.equals("12") ) && Double.parseDouble(montoRetencion) != valorRetencion;
    }
    
    /**
     * Skipped when the credit field is absent or the type is "11". Up to PERIODO_2019 the expected
     * credit is the smaller of the tax picked below and income × rate/100, rounded to cents. With
     * tax 200 and an income of 1000 at 22, that is min(200, 220) = 200, and any other reported
     * credit is a warning.
     */
    private void validarValorCreditoTributario(
            AyudanteMensajes mensajes,
            UnidadInformacion dividendos) {
        if(!dividendos.hayValorIndividual("valorInformadoAccionista")){
            return;
        }
        
        String tipoDividendoDistribuido = dividendos.getValorIndividual("tipoDividendoDistribuido");
        if("11".equals(tipoDividendoDistribuido)){
            return;
        }
            
        double valorCreditoTributario = getDouble(dividendos.getValorIndividual("valorInformadoAccionista"));
        double impRentaPagadoPrimeraSociedad = getDouble(dividendos.getValorIndividual("impuestoPagadoPrimeraSociedad"));
        double impPagadoSociedadAtribuible = getDouble(dividendos.getValorIndividual("impuestoPagadoSociedadAtribuible"));
        double ingresoGrabadoDividendos = getDouble(dividendos.getValorIndividual("ingresoGravadoDividendos"));
        double tarifaUtilidadesDividendo = getDouble(dividendos.getValorIndividual("tarifaUtilidadesDividendo"));
        
        double valorCreditoTributarioMenor = 0;
        double valorCreditoTributarioPorcentaje = 0;
            
        if(this.anioPeriodo <= Constantes.PERIODO_2019){
            valorCreditoTributarioMenor = impuestoRentaPagadoPrimeraSociedadEsMenorImpuestoPagadoSociedadAtribuible(impRentaPagadoPrimeraSociedad,
                    impPagadoSociedadAtribuible);
            valorCreditoTributarioPorcentaje = (ingresoGrabadoDividendos * tarifaUtilidadesDividendo) / 100;
            if(valorCreditoTributarioMenor < valorCreditoTributarioPorcentaje){
                valorCreditoTributarioPorcentaje = valorCreditoTributarioMenor;
            }
            valorCreditoTributarioPorcentaje = redondearValores(valorCreditoTributarioPorcentaje);
            if(valorCreditoTributarioPorcentaje != valorCreditoTributario){
                mensajes.advertenciaLista("AdvDetDividendosDistribuidos", "Verifique el registro reportado como Valor de Crédito Tributario informado al accionista, beneficiario o participe [%s] según el Art. 136 y 137 RLRTI", valorCreditoTributario);
            }
        } else if (!UtilValue.isNullOrEmpty(dividendos.getValorIndividual("valorInformadoAccionista"))) {
            mensajes.error("El Valor crédito tributario informado al accionista, beneficiario o partícipe Art. 136 y 137, no es requerido para el período [%s].", this.anioPeriodo);
        }
    }

    /**
     * Returns the smaller of the two taxes, except that a zero tax from the reporting company
     * yields the first company's tax. For example, 100 and 200 give 100, 300 and 200 give 200, and
     * 300 and 0 give 300.
     */
    private double impuestoRentaPagadoPrimeraSociedadEsMenorImpuestoPagadoSociedadAtribuible(double impRentaPagadoPrimeraSociedad, double impPagadoSociedadAtribuible) {
        double valorCreditoTributarioMenor;
        if(impRentaPagadoPrimeraSociedad < impPagadoSociedadAtribuible){
            if(impPagadoSociedadAtribuible == 0){
                valorCreditoTributarioMenor = impPagadoSociedadAtribuible;
            }else{
                valorCreditoTributarioMenor = impRentaPagadoPrimeraSociedad;
            }
        }else{
            if(impPagadoSociedadAtribuible == 0){
                valorCreditoTributarioMenor = impRentaPagadoPrimeraSociedad;
            }else{
                valorCreditoTributarioMenor = impPagadoSociedadAtribuible;
            }
        }
        return valorCreditoTributarioMenor;
    }
    
    /**
     * Runs only when the field exists on the record. A field that is present but holds null gets
     * an error naming the profit year and type. A date that cannot be parsed is reported as an
     * error instead of being thrown.
     */
    private void validarFechaRegistroContable(
            AyudanteMensajes mensajes,
            UnidadInformacion dividendos
    ){
        if(!dividendos.hayValorIndividual("fechaRegistroContable")){
            return;
        }
        
        String fechaRegistroContable = dividendos.getValorIndividual("fechaRegistroContable");
        try {
            if (fechaRegistroContable == null) {
                    int anioGeneraUtilidad = Integer.parseInt(dividendos.getValorIndividual("anioGeneraUtilidadAtribuibles"));
                    String tipoDividendoDistribuido = dividendos.getValorIndividual("tipoDividendoDistribuido");
                    mensajes.error("Debe registrarse una \"Fecha registro contable distribución del dividendo\" al haber ingresado informacion en los campos \"Año en que se generaron las utilidades atribuibles al dividendo distribuido\" [%s] y \"Tipo de dividendo, beneficio o utilidad distribuido\" [%s]",
anioGeneraUtilidad,tipoDividendoDistribuido);
            }else{
                Date fechaRegistro = Constantes.TH_SAFE_SIMPLE_DF.parse(fechaRegistroContable);
                validarAnioDeFechaRegistroContable(mensajes, fechaRegistroContable, fechaRegistro);
            }
        } catch (ParseException e) {
            LOGGER.error("Error al procesar la FECHA DE REGISTRO CONTABLE-->" + e.getMessage());
            mensajes.error("No fue posible procesar la FECHA DE REGISTRO CONTABLE [" + fechaRegistroContable + "]");
        }
    }

    /**
     * The accounting date's year must equal anioPeriodo, so a 2019 date in a 2020 declaration is
     * an error.
     */
    private void validarAnioDeFechaRegistroContable(AyudanteMensajes mensajes, String fechaRegistroContable, Date fechaRegistro) {
        if(UtilFechas.getAnio(fechaRegistro) != this.anioPeriodo){
              mensajes.error("El Año de la Fecha del Registro Contable [%s] debe ser igual al Año del período informado [%s]", fechaRegistroContable, this.anioPeriodo);
        }
    }


    /**
     * Rounds to two decimals with Math.rint, which rounds ties to the even neighbour: 12.344 gives
     * 12.34, and 0.125 gives 0.12 because 12.5 rounds to 12.
     */
    private double redondearValores(double valor) {
         return (Math.rint(valor * Math.pow(10, 2)) / Math.pow(10, 2));
    }
    
}
