package ec.gob.sri.anexo.adi.validacion;

import ec.gob.sri.anexo.adi.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.adi.validacion.util.UnidadInformacion;
import ec.gob.sri.anexo.adi.validacion.util.UtilCatalogos;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.anexo.validacion.modelo.WarningValidacion;
import ec.gob.sri.anexo.validacion.reglas.ValidacionesGlobales;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

/**
 * Validates the informant block of one annex. secuencialAnexo is used only in the log message, and
 * anio is compared against the current year.
 */
public class ValidacionDatosInformante
{
   private static final Logger LOGGER = Logger.getLogger( ValidacionDatosInformante.class );

   private static UtilCatalogos catalogos = UtilCatalogos.crearInstancia();

   private long secuencialAnexo;

   private int anio;

   public ValidacionDatosInformante( final long secuencialAnexo, final int anio )
   {
      this.secuencialAnexo = secuencialAnexo;
      this.anio = anio;
   }

   public long getSecuencialAnexo()
   {
      return secuencialAnexo;
   }

   public void setSecuencialAnexo( long secuencialAnexo )
   {
      this.secuencialAnexo = secuencialAnexo;
   }

   public int getAnio()
   {
      return anio;
   }

   public void setAnio( int anio )
   {
      this.anio = anio;
   }

   /**
    * Verifica que sea una información válida, para lo que se utilizan algoritmos de testeo de identificación y
    * correspondencia de códigos para los valores especificados. Adicionalmente, se verifica formatos de datos y consistencia
    * de las informaciones ingresadas.
    * 
    * @param ctxErrores
    *           Contexto de errores, para la adición de mensajes a la estructura completa del anexo
    * @param datosInformante
    *           la instancia de UnidadInformacion, la cual abstrae la información ingresada en digitación en memoria, en
    *           bloque. Dicho de otra forma, toda la información a validar
    * @throws ExcepcionErroresExcedidos
    *            Se dispara cuando se llega a la cota o tope máximo de errores por informe (de anexo o de detalle)
    */
   public void validar( ContextoErrores ctxErrores, final UnidadInformacion datosInformante )
         throws ExcepcionErroresExcedidos
   {
      // The try block exists only to log the exceeded-errors exception with the annex sequence.
      // The exception is then rethrown unchanged.
      try
      {
         AyudanteMensajes mensajes = new AyudanteMensajes();

         // The year is checked first, so its error comes before the informant errors.
         validarAnio(mensajes);

         String tipoInformante = datosInformante.getValorIndividual( "tipoInformante" );
         validarTipoInformante( tipoInformante, mensajes );

         // These keys start with a capital letter, unlike "tipoInformante". Lookups must match the
         // unit's key exactly.
         String tipoIdInformante = datosInformante.getValorIndividual( "TipoIdInformante" );
         String idInformante = datosInformante.getValorIndividual( "IdInformante" );
         validarIdInformante( tipoInformante, tipoIdInformante, idInformante, mensajes);

         if( mensajes.hayAdvertenciasLista() )
         {
            ctxErrores.addAdvertenciaLista( new WarningValidacion( String.format(
                  "--> EL DETALLE LOS DATOS DEL INFORMANTE CON IDENTIFICACIóN [%s] PRESENTA LAS SIGUIENTES ADVERTENCIAS:",
                        idInformante ), ErrorValidacion.Severidad.WARN, "AdvDatosInformante" ) );
            ctxErrores.getListaWarningsAcumulados().addAll(
                  mensajes.getContenedorMensajes().getListaWarningsAcumulados() );
            mensajes = mensajes.hayAdvertenciasLista() ? mensajes : new AyudanteMensajes();
         }
         if( mensajes.hayErrores() )
         {
            ctxErrores.addErrorDetalleAnexoValidacion( mensajes.getContenedorMensajes(),
                  String.format( "--> EL DETALLE DE LOS DATOS DEL INFORMANTE CON IDENTIFICACIóN [%s] PRESENTA LOS SIGUIENTES ERRORES:",
                        idInformante ) );
            mensajes = mensajes.hayErrores() ? mensajes : new AyudanteMensajes();
         }
      }
      catch( ExcepcionErroresExcedidos e )
      {
         LOGGER
               .error(
                     String
                           .format(
                                 "validar() --> Errores excedidos al validar los detalles de DATOS DEL INFORMANTE del anexo [%d]",
                                 secuencialAnexo ), e );
         throw e;
      }
   }

   private void validarAnio (AyudanteMensajes mensajes)
   {
	   // Uses the system clock's year. The current year itself is accepted; only later years are
	   // rejected.
	   Calendar fecha = new GregorianCalendar();
	   int anioActual = fecha.get(Calendar.YEAR);
	   
	   if(this.anio > anioActual)
	   {
		   mensajes.error("El Año informado [%s] no puede ser mayor al año actual o vigente [%s]", this.anio, anioActual);			
	   }
   }
   
   /**
    * Realiza la validacion del tipo de Informante
    * 
    * @param tipoInformante
    *           el tipo de informante
    * @param mensajes
    *           los mensajes de validacion
    */
   private void validarTipoInformante( String tipoInformante, AyudanteMensajes mensajes )
   {
      // Null is rejected here, before the catalog lookup.
      if( tipoInformante == null
            || !catalogos.consultaCatalogos( "TIPOINFORMANTE", tipoInformante ) )
      {
         mensajes.error( "El Tipo de Informante [%s] no es válido.", tipoInformante );
      }
   }

   /**
    * Realiza la validacion del numero de identificacion del informante
    * 
    * @param tipoInformante
    *           el tipo de informante
    * @param tipoIdInformante
    *           el tipo de identificacion del informante
    * @param idInformante
    *           el numero de identificacion del informante
    * @param mensajes
    *           los mensajes de la validacion
    */
   private void validarIdInformante( String tipoInformante, String tipoIdInformante,
		   							 String idInformante, AyudanteMensajes mensajes )
   {
      // An empty type string reaches charAt(0) and throws StringIndexOutOfBoundsException.
      if( tipoIdInformante != null && ValidacionesGlobales.validaTipoIdentificacion( tipoIdInformante.charAt( 0 ) ) )
      {
         // Only the first character of the type selects the identification algorithm.
         if( !ValidacionesGlobales.validaIdentificacion( tipoIdInformante.charAt( 0 ), idInformante ) )
         {
            mensajes.error(
                  "El valor reportado como Número de Identificación del Informante [%s] no es válido.",
                  idInformante );
         }
      }
      else
      {
         mensajes.error("El Tipo de Identificación del Informante [%s] no es válido.",tipoIdInformante);
      }
      
      // This check runs regardless of the results above, so one bad type can produce two errors.
      // Every informant type except "02", including null, must use identification type "R".
      if(!"02".equals(tipoInformante) && 
    	  (!"R".equals(tipoIdInformante))){
    	  mensajes.error("El Tipo de Identificación del Informante [%s] no corresponde al Tipo de Informante [%s]", tipoIdInformante, tipoInformante );
      }
      
      
      
   }       
}
