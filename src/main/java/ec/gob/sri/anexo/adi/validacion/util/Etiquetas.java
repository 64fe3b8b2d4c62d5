/*
 * Groups fixed strings into nested classes, one per block of related names, so other code can
 * refer to each string through a constant instead of repeating the literal. Every field is a
 * public static final String set from a literal, so each is a compile-time constant. Classes that
 * read one copy its text in when they are compiled, so changing a value means recompiling those
 * classes too. There are no methods, and nothing is computed or stored at run time.
 */
package ec.gob.sri.anexo.adi.validacion.util;

/**
 * Has no fields of its own and only encloses the nested classes. Same-package code or a subclass
 * can create an instance, and one is needed to create any of the non-static nested classes.
 */
public class Etiquetas {
	
	/**
	 * Sets up no state. The constants are reached through the class names, as in
	 * Etiquetas.Cabecera.I_ANIO, without any instance.
	 */
	protected Etiquetas(){
		
	}
	
	/**
	 * Holds "adi" and names of single values such as "IdInformante", "Anio" and "Mes". A
	 * non-static inner class may declare static fields only because each one is a constant String.
	 * Adding a static field that is not a constant, such as a static list, is rejected by
	 * compilers before Java 16.
	 */
	public class Cabecera{
		 public static final String G_ADI = "adi";
		 /**
		  * Casing is part of the value. "TipoIdInformante", "IdInformante", "Anio" and "Mes" start
		  * upper-case while the rest of this class starts lower-case, and String-keyed map lookups
		  * such as those in UnidadInformacion are case-sensitive.
		  */
		 public static final String I_TIPO_ID_INFORMANTE = "TipoIdInformante";
		 public static final String I_ID_INFORMANTE = "IdInformante";
		 public static final String I_RAZON_SOCIAL = "razonSocial";
		 public static final String I_ANIO = "Anio";
		 public static final String I_MES = "Mes";
		 public static final String I_CODIGO_OPERATIVO = "codigoOperativo";
		 public static final String I_TIPO_INFORMANTE = "tipoInformante";
		 public static final String I_TIPO_SOCIEDAD = "tipoSociedad";
		 public static final String I_PORCENTAJE_ACCION_NO_COTIZA_BOLSA = "porcentajeAccionNoCotizaBolsa";
		 
		 /**
		  * Protected like the outer constructor. Because the class is not static, an instance
		  * would also need an enclosing Etiquetas object.
		  */
		 protected Cabecera(){
			 
		 }
	}
	
	/**
	 * Holds the strings "detParticipes" and "participe" plus identification and percentage names.
	 * Only the two identification values end in P.
	 */
	public class DatosParticipe{
		public static final String G_DETALLE_PARTICIPES = "detParticipes";
		public static final String I_PARTICIPES = "participe";
		public static final String I_TIPO_ID_PARTICIPE = "tipoIdentificacionP";
		public static final String I_NUMERO_IDENTIFICACION_PARTICIPE = "numeroIdentificacionP";
		public static final String I_TIPO_PERS_ID_TRIBUTARIA_EXTERIOR = "tipoPersonaIdTributariaExterior";
		public static final String I_PORCENTAJE_PARTICIPACION = "porcentajeParticipacion";
		
		protected DatosParticipe(){
			
		}
	}
	
	/**
	 * One block name plus eight names for single amounts. No value in this class carries a letter
	 * suffix.
	 */
	public class InformacionUtilidad{
		public static final String G_INFORMACION_UTILIDAD = "informacionUtilidad";
		public static final String I_UTILIDAD_EJER_PERIODO_INFOR = "utilidadEjercicioInformado";
		public static final String I_UTILIDAD_DISTRIB_DISTINTA_REINV = "utilidadDistribuidaDistintaReinv";
		public static final String I_UTILIDAD_REINVERTIDA_CON_REDUCCION = "utilidadReinvertidaConDerechoReduccion";
		public static final String I_UTILIDAD_REINVERTIDA_SIN_REDUCCION = "utilidadReinvertidaSinDerechoReduccion";
		public static final String I_UTILIDADES_PAGADAS_ANTICIPADO = "utilidadPagadaAnticipado";
		public static final String I_UTILIDAD_NO_DISTRIB_EJER_INFOR = "utilidadNoDistribuidaEjerInfor";
		public static final String I_UTILIDAD_NO_DISTRIB_EJER_ANT_PERIODO = "utilidadNoDistribEjerAntPeriodoInfor";
		public static final String I_UTILIDAD_DISTRIB_EJER_ANTERIORES = "utilidadDistribEjerciciosAnteriores";
		
		protected InformacionUtilidad(){
			
		}
	}
	
