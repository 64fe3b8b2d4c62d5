/*
 * Validates one record of the module for dividends coming from abroad. validar reads six fields by
 * key from the UnidadInformacion and hands each to a private check that appends error messages to
 * a per-call AyudanteMensajes. It then moves any warnings and errors into the shared
 * ContextoErrores under a header carrying the distributing company's identification number. The
 * checks run in a fixed order and none stops the ones after it, so one record can report several
 * errors at once. Only the rate check reads a second field, the tax paid, which decides whether
 * the rate is required.
 */
package ec.gob.sri.anexo.adi.validacion;

import ec.gob.sri.anexo.adi.catalogos.PaisPorTipoBeneficiario;
import ec.gob.sri.anexo.adi.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.adi.validacion.util.UnidadInformacion;
import ec.gob.sri.anexo.adi.validacion.util.UtilCatalogos;
import ec.gob.sri.anexo.adi.validacion.util.UtilValue;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.anexo.validacion.modelo.WarningValidacion;
import ec.gob.sri.anexo.validacion.reglas.ValidacionesGlobales;

public class ValidacionBeneficiariosDividendosExterior {

   /**
    * Created once when the class loads and shared by every instance; it answers the country lookup
    * and the REGIMENFISCAL catalog lookup.
    */
   private static UtilCatalogos catalogos = UtilCatalogos.crearInstancia();

   private long secuencialAnexo;

   public ValidacionBeneficiariosDividendosExterior( final long secuencialAnexo )
   {
      this.secuencialAnexo = secuencialAnexo;
   }

   public long getSecuencialAnexo() {
      return secuencialAnexo;
   }

   public void setSecuencialAnexo(long secuencialAnexo) {
      this.secuencialAnexo = secuencialAnexo;
   }

   /**
    * Valida la información presentada en el formulario para el modulo Beneficiarios de dividendos Provenientes del Exterior.
    * 
    * @param ctxErrores Contexto de errores
    * @param beneficiariosExterior unidad de datos a validar
    */
   public void validar( ContextoErrores ctxErrores, final UnidadInformacion beneficiariosExterior )
         throws ExcepcionErroresExcedidos {
      // A new collector per call keeps one record's messages from being reported under another
      // record's header.
      AyudanteMensajes mensajes = new AyudanteMensajes();
      
      String tipoIdDistribuyeDividendo = beneficiariosExterior.getValorIndividual("tipoIdentificacionPE");
      // The number read here also labels both headers below, so it appears there even when it
      // failed validation, and is formatted as null when absent.
      String numIdDistribuyeDividendo = beneficiariosExterior.getValorIndividual("numeroIdentificacionPE");
      //Validación de Id sociedad que distribuye Dividendo
      validarIdDistribuyeDiviendo(tipoIdDistribuyeDividendo,numIdDistribuyeDividendo, mensajes);

	 //Validación de Pais de Residencia o domicilio
	 String paisResidencia = beneficiariosExterior.getValorIndividual("paisResidenciaPE");
	 validarPaisResidencia(paisResidencia, mensajes);
	 
	 //validacion de Regimen Fiscal
	 String regimenFiscal = beneficiariosExterior.getValorIndividual("regimenFiscalPreferentePE");
	 validarRegimenFiscal(regimenFiscal, mensajes);

	 //Validación utilidad gravada en el pais de residencia 
	 String utilidadGravada =beneficiariosExterior.getValorIndividual("utilidadGravadaPaisResidencia");
	 validarUtilidadGravadaPaisResidencia(utilidadGravada,mensajes);

	 //Validación Impuesto pagado por la sociedad en el pais de residencia
	 String impuestoPagadoPaisResidencia =beneficiariosExterior.getValorIndividual("impuestoPagadoPaisResidencia");
	  validarImpuestoPagadoPaisResidencia(impuestoPagadoPaisResidencia,mensajes);
 
	 String tarifaImpuetosRentaPaisReside =beneficiariosExterior.getValorIndividual("tarifaImpuestoRentaPaisResidencia");
	 // Receives the raw tax-paid text too, because the rate is only mandatory when that amount is
	 // positive.
	 validarTarifaImpuetosRentaPaisReside(tarifaImpuetosRentaPaisReside,mensajes,impuestoPagadoPaisResidencia);
	 
	 
      if( mensajes.hayAdvertenciasLista() )
      {
         // The header warning is added before the accumulated warnings are appended, so in the
         // context it precedes this record's details.
         ctxErrores.addAdvertenciaLista( new WarningValidacion( String.format(
               "--> EL MÓDULO DE DIVIDENDOS PROVENIENTES DEL EXTERIOR CON IDENTIFICACIÓN [%s] PRESENTA LAS SIGUIENTES ADVERTENCIAS:",
                     numIdDistribuyeDividendo ),
               ErrorValidacion.Severidad.WARN, "AdvBeneficiarioExterior" ) );
         ctxErrores.getListaWarningsAcumulados().addAll( mensajes.getContenedorMensajes()
               .getListaWarningsAcumulados() );
         mensajes = mensajes.hayAdvertenciasLista() ? mensajes : new AyudanteMensajes();
      }
      if( mensajes.hayErrores() )
      {
         // Errors go in together with their header in one call; ExcepcionErroresExcedidos is not
         // caught here, so if the context raises it the caller receives it.
         ctxErrores.addErrorDetalleAnexoValidacion( mensajes.getContenedorMensajes(),
               String.format( "--> EL MÓDULO DE DIVIDENDOS PROVENIENTES DEL EXTERIOR CON IDENTIFICACIÓN [%s] PRESENTA LOS SIGUIENTES ERRORES:",
                     numIdDistribuyeDividendo ) );
         mensajes = mensajes.hayErrores() ? mensajes : new AyudanteMensajes();
      }
   }

