/*
 * Checks the advance-dividend detail entries reported for one shareholder and records errors and
 * warnings for each entry in a shared ContextoErrores. validar walks the list and reads each field
 * of an entry as a string. It runs the same fixed sequence of checks on each entry and collects
 * their messages in a fresh AyudanteMensajes per entry. Warnings are then appended to the context
 * under a header naming the shareholder, and errors under a header naming the distribution date.
 * The instance carries the period year that switches rules on or off around
 * Constantes.PERIODO_2019. It also keeps the running sumaMontos total, which is reset at the start
 * of every validar call.
 */
package ec.gob.sri.anexo.adi.validacion;

import ec.gob.sri.anexo.adi.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.adi.validacion.util.Constantes;
import ec.gob.sri.anexo.adi.validacion.util.UnidadInformacion;
import ec.gob.sri.anexo.adi.validacion.util.UtilCatalogos;
import ec.gob.sri.anexo.adi.validacion.util.UtilFechas;
import ec.gob.sri.anexo.adi.validacion.util.UtilValidacionDividendos;
import ec.gob.sri.anexo.adi.validacion.util.UtilValue;
import ec.gob.sri.anexo.catalogo.modelo.ItemRetencionDividendos;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.anexo.validacion.modelo.WarningValidacion;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class ValidacionDetalleDividendosAnticipados {

	/**
	 * Used only to log date parse failures in the shareholder-retention and percentage checks.
	 */
	private static final Logger LOGGER=Logger.getLogger(ValidacionDetalleDividendosAnticipados.class);
	
	private long secuencialAnexo;
	private String idAccionistaRecibeDividendo, utilidadEjercicioInformadoDistribuidaAnticipado;
	/**
	 * Fiscal year being reported; the distribution date's year must equal it, and it chooses
	 * between the rules up to PERIODO_2019 and the rules after it.
	 */
	private final int anioPeriodo;
	private String tipoBeneficiario;
	/**
	 * Static, so every instance shares one catalogue; retencionCorrecta uses it to look up the
	 * retention bracket for a taxable base and date.
	 */
	private static UtilCatalogos catalogos = UtilCatalogos.crearInstancia();
	/**
	 * Tags each warning raised here and the warning header added by validar, so they can be
	 * grouped in the context.
	 */
	private final static String TIPO_VALIDACION_ADVERTENCIA = "AdvDetDividendoAnticipado";
	/**
	 * Null until validar runs; afterwards it holds the sum of the amounts of entries whose
	 * company-credit retention was non-empty.
	 */
	private Double sumaMontos;
	
	public Double getSumaMontos() {
		return sumaMontos;
	}
	public void setSumaMontos(Double sumaMontos) {
		this.sumaMontos = sumaMontos;
	}
	
	public ValidacionDetalleDividendosAnticipados(long secuencialAnexo,String idAccionistaRecibeDividendo, String utilidadEjercicioInformadoDistribuidaAnticipado,int anioPeriodo, String tipoBeneficiario) {
		this.secuencialAnexo = secuencialAnexo;
		this.idAccionistaRecibeDividendo = idAccionistaRecibeDividendo;
		this.utilidadEjercicioInformadoDistribuidaAnticipado = utilidadEjercicioInformadoDistribuidaAnticipado;
		this.anioPeriodo = anioPeriodo;
		this.tipoBeneficiario = tipoBeneficiario;
	}
	public long getSecuencialAnexo() {
		return secuencialAnexo;
	}

	public void setSecuencialAnexo(long secuencialAnexo) {
		this.secuencialAnexo = secuencialAnexo;
	}

	/**
	 * Reads and writes the same field as getIdAccionistaRecibeDividendo, so both accessor pairs
	 * are interchangeable.
	 */
	public String getIdAccionistaRecibePrestamo() {
		return idAccionistaRecibeDividendo;
	}
	public void setIdAccionistaRecibePrestamo(String idAccionistaRecibePrestamo) {
		this.idAccionistaRecibeDividendo = idAccionistaRecibePrestamo;
	}
	public String getUtilidadEjercicioInformadoDistribuidaAnticipado() {
		return utilidadEjercicioInformadoDistribuidaAnticipado;
	}
	public void setUtilidadEjercicioInformadoDistribuidaAnticipado( String utilidadEjercicioInformadoDistribuidaAnticipado) {
		this.utilidadEjercicioInformadoDistribuidaAnticipado = utilidadEjercicioInformadoDistribuidaAnticipado;
	}
	public String getIdAccionistaRecibeDividendo() {
		return idAccionistaRecibeDividendo;
	}

	public void setIdAccionistaRecibeDividendo(String idAccionistaRecibeDividendo) {
		this.idAccionistaRecibeDividendo = idAccionistaRecibeDividendo;
	}
	public String getTipoBeneficiario() {
		return tipoBeneficiario;
	}

	public void setTipoBeneficiario(String tipoBeneficiario) {
		this.tipoBeneficiario = tipoBeneficiario;
	}
	
	/**
	 * The entries are validated independently, so messages from one entry never mix with another.
	 * All checks read the raw strings of the current entry rather than each other's results, so
	 * their order only fixes the order of messages and when sumaMontos grows.
	 */
	public void validar(final ContextoErrores ctxErrores, List<UnidadInformacion> dividendosAnticipados, String numeroIdentificacion) throws ExcepcionErroresExcedidos { 
		// Reset here so that calling validar again on the same instance does not add to the
		// previous total.
		sumaMontos = 0.0;
		for (UnidadInformacion dividendoAnticipado : dividendosAnticipados) {
			// A new collector per entry keeps each entry's messages under its own header.
			AyudanteMensajes mensajes = new AyudanteMensajes();

			//Reemplaza con valores constantes en caso de valores vacios
			reemplazarValoresConstantes();

			// Validacion de Fecha reparticion de dividendos
			String fechaDistribucionDividendo = dividendoAnticipado.getValorIndividual("fechaReparticionDividendoAnticipado");
			validarFechaReparticion(fechaDistribucionDividendo, mensajes);

			// Validacion de Monto del dividendo anticipado
			String montoDividendo = dividendoAnticipado.getValorIndividual("montoDividendoAnticipado");
			validarMontoDividendo(montoDividendo, mensajes);

			// Validacion de Tarifa de retencion de dividendos anticipados
			String tarifaRetencionDividendos = dividendoAnticipado.getValorIndividual("tarifaRetencionDividendosAnticipadosDA");
			validarTarifaRetencionDividendo(tarifaRetencionDividendos, fechaDistribucionDividendo, mensajes);

			// Validacion valor de la retencion credito tributario de la sociedad
			String valorRetencionCT = dividendoAnticipado.getValorIndividual("valorRetencionCtDA");
			validarRetencionCT(valorRetencionCT, montoDividendo, tarifaRetencionDividendos, mensajes);

			// Validacion de Base imponible de la retencion al accionista
			String baseImponibleRetencionAccionista = dividendoAnticipado.getValorIndividual("baseImponibleRetencionAccionistaDA");
			validarBaseImponibleRetencionAccionista(numeroIdentificacion, baseImponibleRetencionAccionista, montoDividendo, valorRetencionCT, mensajes);

			// Validacion de Retencion Accionista
			String valorRetencionAccionista = dividendoAnticipado.getValorIndividual("valorRetencionAccionistaDA");
			validarRetencionAccionista(numeroIdentificacion, valorRetencionAccionista, baseImponibleRetencionAccionista, fechaDistribucionDividendo, valorRetencionCT, mensajes);

			// Validacion de Porcetanje de Retencion del Accionista
			String valorPorcentajeRetencionAccionista = dividendoAnticipado.getValorIndividual("porcentajeRetencionAccionistaDA");
			validarPorcentajeRetencionAccionista(valorPorcentajeRetencionAccionista, fechaDistribucionDividendo, mensajes);

			// The header warning is added before the entry's warnings are appended, so it precedes
			// them in the context's list.
			if (mensajes.hayAdvertenciasLista()) {
				ctxErrores.addAdvertenciaLista(new WarningValidacion(
						String.format("--> EL DETALLE DEl DIVIDENDO ANTICIPADO CON [%s] PRESENTA LAS SIGUIENTES ADVERTENCIAS:", 
										this.idAccionistaRecibeDividendo),
						ErrorValidacion.Severidad.WARN, TIPO_VALIDACION_ADVERTENCIA));
				ctxErrores.getListaWarningsAcumulados().addAll(mensajes.getContenedorMensajes().getListaWarningsAcumulados());
				mensajes = mensajes.hayAdvertenciasLista() ? mensajes : new AyudanteMensajes();
			}

			// The error header uses the raw distribution date string, which may be empty when the
			// date check itself failed.
			if (mensajes.hayErrores()) {
				ctxErrores.addErrorDetalleAnexoValidacion(mensajes.getContenedorMensajes(),
						String.format("--> EL DETALLE DEl DIVIDENDO ANTICIPADO CON FECHA DE DIVIDENDO [%s] PRESENTA LOS SIGUIENTES ERRORES:", 
										fechaDistribucionDividendo));
				mensajes = mensajes.hayErrores() ? mensajes : new AyudanteMensajes();
			}
		}
	}

	/**
	 * Null or "0.00" becomes Constantes.PORCENTAJE_CERO. Any other value, including that
	 * substituted constant unless it equals "0.00", has commas turned into dots, so "12,5" becomes
	 * "12.5".
	 */
	public void reemplazarValoresConstantes() {
		if (utilidadEjercicioInformadoDistribuidaAnticipado == null || "0.00".equals(utilidadEjercicioInformadoDistribuidaAnticipado)) {
			utilidadEjercicioInformadoDistribuidaAnticipado = Constantes.PORCENTAJE_CERO;
		}
		if (utilidadEjercicioInformadoDistribuidaAnticipado != null && !"0.00".equals(utilidadEjercicioInformadoDistribuidaAnticipado)) {
			utilidadEjercicioInformadoDistribuidaAnticipado = utilidadEjercicioInformadoDistribuidaAnticipado.replace(",", ".");
		}
	}
	
	/**
	 * An empty date gives one error and skips parsing. Otherwise the date is parsed with the
	 * shared formatter and its year must match the period; for example, period 2020 with a date in
	 * 2019 is an error. An unparsable date gives its own error instead.
	 */
	private void validarFechaReparticion(String fechaDistribucionDividendo, AyudanteMensajes mensajes) {
		if (UtilValue.isNullOrEmpty(fechaDistribucionDividendo))
			mensajes.error("El valor reportado como Fecha de Repartici\u00f3n del Dividendo Anticipado [%s] no es v\u00e1lida.", fechaDistribucionDividendo);
		else if (fechaDistribucionDividendo != null)
			try {

				Date fechaReparticion = Constantes.TH_SAFE_SIMPLE_DF.parse(fechaDistribucionDividendo);
				if (UtilFechas.getAnio(fechaReparticion) != this.anioPeriodo)
					mensajes.error("La Fecha de Repartici\u00f3n del Dividendo Anticipado [%s] debe ser igual al Per\u00edodo Informado [%s]", fechaDistribucionDividendo, this.anioPeriodo);
			} catch (ParseException e) {
				mensajes.error("No fue posible procesar la Fecha de Repartici\u00f3n del Dividendo Anticipado [" + fechaDistribucionDividendo + "]");
			}
	}
	/**
	 * Only presence is checked here; the amount's value is used later by the retention and base
	 * checks.
	 */
	private void validarMontoDividendo(String montoDividendo, AyudanteMensajes mensajes){
		if (UtilValue.isNullOrEmpty(montoDividendo)) {
			mensajes.error("El valor reportado como Monto del Dividendo anticipado  [%s] no es v\u00e1lida", montoDividendo);
		}
	}
	/**
	 * The rate is required only when the date is non-null; a null date was already reported by
	 * validarFechaReparticion.
	 */
	private void validarTarifaRetencionDividendo(String tarifaRetencion, String fechaReparticion, AyudanteMensajes mensajes){
		if (fechaReparticion != null && UtilValue.isNullOrEmpty(tarifaRetencion)){
			mensajes.error("El valor reportado como Tarifa de retenci\u00f3n dividendos anticipados [%s] no es v\u00e1lida", tarifaRetencion);
		}
	}
	/**
	 * The expected retention is the amount times the rate divided by 100. For example, amount 1000
	 * and rate 25 give 250.00. Dividing by 100 always has an exact decimal result, so the unscaled
	 * divide cannot throw. Both values are truncated to cents before comparing, so 249.999 becomes
	 * 249.99 and differs from 250.00. Only then is compararValoresUtil asked whether to warn. The
	 * amount is added to sumaMontos only in this branch, so entries with an empty retention are
	 * left out of the total.
	 */
	private void validarRetencionCT(String valorRetencionCT, String montoDividendo, String tarifaRetencion, AyudanteMensajes mensajes){
		if (UtilValue.isNullOrEmpty(valorRetencionCT)) {
			mensajes.error("El valor reportado como Valor de la retenci\u00f3n Cr\u00e9dito Tributario de la Sociedad [%s] no es v\u00e1lida.", valorRetencionCT);
		}
		else {
			BigDecimal percent = BigDecimal.valueOf(UtilValue.validaObtieneDouble(tarifaRetencion));
			percent = percent.divide(BigDecimal.valueOf(100.0));
			BigDecimal montoDividendoD = BigDecimal.valueOf(UtilValue.validaObtieneDouble(montoDividendo));
			sumaMontos += montoDividendoD.doubleValue();
			BigDecimal valorRetencion = BigDecimal.valueOf(UtilValue.validaObtieneDouble(valorRetencionCT));
			BigDecimal value = montoDividendoD.multiply(percent);
			valorRetencion = valorRetencion.setScale(2, BigDecimal.ROUND_DOWN);
			value = value.setScale(2, BigDecimal.ROUND_DOWN);
			if (valorRetencion.compareTo(value) != 0) {
				if (UtilValidacionDividendos.compararValoresUtil(valorRetencion.doubleValue(), value.doubleValue())) {
					mensajes.advertenciaLista(TIPO_VALIDACION_ADVERTENCIA, "Verifique que el valor de la retenci\u00f3n [%s] haya sido calculado aplicando la tarifa de Impuesto a la Renta prevista para sociedades para el per\u00edodo declarado, [%s].", valorRetencionCT, value);
				}
			}
		}
	}
	/**
	 * The expected base is the amount plus the company-credit retention; for example, 1000 plus
	 * 250 gives 1250. A null base is an error. A non-null base that differs from the total is an
	 * error only when compararRangoValores returns true. The post-2019 check runs afterwards in
	 * every case, including when the base is null.
	 */
	private void validarBaseImponibleRetencionAccionista(String numeroIdentificacion, String baseImponibleRetencionAccionista, String montoDividendo, String valorRetencion, AyudanteMensajes mensajes){
		Double valorReten = UtilValue.validaObtieneDouble(valorRetencion);
		Double monto = UtilValue.validaObtieneDouble(montoDividendo);
		Double total = valorReten + monto;

		if (baseImponibleRetencionAccionista == null) {
			mensajes.error("La Base imponible de la retenci\u00f3n al accionista [%s] es obligatorio.", baseImponibleRetencionAccionista);
		}		
		else if (UtilValue.validaObtieneDouble(baseImponibleRetencionAccionista).compareTo(total) != 0) {
			if(UtilValidacionDividendos.compararRangoValores(UtilValue.validaObtieneDouble(baseImponibleRetencionAccionista), total)) {
				mensajes.error("El valor reportado como Base Imponible de la Retenci\u00f3n al Accionista [%s]  debe corresponder al valor del Monto del dividendo [%s] mas el Valor de la retenci\u00f3n [%s]", baseImponibleRetencionAccionista, montoDividendo, valorRetencion);
			}
		}

		// Runs regardless of the outcome above, so one entry can receive both messages.
		validarBaseImponibleRetencionAccionistaParaPeriodosMayores2020(numeroIdentificacion, baseImponibleRetencionAccionista, montoDividendo, mensajes);
	}

	/**
	 * For periods after PERIODO_2019, the base may not exceed the dividend amount; an equal value
	 * passes.
	 */
	private void validarBaseImponibleRetencionAccionistaParaPeriodosMayores2020(String numeroIdentificacion, String baseImponibleRetencionAccionista, String montoDividendo, AyudanteMensajes mensajes) {
		if (this.anioPeriodo > Constantes.PERIODO_2019) {
			if (UtilValue.validaObtieneDouble(baseImponibleRetencionAccionista)> UtilValue.validaObtieneDouble(montoDividendo)) {
				mensajes.error("Para la identificac\u00f3n No. [%s] la Base Imponible de la retenci\u00f3n al accionista no puede ser mayor al Monto del dividendo anticipado", numeroIdentificacion);
			}
		}
	}

	/**
	 * A null retention is reported and ends the check. Otherwise the bracket calculation runs only
	 * when both the base and the date are present, and a mismatch there is only a warning. A date
	 * that cannot be parsed becomes an error and is logged. The post-2019 upper-bound check then
	 * runs in either case.
	 */
	private void validarRetencionAccionista(String numeroIdentificacion, String valorRetencionAccionista, 
			String baseImponibleRetencionAccionistaDA, String fechaReparticion, String valorRetencionCT, 
			AyudanteMensajes mensajes){
		if (valorRetencionAccionista == null) {
			mensajes.error("El valor reportado como retenci\u00f3n al accionista  [%s] no es v\u00e1lida.", valorRetencionAccionista);
		}
		else {
			
			try {
				if(baseImponibleRetencionAccionistaDA != null && fechaReparticion != null) {
					if(!retencionCorrecta(fechaReparticion,baseImponibleRetencionAccionistaDA, valorRetencionAccionista, valorRetencionCT)){
						mensajes.advertenciaLista(TIPO_VALIDACION_ADVERTENCIA, "Verifique que el valor de la retenci\u00f3n se haya calculado conforme a lo se\u00f1alado en el RALRTI o en la resoluci\u00f3n de dividendos", valorRetencionAccionista);
					}
				}
			} catch (ParseException e) {
				mensajes.error("No fue posible procesar la Fecha de Repartici\u00f3n del Dividendo Anticipado [%s]", fechaReparticion);
				LOGGER.error("Error en fechas -->"+e.getMessage());
			}

			validarValorRetencionAccionistaParaPeriodosMayores2020(numeroIdentificacion, valorRetencionAccionista, baseImponibleRetencionAccionistaDA, mensajes);
		}
	}

	/**
	 * For periods after PERIODO_2019, the shareholder retention may not exceed its taxable base;
	 * equality is allowed.
	 */
	private void validarValorRetencionAccionistaParaPeriodosMayores2020(String numeroIdentificacion, String valorRetencionAccionista, String baseImponibleRetencionAccionistaDA, AyudanteMensajes mensajes) {
		if (this.anioPeriodo > Constantes.PERIODO_2019) {
			if (UtilValue.validaObtieneDouble(valorRetencionAccionista)> UtilValue.validaObtieneDouble(baseImponibleRetencionAccionistaDA)) {
				mensajes.error("Para la identificac\u00f3n No. [%s] el Valor de la Retenci\u00f3n al Accionista no puede ser mayor a la Base Imponible de la Retenci\u00f3n al Accionista", numeroIdentificacion);
			}
		}
	}

	/**
	 * Up to PERIODO_2019 the percentage is mandatory. From Constantes.FECHA_01_SEPTIEMBRE_2018
	 * onwards it must lie between 0 and 35 inclusive, so 35.5 fails and 35 passes; earlier dates
	 * get no range check. After PERIODO_2019 any non-empty percentage is an error.
	 */
	private void validarPorcentajeRetencionAccionista(String valorPorcentajeRetencionAccionista, String fechaDistribucionDividendo, AyudanteMensajes mensajes){
		if (this.anioPeriodo <= Constantes.PERIODO_2019){
			if (UtilValue.isNullOrEmpty(valorPorcentajeRetencionAccionista)){
				mensajes.error("El valor reportado como Porcetanje de Retenci\u00f3n al Accionista [%s] no es v\u00e1lida.", valorPorcentajeRetencionAccionista);
			}
			else {
				// Built before the try, so a non-numeric string throws NumberFormatException from
				// the BigDecimal constructor, which this method does not catch.
				BigDecimal porcentajeRetencionAccionista = new BigDecimal(valorPorcentajeRetencionAccionista);
				try {
					if (UtilValue.isNullOrEmpty(fechaDistribucionDividendo)) {
						mensajes.error("El valor reportado como Fecha de Repartici\u00f3n del Dividendo Anticipado [%s] no es v\u00e1lida.", fechaDistribucionDividendo);
					}else{
						if(UtilFechas.isFechaMayorIgual(UtilFechas.setFechaSimple(fechaDistribucionDividendo),UtilFechas.setFechaSimple(Constantes.FECHA_01_SEPTIEMBRE_2018))){
							if(porcentajeRetencionAccionista.doubleValue() < 0.0 || porcentajeRetencionAccionista.doubleValue() > 35.0){
								mensajes.error("El rango del Porcetanje de Retenci\u00f3n al Accionista [%s] debe ser del 0.0000 a 35.0000 porciento.", valorPorcentajeRetencionAccionista);
							}
						}
					}
				} catch (ParseException e) {
					LOGGER.error("Error al procesar la FECHA DE DIVIDENDO ANTICIPADO -->"+e.getMessage());
					mensajes.error("No fue posible procesar la FECHA DE DIVIDENDO ANTICIPADO [" + fechaDistribucionDividendo + "]");
				}
			}
		}
		else {
			if (!UtilValue.isNullOrEmpty(valorPorcentajeRetencionAccionista)){
				mensajes.error("El Porcentaje de Retenci\u00f3n al Accionista, no es requerido para el per\u00edodo [%s].", this.anioPeriodo);
			}
		}
	}
	/**
	 * The bracket for the base and date is found in the catalogue, and the expected retention is
	 * (base − fraccionBasica) × rate/100 + retention on the basic fraction. For example, base
	 * 50000, fraccionBasica 40000, rate 10 and fraction retention 1000 give 10000 × 0.10 + 1000 =
	 * 2000. From Constantes.FECHA_01_AGOSTO_2015 onwards, the result is true when that expected
	 * value minus the company-credit retention is zero or more. Before that date, the expected
	 * value truncated to cents must equal the reported shareholder retention. No bracket means
	 * false, and a parse failure propagates to the caller.
	 */
	private boolean retencionCorrecta(String fechaReparticion, String baseImponibleRetencionAccionistaDA, String valorRetencionAccionista, String valorRetencionCT) throws ParseException{
		Date fecha = Constantes.TH_SAFE_SIMPLE_DF.parse(fechaReparticion);
		Calendar fechaP =  Calendar.getInstance();
		fechaP.setTime(fecha);
		Date fecha_01_agosto_2015 = Constantes.TH_SAFE_SIMPLE_DF.parse(Constantes.FECHA_01_AGOSTO_2015);
		BigDecimal valorRetencionAcc = BigDecimal.valueOf(UtilValue.validaObtieneDouble(valorRetencionAccionista));
		BigDecimal baseImponibleRetencion =  BigDecimal.valueOf(UtilValue.validaObtieneDouble(baseImponibleRetencionAccionistaDA));
		ItemRetencionDividendos retencionDividendoPersonaNatural = catalogos.obtenerRetencionDividendosPorBaseImponible(baseImponibleRetencion, fechaP);
		if (retencionDividendoPersonaNatural != null) {
			double porcentajeDeRetencion = retencionDividendoPersonaNatural.getPorcentajeDeRetencion().doubleValue() / 100.0;
			double retencionFraccionBasica = retencionDividendoPersonaNatural.getRetencionSobreFraccionBasica().doubleValue();
			double fraccionBasica = retencionDividendoPersonaNatural.getFraccionBasica().doubleValue();
			Double retencion = ((baseImponibleRetencion.doubleValue() - fraccionBasica) * porcentajeDeRetencion + retencionFraccionBasica);
			BigDecimal valorRetencion = BigDecimal.valueOf(retencion);
			valorRetencion = valorRetencion.setScale(2, BigDecimal.ROUND_DOWN);
			if (fecha.getTime() >= fecha_01_agosto_2015.getTime() ) {
				Double resultado = retencion - UtilValue.validaObtieneDouble(valorRetencionCT);
				if (resultado >= 0 ) {
					return true;
				}
			}
			else if (valorRetencion.compareTo(valorRetencionAcc) == 0) {
				return true;
			}
			return false;
		}
		return false;
	}
}