	/**
	 * Holds two block-name pairs: "detDividendosDistribuidos"/"dividendosDistribuidos" and
	 * "detDivDist"/"datosDivDist". It also holds the pair "detFormaPago"/"datosFormaPago" and
	 * per-record value names. Only four values end in DD: those of I_TIPO_BENEFICIARIO,
	 * I_PAIS_RESIDENCIA, I_REGIMEN_FISCAL_PREFERENTE and SECUENCIAL_DD.
	 */
	public class DividentosDistribuidos{
		public static final String G_DET_DIVIDENDOS_DISTRIBUIDOS = "detDividendosDistribuidos";
		public static final String G_DIVIDENDOS_DISTRIBUIDOS = "dividendosDistribuidos";
		public static final String I_TIPO_ID_PERCEPTOR = "tipoIdPerceptor";
		public static final String I_NUMERO_ID_PERCEPTOR = "numeroIdPerceptor";
		/**
		 * The names I_TIPO_BENEFICIARIO, I_PAIS_RESIDENCIA and I_REGIMEN_FISCAL_PREFERENTE also
		 * exist in DividendosPrestamosAccionistas and DividendosAnticipados, with different
		 * values. If more than one of these classes is static-imported, using the simple name will
		 * not compile because it is ambiguous, so qualify it with the class name.
		 */
		public static final String I_TIPO_BENEFICIARIO = "tipoBeneficiarioDD";
		public static final String I_PAIS_RESIDENCIA = "paisResidenciaDD";
		public static final String I_REGIMEN_FISCAL_PREFERENTE = "regimenFiscalPreferenteDD";
		public static final String I_TIPO_ID_BENEFICIARIO_EFECTIVO = "tipoIdBeneficiarioEfectivo";
		public static final String I_NUMERO_ID_BENEFICIARIO_EFECTIVO = "numeroIdBeneficiarioEfectivo";
		public static final String SECUENCIAL_DD = "secuencialDD";
		public static final String I_DET_DIVIDENDOS_DISTRIBUIDOS = "detDivDist";
		public static final String I_DATOS_DIVIDENDOS_DISTRIBUIDOS = "datosDivDist";
		public static final String I_ANIO_GENERA_UTILIDAD_ATRIBUIBLE = "anioGeneraUtilidadAtribuibles";
		public static final String I_TIPO_DIVIDENDO_DISTRIBUIDO = "tipoDividendoDistribuido";
		public static final String I_FECHA_REGISTRO_CONTABLE = "fechaRegistroContable";
		public static final String I_FECHA_PAGO = "fechaPago";
		public static final String I_MONTO_DIVIDENDO_DISTRIBUIDO = "montoDividendoDistribuido";
		public static final String I_TARIFA_UTILIDADES_DIVIDENDO = "tarifaUtilidadesDividendo";
		public static final String I_DIVIDENDOS_DISTRIBUIDOS_SOCIEDAD = "dividendoDistribuidoSociedad";
		public static final String I_TIPO_ID_PRIMERA_SOCIEDAD = "tipoIdPrimeraSociedad";
		public static final String I_NUMERO_IDE_PRIMERA_SOCIEDAD = "numeroIdPrimeraSociedad";
		public static final String I_IMPUESTO_PAGADO_PRIM_SOCIEDAD = "impuestoPagadoPrimeraSociedad";
		public static final String I_IMPUESTO_PAGODO_SOCIEDAD_ATRIBUIBLE = "impuestoPagadoSociedadAtribuible";
		public static final String I_INGRESO_GABADO_DIVIDENDOS = "ingresoGravadoDividendos";
		/**
		 * "PorcentajeRetencion" here and "MontoRetencion" below start upper-case, unlike their
		 * neighbours, and lookups must match that casing.
		 */
		public static final String I_PORCENTAJE_RETENCION = "PorcentajeRetencion";
		public static final String I_VALOR_INFORMADO_ACCIONISTA = "valorInformadoAccionista";
		public static final String I_MONTO_RETENCION = "MontoRetencion";
		public static final String I_FORMA_PAGO = "formaPago";
		public static final String I_VALOR_DIVIDENDO_PAGADO = "valorDividendoPagado";
		public static final String I_VALOR_DIVIDENDO_TRANSF_EXTERIOR = "valorDividendoTransferExterior";
		public static final String I_ISD_PAGADO = "isdPagado";
		public static final String I_FECHA_TRANSFERENCIA = "fechaTransferencia";
		public static final String I_NUM_CUENTA_ACERDITADA = "numeroCuentaAcreditada";
		public static final String I_BANCO_EXTERIOR = "bancoExterior";
		public static final String I_CODIGO_ABA = "codigoAba";
		public static final String I_CODIGO_BIC = "codigoBic";
		public static final String I_PAGADO = "pagado";
		public static final String I_MID_PAGA_DIVIDENDO = "midPagaDividendo";
		/**
		 * These hold the codes "01" and "02", not names. As strings they equal only that exact
		 * text, so "1" or a number never matches them.
		 */
		public static final String SI="01";
		public static final String NO="02";
		public static final String G_DET_FORMA_PAGO = "detFormaPago";
		public static final String G_DATOS_FORMA_PAGO = "datosFormaPago";
		
		
		protected DividentosDistribuidos(){
			
		}
	}
	
