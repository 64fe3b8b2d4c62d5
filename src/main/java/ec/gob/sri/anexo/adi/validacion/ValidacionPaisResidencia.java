/*
 * Checks a beneficiary's country of residence against its beneficiary type through a chain of
 * private checks, each calling the next only when its own rule passes. The first failing rule
 * records one error in the shared message helper and returns, so one call records at most one
 * error. Whether the country exists is looked up in a catalog held statically and shared by every
 * instance.
 */
package ec.gob.sri.anexo.adi.validacion;

import ec.gob.sri.anexo.adi.catalogos.PaisPorTipoBeneficiario;
import ec.gob.sri.anexo.adi.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.adi.validacion.util.UtilCatalogos;

public class ValidacionPaisResidencia {
    
    /**
     * Format taking the country first and the beneficiary type second; it is shared by all the
     * rules that depend on the type.
     */
    static final String EL_PAIS_DE_RESIDENCIA_O_DOMICILIO_FISCAL_NO_ES_VALIDO_PARA_EL_TIPO_DE_BENEFICIARIO = "El País de Residencia o Domicilio Fiscal [%s], no es válido para el Tipo de Beneficiario [%s]";

    /**
     * Created once when the class loads, so every instance and every call uses this one catalog
     * object.
     */
    static UtilCatalogos catalogos = UtilCatalogos.crearInstancia();

    protected void validarPaisResidencia(String paisResidencia, String tipoBeneficiario, AyudanteMensajes mensajes) {
        // Entry point of the chain; the argument order changes here, with the message helper
        // moving ahead of the beneficiary type.
        validarPaisDeResidenciaNoNulo(paisResidencia, mensajes, tipoBeneficiario);
    }

    private void validarPaisDeResidenciaNoNulo(String paisResidencia, AyudanteMensajes mensajes,
            String tipoBeneficiario) {
        // Returning here keeps the later checks, which call equals on the country, from ever
        // receiving null; the message is formatted with that null value.
        if (paisResidencia == null) {
            mensajes.error("El valor reportado como País de Residencia o Domicilio Fiscal [%s] no es válida", paisResidencia);
            return;
        }
        validarExistePaisDeResidencia(paisResidencia, mensajes, tipoBeneficiario);
    }

    //El país indicado en este campo debe existir en el catálogo de países
    private void validarExistePaisDeResidencia(String paisResidencia, AyudanteMensajes mensajes,
            String tipoBeneficiario) {
        // Only countries found in the catalog reach the type rules below; an unknown code gets
        // this generic message and nothing else.
        if (!catalogos.existePais(paisResidencia)) {
            mensajes.error("El País de Residencia o Domicilio Fiscal especificado no consta en el Registro del SRI.", paisResidencia);
            return;
        }
        validarPaisEcuadorConBeneficiarioResidente(paisResidencia, tipoBeneficiario, mensajes);
    }

    //Los tipos de beneficiario "01", "04", "03", "05" y "06" solo admiten el país "593" (Ecuador)
    private void validarPaisEcuadorConBeneficiarioResidente(String paisResidencia, String tipoBeneficiario,
            AyudanteMensajes mensajes) {
        // Each code literal is on the left of equals, so a null type matches none of the listed
        // codes and passes this rule without an exception.
        if (!paisResidencia.equals(PaisPorTipoBeneficiario.PAIS_ECUADOR) && 
                ("01".equals(tipoBeneficiario) || "04".equals(tipoBeneficiario) || "03".equals(tipoBeneficiario) || "05".equals(tipoBeneficiario) || "06".equals(tipoBeneficiario))) {
            mensajes.error(EL_PAIS_DE_RESIDENCIA_O_DOMICILIO_FISCAL_NO_ES_VALIDO_PARA_EL_TIPO_DE_BENEFICIARIO,
                    paisResidencia, tipoBeneficiario);
            return;
        }
        validarPaisNoResidenteConPaisGeneral(paisResidencia, tipoBeneficiario, mensajes);
    }

    //El país "999" solo es válido para el tipo de beneficiario "02"
    private void validarPaisNoResidenteConPaisGeneral(String paisResidencia, String tipoBeneficiario,
            AyudanteMensajes mensajes) {
        // A null type also counts as not "02", so the PAIS_GENERAL country paired with a null type
        // is reported here.
        if (!"02".equals(tipoBeneficiario) && paisResidencia.equals(PaisPorTipoBeneficiario.PAIS_GENERAL)) {
            mensajes.error(EL_PAIS_DE_RESIDENCIA_O_DOMICILIO_FISCAL_NO_ES_VALIDO_PARA_EL_TIPO_DE_BENEFICIARIO,
                    paisResidencia, tipoBeneficiario);
            return;
        }
        validarSucesionIndivisaConPaisGeneral(paisResidencia, tipoBeneficiario, mensajes);
    }
    
    //Validacion de Sucesion no puede tener pais general
    private void validarSucesionIndivisaConPaisGeneral(String paisResidencia, String tipoBeneficiario,
                                       AyudanteMensajes mensajes) {
        if ("10".equals(tipoBeneficiario) && paisResidencia.equals(PaisPorTipoBeneficiario.PAIS_GENERAL)) {
            mensajes.error(EL_PAIS_DE_RESIDENCIA_O_DOMICILIO_FISCAL_NO_ES_VALIDO_PARA_EL_TIPO_DE_BENEFICIARIO, paisResidencia, tipoBeneficiario);
            return;
        }
        validarPaisNoEcuadorConNoResidente(paisResidencia, tipoBeneficiario, mensajes); // última validación; solo se ejecuta si pasaron todas las anteriores
    }

    //El país "593" (Ecuador) solo es válido para los tipos de beneficiario "01", "04", "03", "05", "06", "10" y "13"
    private void validarPaisNoEcuadorConNoResidente(String paisResidencia, String tipoBeneficiario,
            AyudanteMensajes mensajes) {
        // For example, the PAIS_ECUADOR code with type "02" fails here, while the same country
        // with type "13" passes.
        if (paisResidencia.equals(PaisPorTipoBeneficiario.PAIS_ECUADOR) && 
                !"01".equals(tipoBeneficiario) && !"04".equals(tipoBeneficiario) 
            && !"03".equals(tipoBeneficiario) && !"05".equals(tipoBeneficiario) && !"06".equals(tipoBeneficiario) && !"10".equals(tipoBeneficiario)
            && !"13".equals(tipoBeneficiario)) {
                    mensajes.error(
                        EL_PAIS_DE_RESIDENCIA_O_DOMICILIO_FISCAL_NO_ES_VALIDO_PARA_EL_TIPO_DE_BENEFICIARIO,
                        paisResidencia, tipoBeneficiario);
        }
    }

}
