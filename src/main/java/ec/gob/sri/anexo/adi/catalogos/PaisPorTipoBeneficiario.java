package ec.gob.sri.anexo.adi.catalogos;

import java.util.ArrayList;
import java.util.List;

/**
 * Constant holder for beneficiary types and country codes. Every member is static.
 */
public class PaisPorTipoBeneficiario {
	
	/**
     * Contine la lista de los tipos de beneficiarios del ecuador
     */
	public static List<String> tipoBeneficiarioEcuador = new ArrayList<String>();
	/**
	 * Contiene el codigo del tipo de beneficiario opcional
	 */
	public static String tipoBeneficiarioOpcionPaisGeneral="02";

	 /**
	  * Code "02" is left out of this list. It is kept on its own in
	  * tipoBeneficiarioOpcionPaisGeneral.
	  */
	 static
	    {
		 tipoBeneficiarioEcuador.add("01");
		 tipoBeneficiarioEcuador.add("03"); 
		 tipoBeneficiarioEcuador.add("04");
		 tipoBeneficiarioEcuador.add("05"); 
		 tipoBeneficiarioEcuador.add("06");
	    }  
	
	/**
	 * El codigo del Ecuador
	 */
	public static final String PAIS_ECUADOR = "593";
	
	/**
	 * El codigo del Pais GNERAL
	 */
	public static final String PAIS_GENERAL = "999";


}