	/**
	 * The identification, beneficiary, sequence and most retention values end in DP.
	 * I_FECHA_PRESTAMO, I_MONTO_PRESTAMO, I_TASA_INTERES, I_PLAZO_MESES and
	 * I_PORCENTAJE_RETENCION_ACCIONISTA have no suffix.
	 */
	public class DividendosPrestamosAccionistas{
		public static final String G_DET_PRESTAMOS_ACCIONISTAS = "detDivPrestAccionistas";
		public static final String G_DIVIDENDOS_PRESTAMOS_ACCIONISTAS = "prestAccionistas";
		public static final String I_REALIZO_PRESTAMOS_ACCIONISTAS = "realizoPrestamosAccionistas";
		public static final String I_TIPO_ID_ACCIONISTA_RECIBE_PRESTAMO = "tipoIdentificacionDP";
		public static final String I_NUM_ID_ACCIONISTA_RECIBE_PRESTAMO = "numeroIdentificacionDP";
		public static final String I_TIPO_BENEFICIARIO = "tipoBeneficiarioDP";
		public static final String I_PAIS_RESIDENCIA = "paisResidenciaDP";
		public static final String I_REGIMEN_FISCAL_PREFERENTE = "regimenFiscalPreferenteDP";
		public static final String TIPO_IDENTIFICACION_BENEFICIARIO_EFECTIVO_DP = "tipoIdentificacionBeneficiarioEfectivoDP";
		public static final String NUMERO_IDENTIFICACION_BENEFICIARIO_EFECTIVO_DP = "numeroIdentificacionBeneficiarioEfectivoDP"; 
		public static final String SECUENCIAL_DP = "secuencialDP";
		public static final String G_DET_DIVIDENDOS_PRESTAMOS_ACCIONISTAS = "detPrestAccionistas";
		public static final String G_DATOS_PRESTAMOS_ACCIONISTAS = "datosPrestAccionista";
		public static final String I_FECHA_PRESTAMO = "fechaPrestamo";
		public static final String I_MONTO_PRESTAMO = "montoPrestamo";
		public static final String I_TASA_INTERES = "tasasInteres";
		public static final String I_PLAZO_MESES = "plazoMeses";
		public static final String TARIFA_RETENCION_DIVIDENDOS_ANTICIPADOS_DP = "tarifaRetencionDividendosAnticipadosDP";
		public static final String I_VALOR_RETENCION_CT = "valorRetencionCtDP";
		public static final String I_BASE_IMPONIBLE_RETENCION_ACCIONISTA = "baseImponibleRetencionAccionistaDP";
		public static final String I_PORCENTAJE_RETENCION_ACCIONISTA = "porcentajeRetencionAccionista";
		public static final String I_VALOR_RETENCION_ACCIONISTA = "valorRetencionAccionistaDP";
		
		protected DividendosPrestamosAccionistas(){
			
		}
	}
	