   /**
    * Permite la validacion del tipo y numero de identificacion de la sociedad que distribuye el dividendo
    * 
    * @param tipoIdDistribuyeDividendo
    * @param numIdDistribuyeDividendo
    * @param mensajes
    *           los mensajes de la validacion
    */
   private void validarIdDistribuyeDiviendo( String tipoIdDistribuyeDividendo, String numIdDistribuyeDividendo,
         AyudanteMensajes mensajes ) {
      // A type is accepted only if it is non-null, passes the global type check on its first
      // character and equals exactly "E"; any other type, even one the global check accepts, falls
      // to the type error below and the number is then not checked at all.
      if ( tipoIdDistribuyeDividendo != null
            && ValidacionesGlobales.validaTipoIdentificacion( tipoIdDistribuyeDividendo.charAt( 0 ) 
            )&&tipoIdDistribuyeDividendo.equals("E")) {
         // A null or empty number is reported here without calling the global identification
         // validator.
         if( UtilValue.isNullOrEmpty( numIdDistribuyeDividendo ) )
         {
            mensajes.error(
                  "El valor reportado como Número de Identificación de la Sociedad que distribuye el Dividendo [%s] no es válido.",
                  numIdDistribuyeDividendo );
         }
         else
         {
            validarNumeroIdentificacionExtranjeraParaBeneficiario(tipoIdDistribuyeDividendo,numIdDistribuyeDividendo,mensajes);	
         }
      }
      else
      {
         mensajes.error(
               "El Tipo de Identificación de la Sociedad que distribuye el Dividendo [%s] no es válido.",
               tipoIdDistribuyeDividendo );
         
      }
   }   
   /**
    * Realiza la validacion del Numero de identificacion para el beneficiario extrajero
    * 
    * @param tipoIdDistribuyeDividendo tipo de identificacion de la sociedad
    * @param numIdDistribuyeDividendo numero de identificacion
    * @param mensajes los mensajes de la validacion
    */
   private void validarNumeroIdentificacionExtranjeraParaBeneficiario(String tipoIdDistribuyeDividendo, String numIdDistribuyeDividendo ,AyudanteMensajes mensajes)
   {
      // The number must pass the global check for its type and have between 3 and 13 characters
      // after trimming: "AB" (2 characters) or a 14-character value is rejected even if the global
      // check passes. The message shows the untrimmed value.
      if( !ValidacionesGlobales.validaIdentificacion( tipoIdDistribuyeDividendo.charAt( 0 ),
              numIdDistribuyeDividendo )
            || numIdDistribuyeDividendo.trim().length() > 13
            || numIdDistribuyeDividendo.trim().length() < 3 )
      {
         mensajes.error(
        		 "El valor reportado como Número de Identificación de la Sociedad que distribuye el Dividendo [%s] no es válido.",
        		 numIdDistribuyeDividendo );
      }
   }
   /**
    * Valida el valor reportado en Pais de residencia o domicilio fiscal
    * @param paisResidencia
    * @param mensajes
    */
   private void validarPaisResidencia (String paisResidencia,AyudanteMensajes mensajes)
   {
	   if( UtilValue.isNullOrEmpty( paisResidencia ) )
       {
          mensajes.error(
                "El País de Residencia o Domicilio Fiscal especificado [%s] no es válido",
                paisResidencia );
       }
       else
       {
          // Codes the catalog does not know stop here, so a code gets at most one of the two
          // country errors.
          if( !catalogos.existePais( paisResidencia ) ){
        	  mensajes.error(
  	                  "El País de Residencia o Domicilio Fiscal especificado [%s] no consta en el Registro del SRI.",
  	                  paisResidencia );
         }else if( paisResidencia.equals(PaisPorTipoBeneficiario.PAIS_ECUADOR ) || paisResidencia.equals(PaisPorTipoBeneficiario.PAIS_GENERAL )){
        	 // Ecuador (PAIS_ECUADOR) and the general code (PAIS_GENERAL) are rejected even when
        	 // the catalog accepts them, because the residence must be a foreign country.
        	 mensajes.error(
   	                  "El País de Residencia o Domicilio Fiscal especificado [%s] debe corresponder a un país distinto de Ecuador y General.",
   	                 paisResidencia );
         }
       }
   }
   