	/**
	 * Every value ends in DA except six: the block names "detDividendosAnticipados",
	 * "dividendosAnticipados", "detDivAnti" and "datosDivAnti", and the date and amount names.
	 */
	public class DividendosAnticipados{
		public static final String G_DET_DIVIDENDOS_ANTICIPADOS = "detDividendosAnticipados";
		public static final String G_DIVIDENDOS_ANTICIPADOS = "dividendosAnticipados";
		public static final String I_TIPO_ID_ACCIONISTA_RECIBE_DIVID = "tipoIdentificacionDA"; 
		public static final String I_NUMERO_ID_ACCIONISTA_RECIBE_DIVID = "numeroIdentificacionDA";
		public static final String I_TIPO_BENEFICIARIO = "tipoBeneficiarioDA";
		public static final String I_PAIS_RESIDENCIA = "paisResidenciaDA";
		public static final String I_REGIMEN_FISCAL_PREFERENTE = "regimenFiscalPreferenteDA";
		public static final String TIPO_IDENTIFICACION_BENEFICIARIO_EFECTIVO_DA = "tipoIdentificacionBeneficiarioEfectivoDA";
		public static final String NUMERO_IDENTIFICACION_BENEFICIARIO_EFECTIVO_DA = "numeroIdentificacionBeneficiarioEfectivoDA";
		public static final String SECUENCIAL_DA = "secuencialDA";
		public static final String I_DET_DIVIDENDOS_ANTICIPADOS = "detDivAnti";
		public static final String I_DATOS_DIVIDENDOS_ANTICIPADOS = "datosDivAnti";
		public static final String I_FECHA_REPARTICION_DIVIDENDO = "fechaReparticionDividendoAnticipado";
		public static final String I_MONTO_DIVIDENDO_ANTICIPADO = "montoDividendoAnticipado";
		public static final String TARIFA_RETENCION_DIVIDENDOS_ANTICIPADOS_DA = "tarifaRetencionDividendosAnticipadosDA";
		public static final String I_VALOR_RETENCION_CT = "valorRetencionCtDA";
		public static final String I_BASE_IMPONIBLE_RETENCION_ACCIONISTA = "baseImponibleRetencionAccionistaDA";
		public static final String I_PORCENTAJE_RETENCION_ACCIONISTA = "porcentajeRetencionAccionistaDA";
		public static final String I_VALOR_RETENCION_ACCIONISTA = "valorRetencionAccionistaDA";
		
		protected DividendosAnticipados(){
			
		}
	}
	
	/**
	 * Holds two block-name pairs, "detDividendosExterior"/"beneficiariosDivExterior" and
	 * "detDivExterior"/"datosDivExterior". Only the identification, name, country and regime
	 * values end in PE, and the relation, percentage and tax values have no suffix.
	 */
	public class BeneficiariosPercibidosExterior{
		public static final String G_DET_BENEFICIARIOS_PERCIBIDOS_EXTERIOR = "detDividendosExterior";
		public static final String G_BENEFICIARIOS_PERCIBIDOS_EXTERIOR = "beneficiariosDivExterior";
		public static final String I_TIPO_ID_SOCIEDAD = "tipoIdentificacionPE"; 
		public static final String I_NUMERO_ID_SOCIEDAD = "numeroIdentificacionPE";
		/**
		 * This I_RAZON_SOCIAL shares its constant name with Cabecera.I_RAZON_SOCIAL but holds
		 * "razonSocialPE" rather than "razonSocial".
		 */
		public static final String I_RAZON_SOCIAL = "razonSocialPE"; 
		public static final String I_PAIS_RESIDENCIA_SOCIEDAD  = "paisResidenciaPE"; 
		public static final String I_REGIMEN_FISCAL_PREFERENTE = "regimenFiscalPreferentePE"; 
		public static final String I_UTILIDAD_GRAVADA_PAIS_RESIDENCIA = "utilidadGravadaPaisResidencia";
		public static final String I_IMPUESTO_PAGADO_PAIS_RESIDENCIA = "impuestoPagadoPaisResidencia";
		public static final String TARIFA_IMPUESTO_RENTA_PAIS_RESIDENCIA = "tarifaImpuestoRentaPaisResidencia";
		public static final String I_DET_BENEFICIARIOS_PERCIBIDOS_EXTERIOR = "detDivExterior";
		public static final String I_DATOS_BENEFICIARIOS_PERCIBIDOS_EXTERIOR = "datosDivExterior";
		public static final String I_NUM_ID_SOCIEDAD_EC_RELACIONADA = "numeroIdSociedadEcuatorianaRelacionada";
		public static final String I_TIENE_RELACION_SOCIEDAD_ECUATORIANA = "tieneRelacionSociedadEcuatoriana";
		public static final String I_TIPO_ID_SOCIEDAD_EC_RELACIOANADA = "tipoIdSociedadEcuatorianaRelacionada";
		public static final String PORCENTAJE_PARTICIPACION_SOCIEDAD_EXTERIOR = "porcentajeParticipacionSociedadExterior";
		public static final String I_PORCENTAJE_PARTICIPACION_PN_EXTERIOR = "porcentajeParticipacionPersonaNaturalExterior";
		public static final String VALOR_DIVIDENDO_DISTRIBUIDO = "valorDividendoDistribuido"; 
		public static final String TARIFA_RETENCION_APLICADA_DIVIDENDO = "tarifaRetencionAplicadaDividendo";
		public static final String MONTO_IMPUESTO_RETENIDO = "montoImpuestoRetenidoExterior";
		public static final String DECLARO_INGRESO_EXENTO_IMPUESTO = "declaradoIngresoExentoImpuestoRenta";
		
		protected BeneficiariosPercibidosExterior(){
			
		}
	}
}