   /**
    * Valida el valor reportado en Residencia o domicilio en Paraíso 
       fiscal*/
   private void validarRegimenFiscal(String valorRegimenFiscal,AyudanteMensajes mensajes)
   {
	   // Missing and uncataloged values produce the same message, so the text does not tell the
	   // two cases apart.
	   if(UtilValue.isNullOrEmpty(valorRegimenFiscal) ){
		   mensajes.error(
	        		 "La Residencia o domicilio en Paraíso fiscal, Régimen fiscal preferente o Jurisdicción de menor imposición [%s] no es válido.",
	        		 valorRegimenFiscal );   
	   }else if( !catalogos.consultaCatalogos("REGIMENFISCAL", valorRegimenFiscal ) )
         {
            mensajes.error(
           		 "La Residencia o domicilio en Paraíso fiscal, Régimen fiscal preferente o Jurisdicción de menor imposición [%s] no es válido.",
           		 valorRegimenFiscal );
         }
   }
   
   /**
    * Only presence is checked; the value's numeric form and sign are not examined here.
    */
   private void validarUtilidadGravadaPaisResidencia(String utilidadGravada,AyudanteMensajes mensajes)
   {
	   if(UtilValue.isNullOrEmpty(utilidadGravada)){
		   mensajes.error("El valor reportado en Utilidad gravada de la sociedad en el país de residencia [%s] no es válido",
				   utilidadGravada);
	   }
   }
   /**
    * Checks presence only; the same text is read again by the rate check.
    */
   private void validarImpuestoPagadoPaisResidencia ( String impuesto,AyudanteMensajes mensajes)
   {
	   if(UtilValue.isNullOrEmpty(impuesto)){
		   mensajes.error("El valor reportado en Impuesto pagado por la sociedad en el país de residencia atribuible al dividendo distribuido [%s] no es válido",impuesto);   
	   }
 
   }
   /**
    * Realiza la validacion de Tarifa de impuestos a la Renta Tarifa de impuesto a la renta
    */
   private void validarTarifaImpuetosRentaPaisReside(String tarifaImpuesto,AyudanteMensajes mensajes,String impuestoPagadoPaisResidencia)
   {
	   // The rate becomes required only when the tax paid is present and parses above zero: "0" or
	   // "0.00" skip the check, while "150.5" requires a rate.
	   if(!UtilValue.isNullOrEmpty(impuestoPagadoPaisResidencia) && Double.parseDouble(impuestoPagadoPaisResidencia)>0 )
	   {
		   if(UtilValue.isNullOrEmpty(tarifaImpuesto))
		   {
			   // Only the rate's presence is tested; its value is not range-checked.
			   mensajes.error("El valor reportado en Tarifa de impuesto a la renta [%s] no es válido", tarifaImpuesto);   
		   }	   
	   }
   }


}
